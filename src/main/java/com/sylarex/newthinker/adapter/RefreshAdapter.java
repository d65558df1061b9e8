package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.HistoryData;
import com.sylarex.newthinker.utils.TimeUtils;

import java.util.List;

/**
 * Pushed message history, newest pages appended at the end: time and message of each entry, and
 * a load-more footer.
 */
public class RefreshAdapter extends LoadMoreAdapter<HistoryData> {

    public RefreshAdapter(Context context, List<HistoryData> datas) {
        super(context, R.layout.item_history_msg, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HistoryData item) {
        holder.setText(R.id.text_msg_time, TimeUtils.formatDateStr(item.getTime()));
        holder.setText(R.id.text_msg_content, item.getMsg());
    }
}
