// Working replacement for the PinLockView library (not served here): a 4-digit PIN keypad.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
