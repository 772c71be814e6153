/*
 * Handles the first-run referral step. Once the "FirstTime" setting is false, it goes straight to
 * Home; otherwise it shows a form for a code. Skipping clears the flag and opens Home. Confirming
 * sends the entered code to the server, and on a JSON reply it stores the referring shop's id,
 * category and title, clears the flag and opens Shops for that shop. Both paths write the flag
 * with commit, so the next launch takes the early branch.
 */
package com.bravanor.alborzdokhan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class Moref extends AppCompatActivity {
    TextInputLayout inputLayout;
    EditText moarefInput;
    Typeface typeface;

    /**
     * This must run after setContentView, since every lookup here reads the moaref layout. It puts
     * one shared typeface on the field, its wrapper and both buttons.
     */
    private void initViews() {
        typeface = FontLoader.loadFont(this);

        inputLayout = findViewById(R.id.input_layout_moaref);
        inputLayout.setTypeface(typeface);

        moarefInput = findViewById(R.id.moaref);
        moarefInput.setTypeface(typeface);

        TextView tvTaied = findViewById(R.id.bt_moaref_taied);
        tvTaied.setTypeface(typeface);

        TextView tvRad = findViewById(R.id.bt_moaref_rad);
        tvRad.setTypeface(typeface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once either button has cleared FirstTime, later starts go straight to Home.
        if (!getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("FirstTime", true)) {
            startActivity(new Intent(this, Home.class));
            finish();
            return;
        }
        setContentView(R.layout.moaref);

        initViews();
    }

    /**
     * commit writes synchronously, so the flag is saved before Home starts, and finish then drops
     * this screen.
     */
    public void rad(View view) {
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("FirstTime", false);
        editor.commit();

        startActivity(new Intent(this, Home.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        finish();
    }

    public void taied(View view) {
        // Clears any error left from an earlier attempt before checking the input again.
        inputLayout.setErrorEnabled(false);
        if (moarefInput.getText().length() == 0) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError("کد معرف صحیح وارد کنید");
            moarefInput.requestFocus();
            return;
        }

        // The floor of a value below 9e9, plus 1e9, gives 1000000000 to 9999999999, so n is always
        // ten digits.
        long random = (long) Math.floor(Math.random() * 9000000000L) + 1000000000;
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Replies are told apart by their shape. "errordade" means the request failed, any
                // "#" marks a server message that is shown with the marks removed, and anything
                // else is parsed as JSON.
                if (response.equals("errordade"))
                    ToastHelper.show(getApplicationContext(), "اتصال اینترنت را بررسی کنید");
                else if (response.contains("#"))
                    ToastHelper.show(getApplicationContext(), response.replace("#", ""));
                else {
                    try {
                        JSONObject jsnObject = new JSONObject(response);

                        // optString does not throw for missing keys, so only text that cannot be
                        // parsed reaches the catch.
                        String shopId = jsnObject.optString("id");

                        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE)
                                .edit();
                        editor.putBoolean("FirstTime", false);
                        editor.putString("shopIdMoaref", shopId);
                        editor.putString("catIdMoaref", jsnObject.optString("catId"));
                        editor.putString("onvanMoaref", jsnObject.optString("onvan"));
                        editor.commit();

                        Intent i = new Intent(Moref.this, Shops.class);
                        i.putExtra("onvan", jsnObject.optString("onvan"));
                        i.putExtra("shopId", shopId);
                        i.putExtra("chooseId", "0");
                        startActivity(i);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.show(getApplicationContext(), "پاسخ سرور نامعتبر است");
                    }
                }
            }
        };
        HomeDataTask task = new HomeDataTask(responseListener, true, this, "");
        // The code is URI-encoded so that spaces or symbols in it cannot break the query string.
        task.execute(getString(R.string.url) + "/getMoref.php?code=" + Uri.encode(moarefInput.getText().toString()) + "&n=" + random);
    }
}
