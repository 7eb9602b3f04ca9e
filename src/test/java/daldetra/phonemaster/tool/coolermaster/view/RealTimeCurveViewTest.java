package daldetra.phonemaster.tool.coolermaster.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class RealTimeCurveViewTest {

    /**
     * Returns axisMin, axisMax and axisRange after computeRange over the values.
     */
    private static int[] axis(Double... values) throws Exception {
        RealTimeCurveView view = new RealTimeCurveView(RuntimeEnvironment.getApplication());
        // Private members are reached by reflection, so renaming computeRange or the three fields
        // breaks this helper.
        Method computeRange = RealTimeCurveView.class.getDeclaredMethod("computeRange", List.class);
        computeRange.setAccessible(true);
        computeRange.invoke(view, Arrays.asList(values));
        int[] axis = new int[3];
        String[] names = {"axisMin", "axisMax", "axisRange"};
        for (int i = 0; i < 3; i++) {
            Field field = RealTimeCurveView.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            axis[i] = field.getInt(view);
        }
        return axis;
    }

    @Test
    public void axisSpansWholeDegreesWithMarginAndAtLeastFive() throws Exception {
        // 30.5..50.9 gives 29..51, a range of 22, with the values not sorted.
        assertArrayEquals(new int[]{29, 51, 22}, axis(30.5, 50.9, 42.0));
        // 39..42 is widened to five degrees.
        assertArrayEquals(new int[]{38, 43, 5}, axis(40.2, 41.7));
    }
}
