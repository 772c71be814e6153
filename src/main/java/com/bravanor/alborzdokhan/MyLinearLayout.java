/*
 * A LinearLayout that measures with its width spec in place of its height spec, so an exact width
 * gives an equal height.
 */
package com.bravanor.alborzdokhan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, an exact 200 px width gives a 200 px height, and the height spec the parent
     * passed is discarded.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replace height by width in measureSpec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
