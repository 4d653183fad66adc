/*
 * Connects Google Play in-app billing to native code through broadcasts. The static helpers send
 * an intent with a "type" and an "itemId", and onReceive routes it to the purchase, restore, info
 * or cancel handling. Each outcome goes back through Jni.OnEventMessage2 with a BillingState code.
 * The constructor starts helper setup, then onIabSetupFinished queries inventory for the InAppList
 * SKUs, and onQueryInventoryFinished fills the price and ownership caches. Requests that arrive
 * while a query or purchase is running wait in m_pendingInfo and m_pendingPurchase and start when
 * that work ends. The purchase screen's activity result reaches the helper only as an
 * "activityResult" message.
 */
package com.lorvibex.fuse.billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.lorvibex.fuse.FuseMessage;
import com.lorvibex.fuse.Jni;

import java.util.ArrayList;
import java.util.List;

public class InAppBilling extends BroadcastReceiver implements IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener
{
	/**
	 * Action used by the static request helpers; the receiver also listens to a second action that
	 * carries lifecycle and activity-result messages.
	 */
	private static final String IAP_INTENT					= "com.lorvibex.fuse.ads.custom.intent.action.message";
	private final static String LOG_TAG                     = "InAppBilling";
	/**
	 * Request code handed to launchPurchaseFlow; onReceive forwards an activity result to the
	 * helper only when its requestCode equals this value.
	 */
	static final int IAB_REQUEST_ID							= 123;
	/**
	 * Status values passed to native code as the third argument of each Jni.OnEventMessage2 call.
	 */
	static final int BillingState_Restored					= 0;
	static final int BillingState_Cancelled					= 1; 
	static final int BillingState_Succeeded 				= 2; 
	static final int BillingState_Failed		 			= 3; 
	static final int BillingState_Info		 				= 4; 
	
	public class pendingEvent
	{
		public String sku;
		int eventCode;
	}

	/**
	 * Read once when the class loads; it gates every log call here and the helper's own debug
	 * logging.
	 */
	private static boolean mDebug = Jni.IsLogging(1024);
	private IabHelper m_BillingHelper = null;
	/**
	 * Set as soon as setup succeeds, even while the inventory query is still running; purchases
	 * need only this flag, while info and restore also need m_listSku.
	 */
	private boolean m_bIapInitialized = false;
	/**
	 * Set just before launchPurchaseFlow and cleared in the purchase callback; while it or
	 * m_bQueryInProgress is set, new purchases are queued.
	 */
	private boolean m_bPurchaseInProgress = false;
	private boolean m_bQueryInProgress = false;
	private boolean m_bSkusRead = false;
	private Activity mContext;
	
	/**
	 * Null until the first successful inventory query, and that null is how infoIAP and refreshIAP
	 * tell that product data is not loaded yet.
	 */
	List<SkuDetails> m_listSku = null;
	List<String> m_listOwned = null;
	/**
	 * FIFO queues, filled only while a query or purchase is running and drained from the query and
	 * purchase callbacks.
	 */
	List<String> m_pendingPurchase;
	List<String> m_pendingInfo;

	/**
	 * SKU of the most recently launched purchase; the purchase callback reports every result under
	 * this name.
	 */
	String m_strLastSku;
	
	/**
	 * Starts asynchronous setup and registers for both actions; purchases can run only after
	 * onIabSetupFinished succeeds.
	 */
	public InAppBilling (Activity owner)
	{
		m_BillingHelper = new IabHelper(owner, Jni.getBase64Key());
		m_BillingHelper.startSetup(this);
		m_BillingHelper.enableDebugLogging(mDebug);
		m_pendingPurchase = new ArrayList<String>();
		m_pendingInfo = new ArrayList<String>();
		
		mContext = owner;
		if (mDebug)
			Log.d(LOG_TAG,"InAppBilling create");
		FuseMessage.register(mContext, this, IAP_INTENT);
		FuseMessage.register(mContext, this, "com.lorvibex.fuse.custom.message");
	}
	

	/**
	 * Sends the price of sku from m_listSku as an Info event. Before inventory is loaded, the
	 * request is queued while a query runs and otherwise gets a Failed reply. An sku missing from
	 * m_listSku gets no reply at all.
	 */
	private void infoIAP (String sku)
	{
		if (!m_bIapInitialized || null == m_BillingHelper || null == m_listSku) {
			if (mDebug)
				Log.i(LOG_TAG, "infoIAP name = " + sku + " error: No info found");
			if (m_bQueryInProgress) {
	            if (mDebug) Log.d(LOG_TAG, "In progress. Add to queue");
	            m_pendingInfo.add(sku);
	        } else {
	        	Jni.OnEventMessage2(2, 3, BillingState_Failed,  sku, "No info found!");
	        }
	    } else {
	    	if (null != m_listSku) {
	        for(SkuDetails skuDetails : m_listSku) {
	        	if (mDebug) Log.d(LOG_TAG, "Info insku: " + sku + " sku: " + skuDetails.getSku() + " price: " + skuDetails.getPrice());
	            if (skuDetails.getSku().equals(sku)) {
	            	if (mDebug) Log.d(LOG_TAG, "Info sku:" + sku + " price:" + skuDetails.getPrice());
	            	Jni.OnEventMessage2(2, 3, BillingState_Info, sku, skuDetails.getPrice());
	            	break;
	            }
	        }
	        } else {
	        	Jni.OnEventMessage2(2, 3, BillingState_Failed,  sku, "No info found!");
	        }
	    }
	}
	
	/**
	 * Every static helper follows the same pattern: it broadcasts IAP_INTENT with a "type" and an
	 * "itemId" so that onReceive handles the request.
	 */
	public static void infoPurchase(Context context, String itemId) {
		Intent intent = new Intent();
		intent.setAction(IAP_INTENT);
		intent.putExtra("type", "infoPurchases");
		intent.putExtra("itemId", itemId);
		context.sendBroadcast(intent);
	}
	
	public static void initiatePurchase(Context context, String itemId) {
		Intent intent = new Intent();
		intent.setAction(IAP_INTENT);
		intent.putExtra("type", "initiatePurchase");
		intent.putExtra("itemId", itemId);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Returns false only when billing is not set up; a purchase that is launched or queued both
	 * return true. Only one purchase flow runs at a time.
	 */
	private boolean purchaseIAP (String sku)
	{
		if (!m_bIapInitialized || null == m_BillingHelper)
			return false;
		
		if(m_bPurchaseInProgress || m_bQueryInProgress) {
	        if (mDebug) Log.i(LOG_TAG, "Purchase already in progress. Add to queue");
	        m_pendingPurchase.add(sku);
	    } else {
	    	// The SKU and flag are set before launching so that a request arriving before the
	    	// callback is queued and the result is reported under this SKU.
	    	m_strLastSku = sku;
	    	m_bPurchaseInProgress = true;
	        m_BillingHelper.launchPurchaseFlow(mContext, sku, IAB_REQUEST_ID, mPurchaseFinishedListener);
	    }
		return true;
	}
	
	/**
	 * Answers from the lists cached at query time without a new query. Unlike infoIAP, a busy
	 * request is rejected with Failed and not queued.
	 */
	private void refreshIAP(String sku)
	{
		if (mDebug) Log.i(LOG_TAG, "refreshIAP sku:" + sku);
		if (!m_bIapInitialized || null == m_BillingHelper || null == m_listSku) {
			if (mDebug) Log.i(LOG_TAG, "Restore failed: billing not fully initialized.");
			Jni.OnEventMessage2(2, 3, BillingState_Failed, sku, "No info found!");
			return;
		}
		if(m_bPurchaseInProgress || m_bQueryInProgress) {
	        if (mDebug) Log.i(LOG_TAG, "Restore failed: request already in progress.");
	        Jni.OnEventMessage2(2, 3, BillingState_Failed, sku, "IAP request already in progress!");
	        return;
	    }
		
		if ("restore_all".equals(sku))
		{
			// Example: catalog {feature.paint, feature.key}, owned {feature.paint}, gives one
			// Restored event for feature.paint, followed by the empty-SKU event below.
			for(SkuDetails skuDetails : m_listSku) {
				boolean bown = false;
				for(String owned : m_listOwned) {
	                if (skuDetails.getSku().equals(owned)) {
                    	bown = true;
                    	break;
	                }
	            }
				
				if (bown) {
					if (mDebug) Log.i(LOG_TAG, "Billing resoreall success name = " + skuDetails.getSku());
	            	Jni.OnEventMessage2(2, 3, BillingState_Restored, skuDetails.getSku(), "Already purchased!");
				}
	        }
			
			// Sent after every restore_all, whether or not items were restored above
			if (mDebug) Log.i(LOG_TAG, "Billing restore none");
			Jni.OnEventMessage2(2, 3, BillingState_Restored, "", "Items not restored!");
		}
		else
		{
			// Any other sku yields Restored if it appears among the owned SKUs, else Failed.
			if (null != m_listOwned) 
				for(String owned : m_listOwned) {
					if (mDebug) Log.i(LOG_TAG, "Billing name = " + owned);
	                if (owned.equals(sku)) {
	                	if (mDebug) Log.i(LOG_TAG, "Billing resore success name = " + owned);
	                	Jni.OnEventMessage2(2, 3, BillingState_Restored, owned, "Already purchased!");
	                	return;
	                }
	            }
			if (mDebug) Log.i(LOG_TAG, "Billing restore failed");
			Jni.OnEventMessage2(2, 3, BillingState_Failed, sku, "IAP not purchased!");
		}
	}

	public static void refreshPurchases(Context context, String itemId) {
		Intent intent = new Intent();
		intent.setAction(IAP_INTENT);
		intent.putExtra("itemId", itemId);
		intent.putExtra("type", "refreshPurchases");
		context.sendBroadcast(intent);
	}

	public static void stopPurchase(Context context, String itemId) {
		Intent intent = new Intent();
		intent.setAction(IAP_INTENT);
		intent.putExtra("type", "stopPurchases");
		intent.putExtra("itemId", itemId);
		context.sendBroadcast(intent);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			// The query list holds every InAppList name; passing true to queryInventoryAsync asks
			// for SKU details, which fill m_listSku with prices.
			List<String> additionalSkuList = new ArrayList<String>();
			for (InAppList.InAppItems items : InAppList.mInAppItems) {
				if (mDebug) Log.i(LOG_TAG, "Billing name = " + items.name);
				additionalSkuList.add(items.name);
			}
			if (additionalSkuList.size()>0 ) {
				// Set before the async call so that info and purchase requests arriving before the
				// callback are queued.
				m_bQueryInProgress = true;
				m_BillingHelper.queryInventoryAsync(true, additionalSkuList, this);
			}
			if (mDebug) Log.i(LOG_TAG, "Billing setup OK = " + result);
			m_bIapInitialized = true;
		} else {
			if (mDebug) Log.i(LOG_TAG, "Billing setup failed = " + result);
		}
	}
	
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

		// On failure the caches keep their earlier values (null the first time), so info and
		// restore keep failing, but the queues below are still drained.
		if (result.isFailure()) {
			if (mDebug) Log.i(LOG_TAG, "QueryInventoryFinished FAILURE! " + result);
		} else {
			if (mDebug) Log.i(LOG_TAG, "QueryInventoryFinished success! ");
		
			if (mDebug) Log.i(LOG_TAG, "--- AVAILABLE PURCHASES ----! ");
			m_listSku = new ArrayList<SkuDetails>();
			
			for (String sku: inventory.getAllSkus()) {
				SkuDetails skuDetails = inventory.getSkuDetails(sku);
				if (mDebug) Log.i(LOG_TAG, "SKU: " + skuDetails.getSku() + " title: " + skuDetails.getTitle() + " price: " + skuDetails.getPrice());
				m_listSku.add(skuDetails);
			} 
			if (mDebug) Log.i(LOG_TAG, "--- OWNED SKUS ----! ");
			List<String> ownedSkus = inventory.getAllOwnedSkus();
			m_listOwned = inventory.getAllOwnedSkus();
			for (String sku: ownedSkus) {
				if (mDebug) Log.i(LOG_TAG, "OWNED: " + sku);
				// Owned consumables are consumed with no callback and no event; owned
				// non-consumables are reported as Restored so native code can unlock them each
				// time the query runs.
				boolean bConsume = false;
				for (InAppList.InAppItems items : InAppList.mInAppItems) {
					if (mDebug) Log.i(LOG_TAG, "Billing name = " + items.name + " consumable = " + items.consumable);
	                if (items.name.equals(sku)) {
	                	bConsume = items.consumable;
	                	break;
	                }
	            }
				if (bConsume)
					m_BillingHelper.consumeAsync(inventory.getPurchase(sku), null);
				else
					Jni.OnEventMessage2(2, 3, BillingState_Restored, sku, "Item bought");
			} 	
			m_bSkusRead = true;
			if (mDebug) Log.i(LOG_TAG, "m_bSkusRead"+ m_bSkusRead);
		}
		// Cleared on both paths before draining, so infoIAP and purchaseIAP below take their
		// normal path instead of queuing again.
		m_bQueryInProgress = false;
		//Start all pending requests
	    while(m_pendingInfo.size() > 0) {
	    	
	    	String info = m_pendingInfo.get(0);
	    	m_pendingInfo.remove(0);
	    	if (mDebug) Log.i(LOG_TAG, "pending info: "+info);
	        infoIAP(info);
	        
	    }
	    
	    // Only the first queued purchase starts here; the purchase callback starts the rest one at
	    // a time.
	    if(m_pendingPurchase.size() > 0) {
	    	String purchase = m_pendingPurchase.get(0);
	    	m_pendingPurchase.remove(0);
	    	if (mDebug) Log.i(LOG_TAG, "pending purchase"+purchase);
	    	purchaseIAP(purchase);
	    }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(IAP_INTENT) == true)
        {
	        String 	type 	= intent.getStringExtra("type");
	        
	        // The "type" extra picks the handler; requests that carry any other type are ignored.
	        if(type.equals("initiatePurchase") == true)
	        {
	        	if (mDebug) Log.i(LOG_TAG, "initiatePurchase");
	        	String sku = intent.getStringExtra("itemId");
	        	if (!purchaseIAP(sku))  //did not start initalization
	        		Jni.OnEventMessage2(2, 3, BillingState_Failed, sku, "user cancelled the purchase request");
	        }
	        else if(type.equals("refreshPurchases") == true)
	        {
	        	if (mDebug) Log.i(LOG_TAG, "refreshPurchases");
	        	refreshIAP(intent.getStringExtra("itemId"));
	        }
	        else if(type.equals("stopPurchases") == true)
	        {
	        	if (mDebug) Log.i(LOG_TAG, "stopPurchases");
	        	// Nothing running is stopped; this only reports Cancelled for the given item.
	        	Jni.OnEventMessage2(2, 3, BillingState_Cancelled, intent.getStringExtra("itemId"), "user cancelled the purchase request");
	        }
	        else if(type.equals("infoPurchases") == true)
	        {
	        	if (mDebug) Log.i(LOG_TAG, "infoPurchases");
	        	String sku = intent.getStringExtra("itemId");
	        	infoIAP(sku);
	        }
        } else if(intent.getAction().equals("com.lorvibex.fuse.custom.message") == true)
        {
        	String 	type 	= intent.getStringExtra("type");
        	if(type.equals("start") == true || type.equals("stop") == true)
	        {
	        }
	        else if(type.equals("destroy") == true)
	        {
	        	// The receiver unregisters itself, so no further request reaches this instance
	        	// after destroy.
	        	if (null != m_BillingHelper) m_BillingHelper.dispose();
	        	m_BillingHelper = null;
	        	mContext.unregisterReceiver(this);
	            m_bIapInitialized = false;
	        }
	        else if(type.equals("activityResult")) {
	        	int requestCode = intent.getIntExtra("requestCode", 0);
	    		int resultCode = intent.getIntExtra("resultCode", 0);
	            // With no helper left, the flag is cleared instead so the purchase state is not
	            // left stuck.
	            if (requestCode == IAB_REQUEST_ID) {
	            	if (null != m_BillingHelper) m_BillingHelper.handleActivityResult(requestCode, resultCode, intent);
	            	else m_bPurchaseInProgress = false;
	            }
	        }
        }
    }
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Both flags are cleared first so the purchaseIAP call at the end can launch the next
			// queued purchase.
			m_bPurchaseInProgress = false;
			m_bQueryInProgress = false;
			
			if (!result.isFailure()){
				if (mDebug) Log.i(LOG_TAG, "Billing Purchase completed, id = " + purchase.getSku()); 
				boolean bConsume = false;
				for (InAppList.InAppItems items : InAppList.mInAppItems) {
					if (mDebug) Log.i(LOG_TAG, "Billing name = " + items.name + " consumable = " + items.consumable);
	                if (items.name.equals(purchase.getSku())) {
	                	bConsume = items.consumable;
	                	break;
	                }
	            }
				if (bConsume)
					m_BillingHelper.consumeAsync(purchase, null);
	        	// The Succeeded event goes out at once, even for consumables whose consumption has
	        	// only just started.
	        	Jni.OnEventMessage2(2, 3, BillingState_Succeeded,  m_strLastSku, "add message that make sence");
			}
			else
			{
				if (mDebug) {
					if (null != purchase)
						Log.i(LOG_TAG, "Billing Purchase failed: " + result + " id = " + purchase.getSku()); 
					else
						Log.i(LOG_TAG, "Billing Purchase failed: " + m_strLastSku +" , " + result); 
				}
				// Response -1005 or 1 maps to Cancelled, 7 to Succeeded, and anything else stays
				// Failed. Example: 7 for perk.credits (consumable) starts consumeAsync and sends
				// no event, while 7 for feature.key sends Succeeded.
				int state = BillingState_Failed;
				switch (result.getResponse()) {
					case -1005:
					case 1: 
						state = BillingState_Cancelled;
						break;
					case 7: 
						state = BillingState_Succeeded;
						break;	
				}
				boolean bConsume = false;
				
				if (state == BillingState_Succeeded) {
					for (InAppList.InAppItems items : InAppList.mInAppItems) {
						if (mDebug) Log.i(LOG_TAG, "Billing name = " + items.name + " consumable = " + items.consumable);
		                if (items.name.equals(m_strLastSku)) {
		                	bConsume = items.consumable;
		                	break;
		                }
		            }
				}
				if (bConsume)
					m_BillingHelper.consumeAsync(purchase, null);
				else
					Jni.OnEventMessage2(2, 3, state,  m_strLastSku, "add message that make sence");
			}
			
			//Start all pending requests
		    if(m_pendingPurchase.size() > 0) {
		    	String purchase_str = m_pendingPurchase.get(0);
		    	m_pendingPurchase.remove(0);
		    	purchaseIAP (purchase_str);
		    }
		}
	};
	
}
