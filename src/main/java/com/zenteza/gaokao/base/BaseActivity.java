/*
 * Base for the app's screens. onCreate runs a fixed order: status bar tint, the layout from
 * bindLayout, bus registration, entry into the ActUtils registry, then initView, initEvent, the
 * push start hook and initData. Because of this order, initView can look up views and initData
 * runs after listeners are wired. finish() removes the activity from the registry, and onDestroy
 * unregisters the bus. Bus messages are routed to upDateMsg, which subclasses override.
 * MainActivity also gets press-back-twice-to-exit handling.
 */
package com.zenteza.gaokao.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.MainActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.EventMsg;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.SystemBarTintManager;
import com.zenteza.gaokao.utils.umengpush.PushUtils;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected TopBarView topBar;
    /**
     * Time of the last back press on MainActivity. It starts at 0, so the first press always
     * counts as more than 2000 ms after it and only shows the prompt.
     */
    private long first = 0;
    protected MyProgressBar bar;
    /**
     * Application context used by the static showToaster methods; it is null until some
     * BaseActivity has run onCreate.
     */
    private static Context mContext;

    @SuppressLint("JavascriptInterface")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setStatusBar();
        // Views exist only after this call, which is why initView and the later hooks come after
        // it.
        setContentView(bindLayout());
        GKHelper.registerBusUtils(this);
        mContext = getApplicationContext();
        inAct();
        initView();
        initEvent();
        pushAppStart();
        initData();
    }
    /**
     * Empty hook that subclasses may override; it runs after the tint is set up and before the
     * content view is set.
     */
    protected void setStatusBar(){} ;
    
    protected void pushAppStart(){
    	 PushUtils.getInstance(this).onAppStart();
    }
    
    /**
     * 初始化状态标签
     */
    protected void initStatusBar() {
    	// The translucent status bar and tint are applied only on API 19 and above; older devices
    	// keep the default status bar.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
    		setTranslucentStatus(true);
        	SystemBarTintManager tintManager = new SystemBarTintManager(this);
    		tintManager.setStatusBarTintEnabled(true);
    		// The color comes from getStatusBar, so a subclass changes the tint by overriding that
    		// method.
    		tintManager.setStatusBarTintResource(getStatusBar());//通知栏所需颜色
    	}
    }
    
    protected int getStatusBar(){
    	return R.color.tab_bg_color;
    };
    @TargetApi(19)
	private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; every other window flag keeps its
        // value.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    protected <T extends View> T bindId(int resId) {
        return (T) findViewById(resId);
    }

    protected void bindClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Removal from the ActUtils registry is tied to finish(), not to onDestroy.
        outAct();
    }

    @Override
    protected void onDestroy() {
        GKHelper.unRegisterBusUtils(this);
        super.onDestroy();
    }

    protected void inAct() {
        ActUtils.addAct(actName(), this);
    }

    protected void outAct() {
        ActUtils.removeAct(actName());
    }
    
    protected abstract String actName();

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    public void showToast(int msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
                .show();
    }
    
    public static void showToaster(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }
    
    public static void showToaster(int msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public TopBarView getTopBar() {
		return topBar;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(this instanceof MainActivity){
				long second = System.currentTimeMillis();
				if (second - first > 2000) {
					showToast(R.string.please_click_once_finish);
					first = second;
				} else {
					ActUtils.finishAll();
					flag = super.onKeyDown(keyCode, event);
				}
			}else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	/**
	 * Unpacks the message id and payload so subclasses only need to override upDateMsg.
	 */
	public void onEventMainThread(EventMsg event) {
		int msgId = event.getMsgId();
		Object obj = event.getObject();
		upDateMsg(msgId,obj);
	}

	public void upDateMsg(int msgId,final Object obj) {
		switch (msgId) {
		// MESSAGE_LOGIN logs the user out. Every other id is ignored unless a subclass overrides
		// upDateMsg.
		case MsgId.MESSAGE_LOGIN:
			logout();
			break;

		default: /*do nothing*/
			break;
		}
	}
	
	/*退出*/
	protected void logout(){
		toast();
		ActUtils.logout(this,LoginActivity.class);
	}
	
	/*提示信息*/
	protected void toast(){
		// The static application-context toast is used here, so the message is shown through the
		// application context rather than this activity.
		showToaster(R.string.login_out_date);
	}
}
