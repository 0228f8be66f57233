/*
 * Takes the server's reply to a Google Play order and runs the in-app billing flow for it.
 * onSuccess parses the order into googleInfo and posts a message to the handler. On the handler's
 * thread, Googleinit sets up IabHelper with the order's public key and then queries the inventory.
 * If the product is already owned, it is consumed first, and a successful consumption starts
 * Googlepay; otherwise Googlepay runs straight away. Every listener reads googleInfo, so onSuccess
 * must have set it before the handler fires.
 */
package zty.sdk.http;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;

import zty.sdk.game.GameSDK;
import zty.sdk.model.GoogleInfo;
import zty.sdk.model.GoogleOrderInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

public class GoogleOrderInfoHttpCb implements HttpCallback<GoogleOrderInfo> {
	private Activity mContext;
	IabHelper mHelper;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Request code passed to launchPurchaseFlow so the purchase result can be told apart from
	 * other activity results.
	 */
	static final int RC_REQUEST = 10001;
	private GoogleInfo googleInfo;
	
	public GoogleOrderInfoHttpCb(Activity context) {
		mContext = context;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, and
	 * Googleinit runs there. The message's obj is not read; Googleinit takes the key from
	 * googleInfo instead.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			System.out.println("-------------------支付Google");
			Googleinit();
		};
	};
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
            // Every listener returns at once if mHelper is null, so a cleared helper stops the
            // chain.
            if (mHelper == null) return;
            if (result.isSuccess()) {
        		System.out.println("--------------查询成功");
                // product_id is concatenated with "" to get the String SKU key the inventory is
                // looked up by.
                Purchase premiumPurchase = inventory.getPurchase(googleInfo.getProduct_id()+"");
                if (premiumPurchase != null) {
                	System.out.println("--------------查询到商品之后先消耗");
                	// Google Play will not sell a managed item that is still owned, so a leftover
                	// purchase of this SKU is consumed before buying again.
                	mHelper.consumeAsync(inventory.getPurchase(googleInfo.getProduct_id()+""),mConsumeFinishedListener);
                }else{
                	Googlepay();
                }
            }
            // Success and failure are tested separately, so on failure only the toast is shown and
            // the purchase is never started.
            if (result.isFailure()) {
                System.out.println("--------------查询失败");
                GameSDK.getInstance().makeToast("Payment failed! Reason: unable to check the inventory of goods");
            }
        }


		
    };
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	 Util_G.debug("-----购买回调:" +result);
        	 Util_G.debug("-----购买回调:" +purchase);
            if (mHelper == null) return;
            if (!result.isSuccess()) {
    			System.out.println("---------------购买失败");
    			GameSDK.getInstance().makeToast("Payment failed! Reason: Payment failed");
    			return;
    		}else{
    			System.out.println("---------------购买成功");
        		// The purchase is consumed only when its SKU matches the order's product; any
        		// other SKU gets no further handling.
        		if(purchase.getSku().equals(googleInfo.getProduct_id()+"")){
        			System.out.println("-------------支付成功之后如果需要重复购买的话，需要进行消耗商品");
        			mHelper.consumeAsync(purchase,mConsumeFinishedListener);
        		}
			}
        	
           
        }


        
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (mHelper == null) return;
            if(result.isSuccess()){
            	// A consumption of the order's SKU always leads into Googlepay, whether it came
            	// from the inventory check or from a finished purchase.
            	if(purchase.getSku().equals(googleInfo.getProduct_id()+"")){
            		System.out.println("------------消耗成功");
            		Googlepay();
            	}
            }else{
            	System.out.println("------------消耗失败");
            	GameSDK.getInstance().makeToast("Payment failed! Reason: The purchase of goods consumption failed");
            }
        }
    };
    protected void Googlepay() {
    	// The server's pay_no becomes the developer payload, tying the Play purchase to this
    	// order.
    	String developerInfo = googleInfo.getPay_no();
		System.out.println("-------------------------------"+mContext);
		System.out.println("-------------------------------"+googleInfo.getProduct_id());
		System.out.println("-------------------------------"+developerInfo);
		
		mHelper.launchPurchaseFlow(mContext, googleInfo.getProduct_id(), IabHelper.ITEM_TYPE_INAPP,
                RC_REQUEST,
                mPurchaseFinishedListener, developerInfo);
		
	}
	protected void Googleinit() {
		 // A new helper is built on each call, using the public key from the server's order data.
		 mHelper = new IabHelper(mContext, googleInfo.getPublicKey());
		 mHelper.enableDebugLogging(true);
		 mHelper.startSetup(new
	                IabHelper.OnIabSetupFinishedListener() {
	                    public void onIabSetupFinished(IabResult result) {
	                    	
	                    	// On failure the localized init-failure toast is shown, and the
	                    	// isSuccess check below then returns.
	                    	if(result.isFailure()){
	                    		System.out.println("初始化失败");
	                    		GameSDK.getInstance().makeToast(mContext.getResources().getString(Helper.getResStr(mContext, "google_pay_init_fail")));
	                    	}
	                        if (!result.isSuccess()) {
	                        	System.out.println("-------------------初始化失败");
	                            return;
	                        }else{
	                        	System.out.println("------------------------------初始化成功");
	                        	if (mHelper == null) return;
	     	     	           mHelper.queryInventoryAsync(mGotInventoryListener);
	                        }
	                    }
	                });
		
		
	}
	@Override
	public void onSuccess(GoogleOrderInfo object) {
		System.out.println("-------------"+object);
		// A null reply is ignored, so no billing is started and no message is shown.
		if(object != null){
			googleInfo = JSON.parseObject(object.getOrderInfo().toString(),GoogleInfo.class);
			System.out.println("-------------"+googleInfo.getSign());
			System.out.println("-------------"+googleInfo.getPublicKey());
			System.out.println("-------------"+googleInfo.getProduct_id());
			System.out.println("-------------"+googleInfo.getPay_no());
			System.out.println("-------------"+googleInfo.getResult());
			goto_url(googleInfo.getPublicKey());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		
		// A failed order request only shows the error text, so no billing setup happens.
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
	}
	public void goto_url(String result) {
		Util_G.debug_i("LINILQTEST", "google== "+result);
		final Message message = handler.obtainMessage(1);
		message.obj = result;
		message.sendToTarget();
	}
	
	
}
