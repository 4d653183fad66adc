package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Maps the numeric provider codes used by the caller to ad implementations.
 */
public class Providers {
	
    /// Add adview
    public static AdViewIface AddAdView(Context context, Intent ownmsgchannel,
            AdViewMain ownviewgroupforadviews, AdViewMainListener viewgrouplistener,
            int canvaswidth, int canvasheight, int adview) {
		
        AdViewIface ci = null;
        // Banner codes are 1, 4, 5, 6, 10, 11 and 13 to 16; any other value returns null, so
        // callers must check the result. Each call builds a new view.
        switch (adview) {
            
		case 1:
			ci = new AdViewAdMob(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
			
		case 4:
			ci = new AdViewGreyStripe(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
		case 5:
			ci = new AdViewMillennial(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
		case 6:
			ci = new AdViewMobFox(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
			
		case 10:
			ci = new AdViewMoPub(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
		case 11:
			ci = new AdViewInMobi(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
			
		case 13:
			ci = new AdViewAdMobDfp(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
			
		case 14:
			ci = new AdViewAppLovin(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
		
		case 15:
			ci = new AdViewAmazon(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;

		case 16:
			ci = new AdViewWildTangent(context, ownviewgroupforadviews, ownmsgchannel, viewgrouplistener, canvaswidth, canvasheight);
			break;
        }
        return ci;
    }

    /// Add interstitial
    public static Interstitial AddInterstitial(Activity context, int ads) {
    	
        Interstitial interstitial = null;
        // Each interstitial code for a provider that also has a banner is its banner code plus
        // 128: MobFox 6 + 128 = 134, WildTangent 16 + 128 = 144. Chartboost at 145 has no banner
        // entry. Unlisted codes return null.
        switch (ads) {
            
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
			// The MobFox constructor sends its first request immediately.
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
		case 145:
			interstitial = new ChartboostInterstitial(context);
			break;
        }
        return interstitial;
    }
}
