/*
 * Builds and shows the chapter list, which mixes completed-course groups with groups formed from
 * favorite and history items, and opens the chapter screen for a tapped row. Its data comes from
 * three cached lists: the categories (fetch type 6, CategoryParser) and two lists tied to the
 * video course (fetch type 1, VideoSaxHandler). onCreate fetches only the parts that are missing
 * and records the cached parts through listFetched and detailFetched, which processMenu and
 * processVideo set true. showChapters then builds the groups. When all three lists are cached, the
 * last built list is shown without any fetch.
 */
package com.evtanix.openclass.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.ReadStateCache;
import com.evtanix.openclass.core.model.DownloadItem;
import com.evtanix.openclass.core.model.ItemGroup;
import com.evtanix.openclass.ui.adapter.ChapterAdapter;
import com.evtanix.openclass.ui.component.ErrorMsgContainer;
import com.evtanix.openclass.ui.parse.CategoryParser;
import com.evtanix.openclass.ui.parse.VideoSaxHandler;
import com.evtanix.openclass.util.ToastUtil;

import java.util.ArrayList;

public class LearnAdvancedActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	/**
	 * Created first in onCreate, before any view, and handed to every fetch this screen starts.
	 */
	private LearnAdvancedHandler loader = null;
	private ListView listView = null;
	private ChapterAdapter adapter = null;
	
	private RelativeLayout rootLayout = null;
	private ImageView backButton = null;
	
	// 错误显示
	private ErrorMsgContainer errorContainer = null;
	ProgressDialog progressDialog = null;
	/**
	 * Set from the cache in onCreate, reset by reload, and set true by processMenu and
	 * processVideo.
	 */
	boolean listFetched = false;
	boolean detailFetched = false;

	/**
	 * With create true, merges the groups again and stores them as the third cached list; with
	 * false, shows that stored list as it is. Either way the adapter also gets num, the count of
	 * completed groups taken before any favorite or history group is appended.
	 */
	final void refreshList(boolean create) {
	    ArrayList glwzArray = PlaybackManager.getInstance().getCompletedItems();
	    int num = glwzArray.size();
	    if (create) {
    		ArrayList favoriteArray = PlaybackManager.getInstance().getFavoriteItems();
    		ArrayList historyArray = PlaybackManager.getInstance().getHistoryItems();
    		ArrayList tempItems = null;
    		if (glwzArray != null) {
    		    // The groups are copied into a new list, so appending new groups leaves the
    		    // completed list unchanged, though matched groups still gain items in place.
    		    tempItems = new ArrayList();
        		tempItems.addAll(glwzArray);
        		if (favoriteArray != null || historyArray != null) {
            		if (favoriteArray != null) {
            		    // History items are appended after the favorites, so favorites are matched
            		    // and added first; the appended items stay in the favorites list object.
            		    favoriteArray.addAll(historyArray);
            		} else {
                		favoriteArray = historyArray;
            		}
    	        	int groupSize = tempItems.size();
    	    	    DownloadItem item;
    	    	    ItemGroup group;
    	    	    int size = favoriteArray.size();
    	        	// Each item joins the group whose title equals its link, and an unmatched link
    	        	// starts a new group with id "-1". Example: completed groups A and B, favorites
    	        	// with links A and C, history with link C. A gains one item, a new group C
    	        	// gets two, tempItems holds 3 groups and num stays 2.
    	        	for (int i = 0; i < size; i++) {
    	        	    item = (DownloadItem)favoriteArray.get(i);
    	        	    int j = 0;
    	        	    // A linear search over the groups; the first group whose title equals the
    	        	    // link wins, so a later group with the same title gets nothing.
    	        	    for (j = 0; j < groupSize; j ++) {
    	        	        group = (ItemGroup)tempItems.get(j);
    	        	        if (item.getLink().equals(group.getTitle())) {
    	        	            // found
    	        	            group.addItem(item);
    	        	            break;
    	        	        }
    	        	    }
    	        	    // j reaches groupSize only when the inner loop ran to the end without a
    	        	    // break.
    	        	    if (j >= groupSize) {    // this group doesn't exists
    	        	        // create group;
    	        	        group = new ItemGroup();
    	        	        group.setId("-1");
    	        	        group.setTitle(item.getLink());
    	        	        group.addItem(item);
    	        	        // add item to tempItems.
    	        	        tempItems.add(group);
    	        	        // groupSize grows with the new group, so a later item with the same
    	        	        // link joins it instead of starting another.
    	        	        groupSize = tempItems.size();
    	        	    }
    	        	}
        		}
    		}
    		// Stored so that refreshList(false) can show this list without merging again.
    		PlaybackManager.getInstance().getCache().setThirdList(tempItems);
    
            // 先取消刷新，复位position，再刷新可确保数据被列表view捕获
            listView.setAdapter(null);
            adapter.setChapters(tempItems, num);
            listView.setAdapter(adapter);
	    } else {
	        // Same detach, fill and reattach order as above, applied to the stored list.
	        listView.setAdapter(null);
	        adapter.setChapters(PlaybackManager.getInstance().getCache().getThirdList(), num);
	        listView.setAdapter(adapter);
	    }
	}

	/** The categories (type 6) have been fetched. */
	final void processMenu() {
		listFetched = true;
	}

	/** The video course (type 1) has been fetched. */
	final void processVideo() {
		detailFetched = true;
	}

	/** All data is on hand: the chapter groups are built and shown. */
	final void showChapters() {
		refreshList(true);
	}

    public final void clearList() {
        if (adapter != null) {
            // Empties the chapters and passes -1 where refreshList passes the completed-group
            // count.
            adapter.setChapters(null, -1);
        }
    }
    
	public final void setErrorState(int stateCode, int state) {
		if (errorContainer != null) {
			errorContainer.setMessageState(stateCode, state);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// Favorites and history are dropped before the network check, so the video course is
			// parsed afresh (an unchanged reply would otherwise leave emptied lists).
			ArrayList favoriteArray = PlaybackManager.getInstance().getFavoriteItems();
			ArrayList historyArray = PlaybackManager.getInstance().getHistoryItems();
			if (favoriteArray != null) {
			    PlaybackManager.getInstance().getCache().setStockList(null);
			}
			if (historyArray != null) {
			    PlaybackManager.getInstance().getCache().setGlwzList(null);
			}
			if (PlaybackManager.getInstance().isNetworkAvailable(this)) {
                progressDialog = PlaybackManager.getInstance().createProgressDialog(
                        this, getResources().getString(R.string.loadingTips));
				// The chapters are built again once both replies of this retry are in.
				listFetched = false;
				detailFetched = false;
				PlaybackManager.getInstance().fetchAsync(
				        1,
				        getResources().getString(
				                R.string.service_url_video_course), loader,
				        new VideoSaxHandler());
				// Categories are requested again even if cached, so that both flags can become
				// true again.
				PlaybackManager.getInstance().fetchAsync(
				        6,
				        getResources().getString(
				                R.string.service_url_item_category), loader,
				        new CategoryParser());
			} else {
				// Offline, the flags keep their values and no dialog opens, though the lists above
				// are already cleared.
				ToastUtil.show( LearnAdvancedActivity.this,
                                getResources().getString(
                                        R.string.net_unavaible_tips));
			}
			break;
		case R.id.titleBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除应用程序标题。
		setContentView(R.layout.v_second_level_interface1);

		PlaybackManager.getInstance().updateNetworkState(this);
		loader = new LearnAdvancedHandler( this);
		
		rootLayout = ((RelativeLayout) findViewById(R.id.advancedRootLayout));

		backButton = (ImageView) rootLayout.findViewById(R.id.titleBack);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) rootLayout.findViewById(R.id.mainTitle);
		titleView.setText(R.string.title_chapter);
		TextView messageButton = ((TextView) rootLayout.findViewById(R.id.titleMessage));
        // The title-bar message view is hidden and gets no listener on this screen.
        messageButton.setVisibility(View.GONE);

		errorContainer = (ErrorMsgContainer) findViewById(R.id.advancedErrorMsgContainer);
		errorContainer.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.chapterList);
		listView.setOnItemClickListener(this);
		// The adapter is attached to the list only inside refreshList.
		adapter = new ChapterAdapter( LearnAdvancedActivity.this);
		ReadStateCache cache = PlaybackManager.getInstance().getCache();
		ArrayList secondArray = cache.getSecondList();
		ArrayList stockArray = cache.getStockList();
		ArrayList glwzArray = cache.getGlwzList(); 
		// If any list is missing, one progress dialog is shown for up to two fetches.
		if (secondArray == null || stockArray == null || glwzArray == null) {
            progressDialog = PlaybackManager.getInstance().createProgressDialog(
                    this, getResources().getString(R.string.loadingTips));
		    if (secondArray == null) {
	            PlaybackManager.getInstance().fetchAsync(
	                    6,
	                    getResources().getString(R.string.service_url_item_category), loader,
	                    new CategoryParser());
		    }
		    // Either video-course list being null is enough to request the whole video course.
		    if (stockArray == null || glwzArray == null) {
	            PlaybackManager.getInstance().fetchAsync(
	                    1,
	                    getResources().getString(
						        R.string.service_url_video_course), loader,
		                new VideoSaxHandler());
		    }
		    // A part already cached counts as fetched.
		    listFetched = secondArray != null;
		    detailFetched = stockArray != null && glwzArray != null;
		} else {
	        // Everything is cached: no dialog and no fetch, and the stored chapter list is shown
	        // as it was last built.
	        refreshList(false);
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
		loader = null;
		
		backButton = null;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The secondary screen gets the tapped row's index as the extra "position", counted over
        // both completed and added groups.
        Intent intent = new Intent(this, LearnAdvancedSecondaryActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
