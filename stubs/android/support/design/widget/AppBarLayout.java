// Stand-in for the Android design support library's AppBarLayout (android.support.design.widget),
// which no registry here serves: a vertical LinearLayout holding the header and toolbar.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
