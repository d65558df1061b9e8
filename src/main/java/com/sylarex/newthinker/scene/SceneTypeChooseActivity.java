/*
 * Shows the scene icon list and returns the icon the user taps. Each drawable name in typeImg is
 * loaded by Glide from an android.resource URI and paired by position with a label from the
 * scene_type string array. The row whose position equals the incoming sceneType extra gets its
 * check box ticked. Tapping a row sends its position back under the same sceneType key with result
 * code 2 and closes the screen.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

public class SceneTypeChooseActivity extends BaseActivity {

    private RecyclerView list;
    private CommonToolbar title;
    private CommonAdapter<String> adapter;
    private String[] typeName;
    /**
     * Drawable names in display order. A name's index is the scene type value sent back, and the
     * same index is used into typeName, so both arrays must keep the same length and order.
     */
    private String[] typeImg = {
            "scene_gohome",
            "scene_leavehome",
            "scene_getup",
            "scene_sleep",
            "scene_eat",
            "scene_work",
            "scene_sports",
            "scene_film",
            "scene_music",
            "scene_visitor",
            "scene_reading",
            "scene_meeting",
            "scene_relax",
            "scene_recreation",
            "scene_shading",
            "scene_purift",
            "scene_arefaction",
            "scene_humidification",
            "scene_cool",
            "scene_heat",
            "scene_wind",
            "scene_clean",
            "scene_lightoff",
            "scene_lighton",
            "scene_kaimenkaideng_nor",
            "scene_renlaikaideng_nor",
            "scene_renzouguandeng_nor",
            "scene_kaimenkaikongtiao_nor",
            "scene_zidingyi_nor"
    };

    private int chooseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        // Defaults to 0, so with no extra the first row shows as chosen.
        chooseType = getIntent().getIntExtra("sceneType", 0);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.security_title);
        list = (RecyclerView) findViewById(R.id.list_view);

        title.setVisibility(View.VISIBLE);
        title.setMainTitle(R.string.text_scene_img);
        title.setRightTextVisible(false);

        typeName = getResources().getStringArray(R.array.scene_type);

        List<String> data = new ArrayList<String>();
        for (String img : typeImg) {
            data.add(img);
        }

        adapter = new CommonAdapter<String>(context, R.layout.slave_action_choose_item, data) {
            @Override
            public void convert(ViewHolder holder, String t, int position) {
                ImageView icon = holder.getView(R.id.item_icon);

                String url = "android.resource://" + mContext.getPackageName() + "/drawable/" + t;

                // Memory and disk caching are both turned off, so each bind reloads the image from
                // resources.
                Glide.with(mContext).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
                // typeName must have at least as many entries as typeImg, or a bind past its end
                // throws.
                holder.setText(R.id.item_name, typeName[position]);

                CheckBox checkBox = holder.getView(R.id.selected_icon);
                // Both branches are needed because rows are recycled, and a reused view would
                // otherwise keep the tick from an earlier position.
                if (position == chooseType) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };

        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        list.addOnItemTouchListener(new RecyclerItemClickListener(context, list,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent data = new Intent();
                        // The position is the index into typeImg, so the caller reads it back as
                        // the scene type.
                        data.putExtra("sceneType", position);
                        setResult(2, data);
                        finish();
                    }
                }));
    }
}
