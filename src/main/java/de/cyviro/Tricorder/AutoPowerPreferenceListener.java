/*
 * Mirrors each change of the autoPower switch into the private "tricorderPrefs" file, opened
 * through the owning PreferencesDialog.
 */
package de.cyviro.Tricorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

/**
 * OnPreferenceChangeListener for AutoPower-Flag.
 */
final class AutoPowerPreferenceListener implements Preference.OnPreferenceChangeListener
{
    private PreferencesDialog dialog;

    AutoPowerPreferenceListener(PreferencesDialog d)
    {
        dialog = d;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        SharedPreferences settings = dialog.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A non-Boolean newValue throws ClassCastException here, and a null one throws
        // NullPointerException, before anything is written.
        editor.putBoolean("autoPower", ((Boolean) newValue).booleanValue());
        editor.commit();

        // Returning true lets the Preference accept the change and update its own state.
        return true;
    }
}
