<?php
// Stand-in for the app's PHP backend (see README, stubs/): the categories and shops of data.json,
// which every endpoint filters to answer.
$data = json_decode(file_get_contents(__DIR__ . '/data.json'), true);

// A shop as a place on the map.
function position($shop)
{
    return array_intersect_key($shop, array_flip(['id', 'name', 'lat', 'lon', 'catId']));
}

function json($value)
{
    return json_encode($value, JSON_UNESCAPED_UNICODE);
}
