/*
 * Checks the send overlay and what it leads to: the staged scale-in of its buttons, the three ways
 * it closes and how back behaves, sharing and copying the generated message, the WhatsApp dialog's
 * checks and the view intent it builds, and the country picker with its search and sort order.
 * Each test starts a fresh activity, and the helpers open the overlay or dialog and assert its
 * visible state before the test goes on. installHttpsViewer is also used by MoreTest to make https
 * links resolvable.
 */
package calvofen.blank.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import calvofen.blank.message.adapter.Country_Data;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTest {

    private MainActivity activity;
    private View send_lay;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The overlay root; the helpers check its visibility after every action.
        send_lay = activity.findViewById(R.id.send_lay);
    }

    private void openOverlay() {
        activity.findViewById(R.id.send_generate).performClick();
        assertEquals(View.VISIBLE, send_lay.getVisibility());
        // While the overlay is open, the button that opened it is hidden, and closing the overlay
        // brings it back.
        assertEquals(View.GONE, activity.findViewById(R.id.send_generate).getVisibility());
    }

    private void assertOverlayClosed() {
        assertEquals(View.GONE, send_lay.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_generate).getVisibility());
    }

    private Dialog openWhatsAppDialog() {
        openOverlay();
        activity.findViewById(R.id.whatsapp).performClick();
        assertOverlayClosed();
        // Choosing WhatsApp closes the overlay first and then shows the dialog, which is the
        // latest one.
        return ShadowDialog.getLatestDialog();
    }

    private void sendTo(Dialog dialog, String code, String number) {
        ((EditText) dialog.findViewById(R.id.phone_code)).setText(code);
        ((EditText) dialog.findViewById(R.id.whatsapp_number)).setText(number);
        // send_to checks both fields before anything is sent.
        dialog.findViewById(R.id.send_to).performClick();
    }

    @Test
    public void overlayScalesItsButtonsInAndClosesOnTapCloseAndBack() {
        // Frames then come only as the clock runs, so the animation can be read part way.
        ShadowChoreographer.setPaused(true);
        openOverlay();
        // With the default count of 5 in character mode, the message is five spaces.
        assertEquals("     ", activity.message);
        View close_send = activity.findViewById(R.id.close_send);
        View whatsapp = activity.findViewById(R.id.whatsapp);
        // Before any frame runs, the buttons sit at scale 0, the animation's first value.
        assertEquals(0f, whatsapp.getScaleX(), 0f);
        // The first 20 ms lets the animations begin on a frame, so the next 100 ms are counted
        // from that start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Half of close_send's 200 ms and an eighth of whatsapp's 800 ms, accelerating (t squared).
        assertEquals(0.25f, close_send.getScaleX(), 0.01f);
        assertEquals(0.25f, close_send.getScaleY(), 0.01f);
        assertEquals(0.015625f, whatsapp.getScaleX(), 0.01f);
        // 800 ms more passes the end of both animations, so they rest exactly at full size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1f, whatsapp.getScaleX(), 0f);
        assertEquals(1f, whatsapp.getScaleY(), 0f);

        // A tap on the backdrop closes the overlay just as the close button does.
        send_lay.performClick();
        assertOverlayClosed();
        openOverlay();
        close_send.performClick();
        assertOverlayClosed();
        openOverlay();
        // While the overlay is open, back only closes it; a second back press, with the overlay
        // closed, finishes the activity.
        activity.onBackPressed();
        assertOverlayClosed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheMessageThroughAChooser() {
        openOverlay();
        activity.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("     ", send.getStringExtra(Intent.EXTRA_TEXT));
        assertOverlayClosed();
    }

    @Test
    public void copyPutsTheMessageOnTheClipboard() {
        openOverlay();
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the same five-space message that share sends.
        assertEquals("     ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied to ClipBoard", ShadowToast.getTextOfLatestToast());
        assertOverlayClosed();
    }

    @Test
    public void whatsAppChecksTheEntryThenOpensWhatsAppOnlyWhenInstalled() {
        Dialog dialog = openWhatsAppDialog();
        // An empty code is flagged on the code field; the nine-digit number in the next step is
        // flagged on the number field.
        sendTo(dialog, "", "9876543210");
        assertEquals("Enter Code", ((EditText) dialog.findViewById(R.id.phone_code)).getError().toString());
        sendTo(dialog, "+91", "987654321");
        assertEquals("Invalid Number", ((EditText) dialog.findViewById(R.id.whatsapp_number)).getError().toString());
        // A code without "+" passes the checks, but with no WhatsApp activity installed a toast
        // appears, the dialog closes and nothing is started.
        sendTo(dialog, "91", "9876543210");
        assertEquals("WhatsApp Not Installed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installHttpsViewer(activity, new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        // Row mode turns the message into five spaces on separate lines, which shows up in the
        // encoded text below.
        activity.findViewById(R.id.txt_row).performClick();
        dialog = openWhatsAppDialog();
        sendTo(dialog, "+91", "9876543210");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", view.getPackage());
        // Code and number are joined as one phone value, and the text is encoded: "+" as %2B,
        // spaces as %20 and newlines as %0A.
        assertEquals("https://api.whatsapp.com/send?phone=%2B919876543210&text=%20%0A%20%0A%20%0A%20%0A%20", view.getDataString());
        // Decoding the query gives back the raw phone value and message.
        assertEquals("+919876543210", view.getData().getQueryParameter("phone"));
        assertEquals(" \n \n \n \n ", view.getData().getQueryParameter("text"));
        assertFalse(dialog.isShowing());

        dialog = openWhatsAppDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countryPickerListsSortedCountriesAndFillsTheTappedOneAfterASearch() {
        Dialog whatsApp = openWhatsAppDialog();
        TextView country_code = whatsApp.findViewById(R.id.country_code);
        country_code.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.list);
        // The picker lists all 249 countries, with Afghanistan first.
        assertEquals(249, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Afghanistan", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("+93", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());

        ((EditText) picker.findViewById(R.id.search)).setText("India");
        // "India" typed with a capital still matches, so the text reaches the filter in lowercase;
        // two names contain it.
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1 of the filtered list picks the country whose code is IN, fills in its
        // phone code and closes the picker.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("IN", country_code.getText().toString());
        assertEquals("+91", ((EditText) whatsApp.findViewById(R.id.phone_code)).getText().toString());
        assertFalse(picker.isShowing());

        country_code.performClick();
        // Opening the picker again shows the full list, so an earlier search does not carry over.
        assertEquals(249, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void countriesSortByRankThenShorterNameFirst() {
        // NameASS is an inner class, so it needs the activity instance to be created.
        MainActivity.NameASS order = activity.new NameASS();
        // The cases cover a letter that differs, a capital against a lowercase letter, and one
        // name that is a prefix of another, which must sort first in either order; equal names
        // give 0.
        assertTrue(order.compare(country("Chad"), country("Chile")) < 0);
        assertTrue(order.compare(country("US Virgin Islands"), country("Uganda")) < 0);
        assertTrue(order.compare(country("Niger"), country("Nigeria")) < 0);
        assertTrue(order.compare(country("Nigeria"), country("Niger")) > 0);
        assertEquals(0, order.compare(country("Chad"), country("Chad")));
    }

    /** Installs an activity that views https links, as WhatsApp or a browser does. */
    static void installHttpsViewer(MainActivity activity, ComponentName viewer) {
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter must list
        // it to match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // The component must be registered before a filter can be attached to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static Country_Data country(String name) {
        // Only the name differs between these test countries.
        return new Country_Data(name, "", "");
    }
}
