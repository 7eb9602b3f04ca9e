package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void unbindClearsViewsAndListenersAndASecondUnbindThrows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity is both target and view source; Finder.ACTIVITY looks views up in the
        // activity itself.
        MainActivityBinding<MainActivity> binding = new MainActivityBinding<>(main, Finder.ACTIVITY, main);
        binding.unbind();
        assertNull(main.mCoolerBtn);
        // The view stays in the layout: only the field is nulled and the click listener taken off.
        assertFalse(main.findViewById(R.id.cooler_btn).hasOnClickListeners());
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
