// Stand-in for the China Telecom payment SDK's listener, which no registry serves.
package cn.egame.terminal.smspay;

public interface EgamePayListener {
	public void paySuccess(String alias);

	public void payFailed(String alias, int code);

	public void payCancel(String alias);
}
