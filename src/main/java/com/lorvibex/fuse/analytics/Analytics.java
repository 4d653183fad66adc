/*
 * Forwards app telemetry to Flurry analytics. The static telemetrySend packs info, param and value
 * strings into a broadcast. A receiver instance built with an Activity registers for that
 * broadcast and for FuseMessage lifecycle messages, then starts a Flurry session. Resume and pause
 * start and end sessions, and destroy unregisters the receiver. Telemetry broadcasts are split on
 * '|' into parallel name and value lists and logged as Flurry events.
 */
package com.lorvibex.fuse.analytics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.lorvibex.fuse.FuseMessage;
import com.lorvibex.fuse.Jni;

import java.util.HashMap;
import java.util.Map;

public class Analytics extends BroadcastReceiver
{
	/**
	 * Read once when the class loads; it gates debug logging and Flurry's own log settings.
	 */
	private static boolean mDebug = Jni.IsLogging(0x8000);
	private static final String	LOG_TAG = "FuseAnalytics";
	private static final String TELEMETRY_INTENT = "com.lorvibex.fuse.analytics.custom.intent.action.telemetrymessage";	
	private Activity mContext;

	public static void telemetrySend( Context pContext, String info, String param, String value ) 
	{
		Intent intent = new Intent();
		intent.setAction( TELEMETRY_INTENT );
		// Limiting the intent to the app's own package keeps the broadcast within this app.
		intent.setPackage( pContext.getPackageName() );
		intent.putExtra( "type", "telemetrySend");			
		intent.putExtra( "info", info );			
		intent.putExtra( "param", param );
		intent.putExtra( "value", value );

		// broadcast the intent
		pContext.sendBroadcast( intent );
		
	}
	
	public Analytics( Activity pContext )
	{
		mContext = pContext;

		if( mDebug ) Log.d( LOG_TAG, "Analytics create" );
		
		FlurryAgent.setLogEnabled( mDebug );
		FlurryAgent.setLogEvents( mDebug );
		if( mDebug ) FlurryAgent.setLogLevel( Log.VERBOSE );

		// The same instance takes both actions, so onReceive tells them apart by the intent
		// action.
		FuseMessage.register( mContext, this, TELEMETRY_INTENT );		

		// register messages we care about
		FuseMessage.register( mContext, this, FuseMessage.MESSAGE );
		FlurryAgent.onStartSession( mContext, "YOUR_FLURRY_API_KEY" );
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		if( FuseMessage.MESSAGE.equals( intent.getAction() ) )
		{
			String type = intent.getStringExtra( "type" );			

			if( "resume".equals( type ) )
			{
				if( mDebug ) Log.i( LOG_TAG, "resume" );
				FlurryAgent.onStartSession( mContext, "YOUR_FLURRY_API_KEY" );
			}
			else if( "pause".equals( type ) )
			{
				if( mDebug ) Log.i( LOG_TAG, "pause" );
				FlurryAgent.onEndSession( mContext );
			}
			else if( "destroy".equals( type ) )
			{
				// This removes the receiver from every filter it was registered with, so telemetry
				// broadcasts also stop arriving.
				mContext.unregisterReceiver( this );
			}
			else if( "activityResult".equals( type ) )
			{

			}
		}
		if( TELEMETRY_INTENT.equals( intent.getAction() ) )
		{
			String type = intent.getStringExtra( "type" );			
			if("telemetrySend".equals(type))
			{
				if( mDebug ) Log.i( LOG_TAG, "telemetrySend" );
					
				String info = intent.getStringExtra("info");			
				String param = intent.getStringExtra("param");			
				String value = intent.getStringExtra("value");			
				
				// A message without info is dropped, while a missing param or value becomes an
				// empty string.
				if( info == null )
					return;
				
				TelemetrySend( info, param != null ? param : "", value != null ? value : "" );
			}
		}

	}
	
	private void TelemetrySend( String info, String params, String values )
	{					
		// keep trailing empty entries so params and values stay aligned
		String[] arrayParams = params.split("\\|", -1);
		String[] arrayValues = values.split("\\|", -1);
		
		if( mDebug ) Log.i( LOG_TAG, "TelemetrySend:" + info + 
				" params:" + params + 
				" values:" + values+ 
				" array len:" + arrayParams.length
				);
		
		// The if below is separate from this one, so a StartSession: message also gets logged as a
		// plain event.
		if( info.equals("StartSession:") )
			FlurryAgent.onStartSession( mContext, "YOUR_FLURRY_API_KEY" );
		
		if( info.equals("EndSession:") )
		{
			// The event is logged before the session ends so that it still belongs to the session.
			FlurryAgent.logEvent( info );
			FlurryAgent.onEndSession( mContext );			
		}
		else if( arrayParams.length != arrayValues.length || arrayParams.length == 0 )
		{
			Log.e( LOG_TAG, "TelemetrySend:" + info +
					" param:" + params +
					" value:"+ values
					);
			if( mDebug ) Log.i( LOG_TAG, "TelemetrySend logevent:" + info );

			FlurryAgent.logEvent( info );			
		}
		else
		{
			Map<String, String> eventParams = new HashMap<String, String>();  
			

			for( int iParam = 0 ; iParam < arrayParams.length; ++iParam )
			{
				// With params "a|b" and values "1|2" the map is {a=1, b=2}. If a name repeats, its
				// later value replaces the earlier one.
				eventParams.put( arrayParams[iParam], arrayValues[iParam] );
			}

			if( mDebug ) Log.i( LOG_TAG, "TelemetrySend logevent & array:" + info );
			FlurryAgent.logEvent( info, eventParams );
		}
	}

}
