// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
// rebuilt: no network; an ad loads at once.
package com.facebook.ads;

public interface Ad {
}
