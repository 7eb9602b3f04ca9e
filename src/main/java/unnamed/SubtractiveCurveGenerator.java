/*
 * Produces one mostly falling segment of curve values. The constructor queues a random row of
 * thirdSteps. Each of the first four next() calls subtracts one queued delta, picked at random,
 * and appends the value to the curve's history. From the fifth call on it appends endValue and
 * passes this generator to applySegment.
 */
package unnamed;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

public class SubtractiveCurveGenerator extends CurveGenerator {
    private RealTimeCurveView curve;

    public SubtractiveCurveGenerator(RealTimeCurveView view, RealTimeCurveView curve,
                                     double startValue, double endValue) {
        super(view, curve, startValue, endValue);
        this.curve = curve;
        for (double delta : this.thirdSteps[RealTimeCurveView.getRandom(curve)
                .nextInt(this.thirdCount)]) {
            this.pending.add(delta);
        }
    }

    @Override
    public void next() {
        if (this.step < 4) {
            Double p = this.pending.remove(RealTimeCurveView
                    .getRandom(this.curve).nextInt(this.pending.size()));
            // Row {0.1, 0.2, 0.15, 0.075} lowers the value by 0.525 in total; row {0.1, -0.07,
            // 0.15, 0.05} lowers it by 0.23, with one step rising by 0.07.
            this.value -= p;
            RealTimeCurveView.getHistory(this.curve).add(this.value);
        } else {
            RealTimeCurveView.getHistory(this.curve).add(this.endValue);
            RealTimeCurveView.applySegment(this.curve, this);
        }

        ++this.step;
    }
}
