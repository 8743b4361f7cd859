/*
 * Handles taps on the article list of LearnAdvancedSecondaryActivity. It logs an analytics event
 * and marks the tapped section read, both on the Resource itself and in ReadStateManager under
 * "article_advanced". It then opens WebViewActivity, passing the section's id and file name as
 * extras.
 */
package com.evtanix.openclass.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.Resource;
import com.evtanix.openclass.ui.adapter.SectionAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * listview项目点击
 * 
 */
final class ArticleClickListener implements AdapterView.OnItemClickListener {
	final LearnAdvancedSecondaryActivity activity;

	ArticleClickListener(LearnAdvancedSecondaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MobclickAgent.onEvent(activity, "click_xxjj_article");

		// 设置已读
		SectionAdapter adapter = (SectionAdapter) parent.getAdapter();
		// The list's adapter must be a SectionAdapter or the cast throws, and position indexes
		// that adapter's sections.
		Resource section = adapter.getSection(position);
		section.markRead();
		ReadStateManager mgr = ReadStateManager.getInstance();
		mgr.addBlockRecord("article_advanced", section.getId());

		// 进入网页
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("id", section.getId());
		intent.putExtra("title", section.getFileName());
		activity.startActivity(intent);
	}
}
