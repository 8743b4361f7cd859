/*
 * Shows the audio course as a list of cards and starts playback of a tapped card. onCreate takes
 * the first list from the PlaybackManager cache when it is there. Otherwise it opens a progress
 * dialog and starts an asynchronous fetch of type 0, parsed by an ItemListSaxHandler and handed to
 * the GlwzHandler, which holds the same CardAdapter. The reload click repeats that fetch when the
 * network is up. The title bar leads back, to the short-message screen and to
 * GlwzDownloadActivity. The resumed flag is cleared in onResume and read in onStart, so the list
 * is redrawn when the screen comes back into view.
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
import com.evtanix.openclass.ui.adapter.CardAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.parse.ItemListSaxHandler;
import com.evtanix.openclass.util.ToastUtil;

import java.util.ArrayList;

public class GlwzActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	private RelativeLayout rootLayout = null;
	private ListView listView = null;
	private CardAdapter adapter = null;
	/**
	 * Receives the fetch results; built in onCreate from this activity and the adapter, then
	 * detached and dropped in onDestroy.
	 */
	private GlwzHandler loader = null;

	private ImageView backButton = null;
	private ImageView downloadButton = null;
	private TextView titleView = null;
	private Button messageButton = null;

	/**
	 * Set from the cache in onCreate; null there means nothing was cached and a fetch was started
	 * instead.
	 */
	private ArrayList items = null;
	// 错误显示
	private ErrorMsgContainer errorContainer = null;
	/**
	 * Replaced by a new dialog each time a fetch starts, in onCreate or on reload.
	 */
	ProgressDialog progressDialog = null;
	// 从下一级返回时, 是否不必刷新
	private boolean resumed = true;

	/**
	 * Forwards the state to the error container. State code View.VISIBLE hides the download
	 * button, and any other code shows it. onDestroy nulls errorContainer, so a late call does
	 * nothing to it.
	 */
	public final void setErrorState(int stateCode, int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(stateCode, state);
		}
		if (downloadButton != null) {
			if (stateCode == View.VISIBLE) {
				downloadButton.setVisibility(ImageView.INVISIBLE);
			} else {
				downloadButton.setVisibility(ImageView.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// The shown list stays until a fetch brings a new one; an unchanged list keeps it.
			if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
				progressDialog = PlaybackManager.getInstance().createProgressDialog(
				        this, getResources().getString(R.string.loadingTips));
				// Same request as in onCreate: type 0, the audio-course URL, this activity's
				// loader and a new parser for each fetch.
				PlaybackManager.getInstance().fetchAsync(
				        0,
				        getResources().getString(
				                R.string.service_url_audio_course), loader,
				        new ItemListSaxHandler());
			} else {
				// Offline, only a toast is shown; no dialog is opened and no fetch starts.
				ToastUtil.show( this, getResources().getString(
                        R.string.net_unavaible_tips));
			}
			break;
		case R.id.titleBack:
			finish();
			break;
		case R.id.titleMessage:
			startActivity(new Intent(this, ShortMessageActivity.class));
			break;
		case R.id.titleDownload:
		    startActivity(new Intent(this, GlwzDownloadActivity.class));
            overridePendingTransition(R.anim.department_out_left,
                    R.anim.department_out_left_ani);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_second_level_interface);
		PlaybackManager.getInstance().updateNetworkState(this);

		rootLayout = ((RelativeLayout) findViewById(R.id.rootLayout));

		// Title-bar views are looked up inside rootLayout, which onDestroy later empties.
		backButton = (ImageView) rootLayout.findViewById(R.id.titleBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) rootLayout.findViewById(R.id.mainTitle);
		titleView.setText(getString(R.string.glwz));
		// 下载按钮
		downloadButton = (ImageView) rootLayout.findViewById(R.id.titleDownload);
		// The download button starts visible and keeps that state until setErrorState changes it.
		downloadButton.setVisibility(ImageView.VISIBLE);
		downloadButton.setOnClickListener(this);
		messageButton = (Button) rootLayout.findViewById(R.id.titleMessage);
		messageButton.setVisibility(Button.VISIBLE);
		messageButton.setText(getString(R.string.custService));
		messageButton.setOnClickListener(this);

		errorContainer = (ErrorMsgContainer) findViewById(R.id.errorMsgContainer);
		errorContainer.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.itemList);
		adapter = new CardAdapter( this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The loader needs the adapter, so it is built only after the adapter exists and is
		// attached.
		loader = new GlwzHandler( this, adapter);

		// A cached list is shown at once, with no dialog and no fetch; a later reload can still
		// replace it.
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
	    // Views are released and the root is emptied; the error container is released before its
	    // children are removed.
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
        // The loader is detached from this activity before the reference to it is dropped.
        if (loader != null) {
            loader.detach();
            loader = null;
        }
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 发起播放
        PlaybackManager.getInstance().playItemByType(this, 0, new int[] {position});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first onResume the flag stays false, so every later onStart redraws the list.
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start resumed is still true and nothing is redrawn; on a return from
        // another screen the adapter rebinds its rows from current data.
        if (!resumed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
