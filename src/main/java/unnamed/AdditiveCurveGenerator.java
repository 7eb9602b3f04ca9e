/*
 * Produces one segment of curve values from a random row of firstSteps deltas. The constructor
 * queues that row's four deltas. Each of the first four next() calls adds one queued delta to the
 * running value and appends the result to the curve's history. From the fifth call on, it appends
 * endValue and passes this generator to RealTimeCurveView.applySegment.
 */
package unnamed;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

public class AdditiveCurveGenerator extends CurveGenerator {
    private RealTimeCurveView curve;

    public AdditiveCurveGenerator(RealTimeCurveView view, RealTimeCurveView curve,
                                  double startValue, double endValue) {

        super(view, curve, startValue, endValue);
        this.curve = curve;
        // Row {1.2, 0.5, -0.5, 0.8} raises the value by 2.0 over four steps; the other rows net
        // -1.4, 0.2 and -0.1.
        for (double delta : this.firstSteps[RealTimeCurveView.getRandom(curve)
                .nextInt(this.firstCount)]) {
            this.pending.add(delta);
        }
    }

    @Override
    public void next() {
        if (this.step < 4) {
            // remove(int) takes the delta at a random index, so each delta is used once in random
            // order; pending holds 4, 3, 2, then 1 entries, so nextInt always gets a positive
            // bound.
            Double p = this.pending.remove(RealTimeCurveView
                    .getRandom(this.curve).nextInt(this.pending.size()));
            this.value += p;
            RealTimeCurveView.getHistory(this.curve).add(this.value);
        } else {
            RealTimeCurveView.getHistory(this.curve).add(this.endValue);
            RealTimeCurveView.applySegment(this.curve, this);
        }

        ++this.step;
    }
}
