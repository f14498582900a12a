/*
 * Gate shown before the diary list. When SessionManager reports the PIN lock as on, a completed
 * entry opens MainActivity only if it equals the saved password; a wrong entry shows a toast and
 * keeps this screen. With the lock off, any completed entry opens MainActivity. One listener
 * handles every entry, so repeated tries need no state.
 */
package com.app.diary.madeinindia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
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

public class PinLogin extends AppCompatActivity {
    String TAG = "Pinloc";
    PinLockView pinLockView;
    SessionManager sessionManager;
    private IndicatorDots mIndicatorDots;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_login);

        try{
            adView = new AdView(this,"YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Add error",adError.getErrorMessage());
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
            adView.setAdListener(listener);
            adView.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The listener below reads this manager, so it must be created before any PIN can be
        // completed.
        sessionManager = new SessionManager(this);
        pinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.setPinLockListener(mPinLockListener);
        pinLockView.attachIndicatorDots(mIndicatorDots);
        pinLockView.setPinLockListener(mPinLockListener);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);
    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String s) {
            Log.d(TAG,  "Pin complete");
            // The lock flag is read at each completion, not once in onCreate.
            if(sessionManager.getPinLock() == true){
                // The stored password is the receiver of equals and the entry s is the argument.
                if(sessionManager.getPassword().equals(s)){
                    Intent i = new Intent(PinLogin.this,MainActivity.class);
                    startActivity(i);
                    // Finishing removes this gate from the back stack, so leaving MainActivity
                    // does not come back here.
                    finish();
                }
                else {
                    Toast.makeText(PinLogin.this, "Try Again, Your Password Is Wrong", Toast.LENGTH_LONG).show();
                }
            }
            else {
                // With the lock off, the entered digits are not checked at all.
                Intent i = new Intent(PinLogin.this, MainActivity.class);
                startActivity(i);
                finish();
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

    @Override
    public void onBackPressed() {
        // Back closes this screen directly instead of going through the default handling.
        finish();
    }
}
