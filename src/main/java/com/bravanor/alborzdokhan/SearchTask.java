/*
 * Sends the field's current text and the category to getSearch.php through HomeDataTask, with no
 * dialog. It turns the positions array of the reply into dropdown suggestions. The ids and names
 * lists are filled in step, so one index links a shown name to its place id. Choosing a suggestion
 * opens Shops for that id with an empty onvan, so Shops titles itself with the fetched name.
 */
package com.bravanor.alborzdokhan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Suggests the places of category catId ("-1" for all) whose name holds the field's text. */
public class SearchTask {
    private final AutoCompleteTextView view;
    private final Context context;
    private final String catId;

    public SearchTask(AutoCompleteTextView view, Context context, String catId) {
        this.view = view;
        this.context = context;
        this.catId = catId;
    }

    public void execute() {
        HomeDataTask task = new HomeDataTask(new ResponseListener() {
            @Override
            public void onResponse(String response) {
                final List<String> ids = new ArrayList<>(), names = new ArrayList<>();
                try {
                    JSONArray positions = new JSONObject(response).getJSONArray("positions");
                    for (int i = 0; i < positions.length(); i++) {
                        ids.add(positions.getJSONObject(i).optString("id"));
                        names.add(positions.getJSONObject(i).optString("name"));
                    }
                } catch (JSONException e) {
                    // A reply that is not such JSON, the errordade marker included, leaves the
                    // field's earlier adapter and click listener in place and opens no dropdown.
                    return;
                }
                view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, names));
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                        Intent intent = new Intent(context, Shops.class);
                        intent.putExtra("onvan", "");
                        // position counts rows of the filtered dropdown, so the row's name is
                        // mapped back through names. indexOf returns the first match, so two
                        // places with the same name both resolve to the first one's id.
                        intent.putExtra("shopId", ids.get(names.indexOf(parent.getItemAtPosition(position))));
                        intent.putExtra("chooseId", "0");
                        context.startActivity(intent);
                    }
                });
                view.showDropDown();
            }
        }, false, context, "");
        // Uri.encode percent-encodes the typed text, for example Persian letters; catId is
        // appended as given.
        task.execute(context.getString(R.string.url) + "getSearch.php?q="
                + Uri.encode(view.getText().toString()) + "&catId=" + catId);
    }
}
