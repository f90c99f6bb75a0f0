/*
 * Drives SettingActivity under Robolectric against a StubFileServer that serves
 * stubs/fileserver/files, with the system property storage.primary.root pointed at the server's
 * root. The property is set before the activity is built and restored in tearDown. Each test taps
 * a row, then reads what the tap left behind: the next started intent, the rate dialog fragment
 * and the default shared preferences, or the latest dialog and toast.
 */
package belbenor.cutout.paste.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fileserver.StubFileServer;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import promotion.dialog.BottomRateDialog;

/** The settings screen as the app opens it: its rows, the rate dialog's rule and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubFileServer server;
    private String primaryRoot;
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubFileServer.start(new File("stubs/fileserver/files"), 0);
        // Keeps the earlier value so tearDown can put it back, since the property is global to the
        // JVM.
        primaryRoot = System.getProperty("storage.primary.root");
        System.setProperty("storage.primary.root", server.root());
        // setup() takes the activity through create, start and resume with its views attached, so
        // rows can be clicked at once.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("storage.primary.root", primaryRoot);
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so the calls must
     * follow the order of the clicks; the result is null when the click started nothing.
     */
    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenFeedbackPrivacyAndShare() {
        assertEquals(FeedbackActivity.class.getName(), clickAndGetStarted(R.id.ll_setting_feedback).getComponent().getClassName());
        Intent privacy = clickAndGetStarted(R.id.ll_setting_privacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is handed over as an extra and must be an https address.
        assertTrue(privacy.getStringExtra("privacy_url").startsWith("https://"));
        assertEquals(Intent.ACTION_CHOOSER, clickAndGetStarted(R.id.ll_setting_share).getAction());
    }

    /**
     * Showing a DialogFragment commits its transaction later on the main looper, so the looper is
     * idled before the fragment is looked up by its tag.
     */
    private BottomRateDialog openRateDialog() {
        activity.findViewById(R.id.ll_setting_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(BottomRateDialog.canonicalName);
        assertNotNull(fragment);
        return (BottomRateDialog) fragment;
    }

    @Test
    public void rateDialogSavesTheRatingOnlyOnceAStarIsChosen() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        BottomRateDialog dialog = openRateDialog();
        View root = dialog.requireView();

        // Rate without a star: nothing is saved and the dialog stays.
        root.findViewById(R.id.btn_rate).performClick();
        // With no star chosen, Rate only shows this toast and leaves APP_RATE unset.
        assertEquals(activity.getString(R.string.dialog_fivestar_sub), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("APP_RATE", false));

        // Two stars, then rate: the stars up to the chosen one are marked and the rating is saved.
        root.findViewById(R.id.iv_2_star).performClick();
        assertTrue(root.findViewById(R.id.iv_1_star).isSelected());
        assertFalse(root.findViewById(R.id.iv_3_star).isSelected());
        root.findViewById(R.id.btn_rate).performClick();
        // Idling lets the dismissal commit, so the lookup by tag then finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("APP_RATE", false));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BottomRateDialog.canonicalName));

        // Five stars go to the store page at once.
        prefs.edit().putBoolean("APP_RATE", false).apply();
        openRateDialog().requireView().findViewById(R.id.iv_5_star).performClick();
        assertTrue(prefs.getBoolean("APP_RATE", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store link ends with the app's own package id.
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    /**
     * Polls at most 200 rounds of a 10 ms sleep and an idle, about 2 s in all. The sleep lets
     * other threads run and post to the main looper, and the idle runs what they posted. The loop
     * stops as soon as any dialog or toast is recorded, so callers must reset ShadowDialog or
     * ShadowToast between checks or it returns at once.
     */
    private void waitForMainLooperWork() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void updateRowOffersANewerVersionAndSaysSoWhenThereIsNone() throws Exception {
        assertEquals("the app's version", "1.0",
                ((android.widget.TextView) activity.findViewById(R.id.tv_setting_version)).getText().toString());
        activity.findViewById(R.id.ll_setting_update).performClick();
        waitForMainLooperWork();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The positive button of the update dialog starts an intent, which is taken and checked
        // before the dialog is closed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertNotNull(market);
        dialog.dismiss();

        // Without an update file on the server this is the newest version.
        ShadowDialog.reset();
        // The missing/ folder under the server root holds no update file, so the check finds none.
        System.setProperty("storage.primary.root", server.root() + "missing/");
        activity.findViewById(R.id.ll_setting_update).performClick();
        waitForMainLooperWork();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.update_latest_version), ShadowToast.getTextOfLatestToast());

        // Without the server nothing was checked, so it says nothing.
        ShadowToast.reset();
        server.stop();
        activity.findViewById(R.id.ll_setting_update).performClick();
        waitForMainLooperWork();
        assertNull(ShadowToast.getLatestToast());
    }
}
