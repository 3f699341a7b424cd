/*
 * Wraps a CustomProgressDialog made for one Activity and shows or dismisses it only when called on
 * the main thread; calls from other threads are ignored. The show overloads differ in the message
 * and in whether the dialog can be cancelled. getMessage returns the last string passed to
 * setMessage(String).
 */
package com.zenteza.gaokao.view;

import android.app.Activity;
import android.os.Looper;

public class MyProgressBar
{
	private CustomProgressDialog mpDialog = null;
	private Activity act;
    private String msg=null;
	public MyProgressBar(Activity ctx) {
		act = ctx;
		mpDialog = CustomProgressDialog.createDialog(ctx);
		mpDialog.onWindowFocusChanged(true);
	}
	public void show(String msg,boolean cancelable) {
		boolean bIsFromUI = (Looper.myLooper() == Looper.getMainLooper()) ? true : false;
		if(bIsFromUI) {
			if(msg!=null) setMessage(msg);
			// Show is skipped while the dialog is already showing; any exception from showing is
			// caught and ignored.
			if(!mpDialog.isShowing())
			{
				try {
					mpDialog.setCancelable(cancelable);
					mpDialog.show();
				} catch (Exception e) {
				}
			}
		}
	}
	public void show()
	{
		// Leaves the message unchanged and makes the dialog non-cancelable, so the back key cannot
		// close it.
		show(null,false);
	}
	public void show(String msg)
	{
		show(msg,true);
	}
	public boolean isShowing()
	{
		return mpDialog.isShowing();
	}
	public void dismiss()
	{
		try {
			boolean bIsFromUI = (Looper.myLooper() == Looper.getMainLooper()) ? true : false;
			if(bIsFromUI) {
				mpDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	public void setMessage(String msg)
	{
		this.msg=msg;
		mpDialog.setMessage(msg);
	}
	public String getMessage(){
		return msg;
	}
	public void setTitle(String msg)
	{
		mpDialog.setTitle(msg);
	}
	public void setTitle(int msg)
	{
		mpDialog.setTitle(msg);
	}
	public void setMessage(int msg)
	{
		// The resolved text goes to the dialog, but msg is not updated, so getMessage still
		// returns the last String that was set.
		mpDialog.setMessage(act.getString(msg));
	}
}
