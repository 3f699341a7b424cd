/*
 * Base for login-flow fragments whose host activity must implement FragmentChangeListener. The
 * host is captured in mCallBack at attach time, so subclasses can ask the host to swap fragments.
 */
package com.zenteza.gaokao.base;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class CommonLoginFrament extends BaseFragment {

    protected FragmentChangeListener mCallBack;

    public void attach(Context context) {
        super.attach(context);
        // A host that does not implement the interface fails here at attach with a
        // ClassCastException, not later on first use of the callback.
        try {
            mCallBack = (FragmentChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    public interface FragmentChangeListener {
        public void fragmentChange(Fragment fragment, int type);
    }

}
