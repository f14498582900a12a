/*
 * Callback for passing an Intent result, with its request code and result code, to an implementer.
 */
package com.app.diary.madeinindia.adapter;

import android.content.Intent;

public interface OnIntentReceived {
    public void onIntent(Intent intent, int requestCode, int resultCode);
}
