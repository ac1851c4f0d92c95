/*
 * Preference screen loaded from tricorder_preferences, with a change listener on each of five
 * settings: four check boxes and one text field. Each listener gets this activity. The casts must
 * match the preference types in the XML, or onCreate throws ClassCastException. Closing the screen
 * shows a reminder to restart.
 */
package de.cyviro.Tricorder;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.widget.Toast;

public class PreferencesDialog extends PreferenceActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.tricorder_preferences);
        ((CheckBoxPreference)findPreference("autoPower")).setOnPreferenceChangeListener(new AutoPowerPreferenceListener(this));
        ((CheckBoxPreference)findPreference("soundEnabled")).setOnPreferenceChangeListener(new SoundEnabledPreferenceListener(this));    
        ((CheckBoxPreference)findPreference("locationTracking")).setOnPreferenceChangeListener(new LocationTrackingPreferenceListener(this));        
        ((CheckBoxPreference)findPreference("trackingTrail")).setOnPreferenceChangeListener(new TrackingTrailPreferenceListener(this));
        ((EditTextPreference)findPreference("screenName")).setOnPreferenceChangeListener(new ScreenNamePreferenceListener(this));
     }

    /**
     * The toast uses the main activity's application context, so it still shows after this screen
     * closes. It appears on every close, whether or not a setting changed.
     */
    public void onDestroy() {
	    Toast toast = Toast.makeText(ActivityHolder.activity.getApplicationContext(),
	    		"Please quit and restart TR-580 to activate new settings!", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
		
		super.onDestroy();
}
}
