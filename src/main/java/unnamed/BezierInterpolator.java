/*
 * Eases animation time with a cubic Bézier curve that runs from (0,0) to (1,1) through the two
 * given control points. getInterpolation finds the first sampled t whose curve x reaches the
 * input, then returns the curve y at that t. Scanning resumes from the last matched sample, so it
 * is cheapest when inputs keep increasing.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    final CoolDownView view;

    /**
     * Sample index in 0..1023 where the last scan stopped; it goes back to 0 once the output
     * reaches 1.
     */
    private int index;
    private final PointF control1;
    private final PointF control2;

    public BezierInterpolator(CoolDownView view, float x1, float y1, float x2, float y2) {
        this.view = view;
        this.index = 0;
        this.control1 = new PointF();
        this.control2 = new PointF();
        this.control1.x = x1;
        this.control1.y = y1;
        this.control2.x = x2;
        this.control2.y = y2;
    }

    /**
     * Bernstein form of a cubic; with p0=0, p3=1, t=0.5 and controls 0.58 and 0.74 it gives
     * 0.2175+0.2775+0.125 = 0.62.
     */
    private double cubicBezier(final double t, final double p0, final double p1,
                               final double p2, final double p3) {
        return Math.pow(1.0D - t, 3.0D) * p0 + 3.0D * Math.pow(1.0D - t, 2.0D) * t * p1
                + 3.0D * (1.0D - t) * Math.pow(t, 2.0D) * p2 + Math.pow(t, 3.0D) * p3;
    }

    @Override
    public float getInterpolation(final float input) {
        // The loop always runs at least once because index stays below 1024, so t ends as j/1024;
        // if no sample reaches the input, t is 1023/1024.
        double t = input;
        for (int j = this.index; j < 1024; ++j) {
            t = (float) j / 1024.0F;
            if (cubicBezier(t, 0.0D, this.control1.x, this.control2.x, 1.0D)
                    >= input) {
                this.index = j;
                break;
            }
        }

        double c;
        // Outputs above 0.999 snap to exactly 1 and reset the scan index, so the next animation
        // using this interpolator scans from t=0 again.
        if ((c = cubicBezier(t, 0.0D, this.control1.y,
                this.control2.y, 1.0D)) > 0.999D) {
            this.index = 0;
            c = 1.0D;
        }

        return (float) c;
    }


}
