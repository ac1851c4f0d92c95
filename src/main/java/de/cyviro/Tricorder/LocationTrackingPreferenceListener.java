/*
 * Stores each new value of the location-tracking switch under "locationTracking" in the private
 * "tricorderPrefs" file, reached through the PreferencesDialog passed in.
 */
package de.cyviro.Tricorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

/**
 * OnPreferenceChangeListener for LocationTracking-Flag.
 */
final class LocationTrackingPreferenceListener implements Preference.OnPreferenceChangeListener
{
    private PreferencesDialog dialog;

    LocationTrackingPreferenceListener(PreferencesDialog d)
    {
        dialog = d;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        SharedPreferences settings = dialog.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("locationTracking", ((Boolean) newValue).booleanValue());
        // commit writes synchronously, so the flag is on disk when this method returns.
        editor.commit();

        // Returning false here would make the Preference reject the change.
        return true;
    }
}
