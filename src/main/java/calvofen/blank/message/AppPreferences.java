/*
 * Stores the message mode and count in a private SharedPreferences file named after the app_name
 * string. Each setter commits synchronously, so a get right after a set reads the new value, and
 * the getters fall back to "char" and 5 when nothing is stored yet.
 */
package calvofen.blank.message;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    private static final String CHAR_OR_ROW = "CHAR_OR_ROW";
    private static final String COUNT = "COUNT";

    /**
     * Static, yet reassigned by every constructor; every instance resolves it from the same
     * resource.
     */
    private static String PREFS_NAME;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;


    public AppPreferences(Context context) {
        PREFS_NAME = context.getResources().getString(R.string.app_name);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    public void set_CHAR_OR_ROW(String _CHAR_OR_ROW) {
        editor.putString(CHAR_OR_ROW, _CHAR_OR_ROW);
        editor.commit();
    }

    public void set_COUNT(int _COUNT) {
        editor.putInt(COUNT, _COUNT);
        editor.commit();
    }


    public String get_CHAR_OR_ROW() {
        return preferences.getString(CHAR_OR_ROW, "char");
    }

    public int get_COUNT() {
        return preferences.getInt(COUNT, 5);
    }


}
