/*
 * Produces one segment of curve values from a random row of secondSteps fractions scaled by
 * endValue - startValue. Each of the first four next() calls adds one scaled fraction to the value
 * and appends it to the curve's history. From the fifth call on it appends endValue and passes
 * this generator to applySegment.
 */
package unnamed;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

public class ScaledCurveGenerator extends CurveGenerator {
    private RealTimeCurveView curve;
    private final double range;

    public ScaledCurveGenerator(RealTimeCurveView view, RealTimeCurveView curve,
                                double startValue, double endValue) {

        super(view, curve, startValue, endValue);
        this.curve = curve;
        // A negative range, when endValue is below startValue, turns the same positive fractions
        // into falling values.
        this.range = endValue - startValue;
        for (double delta : this.secondSteps[RealTimeCurveView.getRandom(curve)
                .nextInt(this.secondCount)]) {
            this.pending.add(delta);
        }
    }

    @Override
    public void next() {
        if (this.step < 4) {
            Double p = this.pending.remove(RealTimeCurveView
                    .getRandom(this.curve).nextInt(this.pending.size()));
            // With start 40, end 50 and row {0.18, 0.25, 0.15, 0.3}, four steps in any order reach
            // 48.8, and the fifth appends 50.
            this.value += p * this.range;
            RealTimeCurveView.getHistory(this.curve).add(this.value);
        } else {
            RealTimeCurveView.getHistory(this.curve).add(this.endValue);
            RealTimeCurveView.applySegment(this.curve, this);
        }

        ++this.step;
    }
}
