// Stand-in for the China Telecom payment SDK, which no registry serves. No billing service is
// behind it: every payment is answered unpaid at once, through payFailed.
package cn.egame.terminal.smspay;

import android.app.Activity;

public class EgamePay {
	private static final int UNPAID = -1;

	public static void pay(Activity activity, String alias, int cpid, EgamePayListener listener) {
		listener.payFailed(alias, UNPAID);
	}
}
