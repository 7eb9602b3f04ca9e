package daldetra.phonemaster.tool.coolermaster.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daldetra.phonemaster.tool.coolermaster.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void typedTextGoesIntoTheEmailIntent() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.mEdtContent.setText("The fan is loud");
        // The shared click helper also lets the frame pass.
        ResultActivityTest.click(feedback, R.id.btn_send_feedback);

        Intent email = shadowOf(feedback).getNextStartedActivity();
        // SENDTO with a mailto: URI goes to email apps. The URI itself carries no address.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // The typed text goes in unchanged.
        assertEquals("The fan is loud", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
