// Stand-in for the StartApp SDK (com.startapp.android.publish), an ad service that is not rebuilt:
// no network; an ad loads at once.
package com.startapp.android.publish;

public interface Ad {
}
