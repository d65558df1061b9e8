/*
 * Builds an expandable list with one group per WidgetDevInfo and one child per entry in that
 * device's keyInfos. Groups show the device name, a stateless icon, and an up or down arrow.
 * Children show the key name, the WidgetUtil key icon, and a checkbox set from isselected. Ids are
 * plain positions, and hasStableIds returns false. onGroupExpanded keeps at most one group open:
 * it collapses the last expanded group, tracked in lastExpandedGroupPosition, through the
 * ExpandableListView given to the constructor. The adapter sets no listener on the checkbox, so
 * the box only shows isselected as of the last bind.
 */
package com.sylarex.newthinker.appwidget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

public class ExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<WidgetDevInfo> datas;
    private ExpandableListView listView;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedGroupPosition = -1;

    /**
     * 构造函数
     */
    public ExpandAdapter(Context context, List<WidgetDevInfo> datas, ExpandableListView listView) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A device whose keyInfos list is empty shows no children when expanded.
        return datas.get(groupPosition).keyInfos.size();
    }

    @Override
    public WidgetDevInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public WidgetKeyInfo getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).keyInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they shift whenever datas changes, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new row is inflated only when none is offered for reuse; its views are looked up once
        // and kept in the tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_widget_dev_group, null);
            groupViewHolder.nameTv = (TextView)convertView.findViewById(R.id.name);
            groupViewHolder.imgV = (ImageView)convertView.findViewById(R.id.icon);
            groupViewHolder.arrowImgV = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.nameTv.setText(datas.get(groupPosition).devInfo.name);
        groupViewHolder.imgV.setImageResource(WidgetUtil.getDevDrawableWithoutState(datas.get(groupPosition).devInfo));
        // The arrow is set on every bind, because a reused row may carry the other group's arrow.
        if (isExpanded){
            groupViewHolder.arrowImgV.setImageResource(R.drawable.orange_arrow_up);
        } else {
            groupViewHolder.arrowImgV.setImageResource(R.drawable.orange_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_widget_dev_child, null);
            childViewHolder.nameTv = (TextView)convertView.findViewById(R.id.name);
            childViewHolder.imgV = (ImageView)convertView.findViewById(R.id.icon);
            childViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.selected_icon);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.nameTv.setText(datas.get(groupPosition).keyInfos.get(childPosition).key_name);
        childViewHolder.imgV.setImageResource(WidgetUtil.getKeyDrawable(datas.get(groupPosition).devInfo, datas.get(groupPosition).keyInfos.get(childPosition)));
        // Checked state is applied on every bind, so a reused row never keeps another key's check
        // mark.
        childViewHolder.checkBox.setChecked(datas.get(groupPosition).keyInfos.get(childPosition).isselected);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // 同一时间只展开一个分组
        if (groupPosition != lastExpandedGroupPosition) {
            listView.collapseGroup(lastExpandedGroupPosition);
        }
        lastExpandedGroupPosition = groupPosition;
    }

    /**
     * Views of a group row, kept in the row's tag.
     */
    class GroupViewHolder {
        TextView nameTv;
        ImageView imgV;
        ImageView arrowImgV;
    }
    /**
     * Views of a child row, kept in the row's tag.
     */
    class ChildViewHolder {
        TextView nameTv;
        ImageView imgV;
        CheckBox checkBox;
    }
}
