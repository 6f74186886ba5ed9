/*
 * Checks the main screen against a fully started activity: the default mode and count, mode
 * changes made through either a label or a radio, typed counts that are stored or refused, and the
 * blank message that Generate builds. Several tests read the stored choice back through a new
 * AppPreferences to show that it persisted, not just that it was drawn.
 */
package calvofen.blank.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so views exist and their
        // listeners are attached before any test clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.current_status)).getText().toString();
    }

    private void assertRadios(int charImage, int rowImage) {
        // getCreatedFromResId reports the drawable resource an image came from, so the radio state
        // can be compared with R.drawable ids.
        assertEquals(charImage, shadowOf(((ImageView) activity.findViewById(R.id.char_radio)).getDrawable()).getCreatedFromResId());
        assertEquals(rowImage, shadowOf(((ImageView) activity.findViewById(R.id.row_radio)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsTheDefaultModeAndCount() {
        assertEquals("5 Characters", status());
        assertEquals("5", ((EditText) activity.findViewById(R.id.entertext)).getText().toString());
        assertRadios(R.drawable.radio_on, R.drawable.radio_off);
    }

    @Test
    public void choosingAModeStoresItAndSwapsTheRadios() {
        activity.findViewById(R.id.txt_row).performClick();
        // Clicking the label txt_row is enough; the radio itself need not be tapped.
        assertEquals("row", new AppPreferences(activity).get_CHAR_OR_ROW());
        assertEquals("5 Rows", status());
        assertRadios(R.drawable.radio_off, R.drawable.radio_on);

        activity.findViewById(R.id.char_radio).performClick();
        assertEquals("char", new AppPreferences(activity).get_CHAR_OR_ROW());
        assertEquals("5 Characters", status());
        assertRadios(R.drawable.radio_on, R.drawable.radio_off);
    }

    @Test
    public void enteringACountStoresOnlyNumbersOfAtMostFiveDigits() {
        EditText entertext = activity.findViewById(R.id.entertext);
        entertext.setText("12");
        assertEquals("12 Characters", status());
        assertEquals(12, new AppPreferences(activity).get_COUNT());

        // Clearing the field first, then "1a": neither the empty text nor the non-number changes
        // the stored 12 or the status line.
        entertext.setText("");
        entertext.setText("1a");
        assertEquals(12, new AppPreferences(activity).get_COUNT());
        assertEquals("12 Characters", status());

        entertext.setText("1234567");
        // Seven typed digits leave only the first five in the field, and 12345 is what gets
        // stored.
        assertEquals("12345", entertext.getText().toString());
        assertEquals(12345, new AppPreferences(activity).get_COUNT());

        activity.findViewById(R.id.row_radio).performClick();
        // Rebuilding the activity shows that the row mode and 12345 are loaded back, not kept in
        // the old views.
        start();
        assertEquals("12345 Rows", status());
        assertEquals("12345", ((EditText) activity.findViewById(R.id.entertext)).getText().toString());
    }

    @Test
    public void generateBuildsRowsOrCharactersOfSpaces() {
        ((EditText) activity.findViewById(R.id.entertext)).setText("3");
        activity.findViewById(R.id.txt_row).performClick();
        activity.findViewById(R.id.generate).performClick();
        // Three rows give three spaces joined by two newlines, with no newline at the end.
        assertEquals(" \n \n ", activity.message);
        assertEquals("Message Generated", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.entertext)).setText("4");
        activity.findViewById(R.id.txt_char).performClick();
        activity.findViewById(R.id.generate).performClick();
        // In character mode a count of 4 gives four spaces and no newlines.
        assertEquals("    ", activity.message);
    }
}
