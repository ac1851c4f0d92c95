/*
 * Persists each toggle of the tracking-trail switch as "trackingTrail" in the private
 * "tricorderPrefs" file, the same file the other preference listeners write.
 */
package de.cyviro.Tricorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class TrackingTrailPreferenceListener implements Preference.OnPreferenceChangeListener
{
    private PreferencesDialog dialog;

    TrackingTrailPreferenceListener(PreferencesDialog d)
    {
        dialog = d;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        SharedPreferences settings = dialog.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("trackingTrail", ((Boolean) newValue).booleanValue());
        editor.commit();

        // Returning true lets the Preference accept the new value; false would reject it.
        return true;
    }
}
