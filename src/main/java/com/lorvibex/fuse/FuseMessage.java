package com.lorvibex.fuse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells the services of the game host about its lifecycle. Each step is a broadcast of MESSAGE,
 * limited to the app's own package, whose extra "type" names the step.
 */
public class FuseMessage {
	public static final String MESSAGE = "com.lorvibex.fuse.custom.message";

	public static void Start(Context context) {
		send(context, new Intent(), "start");
	}

	public static void Stop(Context context) {
		send(context, new Intent(), "stop");
	}

	public static void Pause(Context context) {
		send(context, new Intent(), "pause");
	}

	public static void Resume(Context context) {
		send(context, new Intent(), "resume");
	}

	public static void Destroy(Context context) {
		send(context, new Intent(), "destroy");
	}

	/**
	 * The broadcast carries the returned data's own extras beside requestCode and resultCode, since
	 * the services hand it on as the result's data.
	 */
	public static void ActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent().putExtras(data);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("resultCode", resultCode);
		send(context, intent, "activityResult");
	}

	/**
	 * Registers a service's receiver for action. From Android 13 it is registered not exported, so
	 * that no other app can deliver the action; older releases take the two-argument form.
	 */
	public static void register(Context context, BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}

	private static void send(Context context, Intent intent, String type) {
		intent.setAction(MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("type", type);
		context.sendBroadcast(intent);
	}
}
