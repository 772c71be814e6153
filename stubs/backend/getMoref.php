<?php
// Stand-in for the app's PHP backend (see README): the shop whose referral code is ?code=.
require __DIR__ . '/data.php';
foreach ($data['shops'] as $shop) {
    if ($shop['code'] === ($_GET['code'] ?? '')) {
        exit(json(['id' => $shop['id'], 'catId' => $shop['catId'], 'onvan' => $shop['name']]));
    }
}
echo '#کد معرف معتبر نیست#';
