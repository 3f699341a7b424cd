/*
 * Keeps the common request parameters in one lazily created shared instance. The at, av and dt
 * values are fixed when that instance is built. reset() refreshes the timestamp, token and
 * encrypted value. Only private setters exist, so reset() is the only way for other classes to
 * change them.
 */
package com.zenteza.gaokao.entity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.utils.EncryptUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.RSAUtils;

/**
 * 公共请求参数，字段名即序列化后的参数名
 */
public class Gparams {

	private Gparams() {}

	private static Gparams instance;

	/**
	 * The lock is taken only while instance is null, so later calls return the same object without
	 * locking.
	 */
	public static Gparams getG() {
		if (instance == null) {
			synchronized (Gparams.class) {
				if (instance == null) {
					instance = new Gparams();
				}
			}
		}
		return instance;
	}

	private int at = 3;
	/**
	 * Read once, when the singleton is built; if the read fails, av stays 0 for the life of the
	 * process.
	 */
	private int av = getAppVersionCode();
	private int dt = 1;
	private String ddjm;
	private String etp;
	private String token;

	public Gparams reset() {
		// etp becomes the current time in milliseconds as a decimal string, taken again on every
		// reset.
		setEtp("" + System.currentTimeMillis());
		setToken(GKHelper.getAppToken());
		setDdjm(EncryptUtils.encodeRsa(RSAUtils.getPublicKey(), Constant.PPRIVATE_KEY));
		// Returns this so the call can be chained.
		return this;
	}

	public static int getAppVersionCode() {
		int versionCode = 0;
		// Any Exception or other Throwable, such as one caused by a null context, is swallowed,
		// and 0 is returned.
		try {
			PackageManager pm = App.getContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(App.getContext().getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return versionCode;
	}

	private void setDdjm(String ddjm) {
		this.ddjm = ddjm;
	}

	private void setEtp(String etp) {
		this.etp = etp;
	}

	private void setToken(String token) {
		this.token = token;
	}

}
