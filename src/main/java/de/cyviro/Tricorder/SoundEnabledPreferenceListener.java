/*
 * Writes each change of the sound switch to the "soundEnabled" key of the private "tricorderPrefs"
 * file, via the PreferencesDialog that created this listener.
 */
package de.cyviro.Tricorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

/**
 * OnPreferenceChangeListener for SoundEnabled-Flag.
 */
final class SoundEnabledPreferenceListener implements Preference.OnPreferenceChangeListener
{
    private PreferencesDialog dialog;

    SoundEnabledPreferenceListener(PreferencesDialog d)
    {
        dialog = d;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        SharedPreferences settings = dialog.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("soundEnabled", ((Boolean) newValue).booleanValue());
        // commit stores the change synchronously before true is returned to accept it.
        editor.commit();

        return true;
    }
}
