/*
 * Shows a full-screen credits layout whose OK button closes the activity. The button gets both a
 * touch listener and a click listener, and the touch listener finishes the screen on the first
 * finger-down.
 */
package de.cyviro.Tricorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;

public class CreditsDialog extends Activity implements OnClickListener, OnTouchListener {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.credits_screen);
        findViewById(R.id.CreditsScreenOk_Button).setOnTouchListener(this);
        findViewById(R.id.CreditsScreenOk_Button).setOnClickListener(this);
        
    }


	@Override
	public void onClick(View view) {
		if (view == findViewById(R.id.CreditsScreenOk_Button)) {
            finish();
		}
		
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Acting on ACTION_DOWN closes the screen as soon as the finger lands, not on release. The
		// method returns true for every event, so the view's own click handling never runs and
		// onClick is reached only through this call.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onClick(view);
		}
		return true;
	}
}
