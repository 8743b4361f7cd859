/*
 * Shows the undownloaded episodes of the video course and plays a tapped one. onCreate fills an
 * EpisodeAdapter from the fifth cached list and attaches it only when that list exists; it starts
 * no fetch itself. The reload click empties the favorite and history lists in place and, when
 * online, fetches the video course (type 1, VideoSaxHandler) through a
 * LearnAdvancedDownloadHandler. isReady, clearAdapter and setErrorState are public entry points to
 * the adapter state and the error container. The title-bar button opens DownloadListActivity, and
 * finish plays a custom exit animation.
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
import com.evtanix.openclass.core.model.DownloadItem;
import com.evtanix.openclass.ui.adapter.EpisodeAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.parse.VideoSaxHandler;
import com.evtanix.openclass.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LearnAdvancedDownloadActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {

	private LearnAdvancedDownloadHandler loader = null;
	ListView listView = null;
	EpisodeAdapter adapter = null;
    private RelativeLayout rootLayout = null;
    private ImageView backButton = null;
	// 错误显示
	private ErrorMsgContainer errorContainer = null;

    private Button messageButton = null;

	ProgressDialog progressDialog = null;

	/**
	 * True until the first onResume, so the first onStart does not redraw the list.
	 */
	private boolean resumed = true;

	/**
	 * Empties the adapter's items; does nothing once onDestroy has dropped the adapter.
	 */
	public final void clearAdapter() {
		if (adapter != null) {
			adapter.clear();
		}
	}

	public final void setErrorState(int stateCode, int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(stateCode, state);
		}
	}

	/**
	 * True only between onCreate, which sets both fields, and onDestroy, which clears them; the
	 * adapter may still not be attached to the list.
	 */
	public final boolean isReady() {
		return adapter != null && listView != null;
	}

	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.department_in_right_ani);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
		    // Both lists are cleared in place before the network check, so an offline reload still
		    // leaves them empty.
		    ArrayList favoriteArray = PlaybackManager.getInstance().getFavoriteItems();
		    ArrayList historyArray = PlaybackManager.getInstance().getHistoryItems();
		    if (favoriteArray != null) {
                favoriteArray.clear();
		    }
            if (historyArray != null) {
                historyArray.clear();
            }
			if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
                progressDialog = PlaybackManager.getInstance().createProgressDialog(
                        this, getResources().getString(R.string.loadingTips));
				// Only the video course is fetched here, and a new progress dialog replaces the
				// old one on each reload.
				PlaybackManager.getInstance().fetchAsync(
                        1,
                        getResources().getString(
                                R.string.service_url_video_course), loader,
                        new VideoSaxHandler());
			} else {
				ToastUtil.show( LearnAdvancedDownloadActivity.this,
                        getResources().getString(
                                R.string.net_unavaible_tips));
			}
			break;
		case R.id.titleBack:
			finish();
			break;
		case R.id.titleMessage:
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
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); // 调用父类的create方法.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除应用程序标题.
		setContentView(R.layout.v_second_level_interface2);
		PlaybackManager.getInstance().updateNetworkState(this);

		loader = new LearnAdvancedDownloadHandler( this);
        
        rootLayout = ((RelativeLayout) findViewById(R.id.advancedRootLayout));

        backButton = (ImageView) rootLayout.findViewById(R.id.titleBack);
        backButton.setOnClickListener(this);

        ((TextView) rootLayout.findViewById(R.id.mainTitle)).setText(R.string.un_downloaded_lesson);
        ((ImageView) rootLayout.findViewById(R.id.titleDownload)).setVisibility(ImageView.GONE);
        messageButton = (Button) rootLayout.findViewById(R.id.titleMessage);
        messageButton.setVisibility(Button.VISIBLE);
        messageButton.setText(getString(R.string.download_list));
        messageButton.setOnClickListener(this);

        errorContainer = (ErrorMsgContainer) findViewById(R.id.advancedErrorMsgContainer);
        errorContainer.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.episodeList);
		listView.setOnItemClickListener( this);
		adapter = new EpisodeAdapter( LearnAdvancedDownloadActivity.this);
		// With no fifth list cached, the adapter stays unattached and the list shows nothing.
		ArrayList array = PlaybackManager.getInstance().getCache().getFifthList();
		if (array != null) {
		    adapter.setItems(array);
		    listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
	    if (errorContainer != null) {
            errorContainer.release();
            errorContainer.removeAllViews();
            errorContainer = null;
        }
	    listView = null;
	    // The adapter's items are released before the field is cleared; this relies on onCreate
	    // having set the adapter.
	    adapter.setItems(null);
	    adapter = null;
		loader = null;
		backButton = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
	    // The episode comes from the adapter behind the clicked list rather than from the field,
	    // so it matches the tapped row.
	    DownloadItem item = ((EpisodeAdapter)parent.getAdapter()).getEpisode(position);
	    // After a successful tryPlay the row is restyled in place; if any of its three views is
	    // missing, the whole adapter refreshes.
	    if (PlaybackManager.getInstance().tryPlay(this, item)) {
            if (view != null) {
                ImageView ico = (ImageView) view.findViewById(R.id.itemIconView);
                TextView fileSize = (TextView) view.findViewById(R.id.itemFileSizeView);
                TextView itemTitle = (TextView)view.findViewById(R.id.mainTitle);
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
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After the first resume, each onStart rebinds the episode rows.
        if (!resumed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
