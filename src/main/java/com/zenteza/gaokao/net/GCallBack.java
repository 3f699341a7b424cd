/*
 * A ResultListener whose every callback does nothing, so a caller overrides only the ones it uses,
 * as ShitFragment's loader does.
 */
package com.zenteza.gaokao.net;

import com.zenteza.gaokao.entity.Result;

/**
 * ResultListener的空实现，按需重写
 */
public class GCallBack<T> implements ResultListener<T> {

	@Override
	public void success(Result<T> result) {
	}

	@Override
	public void success(String result) {
	}

	@Override
	public void fail() {
	}

	@Override
	public void prepare() {
	}

	@Override
	public void noNet() {
	}

	@Override
	public void finishAll() {
	}
}
