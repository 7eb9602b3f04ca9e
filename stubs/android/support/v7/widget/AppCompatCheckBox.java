// Stand-in for the Android support library's AppCompatCheckBox (android.support.v7.widget), which
// no registry here serves: the platform CheckBox does the work.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {

    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs API 21 here; the support library tints on older versions too.
     */
    public void setSupportButtonTintList(ColorStateList tint) {
        setButtonTintList(tint);
    }
}
