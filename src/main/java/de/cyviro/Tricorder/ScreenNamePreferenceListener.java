/*
 * Saves the text the user enters for the screen name under "screenName" in the private
 * "tricorderPrefs" file whenever that preference changes.
 */
package de.cyviro.Tricorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class ScreenNamePreferenceListener implements Preference.OnPreferenceChangeListener
{
    private PreferencesDialog dialog;

    ScreenNamePreferenceListener(PreferencesDialog d)
    {
        dialog = d;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        SharedPreferences settings = dialog.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The value is cast straight to String, so a non-String newValue throws
        // ClassCastException.
        editor.putString("screenName", (String) newValue);
        editor.commit();

        return true;
    }
}
