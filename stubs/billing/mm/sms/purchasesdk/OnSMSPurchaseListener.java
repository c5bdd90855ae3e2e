// Stand-in for the China Mobile SMS purchase SDK's listener, which no registry serves.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	public void onInitFinish(int code);

	public void onBillingFinish(int code, HashMap result);
}
