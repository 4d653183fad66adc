/*
 * Maps integer ad-type codes to provider ad objects, with banner views from AddAdView and
 * interstitials from AddInterstitial. Any code without a case leaves the result null, so callers
 * must check for null. For providers in both maps, the interstitial code is the banner code plus
 * 128, e.g. 1→129, 6→134, 10→138, 16→144. Code 145 has no banner counterpart.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Providers {
	
    /// Add adview
    public static AdViewIface AddAdView(Context context, Intent intent,
            AdViewMain adViewMain, AdViewMainListener listener,
            int listenerID, int stream, int adType) {
		
        // Stays null for unlisted codes such as 2, 3, 7 or 12.
        AdViewIface adView = null;
        // Every banner case passes the same six arguments in the same order, so a new provider
        // class needs a constructor with that signature.
        switch (adType) {
            
		case 1:
			adView = new AdViewAdMob(context, adViewMain, intent, listener, listenerID, stream);
			break;
			
		case 4:
			adView = new AdViewGreyStripe(context, adViewMain, intent, listener, listenerID, stream);
			break;
		case 5:
			adView = new AdViewMillennial(context, adViewMain, intent, listener, listenerID, stream);
			break;
		case 6:
			adView = new AdViewMobFox(context, adViewMain, intent, listener, listenerID, stream);
			break;
			
		case 10:
			adView = new AdViewMoPub(context, adViewMain, intent, listener, listenerID, stream);
			break;
		case 11:
			adView = new AdViewInMobi(context, adViewMain, intent, listener, listenerID, stream);
			break;
			
		case 13:
			adView = new AdViewAdMobDfp(context, adViewMain, intent, listener, listenerID, stream);
			break;
			
		case 14:
			adView = new AdViewAppLovin(context, adViewMain, intent, listener, listenerID, stream);
			break;
		
		case 15:
			adView = new AdViewAmazon(context, adViewMain, intent, listener, listenerID, stream);
			break;

		case 16:
			adView = new AdViewWildTangent(context, adViewMain, intent, listener, listenerID, stream);
			break;
        }
        return adView;
    }

    /// Add interstitial
    public static Interstitial AddInterstitial(Activity context, int adType) {
    	
        // Stays null for unlisted codes such as 130, 135 or 140.
        Interstitial interstitial = null;
        switch (adType) {
            
		// Banner code 1 plus 128 gives 129.
		case 129: //AdMob
			interstitial = new AdMobInterstitial(context);
	        break;
	        
		case 132: //Grey stripe
			interstitial = new GreystripeInterstitial(context);
			break;
			
		case 133: //Millennial
			interstitial = new MillennialInterstitial(context);
			break;
		
		case 134:
			interstitial = new MobFoxInterstitial(context);
			break;
			
		case 138: //MoPub
			interstitial = new MoPubInterstitial(context);
			break;
		case 139: // InMobi
			interstitial = new InMobiInterstitial(context);
			break;
			
		case 141:
			interstitial = new AdMobDfpInterstitial(context);
			break;
			
		case 142:
			interstitial = new AppLovinInterstitial(context);
			break;
			
		case 143:
			interstitial = new AmazonInterstitial(context);
			break;
		case 144:
			interstitial = new WildTangentInterstitial(context);
			break;
		// Chartboost exists only as an interstitial and has no banner case.
		case 145:
			interstitial = new ChartboostInterstitial(context);
			break;
        }
        return interstitial;
    }
}
