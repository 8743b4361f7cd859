/*
 * Lists the audio-course items that can be downloaded and plays a tapped one. It uses the same
 * layout and cached first list as the card screen, but binds them to a CourseAdapter and a
 * GlwzDownloadHandler. When nothing is cached, onCreate opens a progress dialog and fetches type 0
 * with an ItemListSaxHandler. The reload click first empties the recent-items list and then
 * repeats the fetch if the network is up. The title-bar button logs an analytics event and opens
 * DownloadListActivity; that button and finish both use custom transitions. onDestroy detaches the
 * loader and closes any open progress dialog.
 */
package com.evtanix.openclass.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.ui.adapter.CourseAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.parse.ItemListSaxHandler;
import com.evtanix.openclass.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GlwzDownloadActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	private RelativeLayout rootLayout = null;
	private ListView listView = null;
	private CourseAdapter adapter = null;
	private GlwzDownloadHandler loader = null;

	private ImageView backButton = null;
	/**
	 * The layout's download button, kept only so onCreate can hide it.
	 */
	private ImageView hiddenButton = null;
	private TextView titleView = null;
	private Button messageButton = null;

	private ArrayList items = null;
	// 错误显示
	private ErrorMsgContainer errorContainer = null;
	ProgressDialog progressDialog = null;
	// 从下一级返回时, 是否不必刷新
	private boolean resumed = true;

	/**
	 * Unlike the card screen, this only forwards to the error container, since the download button
	 * here is set to GONE and never shown again.
	 */
	public final void setErrorState(int stateCode, int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(stateCode, state);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// The recent-items list is cleared in place before the network check, so an offline
			// reload also leaves it empty.
			ArrayList arry = PlaybackManager.getInstance().getRecentItems();
			if (arry != null) {
				arry.clear();
			}
			if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
				progressDialog = PlaybackManager.getInstance().createProgressDialog(
				        this, getResources().getString(R.string.loadingTips));
				PlaybackManager.getInstance().fetchAsync(
				        0,
				        getResources().getString(
				                R.string.service_url_audio_course), loader,
				        new ItemListSaxHandler());
			} else {
				ToastUtil.show( this, getResources().getString(
                                R.string.net_unavaible_tips));
			}
			break;
		case R.id.titleBack:
			finish();
			break;
		case R.id.titleMessage:
		    // Logs the entry event before the download list is opened.
		    MobclickAgent.onEvent(this, "click_part_entry_list");
		    startActivity(new Intent( this, DownloadListActivity.class));
            overridePendingTransition(R.anim.department_out_left,
                    R.anim.department_out_left_ani);
			break;
		default:
			break;
		}
	}

	@Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default one; the back button
        // goes through here too.
        overridePendingTransition(0, R.anim.department_in_right_ani);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_second_level_interface);
		PlaybackManager.getInstance().updateNetworkState(this);

		rootLayout = ((RelativeLayout) findViewById(R.id.rootLayout));

		backButton = (ImageView) rootLayout.findViewById(R.id.titleBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) rootLayout.findViewById(R.id.mainTitle);
		titleView.setText(getString(R.string.un_downloaded_lesson));
		// 下载按钮
		hiddenButton = (ImageView) rootLayout.findViewById(R.id.titleDownload);
		// GONE rather than INVISIBLE, so the button takes no space, and it gets no click listener
		// here.
		hiddenButton.setVisibility(View.GONE);
		messageButton = (Button) rootLayout.findViewById(R.id.titleMessage);
		messageButton.setVisibility(Button.VISIBLE);
		messageButton.setText(getString(R.string.download_list));
		messageButton.setOnClickListener(this);

		errorContainer = (ErrorMsgContainer) findViewById(R.id.errorMsgContainer);
		errorContainer.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.itemList);
		adapter = new CourseAdapter( this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loader = new GlwzDownloadHandler( this, adapter);

		// Reads the same cache slot as the card screen; a fetch starts only when that slot is
		// null.
		items = PlaybackManager.getInstance().getCache().getFirstList();
		if (items == null) {
			progressDialog = PlaybackManager.getInstance().createProgressDialog(
			        this, getResources().getString(R.string.loadingTips));
			PlaybackManager.getInstance().fetchAsync(
				        0,
				        getResources().getString(
                                R.string.service_url_audio_course), loader,
				        new ItemListSaxHandler());
		} else {
		    adapter.setItems(items);
		    adapter.notifyDataSetChanged();
		}
	}

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    listView = null;
	    messageButton = null;
	    titleView = null;
	    if (rootLayout != null) {
	        rootLayout.removeAllViews();
	        rootLayout = null;
	    }
	    if (errorContainer != null) {
	        errorContainer.release();
	        errorContainer.removeAllViews();
	        errorContainer = null;
	    }
	    if (loader != null) {
            loader.detach();
            loader = null;
        }
	    // The detached loader no longer closes the dialog of a fetch still running.
	    PlaybackManager.dismissDialog(progressDialog);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 发起播放
        if (PlaybackManager.getInstance().tryPlayItem(this, 0, position)) {
            if (view != null) {
                ImageView ico = (ImageView) view.findViewById(R.id.itemIconView);
                TextView fileSize = (TextView) view.findViewById(R.id.itemFileSizeView);
                TextView itemTitle = (TextView)view.findViewById(R.id.mainTitle);
                // The row is recoloured directly so the list is not rebuilt; if the row lacks any
                // of the three views, the whole adapter is refreshed instead.
                if (ico != null && fileSize != null && itemTitle != null) {
                    fileSize.setTextColor(getResources().getColor(R.color.cyan));
                    itemTitle.setTextColor(getResources().getColor(R.color.cyan));
                    ico.setImageResource(R.drawable.list_item_video);
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same rule as the card screen: after the first resume, each onStart rebinds the
        // CourseAdapter rows.
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!resumed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
