// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Whether services are available on the device (they are), and how to tell the user when not. */
public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static String getErrorString(int errorCode) {
		switch (errorCode) {
		case ConnectionResult.SUCCESS:
			return "SUCCESS";
		case ConnectionResult.SIGN_IN_REQUIRED:
			return "SIGN_IN_REQUIRED";
		default:
			return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
		}
	}

	/** A dialog that tells the user of the error; null for SUCCESS. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS)
			return null;
		return new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode)).create();
	}
}
