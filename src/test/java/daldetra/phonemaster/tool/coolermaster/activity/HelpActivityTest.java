package daldetra.phonemaster.tool.coolermaster.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpPageLoadsFromTheAppsAssets() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Robolectric records the last URL the web view was asked to load.
        String url = shadowOf(help.mWebview).getLastLoadedUrl();
        assertEquals("file:///android_asset/help.html", url);
        // Stripping the asset prefix gives the asset path, help.html, so the page must exist in
        // the app's assets.
        try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<html>"));
        }
    }
}
