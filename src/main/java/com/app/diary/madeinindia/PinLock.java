/*
 * Creates a PIN in two rounds on one PinLockView. The first completed entry is kept in Pinlock1,
 * then the view is reset and switched to a second listener that compares the repeat with it. On a
 * match the PIN and an enabled flag are saved through SessionManager and Settings opens. On a
 * mismatch the title, the view and the first listener are restored so that entry starts over.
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

import java.util.ArrayList;

public class PinLock extends AppCompatActivity {
    String TAG = "Pinloc";
    PinLockView pinLockView;
    TextView title;
    ArrayList pinstorage;
    SessionManager sessionManager;
    /**
     * Set by the first round before the second listener is attached, so it is non-null when the
     * second round compares it.
     */
    String Pinlock1 = null;
    String Pinlock2 = null;

    private IndicatorDots mIndicatorDots;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);

        try{
            // As in the other screens, an ad failure is printed and does not stop onCreate.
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

        title = findViewById(R.id.create_profile_name);
        pinstorage = new ArrayList();
        sessionManager = new SessionManager(this);
        pinLockView = findViewById(R.id.create_pin_lock_view);
        mIndicatorDots = findViewById(R.id.create_indicator_dots);
        pinLockView.setPinLockListener(mPinLockListener);
        pinLockView.attachIndicatorDots(mIndicatorDots);
        pinLockView.setPinLockListener(mPinLockListener);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);
    }

    /**
     * First round: stores the PIN and hands the view over to the confirming listener.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String s) {
            Log.d(TAG,  "Pin complete");
            Pinlock1 = s;
            title.setText("Confirm Pin Again");
            // The view is reset before the listener swap so the confirmation starts from empty
            // dots, and the next completion goes to mListener2.
            pinLockView.resetPinLockView();
            pinLockView.setPinLockListener(mPinLockListener2);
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
        public void onComplete(String s) {
            Log.d(TAG,  "Pin complete");
            Pinlock2 = s;
            // Only an exact match saves; the saved value is the confirmed entry, which equals
            // Pinlock1 at that point.
            if(Pinlock1.equals(Pinlock2)){
                sessionManager.savePassword(s);
                sessionManager.savePinLock(true);
                Intent i = new Intent(PinLock.this,Setting.class);
                startActivity(i);
                finish();
            }
            else {
                Toast.makeText(PinLock.this, "Both Password Are Not Same", Toast.LENGTH_LONG).show();
                // On a mismatch the first round starts again, and a new Pinlock1 will overwrite
                // the old one.
                title.setText("Create Pin Lock");
                pinLockView.resetPinLockView();
                pinLockView.setPinLockListener(mPinLockListener);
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
        finish();
    }
}
