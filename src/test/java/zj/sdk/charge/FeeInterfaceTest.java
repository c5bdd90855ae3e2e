/*
 * Tests FeeInterface over the three carriers, picked by the IMSI prefix a shadowed
 * TelephonyManager reports. ZJSDK and FeeInterface keep their state in statics, so each test
 * starts through `initialize`, which clears them first. Outcomes are recorded as strings by one
 * callback and compared as a list, so the number of callbacks is checked too. Only the paid test
 * swaps in `PaidSMSPurchase`; everywhere else the SMS order comes back unpaid.
 */
package zj.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zj.sdk.ZJSDK;

@RunWith(RobolectricTestRunner.class)
public class FeeInterfaceTest {
	/**
	 * The fifth digit selects the carrier: 46000 gives China Mobile, 46003 China Telecom, 46001
	 * China Unicom.
	 */
	private static final String CHINA_MOBILE = "460001234567890";
	private static final String CHINA_TELECOM = "460031234567890";
	private static final String CHINA_UNICOM = "460011234567890";

	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	private final List<String> results = new ArrayList<String>();
	private final BillingCallback callback = new BillingCallback() {
		public void onBillingSuccess(String name) {
			results.add("paid " + name);
		}

		public void onBillingFail(String name, int code) {
			results.add("failed " + name + " " + code);
		}
	};

	/** A paid China Mobile order, for this test class alone. */
	@Implements(SMSPurchase.class)
	public static class PaidSMSPurchase {
		/**
		 * Replaces `smsOrder` for the annotated test only and answers at once with code 1001,
		 * which FeeInterface reports as paid.
		 */
		@Implementation
		protected void smsOrder(Activity activity, String payCode, OnSMSPurchaseListener listener) {
			listener.onBillingFinish(1001, new HashMap<String, String>());
		}
	}

	private static Activity simWith(String imsi) {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		Shadows.shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		return activity;
	}

	/** Starts from a carrier and switches of its own, so no earlier test's statics count. */
	private static void initialize(String imsi, byte smsType) {
		// The carrier is preset so the test can tell when the IMSI overrides it and when the
		// preset is kept.
		ZJSDK.SMS_Type = smsType;
		ZJSDK.useYD = ZJSDK.useDX = ZJSDK.useLT = false;
		ZJSDK.APPID = ZJSDK.APPKEY = "";
		ZJSDK.DX_CPID = 0;
		// Clearing the table makes `initializeApp` parse a fee file again, instead of possibly
		// keeping another test's entries.
		FeeInterface.chargeTable = null;
		FeeInterface.initializeApp(simWith(imsi));
	}

	@Test
	public void initializeAppReadsConfigThenChinaMobileFees() {
		// The preset 1 is replaced by 0 because the IMSI is China Mobile. The switches, app id,
		// key and CPID come from the config file `initializeApp` reads.
		initialize(CHINA_MOBILE, (byte) 1);
		assertEquals(0, ZJSDK.SMS_Type);
		assertTrue(ZJSDK.useYD);
		assertTrue(ZJSDK.useDX);
		assertFalse(ZJSDK.useLT);
		assertEquals("300008000001", ZJSDK.APPID);
		assertEquals("0000000000000001", ZJSDK.APPKEY);
		assertEquals(100001, ZJSDK.DX_CPID);
		assertEquals(2, FeeInterface.chargeTable.size());
		assertEquals("30000800000101", FeeInterface.chargeTable.get("gold100").getCode());
	}

	@Test
	public void imsiPrefixPicksCarrierAndFeeFile() {
		// Each row is IMSI, expected `SMS_Type`, and the `unlock` code. 46002 is China Mobile too,
		// and China Unicom bills with China Mobile's code.
		String[][] cases = { { "460021234567890", "0", "30000800000102" },
				{ CHINA_TELECOM, "1", "5001002" }, { CHINA_UNICOM, "2", "30000800000102" } };
		for (String[] c : cases) {
			initialize(c[0], (byte) 1);
			assertEquals(c[0], Byte.parseByte(c[1]), ZJSDK.SMS_Type);
			assertEquals(c[0], c[2], FeeInterface.chargeTable.get("unlock").getCode());
		}
		// No readable SIM keeps the carrier that was set.
		initialize(null, (byte) 1);
		// With a null IMSI the preset 1 stays, and China Telecom's table is loaded.
		assertEquals(1, ZJSDK.SMS_Type);
		assertEquals("5001002", FeeInterface.chargeTable.get("unlock").getCode());
	}

	@Test
	public void getChargeInfoGivesTheEntryOrNull() {
		initialize(CHINA_MOBILE, (byte) 0);
		ChargeInfo info = FeeInterface.getChargeInfo("gold100");
		assertEquals("gold100", info.getName());
		assertEquals("购买100金币，信息费2元，通过短信代收。", info.getTip1());
		assertEquals("已获得100金币。", info.getTip2());
		assertEquals("30000800000101", info.getCode());
		assertNull(FeeInterface.getChargeInfo("no such item"));
	}

	@Test
	public void chinaMobileUnpaidOrderFailsWith208() {
		initialize(CHINA_MOBILE, (byte) 0);
		// `doBilling` returns true even though the order ends unpaid. `feeCode` keeps the code of
		// the last order.
		assertTrue(FeeInterface.doBilling("gold100", true, false, callback));
		assertEquals("30000800000101", FeeInterface.feeCode);
		// The SMS purchase's -1 reaches the callback as 208.
		assertEquals(Arrays.asList("failed gold100 208"), results);
	}

	@Test
	public void chinaTelecomUnpaidPaymentPassesItsCodeOn() {
		initialize(CHINA_TELECOM, (byte) 0);
		FeeInterface.doBilling("unlock", true, false, callback);
		assertEquals("5001002", FeeInterface.feeCode);
		// Unlike China Mobile, the payment's own code, -1, is passed through unchanged.
		assertEquals(Arrays.asList("failed unlock -1"), results);
	}

	@Test
	public void operatorSwitchedOffFailsWith208AndUnicomGetsNoAnswer() {
		initialize(CHINA_TELECOM, (byte) 0);
		ZJSDK.useDX = false;
		FeeInterface.doBilling("gold100", true, false, callback);
		// 208 rather than EgamePay's -1 shows that the switched-off operator fails before any
		// payment answer is used.
		assertEquals(Arrays.asList("failed gold100 208"), results);

		results.clear();
		initialize(CHINA_UNICOM, (byte) 0);
		FeeInterface.doBilling("gold100", true, false, callback);
		// For China Unicom no callback runs, so the list stays empty.
		assertEquals(new ArrayList<String>(), results);
	}

	@Test
	@Config(shadows = PaidSMSPurchase.class)
	public void paidChinaMobileOrderReportsSuccess() {
		initialize(CHINA_MOBILE, (byte) 0);
		FeeInterface.doBilling("unlock", true, false, callback);
		assertEquals(Arrays.asList("paid unlock"), results);
	}

	@Test
	public void initOverFlagAndExitHook() {
		// A plain flag that is read back as it was set.
		FeeInterface.setInitOver(true);
		assertTrue(FeeInterface.isInitOver());
		FeeInterface.setInitOver(false);
		assertFalse(FeeInterface.isInitOver());
		Activity activity = simWith(CHINA_MOBILE);
		// Calls the exit hook once for each carrier type. The test passes only if none of them
		// throws.
		for (byte type = 0; type <= 2; type++) {
			ZJSDK.SMS_Type = type;
			FeeInterface.FeeExit(activity);
		}
	}
}
