/*
 * Shows each category as a tile with its name in the bundled font, and tracks one chosen tile by
 * its index in the field chosen. The constructor sets that index from a position string, then from
 * a matching id. Binding paints the chosen tile category_chosen and the others category. A click
 * moves the index, asks for every tile to rebind and passes the clicked category's id to the
 * listener.
 */
package com.bravanor.alborzdokhan;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The category tiles; a tap marks one chosen and reports its category's id to the listener. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<Category> categories;
    private final OnCategoryListener listener;
    private final Typeface font;
    private int chosen;

    /** The tile at chosenPosition starts chosen, or the tile of the category chosenId if any. */
    public CategoryAdapter(Context context, List<Category> categories, OnCategoryListener listener,
                           String chosenPosition, String chosenId) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        font = FontLoader.loadFont(context);
        // Throws NumberFormatException for a non-integer chosenPosition. The value is not checked
        // against the list, so an index past its end marks no tile.
        chosen = Integer.parseInt(chosenPosition);
        // A matching chosenId overrides the position, and on duplicate ids the last match wins;
        // with no match the parsed position stays. Example: position "0" and id "2" over ids 1, 2,
        // 3 give chosen 1.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(chosenId)) {
                chosen = i;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setTypeface(font);
        holder.name.setText(categories.get(position).getName());
        holder.itemView.setBackgroundResource(position == chosen ? R.color.category_chosen : R.color.category);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time from the holder, not captured at bind time.
                // notifyDataSetChanged then rebinds every tile, so both the old and the new chosen
                // tile get repainted.
                chosen = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onCategoryChosen(categories.get(chosen).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
