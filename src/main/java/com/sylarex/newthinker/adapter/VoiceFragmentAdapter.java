package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Lists the lines of the voice dialogue, one text row each.
 */
public class VoiceFragmentAdapter extends CommonAdapter<String> {

    public VoiceFragmentAdapter(Context context, List<String> datas) {
        super(context, R.layout.adp_voice_text, datas);
    }

    @Override
    public void convert(ViewHolder holder, String text, int position) {
        holder.setText(R.id.voice_text, text);
    }
}
