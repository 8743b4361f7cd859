/*
 * Singleton linking the local record store, PlaybackManager's list cache and DownloadManager's
 * task list. Write methods pass a single record or key to the store. The flagging methods gather
 * download records for a type, walk the caller's ReadStateItem lists, and set a flag on each item
 * whose footer equals a record URL (in markItemsDone, on each Resource whose id equals a stored
 * article id). Every record is compared with every item, and flags are only ever set, never
 * cleared.
 */
package com.evtanix.openclass.core;

import android.util.Log;

import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.core.storage.LocalRecordStore;
import com.evtanix.openclass.download.DownloadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide holder of the local record store; every method quietly does nothing, or returns
 * null or false, until setRecordStore has supplied a store.
 */
public final class ReadStateManager
{
	private static ReadStateManager manager = null;

	private LocalRecordStore dbService;

	/**
	 * Lazily creates the single instance on the first call, without locking.
	 */
	public static ReadStateManager getInstance()
	{
		if(manager == null)
		{
			manager = new ReadStateManager();
		}
		return manager;
	}

	/**
	 * Prefers the cached list for "stocktrace", "glwz" and "xxjj"; any other type, or a cache that
	 * is still null, reads completed records from the store. The store is used here without a null
	 * check, so callers must check it first.
	 */
	private List getListByType(String argString)
	{
		List localList = null;
		DownloadStore store = PlaybackManager.getInstance().getListCache();
		if("stocktrace".equals(argString))
			localList = store.getStockTraceList();
		else if("glwz".equals(argString))
			localList = store.getGlwzList();
		else if("xxjj".equals(argString))
			localList = store.getXxjjList();
		if(localList == null){
			localList = this.dbService.getAlreadyLoadsByType(argString);
		}
		return localList;
	}

	/**
	 * Keeps only the DownloadManager tasks whose type equals argString. The store is asked only
	 * when getAllTasks returns null; tasks with no match give an empty list, not a store read.
	 */
	private List getItemsByType(String argString)
	{
		List infoList = DownloadManager.getInstance().getAllTasks();
		List localList = null;
		if(infoList != null){
			localList = new ArrayList();
			for(Object info: infoList){
				DownloadInfo downloadInfo = (DownloadInfo) info;
				if(argString.equals(downloadInfo.getType())){
					localList.add(downloadInfo);
				}
			}
		}
		if(localList == null){
			localList = this.dbService.getCurrentLoadsByType(argString);
		}
		return localList;
	}

	public final void setRecordStore(LocalRecordStore paramDBService)
	{
		this.dbService = paramDBService;
	}

	public final void addCurrentRecord(DownloadInfo downloadInfo)
	{
		if((downloadInfo != null) && (this.dbService != null))
			this.dbService.saveCurrentLoad(downloadInfo);
	}

	public final void removeByKey(String key)
	{
		if((key != null) && (this.dbService != null))
			this.dbService.deleteCurrentLoad(key);
	}

	public final void updateProgress(String url, long loaded, long total)
	{
		if((url != null) && (this.dbService != null))
			this.dbService.updateProgress(url, loaded, total);
	}

	/**
	 * The store's read URLs form the outer loop, and each is compared with every item's footer;
	 * matching items are marked checked. A readStateObject that is not a List does nothing.
	 */
	public final void markItemsRead(String paramString, Object readStateObject) {
		if(readStateObject != null && dbService != null){
			List localObject = dbService.getReadVideoUrls(paramString);
			Iterator localIterator;
			if(readStateObject instanceof List){
				List localObject2 = (List) readStateObject;
				localIterator = localObject.iterator();
				while(localIterator.hasNext()){
					String readUrl = (String) localIterator.next();
					Iterator localIterator2 = localObject2.iterator();
					while(localIterator2.hasNext()){
						ReadStateItem localReadStateItem = (ReadStateItem) localIterator2.next();
						if(localReadStateItem.getFooter().equals(readUrl))
							localReadStateItem.markChecked();
					}
				}
			}
		}
	}

	/**
	 * readStateRef is a list of item lists, one level deeper than in markReadByKey. Items whose
	 * footer matches a completed record URL for the type are selected; a null record list leaves
	 * every item as it is.
	 */
	public final void applyReadFlags(String paramString, ArrayList readStateRef)
	{
		if((readStateRef != null) && (this.dbService != null))
		{
			List localIterator = getListByType(paramString);
			if(localIterator != null)
			{
				Iterator localDownloadInfo = localIterator.iterator();
				while(true)
				{
					if(!localDownloadInfo.hasNext())
						return;
					DownloadInfo localObject2 = (DownloadInfo)localDownloadInfo.next();
					Iterator localIterator2 = readStateRef.iterator();
					while(localIterator2.hasNext())
					{
						ArrayList localArrayList = (ArrayList)localIterator2.next();
						Iterator localReadStateItem = localArrayList.iterator();
						while(localReadStateItem.hasNext())
						{
							ReadStateItem localObject4 = (ReadStateItem)localReadStateItem.next();
							if(localObject4.getFooter().equals(localObject2.getUrl()))
								localObject4.setSelected(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the store's insert result, or false with an error log when no store is set.
	 */
	public final boolean addReadRecord(String urlKey, String value)
	{
		boolean bool = false;
		if (dbService == null)
			Log.e("ReadStateCheck", "addReadRecord: dbService is null...");
		else
			bool = dbService.insertVideoRecord(urlKey, value);
		return bool;
	}

	/**
	 * Returns the store's current loads, or null with no store; NetworkUpdater hands this list to
	 * DownloadManager at start-up.
	 */
	public final List getAllRecords()
	{
		List localList = null;

		if (this.dbService == null)
			return localList;

		localList = this.dbService.getCurrentLoads();
		return localList;
	}

	public final void insertRecord(DownloadInfo downloadInfo)
	{
		if((downloadInfo != null) && (dbService != null))
			dbService.saveAlreadyLoad(downloadInfo);
	}

	public final void deleteRecordsByKey(String key)
	{
		if(key != null && dbService != null)
			dbService.deleteAlreadyLoad(key);
	}

	/**
	 * Combines the type's completed records with its current tasks and enables every nested item
	 * whose footer matches a URL in either set. paramString must be non-null, because getRecords
	 * then returns null and addAll would throw. The tasks are appended to the very list getRecords
	 * returned, and a URL present in both sets only sets enabled a second time.
	 */
	public final void applyUnreadFlags(String paramString, ArrayList readStateRef)
	{
		if (readStateRef == null || this.dbService == null)
			return;

		List localList = getRecords(paramString);
		List<DownloadInfo> localObject1;
		Iterator<DownloadInfo> localIterator1;
		Iterator<ArrayList<ReadStateItem>> arrayListIterator = null;
		Iterator<ReadStateItem> readStateItemIterator = null;
		localObject1 = getItemsByType(paramString);
		localList.addAll(localObject1);
		localIterator1 = localList.iterator();
		while (true)
		{
			if (!localIterator1.hasNext())
				return;
			DownloadInfo localDownloadInfo = localIterator1.next();
			arrayListIterator = readStateRef.iterator();
			while (arrayListIterator.hasNext())
			{
				ArrayList<ReadStateItem> localArrayList = arrayListIterator.next();
				readStateItemIterator = localArrayList.iterator();
				while (readStateItemIterator.hasNext())
				{
					ReadStateItem localReadStateItem = readStateItemIterator.next();
					if (localReadStateItem.getFooter().equals(localDownloadInfo.getUrl()))
						localReadStateItem.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Same matching as markItemsRead, but against stored article ids and each resource's id.
	 */
	public final void markItemsDone(String paramString, Object readStateObject) {
		if (readStateObject != null && dbService != null) {
			List localList = dbService.getReadArticleIds(paramString);
			if (readStateObject instanceof List) {
				List localObject1 = (List) readStateObject;
				Iterator localIterator1 = localList.iterator();
				while (localIterator1.hasNext()) {
					String str = (String) localIterator1.next();
					Iterator localIterator2 = localObject1.iterator();
					while (localIterator2.hasNext()) {
						Resource localResource1 = (Resource) localIterator2.next();
						if (localResource1.id.equals(str))
							localResource1.markRead();
					}
				}
			}
		}
	}

	/**
	 * Writes through insertArticleRecord and returns its result; returns false when no store is
	 * set.
	 */
	public final boolean addBlockRecord(String urlKey, String value)
	{
		boolean bool = false;
		if (this.dbService == null)
			Log.e("ReadStateCheck", "addReadRecord: dbService is null...");
		else
			bool = this.dbService.insertArticleRecord(urlKey, value);
		return bool;
	}

	/**
	 * Unlike getListByType, this always reads the store and never the cache.
	 */
	public final List getRecords(String paramString)
	{
		if((paramString == null) || (this.dbService == null))
			return null;

		List localList = this.dbService.getAlreadyLoadsByType(paramString);
		return localList;
	}

	/**
	 * Flat-list form of applyReadFlags; matching items are selected. The list from getListByType
	 * is iterated directly, so it must not be null.
	 */
	public final void markReadByKey(String paramString, Object readStateObject)
	{
		if((readStateObject != null) && (this.dbService != null))
		{
			List localIterator = getListByType(paramString);
			if((readStateObject instanceof List))
			{
				List localObject2 = (List)readStateObject;
				Iterator dloadInfoIterator = localIterator.iterator();

				while(true){
					if(!dloadInfoIterator.hasNext())
						return;
					DownloadInfo downloadInfo = (DownloadInfo)dloadInfoIterator.next();
					Iterator itemIterator = localObject2.iterator();
					while(itemIterator.hasNext()){
						ReadStateItem localReadStateItem = (ReadStateItem)itemIterator.next();
						if(localReadStateItem.getFooter().equals(downloadInfo.getUrl()))
							localReadStateItem.setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Flat-list form of applyUnreadFlags, except that it starts from a copy of the cached list
	 * rather than the stored records; the current tasks are added to the copy.
	 */
	public final void refreshReadState(String paramString, Object readStateObject)
	{
		if((readStateObject == null) || (this.dbService == null))
			return;

		// Appending to the copy leaves the PlaybackManager cache list unchanged; ArrayList's copy
		// constructor throws on a null source.
		List localObject1 = new ArrayList(getListByType(paramString));
		List infoList = getItemsByType(paramString);
		localObject1.addAll(infoList);
		List localList2;
		Iterator localIterator1;
		Iterator localIterator2;
		if((readStateObject instanceof List))
		{
			localList2 = (List)readStateObject;
			localIterator1 = localObject1.iterator();
			while(true){
				if(!localIterator1.hasNext())
					return;
				DownloadInfo dlInfo = (DownloadInfo) localIterator1.next();
				localIterator2 = localList2.iterator();
				while(localIterator2.hasNext()){
					ReadStateItem localReadStateItem = (ReadStateItem)localIterator2.next();
					if(localReadStateItem.getFooter().equals(dlInfo.getUrl()))
						localReadStateItem.setEnabled(true);
				}
			}
		}
		return;
	}
}
