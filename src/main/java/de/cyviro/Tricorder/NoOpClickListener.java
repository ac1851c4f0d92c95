package de.cyviro.Tricorder;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * stores reference to parent
	 */
	private ControlPanel owner = null;
	
	NoOpClickListener(ControlPanel owner){
		super();
		this.owner = owner;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.
	 * content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// no operation
	}

}
