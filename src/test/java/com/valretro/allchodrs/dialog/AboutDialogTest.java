/*
 * Tests the about dialog opened from the chooser's info button. It checks the version text, then
 * the web button, which starts a view intent on Constants.WEBPAGE and closes the dialog. The
 * feature request button wraps a mail intent in a chooser. When activity checking is on and no app
 * can take that intent, the dialog shows a toast instead.
 */
package com.valretro.allchodrs.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The about dialog, opened from the chooser's info button.
 */
public class AboutDialogTest extends AppTestBase {

    private AboutDialog openAbout() {
        // Page 0 is the chooser fragment. click settles the looper, so dialog() then returns the
        // dialog just shown.
        click(activity.getPagerAdapter().getItem(0).getView().findViewById(R.id.btn_info));
        return (AboutDialog) dialog();
    }

    @Test
    public void showsTheVersionAndVisitsTheWebPage() {
        start();
        AboutDialog about = openAbout();
        assertEquals("Version 2.1.5", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        click(about.findViewById(R.id.btn_visit_web));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.WEBPAGE, browser.getDataString());
        assertFalse(about.isShowing());
    }

    @Test
    public void requestAFeatureOffersTheMailAppsOrSaysThereAreNone() {
        start();
        click(openAbout().findViewById(R.id.btn_request_feature));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT, so the recipient and
        // subject are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@chordsite.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("All Chords: feature request", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, an intent that no installed activity resolves fails to start,
        // as on a device. This makes the second request take the no-app path with its toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(openAbout().findViewById(R.id.btn_request_feature));
        assertEquals("There is no e-mail app installed.", ShadowToast.getTextOfLatestToast());
    }
}
