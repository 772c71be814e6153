/*
 * Callback that receives the id of the category whose tile the user taps in CategoryAdapter.
 */
package com.bravanor.alborzdokhan;

public interface OnCategoryListener {
    void onCategoryChosen(String id);
}
