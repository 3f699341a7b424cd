/*
 * Hosts the login, register and password-recovery fragments in one container, which the adapter
 * supplies by the three position constants. initData places the login fragment first. Later, a
 * fragment asks for a switch through fragmentChange, which hides the calling fragment and then
 * adds the next one or shows it again. Once added, a fragment stays in the manager, hidden rather
 * than removed.
 */
package com.zenteza.gaokao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenteza.gaokao.adapter.LoginAdapter;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.CommonLoginFrament;

public class LoginActivity extends BaseActivity implements
		CommonLoginFrament.FragmentChangeListener {

	public final static int LOGINFRAGMENT = 0;
	public final static int REGISTERFRAGMENT = 1;
	public final static int FINDPASSFRAGMENT = 2;

	private FragmentManager manager;
	private FragmentTransaction transaction;

	private LoginAdapter mAdapter;

	@Override
	protected int bindLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

		manager = getSupportFragmentManager();
		mAdapter = new LoginAdapter(manager);
		// The first fragment goes in with replace, which clears the container; later switches use
		// hide, add and show instead.
		transaction = manager.beginTransaction();
		transaction.replace(R.id.login_container,
				mAdapter.getItem(LOGINFRAGMENT)).commit();
	}

	@Override
	protected String actName() {
		return "loginactivity";
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void logout() {
		// 什么都不做
	}

	@Override
	public void fragmentChange(Fragment fragment, int nextPosition) {
		// A fresh transaction is opened on each switch because the one from initData has already
		// been committed.
		transaction = manager.beginTransaction();
		if (!mAdapter.getItem(nextPosition).isAdded()) {
			transaction.hide(fragment)
					.add(R.id.login_container, mAdapter.getItem(nextPosition))
					.commit();
		} else {
			transaction.hide(fragment).show(mAdapter.getItem(nextPosition))
					.commit();
		}

	}
}
