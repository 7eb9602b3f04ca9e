package com.gartatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void updateWindowShowsTheMessageAndOpensTheDirectUrl() {
		UpdateChecker.createUpdateWindow(activity, "New version", "Please update", 0, "com.example.next",
				"http://127.0.0.1/next.apk", false);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version", shadowOf(dialog).getTitle().toString());
		assertEquals("Please update", shadowOf(dialog).getMessage().toString());
		// A window that is not forced keeps its cancel button.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's activity start run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("http://127.0.0.1/next.apk"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void forcedUpdateOpensTheMarketPageAndOffersNoCancel() {
		UpdateChecker.createUpdateWindow(activity, "t", "m", 1, "com.example.next", null, true);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update cannot be dismissed by back or an outside touch.
		assertFalse(shadowOf(dialog).isCancelable());
		// The cancel button is hidden rather than removed.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no direct URL, the market page is built from the package name.
		assertEquals(Uri.parse("market://details?id=com.example.next"),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void noWindowForAFinishingActivity() {
		activity.finish();
		// No dialog may be shown for an activity that is finishing.
		UpdateChecker.createUpdateWindow(activity, "t", "m", 1, "com.example.next", null, false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
