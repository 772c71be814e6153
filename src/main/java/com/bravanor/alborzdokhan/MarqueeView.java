/*
 * Scrolls its single child as a looping marquee when the child is wider than the view. From the
 * right end it waits, moves left 2 px per 30 ms tick until it reaches the left edge, pauses, and
 * then jumps back. Content that fits is pinned right instead. The first layout picks which case
 * applies, and detaching cancels the loop.
 */
package com.bravanor.alborzdokhan;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class MarqueeView extends HorizontalScrollView {

    View scrollContent;

    /**
     * At one step per 30 ms tick this moves about 67 px per second.
     */
    private Runnable scrollStepRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-2, 0);
        }
    };

    private Runnable scrollToEndRunnable = new Runnable() {
        @Override
        public void run() {
            fullScroll(View.FOCUS_RIGHT);
        }
    };

    private Handler handler = new Handler();

    /**
     * These counters belong to this one instance, so they keep their values when detach and
     * reattach restart the loop.
     */
    private Runnable marqueeRunnable = new Runnable() {
        int pauseTicks = 0;
        int loopCount = 0;
        int stepCount = 0;

        @Override
        public void run() {
            // After 2000 cycles the loop leaves the view at the right end and stops by not
            // rescheduling itself.
            if (loopCount >= 2000) {
                fullScroll(View.FOCUS_RIGHT);
                return;
            }
            if (getScrollX() == 0) {
                pauseTicks++;
                // The loop waits 31 ticks at the left edge, about 930 ms, before it jumps back and
                // counts a cycle.
                if (pauseTicks > 30) {
                    post(scrollToEndRunnable);
                    pauseTicks = 0;
                    stepCount = 0;
                    loopCount++;
                }
            } else {
                // For the first 51 ticks after each jump the view holds the right end, about 1.5
                // s, before it starts moving.
                if (stepCount > 50)
                    post(scrollStepRunnable);
                stepCount++;
            }
            handler.postDelayed(marqueeRunnable, 30L);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSmoothScrollingEnabled(true);
    }

    /**
     * For example, a width of 300 with a child of 290 and padding of 10 on each side gives 300 <
     * 310, so this is true. It is false before the child has been read.
     */
    private boolean hasOverflow() {
        if (scrollContent != null) {
            int contentWidth = scrollContent.getWidth();
            return getWidth() < contentWidth + getPaddingRight() + getPaddingLeft();
        }
        return false;
    }

    boolean initialized = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!initialized) {
            fullScroll(View.FOCUS_RIGHT);
            scrollContent = getChildAt(0);
            if (!hasOverflow()) {
                // Children of a HorizontalScrollView use FrameLayout params, so right gravity pins
                // short content to the right edge.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) scrollContent.getLayoutParams();
                p.gravity = Gravity.RIGHT;
                scrollContent.setLayoutParams(p);
            } else {
                handler.postDelayed(marqueeRunnable, 500L);
            }
            initialized = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts what detaching stopped.
        if (initialized && hasOverflow())
            handler.postDelayed(marqueeRunnable, 500L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(marqueeRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
