package unnamed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CurveGeneratorTest {
    private RealTimeCurveView view;

    @Before
    public void setUp() {
        SettingsHelper.init(RuntimeEnvironment.getApplication());
        view = new RealTimeCurveView(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs five steps and checks that the fourth value is one of the given row ends and the fifth
     * the end value.
     */
    private void assertSteps(CurveGenerator generator, double endValue, double... rowEnds) {
        for (int i = 0; i < 5; i++) {
            generator.next();
        }
        // The history lives in the view and outlives each generator, so it holds this run's five
        // values only because it is cleared at the end.
        LinkedList history = RealTimeCurveView.getHistory(view);
        assertEquals(5, history.size());
        // The row a generator walks is not fixed, so the fourth value may match the end of any
        // row.
        double fourth = (Double) history.get(3);
        boolean found = false;
        for (double rowEnd : rowEnds) {
            // Compared within 1e-9 because row sums such as 50 + 0.2 are not exact in double.
            found |= Math.abs(fourth - rowEnd) < 1e-9;
        }
        assertTrue("fourth value " + fourth, found);
        assertEquals(endValue, (Double) history.getLast(), 0);
        // Without this the next call would see ten values and fail the size check.
        history.clear();
    }

    @Test
    public void generatorsWalkOneRowThenEndAtTheEndValue() {
        // Raw deltas added: the rows sum to -1.4, 2.0, 0.2 and -0.1.
        assertSteps(new AdditiveCurveGenerator(view, view, 50, 48), 48, 48.6, 52.0, 50.2, 49.9);
        // Fractions of the range 10: the rows sum to 0.88, 0.95 and 0.9.
        assertSteps(new ScaledCurveGenerator(view, view, 40, 50), 50, 48.8, 49.5, 49.0);
        // Raw deltas subtracted: the rows sum to 0.23 and 0.525.
        assertSteps(new SubtractiveCurveGenerator(view, view, 50, 49), 49, 49.77, 49.475);
    }
}
