package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the Support Library's AppCompatActivity, which no registry reachable here serves.
 * It is a plain Activity: MainActivity calls only Activity's own members.
 */
public class AppCompatActivity extends Activity {
}
