/*
 * Tints the check mark of checkboxes with the app's primary colour, using the platform setter on
 * Lollipop and later and the support-library setter on older systems.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;

import daldetra.phonemaster.tool.coolermaster.R;

public class CheckBoxTintHelper {

    /**
     * 设置多选框的颜色主题
     * @param context 上下文
     * @param boxs 多选框
     */
    public static void tintCheckBoxes(@NonNull Context context, AppCompatCheckBox... boxs) {
        // The colour list is loaded once and shared by every box; an empty box array does nothing.
        final ColorStateList tintList = ContextCompat.getColorStateList(context, R.color.colorPrimary);
        for (AppCompatCheckBox box : boxs) {
            if (CheckBoxTintHelper.isLollipopOrLater()) {
                box.setButtonTintList(tintList);
            } else {
                box.setSupportButtonTintList(tintList);
            }
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
