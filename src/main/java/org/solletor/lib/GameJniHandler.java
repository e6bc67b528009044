/*
 * Shows alert dialogs and a single progress box on the thread that owns this handler. It is driven
 * by messages whose what is a HandlerCode value and whose obj is a DialogMessage or a
 * DialogWaitBox. The activity is held weakly and can be swapped through SetActivity. The progress
 * dialog is one static instance, created on show and dropped on hide, so repeated show messages
 * never stack boxes.
 */
package org.solletor.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class GameJniHandler extends Handler
{
	public static class DialogMessage
	{
		public String	title;
		public String	message;

		public DialogMessage(String msgT, String msg)
		{
			title	= msgT;
			message	= msg;
		}
	}

	public static class DialogWaitBox
	{
		public boolean	bVisible;
		public boolean	bCancel;
		public boolean	bIcon;
		public String	title;
		public String	message;
		public DialogWaitBox(boolean bVis, String msgT, String msg, boolean bIco, boolean bCal)
		{
			bVisible	= bVis;
			bIcon		= bIco;
			message		= msg;
			title		= msgT;
			bCancel		= bCal;
		}
	}

	public static class HandlerCode
	{
		public static final int	HANDLER_SHOW_DIALOG		= 1;
		public static final int	HANDLER_SHOW_WAITBOX	= 2;
		public static final int	HANDLER_SELECT_PICTURE	= 3;
	}

	/**
	 * Static, so it is shared across handler instances; non-null means a wait box is on screen.
	 */
	public static ProgressDialog mProgressDialog = null;
	private WeakReference<Activity> mActivity;

	public GameJniHandler (Activity activity)
	{
		mActivity	= new WeakReference<Activity>(activity);
	}
	public void SetActivity(Activity activity)
	{
		mActivity	= new WeakReference<Activity>(activity);
	}

	public void handleMessage(Message msg)
	{
		// Codes with no case here, HANDLER_SELECT_PICTURE among them, are dropped without effect.
		switch (msg.what)
		{
		case GameJniHandler.HandlerCode.HANDLER_SHOW_DIALOG:
			showDialog(msg);
			break;
		case GameJniHandler.HandlerCode.HANDLER_SHOW_WAITBOX:
			showWaitBox(msg);
			break;
		}
	}

	private void showWaitBox(Message msg)
	{
		Activity	theActivity	= mActivity.get();
	    DialogWaitBox dialogMsg	= (DialogWaitBox)msg.obj;

	    if (dialogMsg.bVisible ) {
	    	// A show message while a box is already up does nothing, so its new title, message and
	    	// cancel flag are not applied.
	    	if (mProgressDialog == null) {
	    		mProgressDialog = new ProgressDialog(theActivity);
	    		// Empty strings skip the setter and leave the dialog without a title or message.
	    		if (!dialogMsg.title.isEmpty())
	       			mProgressDialog.setTitle(dialogMsg.title);
	    		if (!dialogMsg.message.isEmpty())
	       			mProgressDialog.setMessage(dialogMsg.message);
	        	mProgressDialog.setCancelable(dialogMsg.bCancel);
	    		mProgressDialog.show();
	    	}
	    } else {
	    	if( mProgressDialog !=null ) {
	    		mProgressDialog.dismiss();
	    		// Reset to null so the next show message builds a new dialog.
	    		mProgressDialog = null;
	    	}
	    }
	}

	private void showDialog(Message msg)
	{
		Activity		theActivity	= mActivity.get();
	    DialogMessage	dialogMsg	= (DialogMessage)msg.obj;

	    (new AlertDialog.Builder(theActivity))
	    .setTitle(dialogMsg.title)
	    .setMessage(dialogMsg.message)
	    .setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
	        // Both buttons have empty listeners, so either one only closes the dialog.
	        @Override
	        public void onClick(DialogInterface dialogInterface, int i) {
	        }
	     })
	    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialogInterface, int i) {
	        }
	     }).create().show();
	}
}
