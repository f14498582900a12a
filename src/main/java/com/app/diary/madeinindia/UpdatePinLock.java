/*
 * Changes the app PIN in three steps on a single PinLockView by swapping its listener after each
 * completed entry. First the current PIN is checked against the saved password, then a new PIN is
 * entered, then it is confirmed. A wrong current PIN clears the view and stays on step one. A
 * failed confirmation returns to step one, so the current PIN must be entered again. On a match,
 * the new PIN is saved, the pin lock flag is set and the Setting screen opens.
 */
package com.app.diary.madeinindia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.app.diary.madeinindia.utils.SessionManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class UpdatePinLock extends AppCompatActivity {

    PinLockView pinLockView;
    private IndicatorDots mIndicatorDots;
    TextView title;
    SessionManager sessionManager;
    String TAG = "Pinloc";
    /**
     * Holds the new PIN from step two; step three compares its own entry, kept in Pinlock2,
     * against this value.
     */
    String Pinlock1 = null;
    String Pinlock2 = null;
    private AdView adView;

    // Set PinLock Listener
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            if (pin.equals(sessionManager.getPassword())) {
                title.setText("Enter New Password");
                pinLockView.resetPinLockView();
                // Resetting clears the dots, and the listener swap routes the next completed PIN
                // to step two.
                pinLockView.setPinLockListener(mPinLockListener2);
            } else {
                Toast.makeText(UpdatePinLock.this, "Password is wrong", Toast.LENGTH_LONG).show();
                pinLockView.resetPinLockView();
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };


    private PinLockListener mPinLockListener2 = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // Any completed PIN is accepted here; the only check on it is the confirmation in step
            // three.
            Pinlock1 = pin;
            title.setText("Confirm New Password");
            pinLockView.resetPinLockView();
            pinLockView.setPinLockListener(mPinLockListener3);
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };

    private PinLockListener mPinLockListener3 = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            Pinlock2 = pin;
            // Only step two installs this listener, and it sets Pinlock1 first, so Pinlock1 is
            // never null here.
            if (Pinlock1.equals(Pinlock2)) {

                sessionManager.savePassword(null);
                sessionManager.savePassword(pin);
                // Setting the flag makes SplashActivity's check() route future launches through
                // PinLogin.
                sessionManager.savePinLock(true);
                Intent intent = new Intent(UpdatePinLock.this, Setting.class);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(UpdatePinLock.this, "Both Password Are Not Same", Toast.LENGTH_LONG).show();
                title.setText("Current Password");
                pinLockView.resetPinLockView();
                // On a mismatch both new entries are discarded and the flow restarts at the
                // current-PIN step.
                pinLockView.setPinLockListener(mPinLockListener);
            }
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pin_lock);


        try {
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Add error", adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            adView.setAdListener(adListener);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


        title = findViewById(R.id.update_profile_name);
        sessionManager = new SessionManager(UpdatePinLock.this);

        pinLockView = findViewById(R.id.update_pin_lock_view);
        mIndicatorDots = findViewById(R.id.update_indicator_dots);

        // Step one's listener is installed before the indicator dots are attached, so the first
        // completed PIN is checked against the current password.
        pinLockView.setPinLockListener(mPinLockListener);
        pinLockView.attachIndicatorDots(mIndicatorDots);
        pinLockView.setPinLockListener(mPinLockListener);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);

    }
}
