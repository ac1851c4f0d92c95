/*
 * Main activity: it builds the full-screen tricorder panel, hands its buttons, lights and scanner
 * view to static holders and the ControlPanel singleton, and starts a license check. onCreate
 * publishes itself in ActivityHolder.activity before later steps read it back. It ends by
 * optionally powering on through a simulated click and then calling checkLicense. The options menu
 * opens preferences, quits, or repeats the license check. onPause and onResume remember whether
 * the scan sound was playing so it can resume, and onDestroy powers down, releases the license
 * checker and may delete the stored location.
 */
package de.cyviro.Tricorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class MainScreen extends Activity 
{
    private static String publicKey =
    	"YOUR_LICENSE_PUBLIC_KEY";
    private static final byte[] obfuscationSalt = new byte[] { 0,
    	0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Callback the license checker reports to; built once per instance in onCreate with a
     * reference back to this screen.
     */
    private LicenseCheckerCallback licensePolicy;
    private LicenseChecker licenseChecker;
    
    /*
     * Track the state of the scan sound and the power so we can resume
     */
    private boolean soundWasOn = false;
    private boolean powerWasOn = false;
    /**
     * Created in onCreate on the main thread, so runnables posted by postResult run on the UI
     * thread.
     */
    Handler handler;
    
	/**
	 * Shows the indeterminate progress indicator and starts an asynchronous check whose outcome
	 * arrives at licensePolicy. Runs from onCreate and from menu item 2.
	 */
	final void checkLicense() {
		setProgressBarIndeterminateVisibility(true);
		licenseChecker.checkAccess(licensePolicy);	
	}

	// Runs the result on the UI thread via the handler
	static void postResult(MainScreen screen, String first, String second) {
		// LicenseErrorDialog gets the arguments as (second, first). Keep that order if either
		// signature changes.
		screen.handler.post(new LicenseErrorDialog(screen, second, first));
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning sub-activity toggles the credits state, whatever its request or result
		// code.
		ControlPanel.getInstance().toggleCredits();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {

        super.onCreate(savedInstanceState);
        System.out.println("TR-580 onCreate");
        
        if (handler == null) {
        	handler = new Handler();
        }
        
        if (licensePolicy == null) {
        	licensePolicy = new LicenseCallback(this);
        }
        
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (licenseChecker == null) {
        	licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(
        			obfuscationSalt, this.getPackageName(), deviceId)),
        			publicKey);
        }
        
        // Published before the views are built, because later steps here (the debug-layout branch
        // and the preference read) reach the activity through this static field, as does
        // PreferencesDialog.
        ActivityHolder.activity = this;
        
        // Set up full screen
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // requestWindowFeature above must come before setContentView or Android throws; the
        // fullscreen flag hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mainscreen);
        
        // Hide View01 and clear TextView01
        
        findViewById(R.id.View01).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.TextView01)).setText(null);
    	
        // Set up the sound handler, with the sound setting as it is now
        
        SoundPlayer.getInstance().readSoundSetting();
        
        // Set up the location tracker
        
        if (TrackingPreferences.isLocationTrackingEnabled()) {
        	LocationTracker.getInstance();
        }
        
        // Set up listeners for control panel buttons
        
        ButtonHolder.button1 = findViewById(R.id.ImageButton07);
        // Every panel button shares the one ControlPanel touch listener and is also stored in a
        // ButtonHolder field. The XML ids do not follow the button numbering, e.g. button1 is
        // ImageButton07.
        ButtonHolder.button1.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button2 = findViewById(R.id.ImageButton06);
        ButtonHolder.button2.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button3 = findViewById(R.id.ImageButton04);
        ButtonHolder.button3.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button4 = findViewById(R.id.ImageButton05);
        ButtonHolder.button4.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button5 = findViewById(R.id.ImageButton08);
        ButtonHolder.button5.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button6 = findViewById(R.id.ImageButton03);
        ButtonHolder.button6.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button7 = findViewById(R.id.ImageButton02);
        ButtonHolder.button7.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button8 = findViewById(R.id.ImageButton01);
        ButtonHolder.button8.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button9 = findViewById(R.id.ImageButton09);
        ButtonHolder.button9.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button10 = findViewById(R.id.ImageButton10);
        ButtonHolder.button10.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button11 = findViewById(R.id.ImageButton12);
        ButtonHolder.button11.setOnTouchListener(ControlPanel.getInstance());
        ButtonHolder.button12 = findViewById(R.id.ImageButton11); 
        ButtonHolder.button12.setOnTouchListener(ControlPanel.getInstance());
        
        // We have a debug layout, so set up listeners for that as well
        
        if (findViewById(R.id.ImageButton14) != null) 
        {

        	// Only the debug layout contains ImageButton14, so its presence switches on debugMode,
        	// which TrackingView uses to enlarge its drawing by its scale factor.
        	ActivityHolder.debugMode = true;
        	
	        ButtonHolder.button13 = findViewById(R.id.ImageButton14);
	        ButtonHolder.button13.setOnTouchListener(ControlPanel.getInstance());	        
	        ButtonHolder.button14 = findViewById(R.id.ImageButton13); 
	        ButtonHolder.button14.setOnTouchListener(ControlPanel.getInstance());
	        ButtonHolder.button15 = findViewById(R.id.ImageButton16);
	        ButtonHolder.button15.setOnTouchListener(ControlPanel.getInstance());	        
	        ButtonHolder.button16 = findViewById(R.id.ImageButton15); 
	        ButtonHolder.button16.setOnTouchListener(ControlPanel.getInstance());
	        
	        // In the debug layout VideoView01 is set to GONE, so it takes no space at all.
	        ActivityHolder.activity.findViewById(R.id.VideoView01).setVisibility(View.GONE);
        }
        
        // Keep references to lights
        
        StatusIndicators.lowerLight = findViewById(R.id.ImageView08);
        StatusIndicators.middleLight = findViewById(R.id.ImageView09);
        StatusIndicators.upperLight = findViewById(R.id.ImageView10);
        StatusIndicators.lightD = findViewById(R.id.ImageView11);
        StatusIndicators.lightE = findViewById(R.id.ImageView12);
        StatusIndicators.lightF = findViewById(R.id.ImageView13);
        StatusIndicators.lightG = findViewById(R.id.ImageView14);
        StatusIndicators.lightH = findViewById(R.id.ImageView02);
        StatusIndicators.lightI = findViewById(R.id.ImageView03);
        StatusIndicators.lightJ = findViewById(R.id.ImageView04);
        StatusIndicators.lightK = findViewById(R.id.ImageView05);
        StatusIndicators.lightL = findViewById(R.id.ImageView06);
        
        // Set up the tricorder scanner
        
        TricorderScanner.statusView = findViewById(R.id.ImageView15);
        TricorderScanner.statusView.setOnTouchListener(ControlPanel.getInstance());
        // Starts with no background; ImageHandler later sets each frame here unless the scanner is
        // paused.
        TricorderScanner.statusView.setBackgroundDrawable(null);
        
        // Check preferences for autoPower
        SharedPreferences prefs = ActivityHolder.activity.getSharedPreferences(
        		"tricorderPrefs", Context.MODE_PRIVATE);
        // autoPower defaults to true, so with no saved preference the panel powers on.
        boolean autoPower = prefs.getBoolean("autoPower", true);
        if (autoPower == true)
        {
        	// Powers on by sending button1 through the same onClick path as a user press. It runs
        	// after all buttons, lights and the scanner view are stored.
        	ControlPanel.getInstance().onClick(ButtonHolder.button1);
        }
        checkLicense();
    }

    
    
 	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 		// Item ids are 0 for preferences, 2 for the license check and 1 for quit. All share order
 		// 0, so they keep insertion order, which puts the license check second.
 		menu.add(0, 0, 0, R.string.set_preferences);
 		menu.add(0, 2, 0, R.string.check_license);
		menu.add(0, 1, 0, R.string.quit);
		return true;
	}
 	
 	

 	
 	public void onDestroy() {
 		System.out.println("TR-580 onDestroy");
 		// Clears poweredOn on the shared ControlPanel so its state reads as off once this screen
 		// is gone.
 		ControlPanel.getInstance().poweredOn = false;
 		licenseChecker.onDestroy();
 		// trackingTrail defaults to false, so the stored location is deleted unless the user
 		// turned the trail on.
 		if (ActivityHolder.activity.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).getBoolean("trackingTrail", false) == false)
 		{
			new LocationService().deleteLocation();
 		}
		
	    super.onDestroy();
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		Intent intent; 
		switch ( item.getItemId() )	{
			case 0:			
				intent = new Intent(ActivityHolder.activity.getBaseContext(), PreferencesDialog.class);
				ActivityHolder.activity.startActivity(intent);
				handled = true;
				break;
			case 1:
				SoundPlayer.getInstance().stopTricorderSound();
				finish();
				handled = true;
				break;
			case 2:
				checkLicense();
				handled = true;
				break;
		}
		// Unknown ids return false so the framework can handle them.
		return handled;
	}
 	
 	

	@Override
	public void onPause() {
		System.out.println("TR-580 onPause");
		// Both flags are sampled before the sound is paused, so onResume sees the state from
		// before the pause.
		soundWasOn = SoundPlayer.getInstance().isTricorderSoundPlaying();
		powerWasOn = ControlPanel.getInstance().poweredOn;
		SoundPlayer.getInstance().pauseTricorderSound();
		super.onPause();
	}
	
	@Override public void onResume() {
		System.out.println("TR-580 onResume");
		// Resumes only sound that was playing at the pause; the power state is not touched here.
		if (soundWasOn)
		{
			SoundPlayer.getInstance().resumeTricorderSound();
		}
		super.onResume();
	}
}
