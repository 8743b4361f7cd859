/*
 * Feeds an expandable list with groups built from a list of article lists. setData turns each
 * inner list into a GroupItem named after its first article's note. Outside edit mode, it also
 * attaches the TimeText whose prefix equals that note with hyphens removed, if one exists, and
 * that TimeText then shows as an extra last child. getChildView draws article rows and the
 * TimeText row differently, and edit mode replaces the new-item flag with a check icon driven by
 * isEnabled. updateChildView repaints one existing article row in place.
 */
package com.evtanix.openclass.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.ArticleItem;
import com.evtanix.openclass.core.model.TimeText;

import java.util.ArrayList;
import java.util.List;

/**
 * childview
 * 
 */
public final class GroupAdapter extends BaseExpandableListAdapter {
	private List groups = null;
	private Activity activity = null;
	// 是否为编辑状态
	private boolean editMode = false;

	public GroupAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Strips every hyphen from time and returns the first TimeText whose prefix equals the result;
	 * for example, "a-b" matches prefix "ab". A null argument or no match gives null.
	 */
	private static TimeText findByKey(List courses, String time) {
		if (courses == null || time == null) {
			return null;
		}

		time = time.replace("-", "");
		for (int i = 0, size = courses.size(); i < size; ++i) {
			if (time.equals(((TimeText) courses.get(i)).getPrefix())) {
				return (TimeText) courses.get(i);
			}
		}

		return null;
	}

	/**
	 * Looks up all seven child views once and stores the holder as the view's tag, so later calls
	 * can read it back with getTag.
	 */
	private static ChildHolder createChildHolder(View view) {
		ChildHolder holder = new ChildHolder();
		holder.labelView = (TextView) view.findViewById(R.id.childview_tag);
		holder.nameView = (TextView) view.findViewById(R.id.childview_name);
		holder.countView = (TextView) view.findViewById(R.id.main_download_num);
		holder.checkView = (ImageView) view
				.findViewById(R.id.download_item_icon);
		holder.flagView = (ImageView) view.findViewById(R.id.childview_newtip);
		holder.backgroundView = (ImageView) view
				.findViewById(R.id.childview_line);
		holder.iconView = (ImageView) view
				.findViewById(R.id.childview_extra_img);

		view.setTag(holder);
		return holder;
	}

	/**
	 * Read items get color_item_text1, others trace_title_unread.
	 */
	private void setNameColor(boolean isRead, ChildHolder holder) {
		int color = 0;
		Resources resource = activity.getResources();
		if (isRead) {
			color = resource.getColor(R.color.color_item_text1);
			holder.nameView.setTextColor(color);
		} else {
			color = resource.getColor(R.color.trace_title_unread);
			holder.nameView.setTextColor(color);
		}
	}

	/**
	 * Each entry of infoList must be a non-empty ArrayList of ArticleItem, because its first
	 * element supplies both the group name and the key passed to findByKey. A null courseList
	 * leaves groupInfo null, so that group has only its articles.
	 */
	private List buildGroups(List infoList, List courseList) {
		if (infoList == null) {
			return null;
		}

		List groups = new ArrayList();

		// 构造课程列表
		for (int i = 0, size = infoList.size(); i < size; i++) {
			GroupItem item = new GroupItem(this);

			// 设置课程名称
			item.name = ((ArticleItem) ((ArrayList) infoList.get(i)).get(0))
					.getNote();
			// 设置章节列表
			item.children = (ArrayList) infoList.get(i);
			// 设置季度信息
			String time = ((ArticleItem) item.children.get(0)).getNote();
			item.groupInfo = findByKey(courseList, time);

			groups.add(item);
		}

		return groups;
	}

	/**
	 * Drops the activity and the groups; getGroupCount then reports 0.
	 */
	public final void clear() {
		activity = null;
		groups = null;
	}

	/**
	 * Repaints an article row already on screen as checked with the read color, switching to the
	 * uncheck icon when the title is blank. The view's tag is reused, or a holder is built if the
	 * tag is missing.
	 */
	public final void updateChildView(View it, int groupPosition,
			int childPosition) {
		if (it == null) {
			return;
		}

		ChildHolder holder = (ChildHolder) it.getTag();
		if (holder == null) {
			holder = createChildHolder(it);
		}

		// Out-of-range positions return silently; a childPosition pointing at the trailing
		// TimeText is past children.size(), so that row is left untouched.
		if (groupPosition >= groups.size()) {
			return;
		}

		GroupItem item1 = (GroupItem) groups.get(groupPosition);
		ArrayList childItem = item1.children;
		if (childItem == null) {
			Log.e("ExpandableAdapter", "grouplist is null where groupPosition="
					+ groupPosition);
			return;
		}

		if (childPosition >= childItem.size()) {
			return;
		}

		ArticleItem item = (ArticleItem) childItem.get(childPosition);
		if (item == null) {
			Log.e("ExpandableAdapter",
					"child item is null where groupPosition="
							+ groupPosition + ", childPosition="
							+ childPosition);
			return;
		}

		Resources resources = activity.getResources();
		holder.checkView.setVisibility(View.VISIBLE);
		holder.nameView.setTextColor(resources
				.getColor(R.color.color_item_text1));
		holder.checkView.setImageResource(R.drawable.checked);

		String title = item.getBody();
		// 标题为空
		if (title == null || "".equals(title.trim())) {
			holder.checkView.setImageResource(R.drawable.uncheck);
		}
	}

	/**
	 * The first argument becomes the groups and infoList is searched for each group's TimeText. In
	 * edit mode that search is skipped, so no group gets the extra child, which means
	 * enableEditMode must be called before setData to have this effect.
	 */
	public final void setData(List courseList, List infoList) {
		if (editMode) {
			// 编辑状态, 不需要合并
			groups = buildGroups(courseList, null);
		} else {
			groups = buildGroups(courseList, infoList);
		}
	}

	/**
	 * Nothing in this class turns edit mode off again; the flag affects later setData calls and
	 * every later getChildView.
	 */
	public final void enableEditMode() {
		editMode = true;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Delegates to GroupItem.getChild, which throws IndexOutOfBoundsException for a
		// childPosition outside its count.
		return groups.get(groupPosition) == null ? null
				: ((GroupItem) groups.get(groupPosition))
						.getChild(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Every article child gets id 1 and the TimeText child gets id 0, which fits hasStableIds
		// returning false.
		GroupItem item1 = (GroupItem) groups.get(groupPosition);
		return item1.getChild(childPosition) instanceof ArticleItem ? 1 : 0;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.childview_item, null);
			holder = createChildHolder(convertView);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		GroupItem groupItem = (GroupItem) groups.get(groupPosition);
		if (groupItem == null) {
			Log.e("ExpandableAdapter", "grouplist is null where groupPosition="
					+ groupPosition);
			return convertView;
		}

		Object obj = groupItem.getChild(childPosition);
		// Only ArticleItem and TimeText children are drawn; a child of any other type returns the
		// row with its previous content.
		if (obj instanceof ArticleItem) {
			ArticleItem item = (ArticleItem) obj;

			Resources resources = activity.getResources();
			// 设置名称
			String title = item.getBody();
			if (title == null || "".equals(title.trim())) {
				holder.nameView.setText(resources
						.getString(R.string.unknown));
			} else {
				holder.nameView.setText(title);
			}

			// A recycled row is cleared first; only a link equal to download_tag after trimming sets
			// the download background, label and icon.
			holder.backgroundView.setBackgroundResource(0);
			holder.labelView.setText("");
			holder.iconView.setImageResource(0);
			String link = item.getLink();
			if (link != null) {
				String downloadStr = activity
						.getString(R.string.download_tag);
				if (downloadStr.equals(link.trim())) {
					// 下载标签
					holder.backgroundView
							.setBackgroundResource(R.drawable.bg_color);
					holder.labelView
							.setText(downloadStr);
					holder.iconView
							.setImageResource(R.drawable.download_item_computer);
				}
			}

			if (item.isSelected() && !editMode) {
				holder.flagView.setVisibility(View.VISIBLE);
			} else {
				holder.flagView.setVisibility(View.INVISIBLE);
			}

			// In edit mode the check icon replaces the extra icon, and isEnabled drives both the
			// color and the check image. Otherwise the check icon is hidden and isChecked picks
			// the read or unread color.
			if (editMode) {
				holder.checkView.setVisibility(View.VISIBLE);
				holder.iconView.setVisibility(View.GONE);
				// 编辑状态按选中状态设置颜色
				setNameColor(item.isEnabled(), holder);
				if (item.isEnabled()) {
					holder.checkView.setImageResource(R.drawable.checked);
				} else {
					holder.checkView.setImageResource(R.drawable.uncheck);
				}
			} else {
				holder.checkView.setVisibility(View.GONE);
				setNameColor(item.isChecked(), holder);
			}

			// 标题为空
			if (title == null || "".equals(title.trim())) {
				// This runs after the branches above, so in edit mode a blank title overrides them
				// with the read color and the uncheck image.
				if (editMode) {
					setNameColor(true, holder);
					holder.checkView.setImageResource(R.drawable.uncheck);
				}
			}
		} else if (obj instanceof TimeText) {
			TimeText item = (TimeText) obj;
			Resources resources = activity.getResources();
			int color = 0;
			// The TimeText row takes its color from isRead and its text from the suffix. It always
			// gets the red background, the studying label and the company icon, with the flag and
			// check icon hidden.
			boolean isRead = item.isRead();
			if (isRead) {
				color = resources.getColor(R.color.color_item_text1);
				holder.nameView.setTextColor(color);
			} else {
				color = resources.getColor(R.color.trace_title_unread);
				holder.nameView.setTextColor(color);
			}
			String time = item.getSuffix();
			if (time != null && !"".equals(time.trim())) {
				holder.nameView.setText(time);
			} else {
				holder.nameView
						.setText(resources.getString(R.string.unknown));
			}

			holder.backgroundView.setBackgroundResource(R.drawable.bg_color_red);
			holder.labelView.setText(R.string.tag_season_company_studying);
			holder.iconView
					.setImageResource(R.drawable.season_item_company);
			holder.flagView.setVisibility(View.INVISIBLE);
			holder.checkView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// The count includes the trailing TimeText slot when the group has one, through
		// GroupItem.getChildCount.
		return groups.get(groupPosition) == null ? 0 : ((GroupItem) groups
				.get(groupPosition)).getChildCount();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.groupview_item, null);
			holder = new GroupHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.groupview_name);
			convertView.setTag(holder);
		}

		holder = (GroupHolder) convertView.getTag();
		// The title is set only when groups is non-empty; otherwise a recycled row keeps its old
		// text.
		if (groups != null && groups.size() > 0) {
			holder.titleView
					.setText(((GroupItem) groups.get(groupPosition)).name);
		}

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
