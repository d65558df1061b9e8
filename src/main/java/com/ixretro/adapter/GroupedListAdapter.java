/*
 * Turns a list of video groups into a grouped list in which each group shows a header, its child
 * rows and a footer. The header shows the group's folder text split 4-2-2 with dashes, and the
 * footer shows the folder text unchanged. Each child row takes its label and icon from the child's
 * type. It also shows a timestamp joined from the group folder and the child file, and an mm:ss
 * duration built from the child's "last" value. The groups list is stored as passed in, not
 * copied.
 */
package com.ixretro.adapter;

import android.content.Context;

import com.smarthomeplus.home.R;
import com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;
import com.ixretro.entity.VideoChildEntity;
import com.ixretro.entity.VideoGroupEntity;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * A null list reads as zero groups in getGroupCount. The other methods index it directly.
     */
    private List<VideoGroupEntity> mGroups;
    private Context mContext;

    public GroupedListAdapter(Context context, List<VideoGroupEntity> groups) {
        super(context);
        this.mGroups = groups;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose videos list is null counts as having no children.
        List<VideoChildEntity> children = mGroups.get(groupPosition).getVideos();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header. NoFooterAdapter keeps this but turns footers off.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.adapter_footer;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_video_play_back_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // formatDate needs a folder of at least eight characters, so "12345678" shows as
        // "1234-56-78".
        holder.setText(R.id.tv_header, formatDate(mGroups.get(groupPosition).getFolder()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        // The footer shows the raw folder string, unlike the header.
        holder.setText(R.id.tv_footer, mGroups.get(groupPosition).getFolder());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // This indexes getVideos() without a null check, unlike getChildrenCount.
        VideoChildEntity videoChildEntity = mGroups.get(groupPosition).getVideos().get(childPosition);
        String type = videoChildEntity.getType();
        // The type must be non-null, because a switch on a null String throws. Any other type
        // clears the name and image.
        switch (type){
            case "0":
                holder.setText(R.id.name, mContext.getString(R.string.tosee_dev_online));
                holder.setImageResource(R.id.img,R.drawable.push_type_0);
                break;
            case "1":
                holder.setText(R.id.name, mContext.getString(R.string.tosee_dev_alarm_on));
                holder.setImageResource(R.id.img,R.drawable.device_alarm);
                break;
            case "2":
                holder.setText(R.id.name, mContext.getString(R.string.tosee_dev_pir_on));
                holder.setImageResource(R.id.img,R.drawable.push_type_2);
                break;
            default:
                holder.setText(R.id.name, "");
                // Resource id 0 clears the image, so a reused row does not keep an earlier icon.
                holder.setImageResource(R.id.img, 0);
                break;
        }

        // The group folder supplies the date part, and this child's file supplies the time part.
        String format = formatTime(mGroups.get(groupPosition).getFolder(), videoChildEntity.getFile());
        holder.setText(R.id.time, format);
        // The "last" value is parsed as whole seconds and scaled to milliseconds, and
        // formatLongToTimeStr divides it back. For example, "125" becomes 125000 and then "02:05".
        // Non-numeric text throws NumberFormatException.
        holder.setText(R.id.duration, formatLongToTimeStr(Integer.valueOf(videoChildEntity.getLast())*1000));
    }

    /**
     * Only the first eight characters are used, and anything after them is dropped. Shorter input
     * throws StringIndexOutOfBoundsException.
     */
    private String formatDate(String date){
        StringBuilder formatDate = new StringBuilder();
        formatDate.append(date.substring(0,4)).append("-")
                .append(date.substring(4,6)).append("-")
                .append(date.substring(6,8));
        return formatDate.toString();
    }

    /**
     * The time needs at least six characters. For example, "12345678" and "091530" give
     * "1234-56-78 09:15:30".
     */
    private String formatTime(String date,String time){
        StringBuilder formatTime = new StringBuilder();
        formatTime.append(date.substring(0,4)).append("-")
                .append(date.substring(4,6)).append("-")
                .append(date.substring(6,8)).append(" ")
                .append(time.substring(0,2)).append(":")
                .append(time.substring(2,4)).append(":")
                .append(time.substring(4,6));

        return formatTime.toString();
    }

    /**
     * Converts milliseconds to minutes:seconds with no hour part. For example, 3725000 gives 3725
     * s, which is 62 min 5 s, shown as "62:05".
     */
    private String formatLongToTimeStr(int duration){
        int second = duration/1000;
        int minute = second/60;
        // Minutes under 10 get a leading zero, and larger values print in full.
        String str = minute >= 10?minute+":":"0"+minute+":";
        second = second%60;
        // For non-negative input the remainder is 0..59, so one-digit seconds are zero-padded, for
        // example 5 becomes "05".
        str += String.valueOf(second).length() == 2?second+"":"0"+second;
        return str;
    }

}
