// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ads are fetched.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A blank banner: loadAd tells the listener that no ad came.
 */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0); // no ad, so no height
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }
}
