/*
 * Base for fragments that mirrors BaseActivity's setup order. onAttach calls the attach hook,
 * creates the progress bar and registers the bus. onCreateView inflates bindLayout and runs
 * initView, and onActivityCreated then runs initEvent and initData. Pause, stop, resume and
 * destroy forward to empty hooks that subclasses may override. The bus is unregistered in
 * onDestroy. Bus messages reach upDateMsg, which does nothing by default.
 */
package com.zenteza.gaokao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenteza.gaokao.entity.EventMsg;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View parentView;
    protected TopBarView topBar;
    protected MyProgressBar bar;
    

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attach(activity);
        bar = new MyProgressBar(getActivity());
        GKHelper.registerBusUtils(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(bindLayout(), container, false);
        
        // parentView is already assigned at this point, so bindId works inside initView; calling
        // bindId before onCreateView would dereference a null parentView.
        initView();
        
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initEvent and initData run only after the host activity's onCreate has completed and
        // after initView.
        initEvent();
        initData();
    }

    public void attach(Context context) {
    }

    protected <T extends View> T bindId(int resId) {
        return (T) parentView.findViewById(resId);
    }

    protected void bindClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    public void pause() {
    }

    @Override
    public void onStop() {
        super.onStop();
        stop();
    }

    public void stop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    public void resume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GKHelper.unRegisterBusUtils(this);
        destory();
    }

    public void destory() {
    }

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    protected void showToast(int msg) {
        Toast.makeText(getActivity(), msg, 2000).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, 2000).show();
    }
    
    public void onTabSelect(){};
    
    public void onTopBarClick(){};
	
	public void onEventMainThread(EventMsg event) {
		int msgId = event.getMsgId();
		Object obj = event.getObject();
		upDateMsg(msgId,obj);
	}
	public void upDateMsg(int msgId,final Object obj){
    }
    

}
