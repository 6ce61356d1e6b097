/*
 * Places one banner ad into the anzhiAD RelativeLayout of the given activity and picks the ad
 * library from MainTTSPlaySMS_PHONE.type: type 8 loads an HMS BannerView, type 4 a Mimo BannerAd
 * and any other value a GDT UnifiedBannerView. Load failures on the HMS and Mimo paths can fall
 * through to initBannerGDT. The constructor reads a per-version run counter from the "preferences"
 * SharedPreferences. canGetAd combines that counter with MainTTSPlaySMS_PHONE.cityByIp to decide
 * whether to load at all. adOK records whether the current ad has loaded or shown, and it gates
 * the HMS fallback.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DisplayAnzhi {
	public static  String  adId="YOUR_AD_ID"; 
	public static  String  bannerID="YOUR_BANNER_ID"; 
	public static  String  bannerID20="YOUR_BANNER_ID"; 
	public static  String  expressPosID="YOUR_BANNER_ID";
	/**
	 * Static, so it is shared by every instance. It is set only in the GDT start callback, and
	 * until then each initBannerGDT call repeats the SDK setup.
	 */
	public static boolean initGDT = false;
	public static long retry = 0;
	public String GDT_posID = "YOUR_GDT_DEFAULT_POS_ID";
	public boolean adOK=false;
	BannerView bannerView = null;
	private BannerAd bannerAdXiaomi;
	int type=2;
	/**
	 * Run count for the installed version, parsed from the string stored under "runCount" plus
	 * versionName. It defaults to 0.
	 */
	long runCountInt=0;
	UnifiedBannerView bv2;
	RelativeLayout bannerContainer;
	private String posID="";
	public DisplayAnzhi(final Activity activity, String bannnerId) {
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences shared = activity.getSharedPreferences(
				"preferences", Context.MODE_PRIVATE);
		// Because the key includes versionName, each app version counts separately. If the package
		// lookup failed, versionName stays empty and the key is just "runCount".
		String runCount = shared.getString("runCount" + versionName, "0");
		if (runCount == null) {
			runCount = "0";
		}
		// new Long(String) parses decimal text, so a non-numeric stored value throws
		// NumberFormatException out of the constructor.
		runCountInt = new Long(runCount);
		long now = new Long(Util.GetCurDatetime());
		
		Log.i("myself", "ad type:"+type + "  MainTTSPlaySMS_PHONE.dateFlag:"+MainTTSPlaySMS_PHONE.dateFlag);
		// Both checks compare the value from Util.GetCurDatetime against thresholds. When the
		// value is below either one, the constructor returns before the container lookup, so
		// bannerContainer stays null and no ad loads.
		if(now < MainTTSPlaySMS_PHONE.dateFlag){
        	return;
        }
		if (now < 20190220193456L){
			return;
		}
		
		// The activity's content view must contain R.id.anzhiAD, because every ad callback adds to
		// or clears this container.
		bannerContainer = (RelativeLayout) activity
				.findViewById(R.id.anzhiAD);
		
		if (MainTTSPlaySMS_PHONE.type == 8) {
			initBanner(activity, bannnerId);
		} else if (MainTTSPlaySMS_PHONE.type == 4) {
			initBannerXiaomi(activity);
		}else {
			initBannerGDT(activity);
		}
		
	}

	/**
	 * Returns false only when cityByIp contains one of the five listed city names and runCount is
	 * below 10. For example, runCount 3 in 深圳 gives false and runCount 10 gives true. Any other
	 * city gives true whatever the count, and ctx is not read.
	 */
	public  static boolean canGetAd(Context ctx, long runCount){
		if ((MainTTSPlaySMS_PHONE.cityByIp.indexOf("深圳")  >= 0 ) 
				|| (MainTTSPlaySMS_PHONE.cityByIp.indexOf("东莞")  >= 0 ) 
				|| (MainTTSPlaySMS_PHONE.cityByIp.indexOf("北京")  >= 0 ) 
				|| (MainTTSPlaySMS_PHONE.cityByIp.indexOf("广州")  >= 0 ) 
				|| (MainTTSPlaySMS_PHONE.cityByIp.indexOf("上海")  >= 0 ) ){
			 if(runCount < 10){
				 return false;
			 }
		}
		
		if( MainTTSPlaySMS_PHONE.cityByIp.indexOf("南京") >= 0 && MainTTSPlaySMS_PHONE.type == 4){
		}
		return true;
	}

	private void initBanner(Context ctx, String bannnerId) {
		posID = bannnerId;
		if (!canGetAd(ctx, runCountInt)) {
			Util.debug("initBanner canGetAd false");
			return;
		}
		Util.debug("initBanner");
		try {
			bannerView = new BannerView(ctx);
			bannerView.setAdId(bannnerId);
			bannerView.setBannerRefresh(30);
			AdParam adParam = new AdParam.Builder().build();
			bannerView.loadAd(adParam);

			bannerView.setAdListener(new AdListener() {
				public void onAdOpened() {
					// Called when an ad is opened.
				}

				public void onAdLoaded() {
					// Called when an ad is loaded successfully.
					adOK = true;
				}

				public void onAdLeave() {
					// Called when an ad leave application such as through Intent or Market.
				}

				// Switches to GDT only if no ad has loaded yet and cityByIp does not contain 南京,
				// and it destroys the failed view first. Exceptions here are swallowed.
				public void onAdFailed(int errorCode) {
					Util.debug("huawei onAdFailed errorCode:" + errorCode);
					try {
						if (!adOK) {
							if (bannerView != null) {
								bannerView.destroy();
							}
							if (MainTTSPlaySMS_PHONE.cityByIp
									.indexOf("南京") == -1) {
								initBannerGDT(ctx);
							}
						}
					} catch (Exception e) {

					}
				}

				public void onAdClosed() {
					// Called when an ad is closed.

				}

				public void onAdClicked() {
					// Called when an ad is clicked.

				}
			});

			// The view is added at once and stays empty until the ad loads.
			bannerContainer.addView(bannerView);
		} catch (Exception e) {
			Log.i("myself", "ad type222:" + e);
			e.printStackTrace();
		}

	}
	
	/**
	 * Destroys the HMS banner only when Util.isTopActivity reports that className is not on top.
	 * GDT and Mimo banners are left alone.
	 */
	public void destory(Activity ctx, String className){
		if(!Util.isTopActivity(ctx, className)){
			try{
				Util.debug("!isTopActivity, AD destory ");
				if(bannerView != null){
					bannerView.destroy();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Full screen width at a 6.4:1 ratio. A 1080-px-wide screen gives 1080 x 169, since 1080 / 6.4
	 * = 168.75 rounds to 169.
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity ctx) {
		Point screenSize = new Point();
		ctx.getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x,
				Math.round(screenSize.x / 6.4F));
	}

	private void initBannerGDT(final Context ctx) {
		if (!canGetAd(ctx, runCountInt)) {
			Util.debug("initBanner canGetAd false");
			return;
		}
		if (initGDT == false) {
			// Turns off the listed conversion-optimization features and app-install status
			// collection before the SDK is initialized and started.
			Map<String, Boolean> features = new HashMap<String, Boolean>();
			features.put("mac_address", false);
			features.put("hieib", false);
			GlobalSetting.setConvOptimizeInfo(features);

			GlobalSetting.setEnableCollectAppInstallStatus(false);
			GDTAdSdk.initWithoutStart(ctx, "YOUR_GDT_APP_ID");

			GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

				@Override
				public void onStartSuccess() {
					initGDT = true;
				}

				@Override
				public void onStartFailed(Exception e) {
					Log.e("gdt onStartFailed:", e.toString());
				}

			});
		}

		adOK = false;

		try {
			// A banner left by an earlier call is destroyed before bv2 is replaced.
			if (bv2 != null) {
				try {
					bv2.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Util.debug(" GDT " + adId);

			try {
				String banID = GetParams.getPreferences(ctx, "bannerID20");
				if (banID != null) {
					String banIDs[] = banID.split(",");
					Random ran = new Random();
					int i = ran.nextInt(banIDs.length);
					GDT_posID = banIDs[i];
				}
			} catch (Exception e) {
			}
			GDT_posID = "YOUR_GDT_POS_ID";
			if (MainTTSPlaySMS_PHONE.type == 4) {
				GDT_posID = "YOUR_GDT_XIAOMI_POS_ID";
			}

			Util.debug(" GDT_posID " + GDT_posID);

			bv2 = new UnifiedBannerView((Activity) ctx,
					GDT_posID, new UnifiedBannerADListener() {

						// Clears the container, then adds bv2 sized by
						// getUnifiedBannerLayoutParams. adOK becomes true only after the add
						// succeeds.
						@Override
						public void onADReceive() {
							try {
								bannerContainer.removeAllViews();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// 将AD视图添加到bannerContainer中
								bannerContainer.removeAllViews();
								Util.debug("GDT_posID onADReceive "+GDT_posID);
								FrameLayout.LayoutParams params = getUnifiedBannerLayoutParams((Activity) ctx);
								bannerContainer.addView(bv2,
										params);
								adOK = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onADExposure() {
							// The container turns white once the banner has been exposed.
							bannerContainer.setBackgroundColor(Color.WHITE);
						}

						@Override
						public void onADClosed() {

						}

						@Override
						public void onADClicked() {

						}

						@Override
						public void onADLeftApplication() {

						}

						@Override
						public void onNoAD(AdError adError) {
							
							// Only logs, and no other ad library is tried from here.
							Util.debug("GDT onNoAD AdError:" + adError.getErrorCode() + " " + adError.getErrorMsg() + " GDT_posID:" + GDT_posID+"--");
						}

						public void onADCloseOverlay() {

						}

						public void onADOpenOverlay() {

						}
					});

			bv2.loadAD();
			try {
				// Runs right after the load request, so any earlier banner disappears now. The new
				// one is added in onADReceive.
				bannerContainer.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Destroys any previous Mimo banner and loads one of two slot ids picked at random with equal
	 * odds. On success it resizes the container to 80 dp before showing the ad. Unlike the other
	 * two paths, it does not call canGetAd itself.
	 */
	private void initBannerXiaomi(final Activity activity) {
		Util.debug("initBannerXiaomi");
		try {
			if (bannerAdXiaomi != null) {
				try {
					bannerAdXiaomi.destroy();
				} catch (Exception e) {
				}
			}
			bannerAdXiaomi = new BannerAd();

			String slot[] = { "YOUR_XIAOMI_SLOT_ID_1","YOUR_XIAOMI_SLOT_ID_2" };
			Random rand = new Random();
			String id = slot[rand.nextInt(slot.length)];

			bannerAdXiaomi.loadAd(id, new BannerAd.BannerLoadListener() {

				@Override
				public void onBannerAdLoadSuccess() {
					bannerContainer.removeAllViews();
					ViewGroup.LayoutParams layoutParams = bannerContainer
							.getLayoutParams();
					// Converts dp to px with rounding. At density 2.75, 80 × 2.75 + 0.5 = 220.5,
					// which the cast truncates to 220 px.
					layoutParams.height = (int) (80.0F
							* activity.getResources()
									.getDisplayMetrics().density + 0.5F);
					bannerContainer.setLayoutParams(layoutParams);

					bannerAdXiaomi.showAd(activity, bannerContainer,
							new BannerAd.BannerInteractionListener() {

								@Override
								public void onAdShow() {
									// Here adOK marks that the ad was shown, not just loaded.
									adOK = true;
								}

								@Override
								public void onAdDismiss() {						
								}

								@Override
								public void onAdClick() {
								}

								@Override
								public void onRenderSuccess() {
								}

								@Override
								public void onRenderFail(int errorCode, String errorMsg) {
								}
							});
				}				

				@Override
				public void onAdLoadFailed(int errorCode, String errorMsg) {
					// On failure the banner is destroyed and GDT is tried, and that path still
					// applies canGetAd. Errors here are swallowed.
					try {
						adOK = false;
						bannerAdXiaomi.destroy();
						initBannerGDT(activity);
						Util.debug("xiaomi onAdLoadFailed:" + errorCode + " "
								+ errorMsg);
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception e) {
			Util.debug("initBanner xiaomi:" + e);

		}

	}

}
