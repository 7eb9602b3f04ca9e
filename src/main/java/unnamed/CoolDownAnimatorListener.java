/*
 * Adapts an AnimCompleteListener to the animation library's listener: the end event passes the
 * finished animation on, and start, cancel and repeat do nothing.
 */
package unnamed;

import com.github.tallezo.cpu.anim.core.Anim;
import com.github.tallezo.cpu.anim.core.AnimCompleteListener;

class CoolDownAnimatorListener implements Anim.AnimListener {
    final CoolDownView view;

    final AnimCompleteListener listener;

    CoolDownAnimatorListener(CoolDownView view, AnimCompleteListener complete) {
        this.view = view;
        listener = complete;
    }

    @Override
    public void onAnimEnd(Anim animator) {
        listener.onComplete(animator);
    }

    @Override
    public void onAnimStart(Anim animator) {

    }

    @Override
    public void onAnimCancel(Anim animator) {

    }

    @Override
    public void onAnimRepeat(Anim animator) {

    }
}
