/*
 * Bridges a Unity game to Android services: runtime and overlay permissions, Google Play Billing
 * purchases, Facebook sharing, Firebase message forwarding, app restart, and device id and country
 * lookup. Unity calls the public methods, and results go back through sendToUnity as single-quoted
 * JSON-like strings, each tagged with a callbackType and a numeric code. Billing must be started
 * with initBilling first; until the setup callback sets BaseActivity.isinitBilling, pay and
 * queryPayCurrency report failure at once. A purchase runs pay, then setPayInfo,
 * handleManagerAndUiReady, doPay and initiatePurchaseFlow, and the BillingManager listener then
 * hands finished purchases to PurchaseGood, which acknowledges or consumes them and sends the
 * signed receipt to Unity.
 */
package com.c4.cszzsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

/**
 * payInfo and payType are written by pay and read later by setPayInfo and by the purchase
 * listener, so a second pay call before the first flow completes replaces the values the first one
 * depends on.
 */
@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {
	/**
	 * Tags the runtime permission request; onRequestPermissionsResult reacts only to this code.
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 1;
	/**
	 * Tags the overlay settings screen opened by requestAlertWindowPermission; onActivityResult
	 * does not branch on request codes, so no result handling is tied to it.
	 */
	private static final int REQUEST_CODE = 1;

	/**
	 * Created with the activity, so it is bound to the main thread; exit, logout, subGameData and
	 * pay post their work through it.
	 */
	Handler mHandler = new Handler();
	String userinfo = "";
	String payInfo = "";
	/**
	 * Product id of the pre-registration reward; purchases with this sku are held in
	 * preRegisterPurchase instead of being consumed as they arrive.
	 */
	private String preGoodsGoogleID = "com.c4.ms.pre.usd1";
	public String getPreGoodsGoogleID()
	{
		BaseActivity.mLogger.debugLog("getPreGoodsGoogleID:" + this.preGoodsGoogleID);
		return this.preGoodsGoogleID;
	}
	public void setPreGoodsGoogleID(String _preGoodsGoogleID)
	{
		this.preGoodsGoogleID = _preGoodsGoogleID;
		BaseActivity.mLogger.debugLog("setPreGoodsGoogleID:" + this.preGoodsGoogleID);
	}
	/**
	 * True while a pre-registration purchase is held; the purchase listeners set it and
	 * clearPreRegisterPurchase drops it.
	 */
	public boolean isPreRegister() {
		if(preRegisterPurchase == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Besides steering setPayInfo, onPurchasesUpdated passes this value to PurchaseGood, so it
	 * must still hold the type of the flow being completed when the purchase arrives.
	 */
	int payType = 0;

	/**
	 * Tip strings for the device language, indexed by BaseActivity constants such as
	 * RefusePermission or RestartGame.
	 */
	public String[] CurLangTips;
	/**
	 * *************************Permission	*************************************************
	 **/
	String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Holds only the permissions that were still missing at the last requestPermission;
	 * onRequestPermissionsResult compares the number of results with its size.
	 */
	List<String> permissionList = new ArrayList<>();

	/**
	 * Becomes true as soon as the overlay step is reached, so firstGetOverlay does not start it a
	 * second time.
	 */
	boolean isGetOverLay = false;

	private BillingManager mBillingManager;
	private String oldSubsSku = "";
	/**
	 * Replaced on each successful SKU query; doPay buys only the first entry.
	 */
	private List<SkuDetails> mSkuDetails = new ArrayList<>();
	private String payCurrency = "";
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//先释放已存在的Unity实例
		if (mUnityPlayer != null){
			// Runs before super.onCreate so any player left in the field is quit and dropped
			// before the base activity sets up its own.
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}
		super.onCreate(savedInstanceState);
		Log.d("Unity", "onCreate----");
		// Language is chosen first because the permission toasts and dialog started next read
		// CurLangTips.
		initCurLang();
		requestPermission();
		initShareDialog();
	}

	public void initShareDialog() {
		// The share callback reports to Unity with callbackType FacebookShare and empty data: code
		// 1 on success, 2 on cancel, 0 on error. The callback manager only sees results that
		// onActivityResult forwards to it.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		Log.d("Unity", "callbackManager:"+callbackManager);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d("Unity", "Share OnSuccess");
				String logMsg = String.format("{'callbackType':'%s','code':'1','data':'%s'}",
						"FacebookShare", "");
				sendToUnity(logMsg);
			}

			@Override
			public void onCancel() {
				Log.d("Unity", "Share onCancel");
				String logMsg = String.format("{'callbackType':'%s','code':'2','data':'%s'}",
						"FacebookShare", "");
				sendToUnity(logMsg);
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("Unity", "Share onError"+error);
				String logMsg = String.format("{'callbackType':'%s','code':'0','data':'%s'}",
						"FacebookShare", "");
				sendToUnity(logMsg);
			}
		});
	}

	private void initCurLang()
	{
		// English is the default and stays in place when no default locale is found.
		CurLangTips = BaseActivity.EnglishTips;
		String language = "";
		String country = "";

		//load current os language
		Locale curLocale = Locale.getDefault();

		if (curLocale != null)
		{
			language = curLocale.getLanguage();
			country = curLocale.getCountry();

			// The key joins language and country, e.g. "zh" and "TW" give "zh-TW"; any other pair,
			// such as "en-US" or "zh-SG", falls to the English tips.
			String curLangKey = language + "-" + country;
			switch (curLangKey) {
				case "zh-CN":
					CurLangTips = BaseActivity.ChinessTips;
					break;
				case "zh-TW":
					CurLangTips = BaseActivity.TaiwanTips;
					break;
				case "zh-HK":
					CurLangTips = BaseActivity.TaiwanTips;
					break;
				case "zh-MO":
					CurLangTips = BaseActivity.TaiwanTips;
					break;
				default:
					CurLangTips = BaseActivity.EnglishTips;
					break;
			}
			Log.d("Unity", "lang:" + curLangKey);
		}
	}

	private void requestPermission() {
		BaseActivity.mLogger.debugLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
		// From Android 8.0 on, the read-storage permission is asked for as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
		// Below Android 6.0 nothing is requested here and the overlay step is not reached from
		// this path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			BaseActivity.mLogger.debugLog("SDK_INT >= 23");
			permissionList.clear();
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permissions[i]);
				}
			}
			// Only missing permissions are requested; when none is missing the flow goes straight
			// to the overlay step.
			if (permissionList.size() > 0) {
				BaseActivity.mLogger.debugLog("requestPermissions");
				ActivityCompat.requestPermissions(this,
						permissionList.toArray(new String[permissionList.size()]), PERMISSIONS_REQUEST_CODE);
			} else {
				Log.d("Unity", "全部授权----");
				getOverlayPermission();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, perms, grantResults);
		if (requestCode == PERMISSIONS_REQUEST_CODE) {
			// When the number of results differs from the number requested, for example an empty
			// array, the code shows the granted tip and does not go on to the overlay step.
			if (grantResults.length == permissionList.size()) {
				boolean allGranted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
				// Any single denial sends the user to the explanation dialog instead of the
				// overlay step.
				if (allGranted) {
					getOverlayPermission();
				} else {
					showDialog();
					Toast.makeText(this, CurLangTips[BaseActivity.RefusePermission], Toast.LENGTH_LONG).show();
				}
			} else {
				Log.d("Unity", "已授权----");
				Toast.makeText(this, CurLangTips[BaseActivity.GrantedPermission], Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showDialog() {
		// The dialog cannot be dismissed without a choice: the positive button opens the app's
		// settings page, the negative one skips ahead to the overlay step.
		new AlertDialog.Builder(this).setMessage(CurLangTips[BaseActivity.NeedPhoneAndReadWritePerssion])
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goToAppSetting();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getOverlayPermission();
					}
				}).setCancelable(false).show();
	}

	/**
	 * 跳转到应用设置页
	 */
	private void goToAppSetting() {
		// Opens this package's system details page, where the user can grant the refused
		// permissions by hand.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(intent);
	}

	private void getOverlayPermission() {
		// Marked before the check so the step counts as reached even when the overlay permission
		// is already held.
		isGetOverLay = true;
		if (!checkPermission()) {
			Log.d("Unity", "checkPermission----");
			Toast mToolsToast = Toast.makeText(getApplicationContext(), CurLangTips[BaseActivity.GetOverLayPermission],
					Toast.LENGTH_LONG);
			mToolsToast.setGravity(Gravity.CENTER, 0, 0);
			mToolsToast.show();
			requestAlertWindowPermission();
		}
	}

	private void requestAlertWindowPermission() {
		Log.d("Unity", "requestAlertWindowPermission----");
		// The overlay settings screen opens 500 ms later, after the centered toast has been shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_CODE);
			}
		}, 500); // 延迟500ms
	}

	/**
	 * 检查是否具有悬浮窗权限
	 */
	public boolean checkPermission() {
		// The overlay permission is checked only from Android 10 on; below that it counts as
		// granted and no settings screen is opened.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return Settings.canDrawOverlays(this);
		} else {
			return true;
		}
	}

	/****************************Permission**************************************************/

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("Unity", "onStart----");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("Unity", "onRestart----");
			// Purchases are looked up again whenever the activity returns from being stopped, 1.5
			// s later in reQueryPurchases.
			reQueryPurchases();
	}

	private void firstGetOverlay() {
		if (!isGetOverLay) {
			Log.d("Unity", "isGetOverLay == false----");
			getOverlayPermission();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("Unity", "onPause----");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Unity", "onResume----");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("Unity", "onStop----");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Unity", "onDestroy----");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands the new intent to Firebase messaging while the activity is already running.
		startFirebaseService(intent);
		Log.d("Unity", "onNewIntent----");
	}

	private void startFirebaseService(Intent intent) {
		// The forwarding intent carries the RECEIVE action and copies the original extras and
		// data, so the messaging service gets the same payload.
		Intent mFireBaseIntent = new Intent(this, MessageForwardingService.class);
		mFireBaseIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
		mFireBaseIntent.putExtras(intent);
		mFireBaseIntent.setData(intent.getData());
		startService(mFireBaseIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null only before initShareDialog has run; forwarding lets the share dialog deliver its
		// outcome to the callback registered there.
		if (callbackManager!=null) {
			BaseActivity.mLogger.debugLog("callbackManager.onActivityResult");
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		Log.d("Unity", "onActivityResult----");
	}

	/**********************退出游戏*********************************************/
	public void exit() {
		// Work runs on the main thread, and any exception is caught and printed so it does not
		// escape the posted task.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Unity", "exit----");
					sdkExit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sdkExit() {

	}


	/**********************退出游戏*********************************************/

	/**********************登录*********************************************/
	public void login() {

	}

	private void sdkLogin() {

	}

	/**********************登录*********************************************/

	/**********************注销*********************************************/
	public void logout() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Unity", "logout----");
					sdkLogout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sdkLogout() {

	}
	/**********************注销*********************************************/


	/**********************角色信息*********************************************/
	public void subGameData(String info) {
		Log.d("Unity", "subGameData----"+info);
		// A null or empty info string is ignored; otherwise it is stored and setUserInfo reads it
		// on the main thread.
		if (!TextUtils.isEmpty(info)) {
			userinfo = info;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						setUserInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void setUserInfo() throws JSONException {
		Log.d("Unity", "setUserInfo----"+userinfo);
	}

	/**********************角色信息*********************************************/

	/**********************支付*********************************************/
	public void pay(String info,int pType) {
		Log.d("Unity", "pay----"+info + " pType:"+pType);
		// Until billing setup has finished, Unity gets a Pay failure with the key
		// tips_googleplay_fail; an empty info string returns with no callback.
		if(BaseActivity.isinitBilling) {
			if (!TextUtils.isEmpty(info)) {
				payInfo = info;
				payType = pType;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							setPayInfo();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}else
		{
			payFail("tips_googleplay_fail");
		}
	}

	public void setPayInfo() throws JSONException {
		// Cleared first so a replaced subscription from an earlier call is not carried into a
		// plain purchase.
		oldSubsSku = "";
		// Expects "sku" or "sku;oldSku": "vip_month;vip_week" queries vip_month and passes
		// vip_week to the purchase flow as the subscription being replaced, while "gem_pack"
		// leaves oldSubsSku empty.
		String[] infos = payInfo.split(";");
		List<String> skus = new ArrayList<>();
		skus.add(infos[0]);
		if (infos.length>=2)
		{
			oldSubsSku = infos[1];
		}
		Log.d("Unity", oldSubsSku);
		//支付类型 0表示物品 1表示会员 2表示预注册
		if(payType == 1) {
			// Subscriptions need device support; without it Unity gets a Pay failure instead of a
			// query.
			Log.d("Unity", "订阅");
			if (mBillingManager.areSubscriptionsSupported()) {
				Log.d("Unity", "支持订阅");
				handleManagerAndUiReady("subs", skus,1);
			} else {
				BaseActivity.mLogger.errorLog("不支持订阅！");
				payFail("该设备不支持订阅");
			}
		}else if(payType == 0){
			Log.d("Unity", "购买");
			handleManagerAndUiReady("inapp",skus,1);
		}else if(payType == 2)
		{
			// Pre-registration opens no purchase flow; it goes ahead only when the requested sku
			// equals preGoodsGoogleID.
			if(infos.length>=1&&infos[0].equals(preGoodsGoogleID))
			{
				doPreRegister();
			}else
			{
				BaseActivity.mLogger.errorLog("预注册商品不对应");
				payFail("tips_preregistergood_noequal");
			}
		}else
		{
			Log.d("Unity", "其他情况购买");
			handleManagerAndUiReady("inapp",skus,1);
		}
	}
	/**********************支付*********************************************/

	/**********************查询支付币种*********************************************/
	public void queryPayCurrency(String info,int qType) {

		// Each ';'-separated part becomes one sku, so "a;b;c" queries three products; qType 1
		// queries subscriptions and any other value queries in-app products.
		if(BaseActivity.isinitBilling) {
			BaseActivity.mLogger.debugLog("onPurchasesUpdated:" + info);
			String[] infos = info.split(";");
			List<String> skus = new ArrayList<>();
			for (String sku : infos) {
				skus.add(sku);
			}
			if(qType == 1)
			{
				BaseActivity.mLogger.debugLog("查询订阅:"+skus.size());
				// Query type 2 makes the result go to sendPayCurrency instead of starting a
				// purchase.
				handleManagerAndUiReady("subs", skus,2);
			}else
			{
				BaseActivity.mLogger.debugLog("查询商品:"+skus.size());
				handleManagerAndUiReady("inapp", skus,2);
			}
		}else
		{
			queryCurrencyFail("tips_googleplay_fail");
		}
	}

	private void queryCurrencyFail(String msg)
	{
		// Currency failures use code 0; sendPayCurrency uses code 1 with the joined price list as
		// data.
		String logMsg = String.format("{'callbackType':'%s','code':'0','data':'%s'}",
				"Currency", msg);
		sendToUnity(logMsg);
	}
	/**********************查询支付币种*********************************************/

	public void sendPayCurrency(String currencymsg)
	{
		String logMsg = String.format("{'callbackType':'%s','code':'1','data':'%s'}",
				"Currency", currencymsg);
		sendToUnity(logMsg);
	}

	public void doPay()
	{
		// Proceeds only when the manager exists and its response code is above -1, and only when
		// the last query stored at least one SkuDetails; otherwise nothing is sent to Unity.
		if(mBillingManager!=null&&mBillingManager.getBillingClientResponseCode()>-1) {
			if(mSkuDetails!=null&&mSkuDetails.size() > 0) {
				mBillingManager.initiatePurchaseFlow(mSkuDetails.get(0),oldSubsSku,"abcdefghijklmn");
			}
		}
	}

	public void sendToUnity(String logMsg) {
		// Every callback goes to the GameManager object's ReceiveNotifyFromSDK method; the data
		// text is inserted into the string as it is.
		UnityPlayer.UnitySendMessage("GameManager", "ReceiveNotifyFromSDK", logMsg);
	}
	public int getAndroidSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	public void getSDKInt() {
		// Sends the device API level, e.g. data '30' on Android 11.
		String logMsg = String.format("{'callbackType':'%s','code':'1','data':'%s'}",
				"AndroidSDKInt", getAndroidSDKInt());
		sendToUnity(logMsg);
	}

	private void reQueryPurchases()
	{
		// Runs 1.5 s later and only once billing setup has finished; results arrive through the
		// BillingManager listener.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(BaseActivity.isinitBilling) {
					BaseActivity.mLogger.debugLog("reQueryPurchases");
					mBillingManager.queryPurchases();
				}
			}
		}, 1500); // 延迟1.5s重新查询购买记录
	}

	/**
	 * Held pre-registration purchase; doPreRegister and doPreRegisterByAcknow need it, and
	 * clearPreRegisterPurchase drops it.
	 */
	private Purchase preRegisterPurchase = null;
	private void handleManagerAndUiReady(final String billingType, final List<String> skus, final int queryType) {
		// queryType 1 is a purchase and ends in doPay; queryType 2 is a price query and ends in
		// sendPayCurrency.
		mBillingManager.querySkuDetailsAsync(billingType, skus,
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult result,
													 List<SkuDetails> skuDetailsList) {
						// Bad result code, then quit
						if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
							// A failed query is reported with tips_query_fail, as a Pay failure
							// for purchases or a Currency failure for price queries.
							BaseActivity.mLogger.errorLog("Unsuccessful query for type: %s . Error code: %s",
									billingType,result.getResponseCode());
							if (queryType == 1){
								payFail("tips_query_fail");
							}else {
								queryCurrencyFail("tips_query_fail");
							}
							return;
						}
						// An OK result with no details returns without any callback to Unity.
						if(skuDetailsList==null||skuDetailsList.size()<=0)
						{
							return;
						}else
						{
							// Results from the previous query are dropped before the new list is
							// stored.
							mSkuDetails.clear();
							payCurrency = "";
							for(SkuDetails detail : skuDetailsList)
							{
								Log.d("Unity", detail.getSku() + " 货币：" + detail.getPriceCurrencyCode() + " price:" + detail .getPrice() + " AmountMicros"+detail .getPriceAmountMicros());
								mSkuDetails.add(detail);
								// Each product adds "sku:price:currency:micros;", e.g. a product
								// gem at $0.99 in USD gives "gem:$0.99:USD:990000;", since micros
								// are the price times 1,000,000.
								payCurrency += detail .getSku() + ":" + detail .getPrice() + ":" + detail .getPriceCurrencyCode() + ":" + detail .getPriceAmountMicros() +";";
							}
							if(payCurrency.length()>0) {
								// Removes the trailing ';' so two products read "a:...;b:..." with
								// no empty last entry.
								payCurrency = payCurrency.substring(0, payCurrency.length() - 1);
							}
							BaseActivity.mLogger.debugLog("payCurrency:" + payCurrency);
							if(queryType == 1) {
								doPay();
							}else
							{
								MainActivity.this.sendPayCurrency(payCurrency);
							}
						}
					}
				});
	}

	public void initBilling() {
		Log.d("Unity", "initBilling----");
		// Setup starts only while the flag is false; the flag itself is set later by
		// onBillingClientSetupFinished.
		if(!BaseActivity.isinitBilling) {
			initBillingManager();
		}
	}

	private void PurchaseGood(final Purchase purchase,int ptype)
	{
		// Pending or other states are skipped, so only completed purchases are acknowledged,
		// consumed or reported.
		if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
		{
			BaseActivity.mLogger.debugLog(purchase.getSku() + " PurchaseState:" + purchase.getPurchaseState() + " not purchased");
			return;
		}
		BaseActivity.mLogger.debugLog(purchase.getSku() + " PurchaseState:" + purchase.getPurchaseState() + " isAcknowledged:" + purchase.isAcknowledged());
		// Type 1 is acknowledged, keeping a subscription owned; every other type is consumed so
		// the item can be bought again.
		if(ptype == 1)
		{
			BaseActivity.mLogger.debugLog("acknowledgePurchase");
			mBillingManager.acknowledgePurchase(purchase);
		}else
		{
			if(ptype == 0 || ptype == 2)
			{
				BaseActivity.mLogger.debugLog("consumeAsync");
				mBillingManager.consumeAsync(purchase);
			}else
			{
				BaseActivity.mLogger.debugLog("consumeAsync");
				mBillingManager.consumeAsync(purchase);
			}
		}
		// Unity receives the purchase JSON and its signature joined by ';' with code 1; the
		// message is sent right after the acknowledge or consume request, not after it completes.
		String signatureData = purchase.getOriginalJson();
		String signature = purchase.getSignature();
		String logMsg = String.format("{'callbackType':'%s','code':'1','data':'%s'}",
				"Pay", signatureData + ";" + signature);
		sendToUnity(logMsg);
	}

	public void cancelPay()
	{
		// Pay codes seen by Unity: 1 success, 0 cancel, 2 failure.
		String logMsg = String.format("{'callbackType':'%s','code':'0','data':'%s'}",
				"Pay", "取消支付");
		sendToUnity(logMsg);
	}

	public void payFail(String msg)
	{
		String logMsg = String.format("{'callbackType':'%s','code':'2','data':'%s'}",
				"Pay", msg);
		sendToUnity(logMsg);
	}

	private void initBillingManager()
	{
		mBillingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
			@Override
			public void onBillingClientSetupFinished() {
				BaseActivity.mLogger.debugLog("onBillingClientSetupFinished----");
				// Only this callback makes pay, queryPayCurrency and reQueryPurchases go ahead.
				BaseActivity.isinitBilling = true;
			}

			@Override
			public void onConsumeFinished(BillingResult result, String purchaseToken) {
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					BaseActivity.mLogger.debugLog("Consumption successful. Provisioning.");
				} else {
					BaseActivity.mLogger.debugLog("Error while consuming: %1$s", result.getResponseCode());
				}
				BaseActivity.mLogger.debugLog("End consumption flow.");
			}

			@Override
			public void onPurchasesUpdated(List<Purchase> purchases) {
				// Routes by the current payType; the pre-registration product is held rather than
				// consumed.
				BaseActivity.mLogger.debugLog("onPurchasesUpdated:" + purchases.size());
				for (Purchase purchase : purchases) {
					if(purchase.getSku().equals(preGoodsGoogleID))
					{
						BaseActivity.mLogger.debugLog("onPurchasesUpdated 预注册商品，不处理消耗");
						preRegisterPurchase = purchase;
					}else {
						MainActivity.this.PurchaseGood(purchase, payType);
					}
				}
			}
			@Override
			public void onINAPPPurchasesUpdated(List<Purchase> purchases) {
				BaseActivity.mLogger.debugLog("onINAPPPurchasesUpdated purchases size："+purchases.size());
				for (Purchase purchase : purchases) {
					BaseActivity.mLogger.debugLog("getSku:"+purchase.getSku());
					if(purchase.getSku().equals(preGoodsGoogleID))
					{
						BaseActivity.mLogger.debugLog("onINAPPPurchasesUpdated 预注册商品，不处理消耗");
						preRegisterPurchase = purchase;
					}else {
						MainActivity.this.PurchaseGood(purchase, 0);
					}
				}
			}
			@Override
			public void onSUBSPurchasesUpdated(List<Purchase> purchases) {
				for (Purchase purchase : purchases) {
					if(purchase.getSku().equals(preGoodsGoogleID))
					{
						BaseActivity.mLogger.debugLog("onSUBSPurchasesUpdated 预注册商品，不处理消耗");
						preRegisterPurchase = purchase;
					}else {
						MainActivity.this.PurchaseGood(purchase, 1);
					}
				}
			}

			@Override
			public void onPreRegisterUpdated(List<Purchase> purchases)
			{
				for (Purchase purchase : purchases) {
					if(purchase.getSku().equals(preGoodsGoogleID))
					{
						BaseActivity.mLogger.debugLog("onPreRegisterUpdated 消费预注册商品 ");
						MainActivity.this.PurchaseGood(purchase, 0);
					}
				}
			}
		});
	}

	private void doPreRegister()
	{
		BaseActivity.mLogger.errorLog("doPreRegister");
		// With a held purchase, the pre-registration product is looked up again and
		// onPreRegisterUpdated consumes it; without one, Unity gets the tip_nopreregister failure.
		if(preRegisterPurchase != null)
		{
			mBillingManager.queryPreRegister();
		}else
		{
			BaseActivity.mLogger.errorLog("已领取预注册奖励");
			payFail("tip_nopreregister");
		}
	}

	public void reConsumeRegisterPurchaseAsync(Purchase purchase)
	{
		BaseActivity.mLogger.errorLog("reConsumeRegisterPurchaseAsync");
		// Only the pre-registration product is retried; other purchases are ignored.
		if(purchase.getSku().equals(preGoodsGoogleID))
		{
			doPreRegister();
		}
	}

	public void doPreRegisterByAcknow()
	{
		BaseActivity.mLogger.errorLog("doPreRegisterByAcknow");
		// Acknowledges the held pre-registration purchase instead of consuming it, and reports it
		// to Unity like any other purchase.
		if(preRegisterPurchase != null) {
			PurchaseGood(preRegisterPurchase,1);
		}else
		{
			BaseActivity.mLogger.errorLog("已领取预注册奖励");
			payFail("tip_nopreregister");
		}
	}
	public void clearPreRegisterPurchase(Purchase purchase)
	{
		BaseActivity.mLogger.debugLog("clearPreRegisterPurchase:"+purchase.getSku());
		// Only drops the held purchase when the sku matches the pre-registration product.
		if(purchase.getSku().equals(preGoodsGoogleID))
		{
			BaseActivity.mLogger.debugLog("clearPreRegisterPurchase = null");
			preRegisterPurchase = null;
		}
	}

	/**
	 * 初始化广告sdk
	 */
	public void initADSdk() {
		Log.d("Unity", "initADSdk----");
	}

	/**
	 * 显示广告
	 */
	public void showVideo() {
		Log.d("Unity", "showVideo----");
	}


	public void restartGame()
	{
		Toast.makeText(this, CurLangTips[BaseActivity.RestartGame], Toast.LENGTH_SHORT).show();
		// After 1 s, an alarm is set to open the launch intent 500 ms later and the process is
		// killed at once, so the game comes back in a fresh process.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intentReStart = getPackageManager().getLaunchIntentForPackage(getPackageName());
				// The request code is a random number from 0 to 99, and FLAG_ONE_SHOT lets the
				// pending intent fire only once.
				PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.this,new Random().nextInt(100), intentReStart, PendingIntent.FLAG_ONE_SHOT);
				AlarmManager mgr  = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500L, restartIntent);  // 500毫秒钟后重启应用
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000); // 延迟1s重启游戏
	}

	public void restartApplication()
	{
		Toast.makeText(this, CurLangTips[BaseActivity.RestartGame], Toast.LENGTH_SHORT).show();
		// Delegates the restart to RestartAPPTool with a 1000 ms delay.
		RestartAPPTool.restartAPP(getApplicationContext(),1000L);
	}

	static String  androidId = "";
	/**
	 * Caches the id in a static field shared by all callers. If ANDROID_ID is empty the Wi-Fi MAC
	 * address is used instead; if the lookup returns null, isEmpty throws and the catch resets the
	 * cache and returns an empty string, so the next call tries again.
	 */
	public static String GetDeviceUniqueIdentifierID(Activity activity) {
		if(androidId!="")
		{
			BaseActivity.mLogger.debugLog("直接返回androidId:" + androidId);
			return androidId;
		}
		androidId = android.provider.Settings.System.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		try
		{
			if(!androidId.isEmpty())
			{
				BaseActivity.mLogger.debugLog("androidId:" + androidId);
				return androidId;
			}else
			{
				WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
				androidId=info.getMacAddress();
				BaseActivity.mLogger.debugLog("macAddress:" + androidId);
				return androidId;
			}
		}
		catch(Exception e)
		{
			BaseActivity.mLogger.debugLog("GetDeviceUniqueIdentifierID Exception:" + e);
			androidId = "";
			return androidId;
		}
	}

	String countryCode = "";
	/**
	 * Cached per activity after the first lookup. With no SIM the locale country is used; with a
	 * ready SIM the network country is used on non-CDMA phones and the SIM country on CDMA phones;
	 * any empty result falls back to the locale. All values are lower-cased, e.g. "US" becomes
	 * "us".
	 */
	@SuppressLint("DefaultLocale")
	public String getCountry()
	{
		if(countryCode!="")
		{
			BaseActivity.mLogger.debugLog("直接返回countryCode:" + countryCode);
			return countryCode;
		}
		TelephonyManager telmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); // 获取设备信息管理器
		if(telmgr != null)
		{
			switch (telmgr.getSimState()) // 判断手机SIM卡状态，根据每种状态来获取国家代码
			{
				case TelephonyManager.SIM_STATE_ABSENT: // 无卡
					countryCode = Locale.getDefault().getCountry().toLowerCase();
					BaseActivity.mLogger.debugLog("无SIM卡下 countryCode:" + countryCode);
					break;
				case TelephonyManager.SIM_STATE_READY: // 就绪
					if(telmgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) // 非CDMA手机
					{
						countryCode = telmgr.getNetworkCountryIso().toLowerCase();
						BaseActivity.mLogger.debugLog("SIM卡就绪状态非CDMA countryCode:" + countryCode);
					}else
					{
						countryCode = telmgr.getSimCountryIso().toLowerCase();
						BaseActivity.mLogger.debugLog("SIM卡就绪状态CDMA countryCode:" + countryCode);
					}
					break;
				default:
					countryCode = Locale.getDefault().getCountry().toLowerCase();
					BaseActivity.mLogger.debugLog("手机其他状态 countryCode:" + countryCode);
					break;
			}
		}else
		{
			countryCode = Locale.getDefault().getCountry().toLowerCase();
			BaseActivity.mLogger.debugLog("telmgr Null：" + countryCode);
		}
		if(countryCode.isEmpty())
		{
			countryCode = Locale.getDefault().getCountry().toLowerCase();
			BaseActivity.mLogger.debugLog("countryCode Empty：" + countryCode);
		}
		return countryCode;
	}

	/********************************************app评分********************************************/
	public void storeRating(String webLink,String marketLink)
	{
		// Delegates to StoreRatingAPPTool with both the web link and the market link.
		Log.d("Unity", "storeRating----");
		StoreRatingAPPTool.launchAppDetail(getApplicationContext(),webLink,marketLink);
	}
	/********************************************app评分********************************************/

	public void facebookShareWithLocalImg(byte[] imgBytes, String Hashtag)
	{
		// The bytes are decoded into a bitmap and shared as one photo with the hashtag; the
		// outcome reaches Unity through the callback set in initShareDialog.
		BaseActivity.mLogger.debugLog("facebookShareWithLocalImg imgBytes.length:" + imgBytes.length+ " Hashtag:"+ Hashtag);

		Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();

		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.setShareHashtag(new ShareHashtag.Builder().setHashtag(Hashtag).build())
				.build();
		shareDialog.show(content);
	}


	public void facebookShareWithLink(String ContentUrl, String Hashtag)
	{
		// Shares a link with a hashtag through the same dialog and callback as the photo share.
		BaseActivity.mLogger.debugLog("facebookShareWithUri ContentUrl:" + ContentUrl+ " Hashtag:"+ Hashtag);
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(ContentUrl))
				.setShareHashtag(new ShareHashtag.Builder().setHashtag(Hashtag).build())
				.build();
		shareDialog.show(content);
	}

	//是否可以显示ShareLinkContent
	public boolean checkCanShowShareLinkContent()
	{
		// Lets Unity check before calling facebookShareWithLink whether the share dialog can show
		// link content on this device.
		return ShareDialog.canShow(ShareLinkContent.class);
	}

	//是否可以显示SharePhotoContent
	public boolean checkCanShowSharePhotoContent()
	{
		// Lets Unity check before calling facebookShareWithLocalImg whether the share dialog can
		// show photo content on this device.
		return ShareDialog.canShow(SharePhotoContent.class);
	}
}
