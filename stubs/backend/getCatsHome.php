<?php
// Stand-in for the app's PHP backend (see README): the categories and every place.
require __DIR__ . '/data.php';
echo json(['cats' => $data['cats'], 'positions' => array_map('position', $data['shops'])]);
