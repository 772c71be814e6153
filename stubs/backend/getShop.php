<?php
// Stand-in for the app's PHP backend (see README): the shop whose id is ?id=.
require __DIR__ . '/data.php';
foreach ($data['shops'] as $shop) {
    if ($shop['id'] === ($_GET['id'] ?? '')) {
        exit(json(['id' => $shop['id'], 'name' => $shop['name'], 'text' => $shop['text']]));
    }
}
echo '#فروشگاه پیدا نشد#';
