/*
 * Picks an alarm song from a two-level list. load(null) asks JdMusicResourcePresenter for the
 * categories, and load(category) asks for that category's songs. The presenter answers through
 * setMusicResource or onOperationFail, and these refill the list or update the tip. A tap on a
 * category loads it, and a tap on a song ends the activity with the result. From the songs level,
 * back returns to the categories.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the sound of a speaker alarm: the music categories, then a category's songs. The song
 * is returned with RESULT_OK in "song_url" and "song_name".
 */
public class JdPlayAddAlarmSongActivity extends BaseActivity implements JdMusicResourceContract.View {

    /**
     * items and names are parallel lists, and names[i] is the label of items[i]. The adapter reads
     * names while taps read items, so both are cleared and filled together.
     */
    private final List<Object> items = new ArrayList<Object>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private JdMusicResourcePresenter presenter;
    private TextView tip;
    /**
     * Set by load before each request, so back knows the level even while a reply is still
     * pending.
     */
    private boolean showingSongs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.screens7a_alarm_song);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }
        });
        tip = (TextView) findViewById(R.id.list_tip);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adds no header rows, so the row position indexes items directly.
                Object item = items.get(position);
                if (item instanceof BCategory) {
                    load((BCategory) item);
                } else {
                    // The song's Path goes back as "song_url", and getName() goes back as
                    // "song_name".
                    EglSong song = (EglSong) item;
                    setResult(RESULT_OK, new Intent().putExtra("song_url", song.Path)
                            .putExtra("song_name", song.getName()));
                    finish();
                }
            }
        });
        presenter = new JdMusicResourcePresenter(getApplicationContext(), this);
        // The first request, with null, fills the screen with the top-level categories.
        load(null);
    }

    /** null lists the categories. */
    private void load(BCategory category) {
        showingSongs = category != null;
        tip.setText(R.string.loading);
        tip.setVisibility(View.VISIBLE);
        presenter.getMusicResource(category);
    }

    @Override
    public void setMusicResource(List<?> list, boolean isRefresh, boolean canLoadMore) {
        // Each reply replaces the whole list. isRefresh and canLoadMore are not used, and no
        // further pages are requested.
        items.clear();
        names.clear();
        if (list != null) {
            for (Object item : list) {
                items.add(item);
                names.add(item instanceof BCategory ? ((BCategory) item).getName() : ((EglSong) item).getName());
            }
        }
        adapter.notifyDataSetChanged();
        // The tip text is switched to the empty message. It stays visible only when nothing came
        // back, which also hides the loading text that load set.
        tip.setText(R.string.data_empty);
        tip.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOperationFail(int operationType, String reason) {
        // The previous entries stay in the list, and only the tip changes.
        tip.setText(R.string.text_load_data_failed);
        tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // With a category's songs shown, back reloads the categories. Only a back at the category
        // level closes the screen.
        if (showingSongs) {
            load(null);
        } else {
            super.onBackPressed();
        }
    }
}
