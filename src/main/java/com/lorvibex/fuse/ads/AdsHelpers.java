/*
 * Sends ad commands as broadcasts instead of calling ad views directly. Each method builds an
 * Intent with the shared CUSTOM_INTENT action and a type extra that names the command. It adds the
 * command's arguments as extras and broadcasts the Intent through the given Context without
 * waiting for any result. The command is identified only by its type string, and its arguments by
 * the extra keys set here.
 */
package com.lorvibex.fuse.ads;

import android.content.Context;
import android.content.Intent;

public class AdsHelpers {

    public static final String CUSTOM_INTENT = "com.lorvibex.fuse.ads.custom.intent.action.message";
    private static final String LOG_TAG = "Fuse_AdsHelpers";

	public static void createAdView(Context context,
			String clientId,
			String companyName,
			String appName,
			 String keywords,
			 String channelId,
			 int    testFlag,
			 int    adLogic,
			 int    adCount,
			 int[] adTypes)
   {
		
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "create");
		intent.putExtra("clientid", clientId);
		intent.putExtra("companyname", companyName);
		intent.putExtra("appname", appName);
		// The keywords extra may be null. AdViewMoPub reads the same key and skips setKeywords
		// when it is null.
		intent.putExtra("keywords", keywords);
		intent.putExtra("channelid", channelId);
		intent.putExtra("testflag", testFlag);
		intent.putExtra("adlogic", adLogic);
		intent.putExtra("adcount", adCount);
		
		// adtypes is attached only when adCount is positive and the array is not null, so any
		// reader must handle the extra being absent. For example, with adCount 0 an array that was
		// passed in is dropped.
		if(adCount > 0 && adTypes != null)
			intent.putExtra("adtypes", adTypes);
		context.sendBroadcast(intent);
		
	}
	
	public static void hideAdView(Context context)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "hide");
		context.sendBroadcast(intent);
	}
	
	public static void initInterstitialManager(Context context,
			int[] adTypes,
			int  adCount,
			int  adLogic)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "initInterstitialManager");
		intent.putExtra("adcount", adCount);
		intent.putExtra("adlogic", adLogic);
	
		// This follows the same rule as createAdView: there is no adtypes extra for a zero or
		// negative count or for a null array.
		if(adCount > 0 && adTypes != null)
			intent.putExtra("adtypes", adTypes);
		
		context.sendBroadcast(intent);
    }
	
	public static void postDisableAdsMessage(Context context)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		// Unlike the other commands, this type string is upper case, and string comparison is
		// exact, so the spelling must match exactly.
		intent.putExtra("type", "DISABLE_ADS");
	    context.sendBroadcast(intent);
	}	
    
	public static void refreshAdView(Context context)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "refresh");
		context.sendBroadcast(intent);
	}
	
	public static void showAdView(Context context,
				 int xpos,
				 int ypos,
				 int width,
				 int height)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "show");
		intent.putExtra("xpos", xpos);
		intent.putExtra("ypos", ypos);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		
		context.sendBroadcast(intent);
		
	}
	
	public static void showInterstitial(Context context)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "showInterstitial");
		context.sendBroadcast(intent);
	}
	
	public static void switchStream(Context context, int stream)
	{
		final Intent intent = new Intent();
		intent.setAction(AdsHelpers.CUSTOM_INTENT);
		intent.putExtra("type", "switchStream");
		intent.putExtra("stream", stream);
		context.sendBroadcast(intent);
	}
}
