/*
 * Bills one fee item end to end the way a game would, with a Robolectric activity standing in for
 * the device. The SIM's IMSI comes from the `imsi` system property and is set before
 * `initializeApp`, which reads it to choose the carrier and load that carrier's fee table. The fee
 * named by `fee` is then looked up and billed, and the outcome is printed through the callback.
 */
package zj.sdk.example;

import android.app.Activity;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import zj.sdk.ZJSDK;
import zj.sdk.charge.BillingCallback;
import zj.sdk.charge.ChargeInfo;
import zj.sdk.charge.FeeInterface;

/**
 * The README's example: what a game does to bill one fee item, under Robolectric as the host.
 * mvn -B -q test -Dtest=BillingExample -Dimsi=460031234567890 -Dfee=unlock
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
	/**
	 * Indexed by `ZJSDK.SMS_Type`, so the order must stay 0 China Mobile, 1 China Telecom, 2 China
	 * Unicom, the same mapping FeeInterfaceTest checks.
	 */
	private static final String[] CARRIERS = { "China Mobile", "China Telecom", "China Unicom" };

	@Test
	public void billOneFeeItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// The default 46000 prefix selects China Mobile (type 0); 46003 gives 1 and 46001 gives 2.
		Shadows.shadowOf(activity.getSystemService(TelephonyManager.class))
				.setSubscriberId(System.getProperty("imsi", "460001234567890"));
		// Must run before `getChargeInfo` and `doBilling`, because it fills the fee table they
		// read.
		FeeInterface.initializeApp(activity);
		System.out.println("carrier: SMS_Type " + ZJSDK.SMS_Type + " = " + CARRIERS[ZJSDK.SMS_Type]);

		String fee = System.getProperty("fee", "gold100");
		ChargeInfo info = FeeInterface.getChargeInfo(fee);
		// An unknown fee name gives null rather than throwing.
		if (info == null) {
			System.out.println("no fee entry named " + fee + ": nothing billed");
			return;
		}
		System.out.println("fee entry: name=" + info.getName() + " tip1=" + info.getTip1()
				+ " tip2=" + info.getTip2() + " code=" + info.getCode());
		// With the purchase classes shown, an order is answered unpaid, so `onBillingFail` is the
		// branch that prints. For a China Unicom IMSI, neither method is called.
		FeeInterface.doBilling(fee, true, false, new BillingCallback() {
			public void onBillingSuccess(String name) {
				System.out.println("billing result: paid " + name);
			}

			public void onBillingFail(String name, int code) {
				System.out.println("billing result: not paid " + name + ", code " + code);
			}
		});
	}
}
