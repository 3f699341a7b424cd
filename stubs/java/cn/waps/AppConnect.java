// Stand-in for the Waps ad SDK (cn.waps.AppConnect): no ads are loaded, so the pop ad never has
// data and nothing is shown.
package cn.waps;

import android.content.Context;

public class AppConnect {

	private static AppConnect instance;
	private AppListener noDataListener;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void initPopAd(Context context) {
	}

	public void setPopAdNoDataListener(AppListener listener) {
		noDataListener = listener;
	}

	public void showPopAd(Context context) {
		if (noDataListener != null) {
			noDataListener.onPopNoData();
		}
	}

	public void close() {
		instance = null;
	}
}
