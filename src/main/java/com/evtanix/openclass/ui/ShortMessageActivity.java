/*
 * Short-message screen that fills a text template with the key from the playback cache, or with a
 * default string when that key is null. The send button plays item type 0 at index 0 when
 * PlaybackManager has recent items, and shows a refresh tip otherwise. The back icon closes the
 * screen.
 */
package com.evtanix.openclass.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.util.ToastUtil;

import java.util.ArrayList;

public class ShortMessageActivity extends BaseActivity implements OnClickListener {
	private ImageView backIcon;
	private TextView titleText = null;
	private Button sendButton = null;
	private TextView contentText = null;
	private ImageView headerIcon = null;
	private ImageView footerIcon = null;

	@Override
	public void onClick(View view) {
		if (view == this.backIcon) {
			finish();
		} else if (view == this.sendButton) {
			ArrayList items = PlaybackManager.getInstance().getRecentItems();
			// Null and empty lists both take the tip branch, so playItemByType is reached only
			// when there is at least one recent item.
			if (items == null || items.size() <= 0) {
				ToastUtil.show(this, getResources().getString(R.string.xxjj_refresh_tip));
			} else {
				PlaybackManager.getInstance().playItemByType(this, 0, new int[] { 0 });
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sample);
		this.headerIcon = (ImageView) findViewById(R.id.imgview_short_msg_header);
		this.footerIcon = (ImageView) findViewById(R.id.imgview_short_msg_footer);
		this.backIcon = (ImageView) findViewById(R.id.imgview_back);
		this.backIcon.setOnClickListener(this);
		this.titleText = (TextView) findViewById(R.id.txtview_title);
		this.titleText.setText(R.string.setting_short_msg);
		this.sendButton = (Button) findViewById(R.id.bt_short_msg);
		sendButton.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.txtview_short_msg);
		String currentStock = PlaybackManager.getInstance().getCache().getKey();
		if (currentStock == null) {
			currentStock = getResources().getString(R.string.short_message_fuxing_default);
		}
		// The key, or its default, fills the template's single argument.
		String content = String.format(getResources().getString(R.string.short_message_content), new Object[] { currentStock });
		contentText.setText(content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy only drops these references; no listeners are removed and no views are
		// detached.
		if (this.footerIcon != null) {
			this.footerIcon = null;
		}
		if (this.headerIcon != null) {
			this.headerIcon = null;
		}
		this.backIcon = null;
		this.sendButton = null;
		this.titleText = null;
		this.contentText = null;
	}
}
