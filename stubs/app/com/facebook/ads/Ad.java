// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ads are fetched.
package com.facebook.ads;

public interface Ad {
}
