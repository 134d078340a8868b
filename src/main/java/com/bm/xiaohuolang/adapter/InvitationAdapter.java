/*
 * Feeds an ExpandableListView with fixed groups, each backed by a list the caller owns. Each
 * header shows the group title, its member count and an expand arrow, and each child row shows a
 * member's account and score. The group index picks both the title from GROUP_TITLES and the list
 * from groups, so the two arrays must keep the same order and length.
 */
package com.bm.xiaohuolang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.InvitationMemberBean;
import com.bm.xiaohuolang.utils.common.ViewHolder;

import java.util.List;

/**
 * 我邀请的成员，分两组：第 0 组是我直接邀请的（sonMembers），第 1 组是他们再邀请的（grandSonMembers）。
 * 服务器给的第二级是一个平铺列表，不带所属的第一级成员，所以按级分组而不是挂在各自的邀请人下面。
 * 两个列表按引用保存，调用方往里加数据后 notifyDataSetChanged 即可。
 */
public class InvitationAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by groupPosition; it needs one entry per list in groups, or getGroupView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] GROUP_TITLES = {"我邀请的好友", "好友邀请的好友"};

	private Context context;
	private List<InvitationMemberBean>[] groups;

	@SuppressWarnings("unchecked")
	public InvitationAdapter(Context context, List<InvitationMemberBean> parentMembers,
			List<InvitationMemberBean> sonMembers) {
		this.context = context;
		// Group 0 is the first constructor argument and group 1 the second; the lists are stored
		// as given, not copied into new lists.
		this.groups = new List[] {parentMembers, sonMembers};
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups[groupPosition].size();
	}

	@Override
	public List<InvitationMemberBean> getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public InvitationMemberBean getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs come from the member's id rather than the position, and hasStableIds returning
		// false keeps the list from relying on them across data changes.
		return getChild(groupPosition, childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.tv_hasinvitation_name);
		TextView count = ViewHolder.get(convertView, R.id.tv_hasinvitation_count);
		ImageView arrow = ViewHolder.get(convertView, R.id.iv_hasinvitation_down);
		name.setText(GROUP_TITLES[groupPosition]);
		// For example, a group holding 3 members shows "3人".
		count.setText(getChildrenCount(groupPosition) + "人");
		// The arrow follows the expanded state using the framework's built-in up and down
		// drawables.
		arrow.setImageResource(isExpanded ? android.R.drawable.arrow_up_float
				: android.R.drawable.arrow_down_float);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_son, parent, false);
		}
		InvitationMemberBean member = getChild(groupPosition, childPosition);
		TextView account = ViewHolder.get(convertView, R.id.tv_invitation_son_account);
		TextView score = ViewHolder.get(convertView, R.id.tv_invitation_son_score);
		account.setText(member.account);
		score.setText(member.score);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Member rows are reported as not selectable, so they serve as display only.
		return false;
	}

}
