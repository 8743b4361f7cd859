/*
 * On each pause and resume, every screen that extends this reports the lifecycle to the analytics
 * agent and hands PlaybackManager its class (on pause) or its instance (on resume).
 */
package com.evtanix.openclass.ui;

import android.support.v4.app.FragmentActivity;

import com.evtanix.openclass.core.PlaybackManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);

        PlaybackManager.getInstance().setCurrentClass(getClass());
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
        
        PlaybackManager.getInstance().setCurrentActivity(this);
	}

	
	
}
