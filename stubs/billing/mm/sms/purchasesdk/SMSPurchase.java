// Stand-in for the China Mobile SMS purchase SDK, which no registry serves. No billing service is
// behind it: every order is answered unpaid at once, through onBillingFinish.
package mm.sms.purchasesdk;

import android.app.Activity;

import java.util.HashMap;

public class SMSPurchase {
	private static final int UNPAID = -1;
	private static final SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		// No billing service to hand them to.
	}

	public void smsOrder(Activity activity, String payCode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, new HashMap<String, String>());
	}

	public static String getReason(int code) {
		return "stand-in SMSPurchase, not paid: code " + code;
	}
}
