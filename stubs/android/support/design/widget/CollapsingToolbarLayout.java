// Stand-in for the Android design support library's CollapsingToolbarLayout
// (android.support.design.widget), which no registry here serves: a FrameLayout holding the
// header and toolbar.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
