/*
 * Shows one shop fetched from getShop.php by the shopId extra. The title is set from onvan at
 * once, before any reply. The reply then leads to a connection toast, a server message toast, or
 * filled-in text.
 */
package com.bravanor.alborzdokhan;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The shop shopId: its text, under onvan, or under its name when onvan is empty. */
public class Shops extends AppCompatActivity {
    /**
     * ShopsTest reads these two fields directly.
     */
    TextView title, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shops);
        Typeface font = FontLoader.loadFont(this);
        title = findViewById(R.id.tv_shops_title);
        title.setTypeface(font);
        text = findViewById(R.id.tv_shops_text);
        text.setTypeface(font);

        final String onvan = getIntent().getStringExtra("onvan");
        title.setText(onvan);
        HomeDataTask task = new HomeDataTask(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The order of checks matters. The exact errordade marker comes first. Then any
                // reply holding a # is shown as a message with every # removed. Only what remains
                // is parsed as the shop object.
                if (response.equals("errordade"))
                    ToastHelper.show(getApplicationContext(), "اتصال اینترنت را بررسی کنید");
                else if (response.contains("#"))
                    ToastHelper.show(getApplicationContext(), response.replace("#", ""));
                else {
                    try {
                        JSONObject shop = new JSONObject(response);
                        // TextUtils.isEmpty is also true for null, so an intent with no onvan
                        // extra still gets the fetched name.
                        if (TextUtils.isEmpty(onvan))
                            title.setText(shop.optString("name"));
                        text.setText(shop.optString("text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.show(getApplicationContext(), "پاسخ سرور نامعتبر است");
                    }
                }
            }
        }, true, this, "");
        task.execute(getString(R.string.url) + "getShop.php?id=" + Uri.encode(getIntent().getStringExtra("shopId")));
    }
}
