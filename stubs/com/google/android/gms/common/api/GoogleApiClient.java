// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to Play services. Connecting signs in the device's first Google account; with none,
 * it fails with SIGN_IN_REQUIRED, resolved by the system's account chooser. Callbacks come on the
 * main looper.
 */
public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";
	private static final String LOG_TAG = "GoogleApiClient";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean mConnecting = false;
	private Account mAccount = null;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	public void connect() {
		if (mConnecting || mAccount != null)
			return;
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!mConnecting)
				return;
			mConnecting = false;
			Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
			if (accounts.length > 0) {
				mAccount = accounts[0];
				Log.i(LOG_TAG, "signed in: " + mAccount.name);
				for (ConnectionCallbacks callbacks : mCallbacks)
					callbacks.onConnected(null);
			} else {
				Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] { ACCOUNT_TYPE },
						null, null, null, null);
				ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
						PendingIntent.getActivity(mContext, 0, chooser, PendingIntent.FLAG_IMMUTABLE));
				for (OnConnectionFailedListener listener : mFailedListeners)
					listener.onConnectionFailed(result);
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mAccount = null;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	/** The signed-in account, or null while not connected. */
	public Account getAccount() {
		return mAccount;
	}
}
