// Stand-in for the Waps ad SDK's listener (cn.waps.AppListener).
package cn.waps;

public abstract class AppListener {

	public void onPopNoData() {
	}
}
