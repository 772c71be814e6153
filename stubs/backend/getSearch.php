<?php
// Stand-in for the app's PHP backend (see README): the places of ?catId= ("-1": all) named ?q=.
require __DIR__ . '/data.php';
$q = $_GET['q'] ?? '';
$catId = $_GET['catId'] ?? '-1';
$found = array_filter($data['shops'], function ($shop) use ($q, $catId) {
    return $q !== '' && strpos($shop['name'], $q) !== false && ($catId === '-1' || $shop['catId'] === $catId);
});
echo json(['positions' => array_map('position', array_values($found))]);
