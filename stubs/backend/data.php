<?php
// Stand-in for the app's PHP backend (see README): the data of data.json.
$data = json_decode(file_get_contents(__DIR__ . '/data.json'), true);

function position($shop)
{
    return array_intersect_key($shop, array_flip(['id', 'name', 'lat', 'lon', 'catId']));
}

function json($value)
{
    return json_encode($value, JSON_UNESCAPED_UNICODE);
}
