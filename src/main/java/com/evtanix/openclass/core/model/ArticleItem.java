package com.evtanix.openclass.core.model;

/**
 * One video of the stock-trace list: note = the day (yyyy-MM-dd) of its group, body = title,
 * footer = video URL, link = tag; the read flags come from ReadStateItem.
 */
public final class ArticleItem extends BaseItem {
}
