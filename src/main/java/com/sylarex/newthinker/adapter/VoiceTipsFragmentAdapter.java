package com.sylarex.newthinker.adapter;

import android.content.Context;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Lists the sample voice commands shown before recording, one text row each.
 */
public class VoiceTipsFragmentAdapter extends CommonAdapter<String> {

    public VoiceTipsFragmentAdapter(Context context, List<String> datas) {
        super(context, R.layout.adp_voice_text, datas);
    }

    @Override
    public void convert(ViewHolder holder, String tip, int position) {
        holder.setText(R.id.voice_text, tip);
    }
}
