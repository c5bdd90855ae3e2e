package zj.sdk.charge;

/**
 * Handed in by the game to doBilling; receives the fee name and, on failure, the result code.
 */
public interface BillingCallback {
	public void onBillingSuccess(String name);

	public void onBillingFail(String name, int code);
}
