/*
 * Mutable holder for a key, a page index, a download-enabled flag, a map and nine list slots.
 * Setters store the caller's lists by reference and getters return those same objects, so a change
 * made through any holder is seen by all the others. The two clearing methods empty lists in place
 * before dropping their references.
 */
package com.evtanix.openclass.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReadStateCache {

	private String key = null;
	private int pageIndex;
	/**
	 * Every list slot starts null, and its getter returns null until the matching setter runs.
	 */
	private ArrayList firstList = null;
	private ArrayList stockList = null;
	private ArrayList glwzList = null;
	private ArrayList secondList = null;
	private ArrayList thirdList = null;
	private ArrayList fourthList = null;
	private ArrayList fifthList = null;
	private ArrayList xxjjList = null;
	private ArrayList allList = null;
	private boolean downloadEnabled = false;

	/**
	 * Never reassigned, so getCache always returns this same live map, and clearAll empties it
	 * rather than replacing it.
	 */
	private Map cache = new HashMap();

	/**
	 * Clearing empties the very list objects passed to the setters, so any other holder of them
	 * sees them empty. The fourth, fifth, second, third, stock, glwz and xxjj lists are then
	 * dropped to null. allList and the map are emptied but kept. firstList, key, pageIndex and
	 * downloadEnabled are left unchanged.
	 */
	public final void clearAll()
	{
		if (this.fourthList != null) {
			this.fourthList.clear();
			this.fourthList = null;
		}
		if (this.fifthList != null) {
			this.fifthList.clear();
			this.fifthList = null;
		}
		if (this.secondList != null) {
			this.secondList.clear();
			this.secondList = null;
		}
		if (this.thirdList != null) {
			this.thirdList.clear();
			this.thirdList = null;
		}
		if (this.stockList != null) {
			this.stockList.clear();
			this.stockList = null;
		}
		if (this.glwzList != null) {
			this.glwzList.clear();
			this.glwzList = null;
		}
		if (this.xxjjList != null) {
			this.xxjjList.clear();
			this.xxjjList = null;
		}
		if (this.cache != null) {
			this.cache.clear();
		}
		if (this.allList != null) {
			this.allList.clear();
		}
	}

	public final void setPageIndex(int paramInt)
	{
		this.pageIndex = paramInt;
	}

	public final void setKey(String key)
	{
		this.key = key;
	}

	public final void setFirstList(ArrayList firstList)
	{
		this.firstList = firstList;
	}

	public final void setDownloadEnabled(boolean downloadEnabled)
	{
		this.downloadEnabled = downloadEnabled;
	}

	public final Map getCache()
	{
		return this.cache;
	}

	public final void setSecondList(ArrayList secondList)
	{
		this.secondList = secondList;
	}

	public final String getKey()
	{
		return this.key;
	}

	public final void setThirdList(ArrayList thirdList)
	{
		this.thirdList = thirdList;
	}

	public final ArrayList getFirstList()
	{
		return this.firstList;
	}

	public final void setStockList(ArrayList stockList)
	{
		this.stockList = stockList;
	}

	public final ArrayList getSecondList()
	{
		return this.secondList;
	}

	public final void setGlwzList(ArrayList glwzList)
	{
		this.glwzList = glwzList;
	}

	public final ArrayList getThirdList()
	{
		return this.thirdList;
	}

	public final void setXxjjList(ArrayList xxjjList)
	{
		this.xxjjList = xxjjList;
	}

	public final ArrayList getStockList()
	{
		return this.stockList;
	}

	public final void setAllList(ArrayList allList)
	{
		this.allList = allList;
	}

	public final ArrayList getGlwzList()
	{
		return this.glwzList;
	}

	public final void setFourthList(ArrayList fourthList)
	{
		this.fourthList = fourthList;
	}

	public final ArrayList getXxjjList()
	{
		return this.xxjjList;
	}

	public final void setFifthList(ArrayList fifthList)
	{
		this.fifthList = fifthList;
	}

	public final ArrayList getAllList()
	{
		return this.allList;
	}

	public final ArrayList getFifthList()
	{
		return this.fifthList;
	}

	public final boolean isDownloadEnabled()
	{
		return this.downloadEnabled;
	}

	/**
	 * Empties the xxjj list in place the same way clearAll does, but touches no other field;
	 * getXxjjList then returns null until setXxjjList is called again.
	 */
	public final void clearXxjjList()	{
		if (this.xxjjList != null) {
			this.xxjjList.clear();
			this.xxjjList = null;
		}
	}
}
