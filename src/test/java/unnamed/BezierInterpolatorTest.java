package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BezierInterpolatorTest {

    @Test
    public void risesFromZeroToOneThenStartsOver() {
        BezierInterpolator interpolator = new BezierInterpolator(null, 0.58F, 0.8F, 0.74F, 0.80F);
        float previous = interpolator.getInterpolation(0F);
        assertEquals(0F, previous, 1e-3F);
        // Each of the 100 steps must stay at or above the one before and never pass 1, so the
        // curve only rises.
        for (int i = 1; i <= 100; i++) {
            float value = interpolator.getInterpolation(i / 100F);
            assertTrue(value >= previous && value <= 1F);
            previous = value;
        }
        // Tolerance 0: input 1 must give exactly 1.
        assertEquals(1F, previous, 0F);
        // Reaching the end resets the search, so the next run starts at 0 again.
        assertEquals(0F, interpolator.getInterpolation(0F), 1e-3F);
    }
}
