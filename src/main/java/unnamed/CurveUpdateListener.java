/*
 * Per-frame update of a curve scroll step. As the animated fraction dx goes from 0 to 1, the curve
 * shifts left by dx column widths and the vertical offset eases from minus the circle offset to
 * zero. The circle fades out over the first 40% of the step.
 */
package unnamed;

import com.github.tallezo.cpu.anim.core.ValueAnim;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

public class CurveUpdateListener implements ValueAnim.UpdateListener {
    final RealTimeCurveView view;

    public CurveUpdateListener(RealTimeCurveView view) {
        this.view = view;
    }

    @Override
    public void onAnimUpdate(ValueAnim animator) {
        float dx = (Float) animator.getAnimatedValue();
        RealTimeCurveView.setOffsetX(view,-1 * RealTimeCurveView.getColumnWidth(view) * dx);
        RealTimeCurveView.setOffsetY(view, -1 * RealTimeCurveView.getCircleOffset(view) * (1 - dx));
        // The tail moves from 0 to minus half a column at dx 0.5 and back to 0 at dx 1; dx 0.75
        // gives -0.25 column widths.
        RealTimeCurveView.setTailOffset(view, (dx < 0.5
                ? -dx : dx - 1) * RealTimeCurveView.getColumnWidth(view));
        dx *= 2.5F;
        // Alpha reaches 0 at dx 0.4, since 0.4 × 2.5 = 1.
        RealTimeCurveView.setCircleAlpha(view,1.0F - (dx > 1.0F ? 1.0F : dx));
    }

}
