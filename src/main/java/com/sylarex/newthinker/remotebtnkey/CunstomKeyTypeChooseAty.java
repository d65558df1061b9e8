/*
 * Shows a four-column sectioned grid of key types for the user to pick one, and returns the chosen
 * type to the calling activity. initView sets up the toolbar. It builds customTypes by pairing
 * each name in a string array with the KeyType constant at the same index. It then attaches a
 * KeyChooseAdater whose section layout also drives the grid's span sizes through
 * SectionedSpanSizeLookup. A single tap on a non-header cell asks the adapter for that cell's key
 * type, puts it in the result intent under "icon" with result code 11, and closes the screen. The
 * inner KeyTypeAdapter binds customTypes into rows, choosing a selector drawable for each row from
 * its KeyType.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.CustomType;
import com.sylarex.newthinker.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.newthinker.remotebtnkey.adapter.KeyChooseAdater;
import com.sylarex.newthinker.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

public class CunstomKeyTypeChooseAty extends BaseActivity {

    private RecyclerView list;
    private CommonToolbar title;
    private KeyChooseAdater adapter;
    /**
     * Filled only in initView and read by KeyTypeAdapter's constructor, so a KeyTypeAdapter built
     * before initView runs would be handed null.
     */
    private List<CustomType> customTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views in this layout, so setContentView must come first or every
        // findViewById call returns null.
        setContentView(R.layout.slave_action_choose_layout);

        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.security_title);
        list = (RecyclerView) findViewById(R.id.list_view);
        title.setVisibility(View.VISIBLE);
        // The toolbar shows the add-key title with its right-hand text hidden, since this screen
        // has no right-side action.
        title.setMainTitle(R.string.text_add_key);
        title.setRightTextVisible(false);

        customTypes = new ArrayList<>();
        // Names and enum constants are paired by position: the third name gets
        // KeyType.values()[2]. The string array must therefore list names in the enum's
        // declaration order and have no more entries than KeyType has constants, or values()[i]
        // throws ArrayIndexOutOfBoundsException.
        String[] strings = getResources().getStringArray(R.array.text_custom_key_name);
        for (int i = 0; i < strings.length; i++) {
            CustomType type = new CustomType();
            type.name = strings[i];
            type.keyType = KeyType.values()[i];
            customTypes.add(type);
        }
        // The root container is painted white explicitly, overriding whatever background the
        // shared layout gives it.
        findViewById(R.id.ll_parent).setBackgroundColor(getResources().getColor(R.color.white));
        // This adapter instance is reused for the span lookup and inside the tap handler, so all
        // three agree on which positions are headers and which are keys.
        adapter = new KeyChooseAdater(context);
        list.setAdapter(adapter);
        // Four columns per row. The span of each position comes from SectionedSpanSizeLookup,
        // which is handed the same adapter so its sizing follows the adapter's sections.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        list.setLayoutManager(layoutManager);
        // Taps go through a GestureDetector wrapped in SectionRecyclerItemClickListener.
        // onSingleTapUp returns true in every branch, so each tap counts as handled even when it
        // hits no key.
        list.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder returns null when the tap lands on empty space outside any
                // cell, and then nothing happens.
                View findChildViewUnder = list.findChildViewUnder(e.getX(), e.getY());
                if (findChildViewUnder != null) {
                    int position = list.getChildAdapterPosition(findChildViewUnder);
                    // NO_POSITION comes back when the touched child no longer maps to an adapter
                    // position, for example during a data change before relayout; such taps are
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return true;
                    }

                    // Only key cells produce a result. Tapping a section header leaves the screen
                    // open.
                    if (!adapter.isSectionHeaderPosition(position)) {
                        // The flat adapter position becomes a pair: element 0 is the section and
                        // element 1 is the index inside it. getKeyType uses that pair to look up
                        // the type.
                        int[] sectionAndIndex = adapter.getSectionAndIndex(position);
                        Intent intent = new Intent();
                        // The caller receives the KeyType under the extra "icon" with result code
                        // 11 rather than RESULT_OK, so its onActivityResult has to test for 11.
                        // setResult must run before finish() for the result to be delivered.
                        intent.putExtra("icon", adapter.getKeyType(sectionAndIndex[0], sectionAndIndex[1]));
                        setResult(11, intent);
                        finish();
                    }
                }
                return true;
            }
        })));
    }


    /**
     * Binds each CustomType in customTypes to a remote_key_item row: the row's name text is set
     * from the type's name, and its icon background is a selector picked from the type's keyType.
     */
    class KeyTypeAdapter extends CommonAdapter<CustomType> {

        public KeyTypeAdapter(Context context) {
            super(context, R.layout.remote_key_item, customTypes);
        }

        @Override
        public void convert(ViewHolder holder, CustomType baseAction, int position) {
            int drawableId = R.drawable.custom_key_heat_selector;
            // Each listed KeyType maps to its own selector. CTL_HEAT and CTL_HOT_WIND share the
            // heat selector. Any constant not listed here falls to default and gets the generic
            // custom selector, so new enum values still render.
            switch (baseAction.keyType) {
                case CTL_RETURN:
                    drawableId = R.drawable.custom_key_return_selector;
                    break;
                case CTL_EXIT:
                    drawableId = R.drawable.custom_key_exit_selector;
                    break;
                case CTL_MENU:
                    drawableId = R.drawable.custom_key_menu_selector;
                    break;

                case CTL_RIGHT:
                    drawableId = R.drawable.custom_key_right_selector;
                    break;
                case CTL_DOWN:
                    drawableId = R.drawable.custom_key_down_selector;
                    break;
                case CTL_LEFT:
                    drawableId = R.drawable.custom_key_left_selector;
                    break;
                case CTL_UP:
                    drawableId = R.drawable.custom_key_up_selector;
                    break;
                case CTL_OK:
                    drawableId = R.drawable.custom_key_ok_selector;
                    break;

                case CTL_0:
                    drawableId = R.drawable.custom_key_ctl0_selector;
                    break;
                case CTL_1:
                    drawableId = R.drawable.custom_key_ctl1_selector;
                    break;
                case CTL_2:
                    drawableId = R.drawable.custom_key_ctl2_selector;
                    break;
                case CTL_3:
                    drawableId = R.drawable.custom_key_ctl3_selector;
                    break;
                case CTL_4:
                    drawableId = R.drawable.custom_key_ctl4_selector;
                    break;
                case CTL_5:
                    drawableId = R.drawable.custom_key_ctl5_selector;
                    break;
                case CTL_6:
                    drawableId = R.drawable.custom_key_ctl6_selector;
                    break;
                case CTL_7:
                    drawableId = R.drawable.custom_key_ctl7_selector;
                    break;
                case CTL_8:
                    drawableId = R.drawable.custom_key_ctl8_selector;
                    break;
                case CTL_9:
                    drawableId = R.drawable.custom_key_ctl9_selector;
                    break;

                case CTL_VOL_UP:
                    drawableId = R.drawable.custom_key_volup_selector;
                    break;
                case CTL_VOL_DOWN:
                    drawableId = R.drawable.custom_key_voldown_selector;
                    break;
                case CTL_CH_UP:
                    drawableId = R.drawable.custom_key_chup_selector;
                    break;
                case CTL_CH_DOWN:
                    drawableId = R.drawable.custom_key_chdown_selector;
                    break;
                case CTL_MUTE:
                    drawableId = R.drawable.custom_key_mute_selector;
                    break;

                case CTL_PLAY_STOP:
                    drawableId = R.drawable.custom_key_stop_selector;
                    break;
                case CTL_FORWARD:
                    drawableId = R.drawable.custom_key_forward_selector;
                    break;
                case CTL_BACKWARD:
                    drawableId = R.drawable.custom_key_backward_selector;
                    break;
                case CTL_PRE:
                    drawableId = R.drawable.custom_key_pre_selector;
                    break;
                case CTL_NEXT:
                    drawableId = R.drawable.custom_key_next_selector;
                    break;

                case CTL_MOVE_OUT:
                    drawableId = R.drawable.custom_key_moveout_selector;
                    break;
                case CTL_REPEAT:
                    drawableId = R.drawable.custom_key_repeat_selector;
                    break;
                case CTL_RANDOM:
                    drawableId = R.drawable.custom_key_random_selector;
                    break;

                case CTL_DEL:
                    drawableId = R.drawable.custom_key_del_selector;
                    break;
                case CTL_SET:
                    drawableId = R.drawable.custom_key_set_selector;
                    break;
                case CTL_COLLECT:
                    drawableId = R.drawable.custom_key_collect_selector;
                    break;

                case CTL_SWITCH:
                    drawableId = R.drawable.custom_key_switch_selector;
                    break;
                case CTL_MODE:
                    drawableId = R.drawable.custom_key_mode_selector;
                    break;
                case CTL_AUTO:
                    drawableId = R.drawable.custom_key_auto_selector;
                    break;

                // Both cases fall through to the same assignment, so hot wind is drawn with the
                // heat icon.
                case CTL_HEAT:
                case CTL_HOT_WIND:
                    drawableId = R.drawable.custom_key_heat_selector;
                    break;
                case CTL_COOL:
                    drawableId = R.drawable.custom_key_cool_selector;
                    break;
                case CTL_DRY:
                    drawableId = R.drawable.custom_key_dry_selector;
                    break;
                case CTL_WIND:
                    drawableId = R.drawable.custom_key_wind_selector;
                    break;
                case CTL_COOL_WIND:
                    drawableId = R.drawable.custom_key_coolwind_selector;
                    break;
                case CTL_WIND_SPEED:
                    drawableId = R.drawable.custom_key_windspeed2_selector;
                    break;
                case CTL_O2:
                    drawableId = R.drawable.custom_key_o2_selector;
                    break;
                case CTL_TIME:
                    drawableId = R.drawable.custom_key_time_selector;
                    break;
                case CTL_ROUND_BTN:
                    drawableId = R.drawable.custom_key_roundbin_selector;
                    break;
                case CTL_WIND_DIR:
                    drawableId = R.drawable.custom_key_winddir_selector;
                    break;
                case CTL_WIND_CLASS:
                    drawableId = R.drawable.custom_key_windclass_selector;
                    break;

                case CTL_SLEEP:
                    drawableId = R.drawable.custom_key_sleep_selector;
                    break;


                case CTL_LIGHT:
                    drawableId = R.drawable.custom_key_light_selector;
                    break;

                case CTL_CURTAIN_STOP:
                    drawableId = R.drawable.custom_key_cstop_selector;
                    break;
                case CTL_CURTAIN_CLOSE:
                    drawableId = R.drawable.custom_key_cclose_selector;
                    break;
                case CTL_CURTAIN_OPEN:
                    drawableId = R.drawable.custom_key_copen_selector;
                    break;

                case CTL_PLUG:
                    drawableId = R.drawable.custom_key_plug_selector;
                    break;

                case CTL_OUTLET:
                    drawableId = R.drawable.custom_key_outlet_selector;
                    break;

                case CTL_LIGHT_OFF:
                    drawableId = R.drawable.custom_key_light_off_selector;
                    break;
                case CTL_LIGHT_ON:
                    drawableId = R.drawable.custom_key_light_on_selector;
                    break;

                case CTL_FRESH:
                    drawableId = R.drawable.custom_key_fresh_selector;
                    break;
                case CTL_DEODORATE:
                    drawableId = R.drawable.custom_key_deodorate_selector;
                    break;
                case CTL_POWER_SAVE:
                    drawableId = R.drawable.custom_key_power_save_selector;
                    break;

                case CTL_HOME:
                    drawableId = R.drawable.custom_key_home_selector;
                    break;
                case CTL_PURITY:
                    drawableId = R.drawable.custom_key_purity_selector;
                    break;
                case CTL_AVTV:
                    drawableId = R.drawable.custom_key_tvav_selector;
                    break;
                case CTL_LED:
                    drawableId = R.drawable.custom_key_led_selector;
                    break;
                // Reached by every KeyType without its own case above.
                default:
                    drawableId = R.drawable.custom_key_custom_selector;
                    break;
            }
            // The chosen drawable becomes the background of the key_cion view, not its image
            // source, and the name is written into remote_name.
            holder.setBackgroundRes(R.id.key_cion, drawableId);
            holder.setText(R.id.remote_name,
                    baseAction.name);
        }
    }

}
