/*
 * Checks the extra menu and its three actions on a started activity: the more button toggles the
 * menu and its icon, rate opens the store app or falls back to the web listing, share hands that
 * listing to a chooser, and policy opens Policy showing the bundled page. Each test clicks views
 * and reads the intents recorded by Robolectric's shadow activity.
 */
package calvofen.blank.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * The fallback target of rate and the text that share sends.
     */
    private static final String WEB_LISTING = "https://play.google.com/store/apps/details?id=calvofen.blank.message";

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertMenu(int visibility, int icon) {
        assertEquals(visibility, activity.findViewById(R.id.sublay).getVisibility());
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(R.id.more)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreShowsAndHidesTheMenu() {
        // The menu starts hidden with the unpressed icon, and each click flips both.
        assertMenu(View.GONE, R.drawable.more_unpress);
        activity.findViewById(R.id.more).performClick();
        assertMenu(View.VISIBLE, R.drawable.more_press);
        activity.findViewById(R.id.more).performClick();
        assertMenu(View.GONE, R.drawable.more_unpress);
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebListing() {
        activity.findViewById(R.id.btn_rate).performClick();
        // With activity checks off, Robolectric records the started intent even though nothing
        // handles it, so the store-scheme link is what gets seen.
        assertEquals("market://details?id=calvofen.blank.message", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no store app, only a browser handles the listing.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Once checks are on, an intent with no handler fails; with only an https viewer installed
        // the store link fails and the activity opens the web listing.
        SendTest.installHttpsViewer(activity, new ComponentName("org.example.browser", "org.example.browser.Browser"));
        activity.findViewById(R.id.btn_rate).performClick();
        assertEquals(WEB_LISTING, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheWebListing() {
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(WEB_LISTING, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void policyShowsTheBundledPage() throws Exception {
        activity.findViewById(R.id.btn_pp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Policy.class.getName(), intent.getComponent().getClassName());

        // Policy is built from the recorded intent, as the system would launch it.
        Policy policy = Robolectric.buildActivity(Policy.class, intent).setup().get();
        WebView web = policy.findViewById(R.id.web);
        // The shadow WebView keeps the last URL loaded, which points into the app's assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("privacy_policy.html")) {
            // The "\\A" delimiter makes the scanner return the whole stream as one token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Privacy Policy"));
        }
    }
}
