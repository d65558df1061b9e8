/*
 * Keeps one shared dropdown PopupWindow that holds a single-choice list of room names. getInstance
 * builds it only on the first call, so later activity and listener arguments are ignored until
 * onDestory dismisses the window and clears the instance. Callers fill the names with setnames and
 * set the pager and checked index, then call setLocation to show it. A tap records the index,
 * dismisses the window and reports the index.
 */
package com.sylarex.newthinker.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room chooser that drops down over the top of the room page: it lists the room names with
 * the current one checked, and a tap reports the chosen index to the RoomSelectListener. One
 * window is shared until onDestory.
 */
public class RoomEditPopuWondow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Shared by every caller; it keeps the first activity and listener passed to getInstance.
     */
    private static RoomEditPopuWondow instance;

    private final RoomSelectListener listener;
    private final ListView listView;
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private ViewPager viewPager;
    private int position;

    private RoomEditPopuWondow(Activity activity, RoomSelectListener listener) {
        super(activity);
        this.listener = listener;
        listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(0xFFFFFFFF);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touches and a background drawable set, the window takes key events
        // and a touch outside its content dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public static RoomEditPopuWondow getInstance(Activity activity, RoomSelectListener listener) {
        if (instance == null) {
            instance = new RoomEditPopuWondow(activity, listener);
        }
        return instance;
    }

    public static void onDestory() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    public void setnames(List<RoomInfo> rooms) {
        names.clear();
        for (RoomInfo room : rooms) {
            names.add(room.mName);
        }
        adapter.notifyDataSetChanged();
    }

    public int getsize() {
        return names.size();
    }

    public void setWindowHeight(int height) {
        setHeight(height);
    }

    /**
     * The pager the chosen room is shown in (the window spans its width) and the checked room.
     */
    public void setViewPagerAndPosition(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }

    /**
     * Shows the window along the top edge of anchor.
     */
    public void setLocation(View anchor) {
        // Width follows the pager only once the pager has been laid out; before that, the current
        // width stays.
        if (viewPager != null && viewPager.getWidth() > 0) {
            setWidth(viewPager.getWidth());
        }
        // An index past the end, as after the room list shrinks, leaves the checked item as it
        // was.
        if (position < names.size()) {
            listView.setItemChecked(position, true);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // y is the anchor's top on screen, so with TOP gravity the window's top lines up with the
        // anchor's top edge.
        showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Remembered so the same room is checked the next time setLocation runs, unless
        // setViewPagerAndPosition changes it first.
        position = index;
        dismiss();
        listener.onRoomSelect(index);
    }

    public interface RoomSelectListener {
        void onRoomSelect(int roomIndex);
    }
}
