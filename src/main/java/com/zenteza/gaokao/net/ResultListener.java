/*
 * Callbacks for one request: parsed or raw success, failure, preparation, no network, completion.
 */
package com.zenteza.gaokao.net;

import com.zenteza.gaokao.entity.Result;

public interface ResultListener<T> {

	public void success(Result<T> result);
	
	public void success(String result);

	public void fail();

	public void prepare();

	public void noNet();

	public void finishAll();
}
