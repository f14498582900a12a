// Working replacement for the PinLockView library (not served here): a 4-digit PIN keypad.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Keys 1-9, "Del" and 0 build a PIN: each key reports the change, the 4th digit completes it, and
 * deleting the last digit reports it empty.
 */
public class PinLockView extends LinearLayout {
    /**
     * The PIN length is fixed at four here, whereas the library's PinLockView takes it from a
     * pinLength attribute or setPinLength.
     */
    static final int PIN_LENGTH = 4;
    private static final String DELETE = "Del";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {DELETE, "0", ""}};

    private final StringBuilder pin = new StringBuilder();
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout keys = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                keys.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(keys);
        }
    }

    private void press(String key) {
        if (key.equals(DELETE)) {
            if (pin.length() == 0) {
                return;
            }
            pin.deleteCharAt(pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin.append(key);
        } else {
            return;
        }
        showDots();
        String current = pin.toString();
        if (listener != null) {
            listener.onPinChange(current.length(), current);
            if (current.isEmpty()) {
                listener.onEmpty();
            } else if (current.length() == PIN_LENGTH) {
                listener.onComplete(current);
            }
        }
    }

    private void showDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        showDots();
    }

    public void resetPinLockView() {
        pin.setLength(0);
        showDots();
    }
}
