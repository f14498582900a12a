// Working replacement for the PinLockView library (not served here): a 4-digit PIN keypad.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot a digit: filled for each digit entered. FIXED also shows the empty ones as rings.
 */
public class IndicatorDots extends LinearLayout {
    public @interface IndicatorType {
        int FIXED = 0;
        int FILL = 1;
        int FILL_WITH_ANIMATION = 2;
    }

    private int indicatorType = IndicatorType.FIXED;
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dots here are a fixed 16 dp with fixed margins, whereas the library's IndicatorDots
        // takes dot diameter and spacing from layout attributes.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PinLockView.PIN_LENGTH; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(context), params);
        }
        updateDots(0);
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
        updateDots(filled);
    }

    void updateDots(int length) {
        filled = length;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(4, Color.DKGRAY);
            dot.setColor(i < length ? Color.DKGRAY : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setVisibility(i < length || indicatorType == IndicatorType.FIXED ? VISIBLE : GONE);
        }
    }
}
