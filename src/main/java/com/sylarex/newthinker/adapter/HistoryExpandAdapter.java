/*
 * Each HistoryInfo is a group whose period fills the group row, and each entry of its histories is
 * a child row showing time, device name and action. Group and child ids are plain positions, and
 * hasStableIds reports false to match. Groups are expanded only inside the overridden
 * notifyDataSetChanged, so the list stays collapsed until that has been called once.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;

import java.util.List;

/**
 * Message history grouped by hour: a period row per group and under it the time, device and
 * action of each message. Every group is kept expanded, including groups added by a refresh.
 */
public class HistoryExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HistoryInfo> historyInfos;
    private ExpandableListView listView;

    public HistoryExpandAdapter(Context context, List<HistoryInfo> historyInfos, ExpandableListView listView) {
        this.context = context;
        this.historyInfos = historyInfos;
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Expanding after super means the list view already knows the new group count, so groups
        // added by the refresh can be expanded too.
        super.notifyDataSetChanged();
        for (int i = 0; i < historyInfos.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return historyInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group with 3 histories yields child positions 0 to 2.
        return historyInfos.get(groupPosition).histories.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return historyInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return historyInfos.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a group's id changes when groups are inserted before it.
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
        // A recycled row is reused as it is, and each of its texts is set on every call so it
        // shows only this row's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_history_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.history_period)).setText(historyInfos.get(groupPosition).period);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_history_child, parent, false);
        }
        HistoryCategory category = historyInfos.get(groupPosition).histories.get(childPosition);
        ((TextView) convertView.findViewById(R.id.history_time)).setText(category.time);
        ((TextView) convertView.findViewById(R.id.history_dev)).setText(category.devName);
        ((TextView) convertView.findViewById(R.id.history_action)).setText(category.action);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; they only display the message.
        return false;
    }
}
