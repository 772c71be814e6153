/*
 * Gathers two shared helpers: one loads the DejaVu Sans font from the app's assets for the
 * screens, and one turns the backend's category JSON into Category objects.
 */
package com.bravanor.alborzdokhan;

import android.content.Context;
import android.graphics.Typeface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FontLoader {
    public static Typeface loadFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    /**
     * Reads the "cats" array ({id, name}) of the getCatsHome.php reply; null when it holds none.
     */
    public static List<Category> parseCategories(String json) {
        try {
            // A body that is not a JSON object, or that has no cats array, throws JSONException
            // and so yields null. Missing id or name fields become empty strings through
            // optString.
            JSONArray array = new JSONObject(json).getJSONArray("cats");
            List<Category> categories = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                categories.add(new Category(object.optString("id"), object.optString("name")));
            }
            return categories;
        } catch (JSONException e) {
            return null;
        }
    }
}
