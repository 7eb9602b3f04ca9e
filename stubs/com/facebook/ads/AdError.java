// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
// rebuilt: the stand-in never fails, so no error is ever made.
package com.facebook.ads;

public class AdError {
}
