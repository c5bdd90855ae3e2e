/*
 * Routes SMS billing to one carrier payment SDK, with all state static. initializeApp must run
 * first: it picks ZJSDK.SMS_Type from the IMSI, parses the asset configs that fill ZJSDK and
 * chargeTable, and, for type 0 with useYD on, prepares the SMSPurchase instance. doBilling then
 * maps an entry name to its fee code, picks the SDK by type and reports through BillingCallback.
 */
package zj.sdk.charge;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

import java.util.HashMap;
import java.util.Hashtable;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import zj.sdk.ZJSDK;

public class FeeInterface {
	private static SMSPurchase purchase;
	private static String feeName;
	private Activity activity;
	/**
	 * Set by initializeApp; doBilling reads its activity without a null check.
	 */
	private static FeeInterface feeInterface;
	private static boolean initOver = false;
	public static String feeCode;
	public static boolean hasFeeContent;
	public static Hashtable<String, ChargeInfo> chargeTable;

	private FeeInterface(Activity activity) {
		this.activity = activity;
	}

	public static void FeeExit(Context c) {
		if (ZJSDK.SMS_Type == 0) {
			return;
		}
		if (ZJSDK.SMS_Type == 1) {
			return;
		}

	}

	public static void initializeApp(Activity activity) {
		ZJSDK.initialize(activity);
		System.out.println("-------------------1");
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		System.out.println("---------------2");
		String imsi = telManager.getSubscriberId();
		System.out.println("-------------------3");
		// pick the carrier from the IMSI prefix
		if (imsi != null) {
			// SMS_Type starts as byte 0, so a null or unmatched IMSI leaves type 0, the same as
			// prefix 46000 or 46002.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				ZJSDK.SMS_Type = 0;
			} else if (imsi.startsWith("46001")) {
				ZJSDK.SMS_Type = 2;
			} else if (imsi.startsWith("46003")) {
				ZJSDK.SMS_Type = 1;
			}
		}
		// The reads follow the type choice because readConfigXML picks its file from SMS_Type;
		// each completed parse replaces chargeTable, so the second file's table is kept.
		feeInterface = new FeeInterface(activity);
		readConfig_WXT(activity);
		readConfigXML(activity);
		// Runs after the reads because parsing fills useYD; otherwise purchase stays null, and
		// doBilling touches it only under this same condition.
		if (ZJSDK.SMS_Type == 0 && ZJSDK.useYD) {
			purchase = SMSPurchase.getInstance();
			purchase.setAppInfo(ZJSDK.APPID, ZJSDK.APPKEY);
		}
	}

	/**
	 * Always returns true; the result arrives only through billingcallback. Example: a type 0
	 * order finishing with 1214 reports success, any finish code but 1001 or 1214 reports failure
	 * 208, and type 2 matches no branch, so the callback is never called.
	 */
	public static boolean doBilling(final String name, boolean useSms,
			boolean isRepeated, final BillingCallback billingcallback) {
		feeCode = getFeeCode(name);
		feeName = name;


			if (ZJSDK.SMS_Type == 1 && ZJSDK.useDX) {
				Log.v("SIM", "电信计费");
				// A cancel is reported as failure 208, the code also used when a carrier is
				// switched off.
				EgamePay.pay(feeInterface.activity, feeCode, ZJSDK.DX_CPID, new EgamePayListener() {
					public void paySuccess(String arg0) {
						billingcallback.onBillingSuccess(feeName);
					}
					public void payFailed(String arg0, int payCode) {
						billingcallback.onBillingFail(feeName, payCode);
					}
					public void payCancel(String arg0) {
						billingcallback.onBillingFail(feeName, 208);
					}
				});
			} else if (ZJSDK.SMS_Type == 0 && ZJSDK.useYD) {
				purchase.smsOrder(feeInterface.activity, feeCode,new OnSMSPurchaseListener() {
							// A failure here passes the SDK's own code, unlike onBillingFinish.
							public void onInitFinish(int code) {
								if (code == 1001) {
									billingcallback.onBillingSuccess(feeName);
								} else {
									String reason = SMSPurchase.getReason(code);
									billingcallback.onBillingFail(feeName, code);
									Log.v("订购结果:", reason);
								}
							}

							public void onBillingFinish(int code, HashMap arg1) {
								Log.v("订购结果:", code + "");
								if (code == 1001 || code == 1214) {
									billingcallback.onBillingSuccess(feeName);
								} else {
									SMSPurchase.getReason(code);
									billingcallback.onBillingFail(feeName, 208);
								}
							}
						});
				Log.v("SIM", "移动计费");

			}else if((ZJSDK.SMS_Type == 1 && !ZJSDK.useDX) || (ZJSDK.SMS_Type == 0 && !ZJSDK.useYD)){
				billingcallback.onBillingFail(feeName, 208);
			}
		return true;
	}
	

	/**
	 * dx_xfeeId.xml is read only for type 1; every other type, including 2, reads xfeeId.xml.
	 */
	private static void readConfigXML(Context context) {
		if (ZJSDK.SMS_Type == 1) {
			Log.v("Util", "开始加载dx_xfeeId.xml");
			getfeeId(context, "dx_xfeeId.xml");
			Log.v("Util", "加载dx_xfeeId.xml完成");
		} else {
			Log.v("Util", "开始加载xfeeId.xml");
			getfeeId(context, "xfeeId.xml");
			Log.v("Util", "加载xfeeId.xml完成");
		}
		if(chargeTable == null){
			Log.v("Util", "chargeTable == null");
		}
	}

	private static void readConfig_WXT(Context context) {
		Log.v("Util", "开始加载wxt_config.xml");
		getfeeId(context, "wxt_config.xml");
		Log.v("Util", "加载wxt_config.xml完成");
	}

	/**
	 * Parse errors are printed and swallowed, so initializeApp carries on with whatever state was
	 * already set.
	 */
	private static void getfeeId(Context context, String xmlName) {
		String fileContent = Util.readFile(context, xmlName);
		try {
			// Every & is escaped, so an entity already written in the file survives as text:
			// "&lt;" is read back as "&lt;", not "<". If readFile returned null this throws, and
			// chargeTable keeps its previous value.
			Util.getfeeIdFromXml(context, fileContent.replace("&", "&amp;"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String getFeeContent(String name) {
		return getChargeInfo(name).getTip1();
	}

	private static String getFeeSuccTip(String name) {
		return getChargeInfo(name).getTip2();
	}

	/**
	 * A name absent from chargeTable gives a null entry, so getCode throws NullPointerException
	 * before any SDK is called.
	 */
	private static String getFeeCode(String name) {
		Log.v("Util", name);
		ChargeInfo b = chargeTable.get(name);
		return b.getCode();
	}

	public static ChargeInfo getChargeInfo(String name) {
		return chargeTable.get(name);
	}

	public static void setInitOver(boolean initOver) {
		FeeInterface.initOver = initOver;
	}

	public static boolean isInitOver() {
		return initOver;
	}
}
