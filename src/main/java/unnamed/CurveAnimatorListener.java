/*
 * Handles the start and end of each scroll step of a RealTimeCurveView. On start it records the
 * redraw time and reports the last value to the status listener, when one is set and the value is
 * positive. On end it resets the horizontal and circle offsets. If the history is empty it zeroes
 * the animation start time; otherwise it updates the history, points and path.
 */
package unnamed;

import com.github.tallezo.cpu.anim.core.Anim;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

public class CurveAnimatorListener implements Anim.AnimListener {
    final RealTimeCurveView view;

    public CurveAnimatorListener(RealTimeCurveView view) {
        this.view = view;
    }

    @Override
    public void onAnimEnd(Anim animator) {
        RealTimeCurveView.setOffsetX(view,0.0F);
        RealTimeCurveView.setCircleOffset(view,0.0F);
        if (RealTimeCurveView.getHistory(view).isEmpty()) {
            RealTimeCurveView.setAnimStartTime(view,0L);
        } else {
            // The oldest value is removed before refreshing, so the points and path are rebuilt
            // from the shortened history; the vertical offset then starts at minus the circle
            // offset.
            RealTimeCurveView.getHistory(view).removeFirst();
            RealTimeCurveView.refresh(view);
            RealTimeCurveView.applyPoints(view, RealTimeCurveView.getHistory(view));
            RealTimeCurveView.applyPath(view, RealTimeCurveView.getPoints(view));
            RealTimeCurveView.setOffsetY(view,-1 * RealTimeCurveView.getCircleOffset(view));
        }

    }

    @Override
    public void onAnimStart(Anim animator) {
        RealTimeCurveView.setLastRedrawTime(view,System.currentTimeMillis());
        if (RealTimeCurveView.getStatusListener(view) != null && RealTimeCurveView.getLastValue(view) > 0.0D) {
            RealTimeCurveView.getStatusListener(view).accept(RealTimeCurveView.getLastValue(view));
        }

    }

    @Override
    public void onAnimCancel(Anim animator) {

    }

    @Override
    public void onAnimRepeat(Anim animator) {

    }

}
