/*
 * On each animation frame, stores the animated value in CoolDownView's static progress, recomputes
 * the view's arc, dot and scan-line geometry from it, and schedules a redraw.
 */
package unnamed;

import com.github.tallezo.cpu.anim.core.ValueAnim;

class CoolDownUpdateListener implements ValueAnim.UpdateListener {
    final CoolDownView view;

    CoolDownUpdateListener(CoolDownView view) {
        this.view = view;
    }

    @Override
    public void onAnimUpdate(ValueAnim animator) {
        CoolDownView.progress = (Float) animator.getAnimatedValue();
        view.updateAngle(CoolDownView.progress);
        view.postInvalidate();
    }

}
