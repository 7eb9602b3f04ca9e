/*
 * Holds the state shared by generators that feed values into a RealTimeCurveView's history: three
 * tables of four-delta rows, a queue of deltas still to use, the current value, a step counter and
 * the target endValue. Each subclass queues one random row in its constructor and uses it up in
 * next(). onStart and onStop do nothing unless a subclass overrides them.
 */
package unnamed;

import java.util.LinkedList;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

/**
 * 曲线生成 算法
 */
public abstract class CurveGenerator {
    final RealTimeCurveView view;
    final double[][] firstSteps;
    final double[][] secondSteps;
    final double[][] thirdSteps;
    /**
     * Row counts, used as bounds when picking a random row.
     */
    final int firstCount;
    final int secondCount;
    final int thirdCount;
    final LinkedList<Double> pending;
    private RealTimeCurveView owner;
    /**
     * Counts next() calls; the subclasses use queued deltas only while it is below 4.
     */
    int step;
    double value;
    protected final double endValue;

    public void onStart() {

    }

    public void onStop() {

    }

    public abstract void next();

    CurveGenerator(RealTimeCurveView view, RealTimeCurveView owner, double startValue,
                   double endValue) {
        this.view = view;
        this.firstSteps = new double[][]{{1.2D, -1.5D, -0.6D, -0.5D}, {1.2D, 0.5D, -0.5D, 0.8D},
                {-0.1D, -0.4D, 0.5D, 0.2D}, {-0.7D, 0.2D, 0.1D, 0.3D}};
        // These entries are fractions of the start-to-end range. The rows sum to 0.88, 0.95 and
        // 0.9, so four steps stop short of endValue, which the fifth call appends directly.
        this.secondSteps = new double[][]{{0.18D, 0.25D, 0.15D, 0.3D}, {0.15D, 0.2D, 0.25D, 0.35D},
                {0.5D, 0.2D, 0.15D, 0.05D}};
        this.thirdSteps = new double[][]{{0.1D, -0.07D, 0.15D, 0.05D},
                {0.1D, 0.2D, 0.15D, 0.075D}};
        this.firstCount = this.firstSteps.length;
        this.secondCount = this.secondSteps.length;
        this.thirdCount = this.thirdSteps.length;
        this.pending = new LinkedList<>();
        this.owner = owner;
        this.endValue = endValue;
        this.step = 0;
        this.value = startValue;
        this.pending.clear();
    }
}
