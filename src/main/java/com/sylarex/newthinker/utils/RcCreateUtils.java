/*
 * Builds the default on-screen key layouts for several kinds of remote-controlled device. Each
 * public method appends a fixed set of round buttons to a list the caller passes in. All layouts
 * size their keys from one side margin and one square key width, both derived from
 * GlobalData.REALSCREEN_WIDTH. All but the single-key layout also derive a vertical row gap from
 * GlobalData.REALSCREEN_HEIGHT and place keys on rows and columns, and seven of them put a cross
 * of direction keys around a central OK key. Each key is described by an RcKeyInfo or an
 * RcFunctionKeyInfo and turned into a BaseView by one of the two private builders, which copy the
 * key's type, label and bounds onto the view.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Rect;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.FunctionKeyType;
import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.GYRoundShapeButton;
import com.gl.KeyCtlState;
import com.gl.KeyType;

import java.util.List;

/**
 * Holds only static layout builders and keeps no state. Every public method reads the GlobalData
 * screen size at call time, so that size must already be set before a layout is built. None of
 * them clears cViewList; each only appends, so calling a builder twice leaves duplicate keys in
 * the list.
 */
public class RcCreateUtils {

    /**
     * Lays out five rows of keys. The rows hold mute, settings and switch; volume up and channel
     * up; volume down and channel down; menu, favourite and back; then channel, exit and number.
     * The OK key and its four arrow keys sit between the volume and channel columns. When noRcLib
     * is true, the channel function key is left out, so the list gets one key fewer.
     */
    public static void createRCSTBLibDefault(Context context, List<BaseView> cViewList, boolean noRcLib) {
        // key size, side margin and row spacing are derived from the screen size
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        // Four keys and five margins fill the width. For the example, (1080 - 5 * 71) / 4 =
        // 181.25, and the int cast truncates it to a key width of 181. Every key built here is a
        // keyWith square, except the arrows.
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        // Five key rows and six gaps share the height, with 30 more pixels held back. For the
        // example, (1920 - 5 * 181 - 30) / 6 = 164.17, which rounds to a row gap of 164.
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 5.0 - 30.0) / 6.0);
        // Space between three keys laid across the width inside the two side margins. For the
        // example, (1080 - 142 - 543) / 2 = 197.5, which truncates to 197.
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        // Centres the OK key horizontally. For the example, 540 - 90.5 = 449.5, and Math.rint
        // rounds the half to the even value 450.
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        // Puts the OK key's centre at 2.5 row gaps plus 2 key widths. That point lies midway
        // between the centres of row 2 and row 3. For the example, 410 + 362 - 90.5 = 681.5, which
        // rounds to 682.
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        // Corner radius shared by every button in this layout: 18 dp converted to pixels by
        // DensityUtil.
        int radius = DensityUtil.dip2px(context, 18);
        // In this layout and the next two RC layouts, the seventh RcKeyInfo argument is a literal
        // chosen per key, such as 33 here. All the other layouts pass the key type's ordinal plus
        // one in that place instead. The two function keys take 60 and 61 in every layout that has
        // them.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", sideMargin, rowSpace, keyWith, keyWith, 33,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Right column: one margin, two keys and two column spaces from the left edge. For the
        // example, 71 + 362 + 394 = 827, so the right edge is 1008.
        int rightX = sideMargin + keyWith * 2 + middleMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", rightX, rowSpace, keyWith, keyWith, 12,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Row n starts n row gaps and n - 1 key heights from the top. For the example, row 2
        // starts at 2 * 164 + 181 = 509, and row 3 starts at 854.
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", sideMargin, row2Y, keyWith, keyWith, 15,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row2Y, keyWith, keyWith, 13,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", sideMargin, row3Y, keyWith, keyWith, 16,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row3Y, keyWith, keyWith, 14,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        // Keys that get a string resource show a text label. Keys given an empty name are
        // presumably drawn from their key type alone.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                sideMargin, row4Y, keyWith, keyWith, 23, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int middleX = sideMargin + keyWith + middleMargin;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_COLLECT, context.getResources().getString(R.string.text_default_tv_favourite),
                middleX, row4Y, keyWith, keyWith, 34, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // List order does not follow screen order. The settings key is added late, but it fills
        // the middle slot of the top row, between mute and switch.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", middleX, rowSpace, keyWith, keyWith, 45,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row5Y = rowSpace * 5 + keyWith * 4;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_EXIT, context.getResources().getString(R.string.text_default_tv_exit),
                middleX, row5Y, keyWith, keyWith, 22, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Computed from margins and keys instead of from middleMargin, so it can differ from
        // rightX by a few pixels after truncation. With the example numbers both come to 827.
        int lastColumnX = sideMargin * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(R.string.text_default_tv_back),
                lastColumnX, row4Y, keyWith, keyWith, 28, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith, 21,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // direction keys are 90% of the key size, centred around the OK key
        int arrowSize = (int) (keyWith * 0.9);
        // Half of the size lost by shrinking the arrows. For the example, arrowSize is (int) 162.9
        // = 162, and (181 - 162) / 2 = 9.5, which rounds to 10. The arrowX offset then centres the
        // up and down arrows on the OK key's column.
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        // The up arrow's top edge is one full key width above OK, so the gap left to OK is keyWith
        // - arrowSize. For the example, the up arrow spans 501 to 663, and OK starts at 682,
        // giving a 19-pixel gap.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize, 17,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // The down arrow starts one key width plus twice the offset below OK's top. That leaves a
        // gap of 2 * arrowOffset, close to the up arrow's gap. For the example, OK ends at 863 and
        // the down arrow starts at 883, a 20-pixel gap.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize, 18,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        // The left and right arrows mirror the up and down placement on the x axis and share
        // arrowY, which centres them on OK's row. For the example, the left arrow spans 269 to 431
        // and the right arrow spans 651 to 813, around OK at 450 to 631.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize, 19,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize, 20,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Without braces only the next statement is conditional. The channel key in the
        // bottom-left slot is skipped when noRcLib is true, and the number key below is still
        // added.
        if (!noRcLib)
            cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                    context.getResources().getString(R.string.text_default_tv_channel_key),
                    sideMargin, row5Y, keyWith, keyWith, 60, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // The number function key fills the bottom-right slot on every call, whatever noRcLib is.
        cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(R.string.text_default_tv_num_key),
                lastColumnX, row5Y, keyWith, keyWith, 61, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Builds a five-row layout with mute, AV/TV and switch on top, and volume and channel keys in
     * the outer columns. Picture mode, menu and the settings key labelled as mode go in row 4, and
     * channel, sleep and number go in the bottom row. The OK key and arrows sit in the centre as
     * in the set-top layout. As there, noRcLib drops only the channel function key.
     */
    public static void createRCTVLibDefault(Context context, List<BaseView> cViewList, boolean noRcLib) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        // Same five rows and six gaps as the set-top layout, but without the 30-pixel reserve, so
        // the gap is a little larger. For the example, (1920 - 905) / 6 rounds to 169.
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 5.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", sideMargin, rowSpace, keyWith, keyWith, 37,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int middleX = sideMargin + keyWith + middleMargin;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_AVTV, "", middleX, rowSpace, keyWith, keyWith, 31,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int rightX = sideMargin + keyWith * 2 + middleMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", rightX, rowSpace, keyWith, keyWith, 0,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", sideMargin, row2Y, keyWith, keyWith, 33,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row2Y, keyWith, keyWith, 35,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", sideMargin, row3Y, keyWith, keyWith, 34,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row3Y, keyWith, keyWith, 36,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                middleX, row4Y, keyWith, keyWith, 29, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // The bottom row sits two row gaps below row 4's top edge, not one gap below its bottom
        // edge. It clears row 4 only while 2 * rowSpace is greater than keyWith. For the example,
        // 6 * 169 + 543 = 1557, which leaves 157 pixels under row 4's bottom edge at 1400.
        int sleepY = rowSpace * 6 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources().getString(R.string.text_default_tv_sleep),
                middleX, sleepY, keyWith, keyWith, 4, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MODE, context.getResources().getString(R.string.text_default_tv_screen),
                sideMargin, row4Y, keyWith, keyWith, 30, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int lastColumnX = sideMargin * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SET, context.getResources().getString(R.string.text_default_tv_mode),
                lastColumnX, row4Y, keyWith, keyWith, 3, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith, 32,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowSize = (int) (keyWith * 0.9);
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize, 25,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize, 26,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize, 27,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize, 28,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Placed in the same bottom row as sleep, at sleepY, rather than at a fifth-row position.
        if (!noRcLib)
            cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                    context.getResources().getString(R.string.text_default_tv_channel_key),
                    sideMargin, sleepY, keyWith, keyWith, 60, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(R.string.text_default_tv_num_key),
                lastColumnX, sleepY, keyWith, keyWith, 61, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * IPTV layout: switch and settings on top, the OK cross in the centre, home, back and menu in
     * row 4, and volume up and down in the outer columns of row 5. It has no function keys and no
     * noRcLib flag.
     */
    public static void createRCIpTvDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        // Six key heights are subtracted even though only five rows are used, so the gaps are
        // smaller. For the example, (1920 - 1086) / 6 = 139.
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 6.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", sideMargin, rowSpace, keyWith, keyWith, 0,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Settings goes into the right column of the top row, using the same formula as rightX in
        // the other layouts.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", sideMargin + keyWith * 2 + middleMargin * 2, rowSpace,
                keyWith, keyWith, 11, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith, 5,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowSize = (int) (keyWith * 0.9);
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize, 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize, 2,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize, 3,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize, 4,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Rows 4 and 5 use the same row formula as the other layouts. With the smaller gap, for
        // the example, they start at 1099 and 1419.
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_HOME, context.getResources().getString(R.string.text_app_home),
                sideMargin, row4Y, keyWith, keyWith, 7, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(R.string.text_default_tv_back),
                sideMargin + keyWith + middleMargin, row4Y, keyWith, keyWith, 8, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int lastColumnX = sideMargin * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                lastColumnX, row4Y, keyWith, keyWith, 6, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row5Y = rowSpace * 5 + keyWith * 4;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources().getString(R.string.text_default_tv_vol_plus),
                sideMargin, row5Y, keyWith, keyWith, 9, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources().getString(R.string.text_default_tv_vol_minus),
                lastColumnX, row5Y, keyWith, keyWith, 10, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Same positions and keys as the RC set-top layout, except that the channel key is always
     * added. The number key goes at rightX instead of lastColumnX, and the seventh argument is
     * derived from the key type.
     */
    public static void createSTBLibDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 5.0 - 30.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        // The seventh argument is the key type's ordinal plus one, so it follows the KeyType
        // declaration order. Reordering that enum changes the number each key carries.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", sideMargin, rowSpace, keyWith, keyWith,
                KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int rightX = sideMargin + keyWith * 2 + middleMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", rightX, rowSpace, keyWith, keyWith,
                KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", sideMargin, row2Y, keyWith, keyWith,
                KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row2Y, keyWith, keyWith,
                KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", sideMargin, row3Y, keyWith, keyWith,
                KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row3Y, keyWith, keyWith,
                KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                sideMargin, row4Y, keyWith, keyWith, KeyType.CTL_MENU.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int middleX = sideMargin + keyWith + middleMargin;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_COLLECT, context.getResources().getString(R.string.text_default_tv_favourite),
                middleX, row4Y, keyWith, keyWith, KeyType.CTL_COLLECT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", middleX, rowSpace, keyWith, keyWith,
                KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row5Y = rowSpace * 5 + keyWith * 4;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_EXIT, context.getResources().getString(R.string.text_default_tv_exit),
                middleX, row5Y, keyWith, keyWith, KeyType.CTL_EXIT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(R.string.text_default_tv_back),
                sideMargin * 4 + keyWith * 3, row4Y, keyWith, keyWith, KeyType.CTL_RETURN.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith,
                KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowSize = (int) (keyWith * 0.9);
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize,
                KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize,
                KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize,
                KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize,
                KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                context.getResources().getString(R.string.text_default_tv_channel_key),
                sideMargin, row5Y, keyWith, keyWith, 60, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Uses rightX where the RC variant uses lastColumnX. With the example numbers both are
        // 827, but they can differ by a few pixels on other widths.
        cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(R.string.text_default_tv_num_key),
                rightX, row5Y, keyWith, keyWith, 61, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Same geometry and key set as the RC TV layout, with ordinal-based seventh arguments and an
     * unconditional channel key.
     */
    public static void createTVLibDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 5.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", sideMargin, rowSpace, keyWith, keyWith,
                KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int middleX = sideMargin + keyWith + middleMargin;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_AVTV, "", middleX, rowSpace, keyWith, keyWith,
                KeyType.CTL_AVTV.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int rightX = sideMargin + keyWith * 2 + middleMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", rightX, rowSpace, keyWith, keyWith,
                KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", sideMargin, row2Y, keyWith, keyWith,
                KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row2Y, keyWith, keyWith,
                KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", sideMargin, row3Y, keyWith, keyWith,
                KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row3Y, keyWith, keyWith,
                KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                middleX, row4Y, keyWith, keyWith, KeyType.CTL_MENU.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // As in the RC TV layout, this row sits two row gaps below row 4's top edge, so it clears
        // row 4 only while 2 * rowSpace exceeds keyWith.
        int sleepY = rowSpace * 6 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources().getString(R.string.text_default_tv_sleep),
                middleX, sleepY, keyWith, keyWith, KeyType.CTL_SLEEP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MODE, context.getResources().getString(R.string.text_default_tv_screen),
                sideMargin, row4Y, keyWith, keyWith, KeyType.CTL_MODE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int lastColumnX = sideMargin * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SET, context.getResources().getString(R.string.text_default_tv_mode),
                lastColumnX, row4Y, keyWith, keyWith, KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith,
                KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowSize = (int) (keyWith * 0.9);
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize,
                KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize,
                KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize,
                KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize,
                KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                context.getResources().getString(R.string.text_default_tv_channel_key),
                sideMargin, sleepY, keyWith, keyWith, 60, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(R.string.text_default_tv_num_key),
                lastColumnX, sleepY, keyWith, keyWith, 61, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Same geometry and key set as the RC IPTV layout. Only the seventh arguments differ, coming
     * from the key type's ordinal.
     */
    public static void createIPTVDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 6.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", sideMargin, rowSpace, keyWith, keyWith,
                KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", sideMargin + keyWith * 2 + middleMargin * 2, rowSpace,
                keyWith, keyWith, KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith,
                KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowSize = (int) (keyWith * 0.9);
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize,
                KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize,
                KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize,
                KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize,
                KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_HOME, context.getResources().getString(R.string.text_app_home),
                sideMargin, row4Y, keyWith, keyWith, KeyType.CTL_HOME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(R.string.text_default_tv_back),
                sideMargin + keyWith + middleMargin, row4Y, keyWith, keyWith, KeyType.CTL_RETURN.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int lastColumnX = sideMargin * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                lastColumnX, row4Y, keyWith, keyWith, KeyType.CTL_MENU.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row5Y = rowSpace * 5 + keyWith * 4;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources().getString(R.string.text_default_tv_vol_plus),
                sideMargin, row5Y, keyWith, keyWith, KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources().getString(R.string.text_default_tv_vol_minus),
                lastColumnX, row5Y, keyWith, keyWith, KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Fan layout with five keys and no OK cross. Switch sits in the centre of the top row. Wind
     * speed and timer sit in a left column, and wind direction and wind class in a right column,
     * across rows 2 and 3.
     */
    public static void createRCFANLibDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 5.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string.text_irlib_label_switch),
                sideMargin + keyWith + middleMargin, rowSpace, keyWith, keyWith, KeyType.CTL_SWITCH.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row2Y = rowSpace * 2 + keyWith;
        // The left column is indented by two side margins, not one. For the example it spans 142
        // to 323.
        int leftX = sideMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_SPEED,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_speed),
                leftX, row2Y, keyWith, keyWith, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(R.string.text_timing),
                leftX, row3Y, keyWith, keyWith, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Three margins plus three keys puts this column's right edge about two margins from the
        // screen edge, mirroring leftX. For the example it spans 756 to 937, leaving 143 pixels on
        // the right against 142 on the left.
        int rightX = sideMargin * 3 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_CLASS,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_class),
                rightX, row3Y, keyWith, keyWith, KeyType.CTL_WIND_CLASS.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_DIR,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_dir),
                rightX, row2Y, keyWith, keyWith, KeyType.CTL_WIND_DIR.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Audio layout with four rows: switch and move-out on top, volume and channel in the outer
     * columns, and repeat and random in row 4. The OK cross sits between the volume and channel
     * rows.
     */
    public static void createRCSoundBoxDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        // Only four key rows are subtracted, leaving larger gaps. For the example, (1920 - 724) /
        // 6 rounds to 199.
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 4.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        // Offset by one margin plus one key. For the example, the key spans 252 to 433.
        int leftX = sideMargin + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string.text_irlib_label_switch),
                leftX, rowSpace, keyWith, keyWith, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Two column spaces to the right of leftX. For the example it spans 646 to 827, so the
        // pair sits around the screen's centre at 540.
        int secondX = leftX + middleMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MOVE_OUT, context.getResources().getString(R.string.text_default_tv_moveout),
                secondX, rowSpace, keyWith, keyWith, KeyType.CTL_MOVE_OUT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", sideMargin, row2Y, keyWith, keyWith,
                KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int rightX = sideMargin + keyWith * 2 + middleMargin * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row2Y, keyWith, keyWith,
                KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", sideMargin, row3Y, keyWith, keyWith,
                KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row3Y, keyWith, keyWith,
                KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Same row-4 formula as the other layouts, written with its terms swapped.
        int row4Y = keyWith * 3 + rowSpace * 4;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_REPEAT, context.getResources().getString(R.string.text_default_tv_repeat),
                leftX, row4Y, keyWith, keyWith, KeyType.CTL_REPEAT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RANDOM, context.getResources().getString(R.string.text_default_tv_random),
                secondX, row4Y, keyWith, keyWith, KeyType.CTL_RANDOM.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", okX, okY, keyWith, keyWith,
                KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowSize = (int) (keyWith * 0.9);
        int arrowOffset = (int) Math.rint((keyWith - arrowSize) / 2.0);
        int arrowX = okX + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", arrowX, okY - keyWith, arrowSize, arrowSize,
                KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, okY + keyWith + arrowOffset * 2, arrowSize, arrowSize,
                KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int arrowY = okY + arrowOffset;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", okX - keyWith, arrowY, arrowSize, arrowSize,
                KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", okX + keyWith + arrowOffset * 2, arrowY, arrowSize, arrowSize,
                KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Two keys, light on and light off, side by side on the OK key's row. They use the same left
     * and right columns as the fan layout.
     */
    public static void createRCLightDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 4.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        // Two side margins from the left. The off key's x of 2 * keyWith + 2 * middleMargin works
        // out, in the example, to 362 + 394 = 756, the same column as the fan layout's rightX.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LIGHT_ON, context.getResources().getString(R.string.text_light_on),
                sideMargin * 2, okY, keyWith, keyWith, KeyType.CTL_LIGHT_ON.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LIGHT_OFF, context.getResources().getString(R.string.text_light_off),
                keyWith * 2 + middleMargin * 2, okY, keyWith, keyWith, KeyType.CTL_LIGHT_OFF.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Open and close keys at the light layout's two positions, with a stop key between them on the
     * same row.
     */
    public static void createCurtainDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 4.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int okX = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0f - keyWith / 2.0);
        int okY = (int) Math.rint(rowSpace * 2.5f + keyWith * 2 - keyWith / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CURTAIN_OPEN, context.getResources().getString(R.string.text_curtain_open),
                sideMargin * 2, okY, keyWith, keyWith, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CURTAIN_CLOSE, context.getResources().getString(R.string.text_curtain_close),
                keyWith * 2 + middleMargin * 2, okY, keyWith, keyWith, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Reuses okX, so the stop key is centred horizontally between open and close. For the
        // example it spans 450 to 631.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_CURTAIN_STOP, context.getResources().getString(R.string.text_curtain_stop),
                okX, okY, keyWith, keyWith, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    /**
     * Three columns below a centred switch key. The left column holds wind speed, direction and
     * class. The centre column holds oxygen, timer and cool wind. The right column holds mute,
     * light and heat, across rows 2 to 4.
     */
    public static void createACFANLibDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 5.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string.text_irlib_label_switch),
                sideMargin + keyWith + middleMargin, rowSpace, keyWith, keyWith, KeyType.CTL_SWITCH.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int leftX = sideMargin * 2;
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_SPEED,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_speed),
                leftX, row2Y, keyWith, keyWith, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_DIR,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_dir),
                leftX, row3Y, keyWith, keyWith, KeyType.CTL_WIND_DIR.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_CLASS,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_class),
                leftX, row4Y, keyWith, keyWith, KeyType.CTL_WIND_CLASS.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        // Half of five margins plus three keys, using integer division. For the example, (355 +
        // 543) / 2 = 449, the same x as sideMargin + keyWith + middleMargin.
        int centerX = (sideMargin * 5 + keyWith * 3) / 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_O2, context.getResources().getString(R.string.text_irlib_label_o2),
                centerX, row2Y, keyWith, keyWith, KeyType.CTL_O2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(R.string.text_timing),
                centerX, row3Y, keyWith, keyWith, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_COOL_WIND, context.getResources().getString(R.string.text_default_cool_wind),
                centerX, row4Y, keyWith, keyWith, KeyType.CTL_COOL_WIND.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int rightX = sideMargin * 3 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, context.getResources().getString(R.string.text_mute),
                rightX, row2Y, keyWith, keyWith, KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LED, context.getResources().getString(R.string.text_ctl_light),
                rightX, row3Y, keyWith, keyWith, KeyType.CTL_LED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_HEAT, context.getResources().getString(R.string.text_ctl_heat),
                rightX, row4Y, keyWith, keyWith, KeyType.CTL_HEAT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    // a single switch key in the middle of the screen
    public static void createRCOneKeyDefault(Context context, List<BaseView> cViewList) {
        // Only the margin and key width are needed here, because the single key is placed from the
        // screen size directly.
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        int radius = DensityUtil.dip2px(context, 18);
        // Integer division centres the key. For the example, (1080 - 181) / 2 = 449 and (1920 -
        // 181) / 2 = 869.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string.text_irlib_label_switch),
                (GlobalData.REALSCREEN_WIDTH - keyWith) / 2, (GlobalData.REALSCREEN_HEIGHT - keyWith) / 2, keyWith, keyWith,
                KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }

    //空气净化设置
    public static void createAirCleanLibDefault(Context context, List<BaseView> cViewList) {
        int sideMargin = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keyWith = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 5.0) / 4.0);
        // Six key heights are subtracted, as in the IPTV layouts, though the keys fill only five
        // rows: a centred switch on top, then four rows of three keys in the leftX, centerX and
        // rightX columns.
        int rowSpace = (int) Math.rint((GlobalData.REALSCREEN_HEIGHT - keyWith * 6.0) / 6.0);
        int middleMargin = (int) ((GlobalData.REALSCREEN_WIDTH - sideMargin * 2.0 - keyWith * 3.0) / 2.0);
        int radius = DensityUtil.dip2px(context, 18);
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string.text_irlib_label_switch),
                sideMargin + keyWith + middleMargin, rowSpace, keyWith, keyWith, KeyType.CTL_SWITCH.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int leftX = sideMargin * 2;
        int row2Y = rowSpace * 2 + keyWith;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_AUTO, context.getResources().getString(R.string.text_ac_mode_auto),
                leftX, row2Y, keyWith, keyWith, KeyType.CTL_AUTO.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int centerX = (sideMargin * 5 + keyWith * 3) / 2;
        // The up and down key types appear here as labelled plain keys in the centre column, not
        // as arrows around an OK key.
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_UP, context.getResources().getString(R.string.default_tv_up),
                centerX, row2Y, keyWith, keyWith, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int rightX = sideMargin * 3 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources().getString(R.string.text_bulb_sleep_mode),
                rightX, row2Y, keyWith, keyWith, KeyType.CTL_SLEEP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row3Y = rowSpace * 3 + keyWith * 2;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_FRESH, context.getResources().getString(R.string.text_ctl_fresh),
                leftX, row3Y, keyWith, keyWith, KeyType.CTL_FRESH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, context.getResources().getString(R.string.default_tv_down),
                centerX, row3Y, keyWith, keyWith, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(R.string.text_timing),
                rightX, row3Y, keyWith, keyWith, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row4Y = rowSpace * 4 + keyWith * 3;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_POWER_SAVE, context.getResources().getString(R.string.text_ctl_power_save),
                leftX, row4Y, keyWith, keyWith, KeyType.CTL_POWER_SAVE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_DEODORATE, context.getResources().getString(R.string.text_ctl_deodorate),
                centerX, row4Y, keyWith, keyWith, KeyType.CTL_DEODORATE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_WIND_SPEED,
                context.getResources().getString(R.string.text_irlib_label_manual_wind_speed),
                rightX, row4Y, keyWith, keyWith, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        int row5Y = rowSpace * 5 + keyWith * 4;
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_PURITY, context.getResources().getString(R.string.text_ctl_purity),
                leftX, row5Y, keyWith, keyWith, KeyType.CTL_PURITY.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_LED, context.getResources().getString(R.string.text_ctl_light),
                centerX, row5Y, keyWith, keyWith, KeyType.CTL_LED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
        cViewList.add(getBaseView(new RcKeyInfo(KeyType.CTL_O2, context.getResources().getString(R.string.text_irlib_label_o2),
                rightX, row5Y, keyWith, keyWith, KeyType.CTL_O2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, radius));
    }


    /**
     * Wraps a plain key description in a round button view. The view's type, label and bounding
     * rectangle are copied from the RcKeyInfo, and the RcKeyInfo itself is kept on the view.
     * rcFunKeyInfo is not touched, which is the only field-level difference from
     * getFunctionBaseView.
     */
    private static BaseView getBaseView(RcKeyInfo rcKeyInfo, Context context, int radius) {
        BaseView bv = new GYRoundShapeButton(context, true, radius, rcKeyInfo.mKeyType);
        // viewType holds the KeyType ordinal, so its value depends on the enum's declaration
        // order.
        bv.viewType = rcKeyInfo.mKeyType.ordinal();
        bv.rcKeyInfo = rcKeyInfo;
        bv.viewName = rcKeyInfo.mKeyName;
        // Converts x, y, width and height into the left, top, right and bottom of an
        // android.graphics.Rect. For the example mute key at (71, 164) with size 181, that gives
        // Rect(71, 164, 252, 345).
        bv.viewRect = new Rect(rcKeyInfo.mKeyX, rcKeyInfo.mKeyY,
                rcKeyInfo.mKeyX + rcKeyInfo.mKeyWidth, rcKeyInfo.mKeyY + rcKeyInfo.mKeyHeight);
        // Passes null to setOnTouchListener so that no View-level touch listener is set here. Long
        // clicks are enabled on the next line.
        bv.setOnTouchListener(null);
        bv.setLongClickable(true);
        return bv;
    }

    /**
     * Builds the same round button as getBaseView, but from an RcFunctionKeyInfo. The description
     * goes into rcFunKeyInfo and rcKeyInfo is left unset, so the two kinds of view differ by which
     * info field they carry.
     */
    private static BaseView getFunctionBaseView(RcFunctionKeyInfo rcFunKeyInfo, Context context, int radius) {
        BaseView bv = new GYRoundShapeButton(context, true, radius, rcFunKeyInfo.mKeyType);
        // Here viewType is a FunctionKeyType ordinal, a separate numbering from KeyType, so the
        // same number can appear on both kinds of view.
        bv.viewType = rcFunKeyInfo.mKeyType.ordinal();
        bv.rcFunKeyInfo = rcFunKeyInfo;
        bv.viewName = rcFunKeyInfo.mKeyName;
        bv.viewRect = new Rect(rcFunKeyInfo.mKeyX, rcFunKeyInfo.mKeyY,
                rcFunKeyInfo.mKeyX + rcFunKeyInfo.mKeyWidth, rcFunKeyInfo.mKeyY + rcFunKeyInfo.mKeyHeight);
        bv.setOnTouchListener(null);
        bv.setLongClickable(true);
        return bv;
    }

}
