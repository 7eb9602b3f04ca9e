package daldetra.phonemaster.tool.coolermaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daldetra.phonemaster.tool.coolermaster.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * The click listeners take one click per frame, for the whole app, so each click lets the
     * frame pass.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs everything due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateFeedbackAndLearnMoreOpenWhatTheyName() {
        // Each getNextStartedActivity call consumes one intent, so the three checks see the three
        // clicks in order.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();

        click(result, R.id.btn_rate);
        Intent rate = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link names this app's own package.
        assertEquals("market://details?id=daldetra.phonemaster.tool.coolermaster", rate.getDataString());

        click(result, R.id.layout_feedback);
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        click(result, R.id.text_learn_more);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
