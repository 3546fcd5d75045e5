// Stand-in for MaterialIntroView's PreferencesManager: remembers in SharedPreferences which
// hints (by usage id) the user has already closed.
package co.mobiwise.materialintro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private static final String PREFERENCES_NAME = "material_intro_preferences";

    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String id) {
        return preferences.getBoolean(id, false);
    }

    public void setDisplayed(String id) {
        preferences.edit().putBoolean(id, true).apply();
    }

    /** Lets the hint with this id show again. */
    public void reset(String id) {
        preferences.edit().putBoolean(id, false).apply();
    }
}
