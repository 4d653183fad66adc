/*
 * Android activity that loads the native library, creates a MainTask, shows its view full-screen
 * inside an AbsoluteLayout and starts the ad, billing, analytics and game-service helpers. Each
 * lifecycle callback logs itself and is then relayed. Configuration, pause, resume and destroy go
 * to MainTask when it exists. Start, stop, pause, resume, destroy and activity results go to
 * FuseMessage.
 */
package com.lorvibex.fuse;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.lorvibex.fuse.ads.AdDefs;
import com.lorvibex.fuse.ads.AdViewMain;
import com.lorvibex.fuse.analytics.Analytics;
import com.lorvibex.fuse.billing.InAppBilling;
import com.lorvibex.fuse.gameservice.gpGameServices;

// base activity hosting the native main task
public class Fuse extends Activity {
	static final String LOG_TAG = "Fuse";
	static final boolean mDebug = true;

	private MainTask mMainTask = null;
	private ViewGroup mLayout;
	
	static {
        // Runs once when the class is initialized, before any instance exists, so native code is
        // available before onCreate; a missing library throws UnsatisfiedLinkError here.
        System.loadLibrary(NativeLibrary.Name);
    }
	
	public void TelemetrySubmit(String id) {
		Log.i(LOG_TAG, "TelemetrySubmit id = "+id);
	}
	
	public ViewGroup getLayout() {
		return mLayout;
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(LOG_TAG, "onActivityResult Code = "+ requestCode+ "Result = "+ resultCode +" data = " + data);

		// Copies the returned intent, or substitutes an empty one when none came back, so
		// FuseMessage always receives a non-null Intent.
		Intent returnedIntent = data!=null? new Intent(data):new Intent();
		FuseMessage.ActivityResult(this, requestCode, resultCode, returnedIntent );
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig); 
		Log.i(LOG_TAG, "onConfigurationChanged("+newConfig.hardKeyboardHidden+","+newConfig.keyboardHidden+")");
		// mMainTask is null before onCreate and after onDestroy, hence the check.
		if(mMainTask!=null)
			mMainTask.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	Log.i(LOG_TAG,"Build.VERSION.SDK:" + Build.VERSION.SDK);
		Log.i(LOG_TAG,"android.os.Build.MODEL:" + Build.MODEL);
    	mMainTask = new MainTask(this,getPackageCodePath(), getResources().getConfiguration() );

    	mLayout = new AbsoluteLayout(this);
    	// The view gets full width and height at position 0,0.
    	mLayout.addView(mMainTask.GetView(), new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 0, 0));
    	setContentView(mLayout);

    	// The services listen for FuseMessage from here on; AdViewMain reads the layout above.
    	new AdViewMain(this);
    	// Billing is created only when this flag is set; the other helpers always are.
    	if (AdDefs.IsInappBillingEnabled)
    		new InAppBilling(this);
    	new Analytics(this);
    	new gpGameServices(this);
    }
   
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Log.i(LOG_TAG,"onDestroy");
    	
    	// FuseMessage is told before MainTask leaves, and the field is then cleared so any later
    	// callback skips MainTask.
    	FuseMessage.Destroy(this);
    	
		if(mMainTask != null) {
			mMainTask.onLeave();
		 }
		mMainTask = null;
		
		Log.i(LOG_TAG,"<onDestroy");
	
    }
    
    // called when your task switched or home button pressed
    @Override
    protected void onPause() {
     	super.onPause();
    	Log.i(LOG_TAG,"onPause");

    	if(mMainTask != null) {
    		// MainTask is paused before FuseMessage is notified, and onResume keeps the same
    		// order.
    		mMainTask.onPause(true);
    	}
    	FuseMessage.Pause(this);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	Log.i(LOG_TAG,"onResume");
    	 
    	if(mMainTask != null) {
    		mMainTask.onResume();
    	}
    	FuseMessage.Resume(this);
    	
    	// Only asks the VM to collect garbage after resuming; the VM may ignore the request.
    	System.gc();

	}
   
    
    @Override
    protected void onStart () {
		Log.i(LOG_TAG,"onStart");
		
		super.onStart();

		FuseMessage.Start(this);
	}
    
   
    @Override
    protected void onStop () {
		Log.i(LOG_TAG,"onStop");
		
		super.onStop();

	   FuseMessage.Stop(this);
	}    
}
