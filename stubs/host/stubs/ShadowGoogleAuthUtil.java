// Stand-in for Google Play services' token service, which this machine does not have: a Robolectric
// shadow (listed in robolectric.properties) that hands GoogleAccountCredential an access token for
// the signed-in account, so the app's own code runs unchanged.
package stubs;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {
    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return "stand-in-token:" + accountName;
    }

    @Implementation
    protected static void clearToken(Context context, String token) {
    }
}
