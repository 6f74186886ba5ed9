package calvofen.blank.message;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would and prints what its main screen shows:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // setup() runs create, start and resume, so the layout and its first texts are in place
        // before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.txt_current_status)).getText() + ": "
                + ((TextView) activity.findViewById(R.id.current_status)).getText());
    }
}
