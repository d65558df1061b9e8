/*
 * Builds the on-screen key layouts for a set of remote-control device kinds, computing each key's
 * pixel position from the screen sizes held in GlobalData. Each public method reads
 * GlobalData.REALSCREEN_WIDTH_HELF, REALSCREEN_WIDTH and REALSCREEN_HEIGHT at call time and
 * derives a key size and horizontal and vertical gaps from them. It then creates one RcKeyInfo or
 * RcFunctionKeyInfo per key and passes it to getBaseView or getFunctionBaseView, which wraps it in
 * a GYRoundShapeButton whose viewRect holds the computed bounds. The views are appended to the
 * caller's list in the order they are created, and nothing is cleared first, so a list passed
 * twice ends up holding both layouts. The GlobalData sizes must be set before any method runs,
 * because no method checks them and every coordinate is derived from them.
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
 * 自定义遥控器UI
 */

public class HDRcCreateUtils {

    /**电视盒子-默认风格123键位布局
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCSTBLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Lays out two groups of keys. The first spans x from keyHGap to REALSCREEN_WIDTH_HELF
        // minus keyHGap: mute, set and power across the top, volume and channel pairs on the outer
        // columns, a direction pad around OK, menu, favourite, return and exit, and two function
        // keys. The second is a 0 to 9 pad shifted right by REALSCREEN_WIDTH_HELF. Here the
        // seventh RcKeyInfo argument is a fixed literal for each key, unlike createSTBLibDefault,
        // which passes the KeyType ordinal plus one.
        int keyVGap, keySize;
        // keyHGap is a fixed fraction of REALSCREEN_WIDTH_HELF, rounded by Math.rint, which sends
        // halves to the even neighbour. With REALSCREEN_WIDTH_HELF 1080 it is rint(70.71) = 71,
        // the value used in the examples below.
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        // The comparison is strict, so equal REALSCREEN_WIDTH_HELF and REALSCREEN_HEIGHT take the
        // second branch. The first branch sizes keys from the height and the second from
        // REALSCREEN_WIDTH_HELF, so the key is always sized from the smaller of the two.
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            // Five keys and six keyHGap gaps share the height here. With REALSCREEN_WIDTH_HELF
            // 1200 and height 720: keyHGap = 79, keySize = (720 - 474) / 5 = 49 after truncation,
            // and keyVGap = rint((720 - 294) / 5) = 85. keySize stays positive only while six
            // keyHGap gaps are less than the height, which needs REALSCREEN_WIDTH_HELF below about
            // 2.5 times REALSCREEN_HEIGHT.
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            // Five keys and six keyHGap gaps share REALSCREEN_WIDTH_HELF, and the height left over
            // after five keys is split into six vertical gaps. With 1080 by 1920: keySize =
            // (int)((1080 - 426) / 5) = 130, and keyVGap = rint((1920 - 650) / 6) = rint(211.67) =
            // 212. These portrait numbers are used in the examples below.
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        // Half a key, truncated, so 130 gives 65. row5 adds it, which places the bottom row half a
        // key lower than a plain grid step would.
        int keyMiddle = (int) (keySize / 2.0);
        // x that centres one key within REALSCREEN_WIDTH_HELF: rint(540 - 65) = 475. OK and the up
        // and down arrows are positioned from this column.
        int column1X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF / 2.0F - keySize / 2.0);

        // Corner radius for every button in this layout. The float from DensityUtil.dip2px is
        // truncated to int at each getBaseView call.
        float radius = DensityUtil.dip2px(context, 18);
        // Top of the OK key: two and a half vertical gaps plus one and a half keys, rint(530 + 260
        // - 65) = 725. The arrows and the digit rows are placed relative to this y.
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);
        // Space left after both outer margins and three keys, halved and truncated: (int)((1080 -
        // 142 - 390) / 2) = 274. It is the spacing between three evenly spread columns.
        int row1Step = (int) ((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 2.0 - 3.0 * keySize) / 2.0);
        // Despite its name, this is an x coordinate: the middle of three columns. It is 71 + 130 +
        // 274 = 475, which works out to about (REALSCREEN_WIDTH_HELF - keySize) / 2, so it matches
        // column1X up to rounding.
        int row1 = keyHGap + keySize + row1Step;
        // row2, row3 and row4 are y coordinates, one keyVGap plus one key apart below a top row at
        // keyVGap. They are 554, 896 and 1238 in the example.
        int row2 = keyVGap * 2 + keySize;
        // Another x coordinate: the right column, at about REALSCREEN_WIDTH_HELF - keyHGap -
        // keySize, so its margin mirrors the keyHGap margin on the left. It is 71 + 260 + 548 =
        // 879, and 879 + 130 leaves 71 pixels to the edge.
        int row2_1 = keyHGap + keySize * 2 + row1Step * 2;
        int row3 = keyVGap * 3 + keySize * 2;
        int row4 = keyVGap * 4 + keySize * 3;
        // Bottom row y, pushed down by an extra keyMiddle: 1060 + 520 + 65 = 1645. With the
        // portrait keyVGap its keys end at 1775, inside a height of 1920.
        int row5 = keyVGap * 5 + keySize * 4 + keyMiddle;

        // Top-left key. x = keyHGap and y = keyVGap give the outer margins, and the empty name
        // string becomes the view's viewName.
        BaseView buttonMute = getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", keyHGap, keyVGap,
                keySize, keySize, 33, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMute);

        // Top-right key, placed in the column given by row2_1.
        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", row2_1, keyVGap,
                keySize, keySize, 12, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        // Volume keys take the left column and channel keys the right column, on rows row2 and
        // row3.
        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyHGap, row2,
                keySize, keySize, 15, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        // Channel up shares row2 with volume up, at x = row2_1.
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", row2_1, row2,
                keySize, keySize, 13, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);

        BaseView buttonTVVolDown = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyHGap, row3,
                keySize, keySize, 16, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolDown);
        BaseView buttonTVProDown = getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", row2_1, row3,
                keySize, keySize, 14, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProDown);

        // Labelled keys read their text from string resources while the layout is being built, so
        // the label follows the configuration of the context passed in.
        BaseView buttonMenu = getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                keyHGap, row4, keySize, keySize, 23,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMenu);
        BaseView buttonHome = getBaseView(new RcKeyInfo(KeyType.CTL_COLLECT, context.getResources()
                .getString(R.string.text_default_tv_favourite), row1, row4, keySize, keySize, 34,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHome);
        // CTL_SET sits in the middle column of the top row, between mute and power. It is added
        // after menu and favourite, so the list order does not follow the screen order.
        BaseView buttonSet = getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", row1,
                keyVGap, keySize, keySize, 45,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSet);
        BaseView buttonBack = getBaseView(new RcKeyInfo(KeyType.CTL_EXIT, context.getResources()
                .getString(R.string.text_default_tv_exit), row1, row5, keySize, keySize, 22,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonBack);
        BaseView buttonReturn = getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
                .getString(R.string.text_default_tv_back), row2_1, row4, keySize, keySize, 28,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonReturn);

        // OK is a full-size key at column1X, select1Y, and the four arrows below are placed around
        // it.
        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column1X, select1Y,
                keySize, keySize, 21, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);
        // Arrows are 90 per cent of a key, truncated, so 130 gives 117.
        int arrowSize = (int) (keySize * 0.9);
        // Half the size difference between a key and an arrow, used to line each arrow up with
        // OK's centre. Here (130 - 117) / 2 = 6.5, and Math.rint rounds ties to even, so tempY =
        // 6.
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        // Up is shifted right by tempY to share OK's vertical centre line, and sits one keySize
        // above OK at (481, 595). That leaves keySize - arrowSize = 13 pixels between it and OK.
        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column1X + tempY, select1Y - keySize,
                arrowSize, arrowSize, 17, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        // Down starts keySize + 2 * tempY below OK's top: 725 + 130 + 12 = 867, which is 12 pixels
        // below OK's bottom.
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column1X + tempY, select1Y + keySize + 2 * tempY,
                arrowSize, arrowSize, 18, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        // Left sits one keySize left of OK, at x = 345, and is lowered by tempY to share OK's
        // horizontal centre line. It ends at 462, 13 pixels short of OK.
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column1X - keySize, select1Y + tempY,
                arrowSize, arrowSize, 19, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        // Right mirrors down's spacing, at x = 475 + 130 + 12 = 617.
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column1X + keySize + 2 * tempY, select1Y + tempY,
                arrowSize, arrowSize, 20, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);

        // Function keys go through getFunctionBaseView with a FunctionKeyType and the numbers 60
        // and 61. They fill the outer corners of the bottom row.
        BaseView buttonChannel = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
                .getResources().getString(R.string.text_default_tv_channel_key), keyHGap, row5, keySize, keySize,
                60, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonChannel);
        // The second function key sits at row2_1, row5, the bottom-right corner.
        BaseView buttonNum = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context.getResources()
                .getString(R.string.text_default_tv_num_key), row2_1, row5, keySize, keySize, 61,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonNum);

        // Horizontal inset of the outer digit columns: two keys when REALSCREEN_WIDTH_HELF exceeds
        // the height, otherwise one key.
        int num_1_3Left;
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            //横屏时
            num_1_3Left = keySize * 2;
        } else {
            num_1_3Left = keySize;
        }
        // Left digit column: REALSCREEN_WIDTH_HELF + inset + keyHGap, so 1080 + 130 + 71 = 1281.
        // The sum is already an int, so Math.rint leaves it unchanged. All digit columns are
        // offset by REALSCREEN_WIDTH_HELF, which puts the pad to the right of the other keys.
        int num_1_3ButtonLeft1 = (int) Math.rint((GlobalData.REALSCREEN_WIDTH_HELF + num_1_3Left + keyHGap));
        // Middle digit column: REALSCREEN_WIDTH_HELF plus row1, so 1080 + 475 = 1555.
        int num_1_3ButtonLeft2 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize + row1Step;
        // Right digit column: REALSCREEN_WIDTH_HELF plus row2_1 minus the inset, so 1080 + 879 -
        // 130 = 1829. The outer columns are pulled in symmetrically, leaving about keyHGap plus
        // the inset at both sides.
        int num_1_3ButtonLeft3 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize * 2 + row1Step * 2 - num_1_3Left;

        // 7, 8 and 9 sit one key and one keyVGap above OK's row, at y = 725 - 130 - 212 = 383. The
        // 4-5-6 row shares OK's y, and the 1-2-3 row sits one step below it at 1067.
        BaseView button7 = getBaseView(new RcKeyInfo(KeyType.CTL_7, "", num_1_3ButtonLeft1, select1Y - keySize - keyVGap,
                keySize, keySize, 6, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button7);
        BaseView button8 = getBaseView(new RcKeyInfo(KeyType.CTL_8, "", num_1_3ButtonLeft2, select1Y - keySize - keyVGap,
                keySize, keySize, 7, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button8);
        BaseView button9 = getBaseView(new RcKeyInfo(KeyType.CTL_9, "", num_1_3ButtonLeft3, select1Y - keySize - keyVGap,
                keySize, keySize, 8, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button9);
        BaseView button4 = getBaseView(new RcKeyInfo(KeyType.CTL_4, "", num_1_3ButtonLeft1, select1Y,
                keySize, keySize, 3, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button4);
        BaseView button5 = getBaseView(new RcKeyInfo(KeyType.CTL_5, "", num_1_3ButtonLeft2, select1Y,
                keySize, keySize, 4, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button5);
        BaseView button6 = getBaseView(new RcKeyInfo(KeyType.CTL_6, "", num_1_3ButtonLeft3, select1Y,
                keySize, keySize, 5, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button6);
        BaseView button1 = getBaseView(new RcKeyInfo(KeyType.CTL_1, "", num_1_3ButtonLeft1, select1Y + keySize + keyVGap,
                keySize, keySize, 0, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button1);
        BaseView button2 = getBaseView(new RcKeyInfo(KeyType.CTL_2, "", num_1_3ButtonLeft2, select1Y + keySize + keyVGap,
                keySize, keySize, 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button2);
        BaseView button3 = getBaseView(new RcKeyInfo(KeyType.CTL_3, "", num_1_3ButtonLeft3, select1Y + keySize + keyVGap,
                keySize, keySize, 2, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button3);

        // 0 sits alone under 8 in the middle column, two steps below OK's row: 725 + 424 + 260 =
        // 1409.
        BaseView button0 = getBaseView(new RcKeyInfo(KeyType.CTL_0, "", num_1_3ButtonLeft2, select1Y + 2 * keyVGap + 2 * keySize,
                keySize, keySize, 9, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button0);
    }

    /**电视-默认风格123键位布局
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCTVLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Uses the same sizing, columns, direction pad and number pad as createRCSTBLibDefault,
        // with a different key set. CTL_AVTV takes the middle of the top row, CTL_SLEEP the middle
        // of the bottom row, and CTL_MODE, CTL_MENU and CTL_SET run across row4. The seventh
        // argument is again a fixed literal per key, with values that differ from the other
        // literal layout.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int keyMiddle = (int) (keySize / 2.0);
        int column1X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF / 2.0F - keySize / 2.0);

        float radius = DensityUtil.dip2px(context, 18);
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);
        int row1Step = (int) ((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 2.0 - 3.0 * keySize) / 2.0);
        int row1 = keyHGap + keySize + row1Step;
        int row2 = keyVGap * 2 + keySize;
        int row2_1 = keyHGap + keySize * 2 + row1Step * 2;
        int row3 = keyVGap * 3 + keySize * 2;
        int row4 = keyVGap * 4 + keySize * 3;
        int row5 = keyVGap * 5 + keySize * 4 + keyMiddle;

        BaseView buttonMute = getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", keyHGap, keyVGap,
                keySize, keySize, 37, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMute);

        // CTL_AVTV uses row1 as its x, the middle column, where createRCSTBLibDefault places
        // CTL_SET.
        BaseView buttonHdmi = getBaseView(new RcKeyInfo(KeyType.CTL_AVTV, "", row1, keyVGap,
                keySize, keySize, 31, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHdmi);
        // Power gets 0 as its seventh argument here, where createRCSTBLibDefault passes 12 for the
        // same key type.
        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", row2_1, keyVGap,
                keySize, keySize, 0, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyHGap, row2,
                keySize, keySize, 33, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", row2_1, row2,
                keySize, keySize, 35, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);

        BaseView buttonTVVolDown = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyHGap, row3,
                keySize, keySize, 34, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolDown);
        BaseView buttonTVProDown = getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", row2_1, row3,
                keySize, keySize, 36, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProDown);

        // Menu moves to the middle column of row4, with CTL_MODE on its left and CTL_SET on its
        // right.
        BaseView buttonMenu = getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                row1, row4, keySize, keySize, 29,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMenu);
        // buttonHome holds CTL_SLEEP, buttonSet holds CTL_MODE and buttonBack holds CTL_SET; go by
        // the key types, not the variable names.
        BaseView buttonHome = getBaseView(new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources()
                .getString(R.string.text_default_tv_sleep), row1, row5, keySize, keySize, 4,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHome);
        BaseView buttonSet = getBaseView(new RcKeyInfo(KeyType.CTL_MODE, context.getResources()
                .getString(R.string.text_default_tv_screen), keyHGap, row4, keySize, keySize, 30,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSet);
        BaseView buttonBack = getBaseView(new RcKeyInfo(KeyType.CTL_SET, context.getResources()
                .getString(R.string.text_default_tv_mode), row2_1, row4, keySize, keySize, 3,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonBack);

        // OK and the arrows use the same geometry as createRCSTBLibDefault; only the
        // seventh-argument values change.
        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column1X, select1Y,
                keySize, keySize, 32, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);
        int arrowSize = (int) (keySize * 0.9);
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column1X + tempY, select1Y - keySize,
                arrowSize, arrowSize, 25, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column1X + tempY, select1Y + keySize + 2 * tempY,
                arrowSize, arrowSize, 26, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column1X - keySize, select1Y + tempY,
                arrowSize, arrowSize, 27, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column1X + keySize + 2 * tempY, select1Y + tempY,
                arrowSize, arrowSize, 28, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);

        // The two function keys keep 60 and 61 in every layout that has them, unlike the KeyType
        // keys around them.
        BaseView buttonChannel = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
                .getResources().getString(R.string.text_default_tv_channel_key), keyHGap, row5, keySize, keySize,
                60, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonChannel);
        BaseView buttonNum = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context.getResources()
                .getString(R.string.text_default_tv_num_key), row2_1, row5, keySize, keySize, 61,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonNum);

        // Number-pad columns and rows match createRCSTBLibDefault exactly. Only the digit literals
        // differ, running from 5 for key 1 to 13 for key 9, with 15 for key 0.
        int num_1_3Left;
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            //横屏时
            num_1_3Left = keySize * 2;
        } else {
            num_1_3Left = keySize;
        }
        int num_1_3ButtonLeft1 = (int) Math.rint((GlobalData.REALSCREEN_WIDTH_HELF + num_1_3Left + keyHGap));
        int num_1_3ButtonLeft2 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize + row1Step;
        int num_1_3ButtonLeft3 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize * 2 + row1Step * 2 - num_1_3Left;

        // The 7-8-9 row sits one key plus one keyVGap above select1Y, as in the other
        // select1Y-based pads.
        BaseView button7 = getBaseView(new RcKeyInfo(KeyType.CTL_7, "", num_1_3ButtonLeft1, select1Y - keySize - keyVGap,
                keySize, keySize, 11, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button7);
        BaseView button8 = getBaseView(new RcKeyInfo(KeyType.CTL_8, "", num_1_3ButtonLeft2, select1Y - keySize - keyVGap,
                keySize, keySize, 12, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button8);
        BaseView button9 = getBaseView(new RcKeyInfo(KeyType.CTL_9, "", num_1_3ButtonLeft3, select1Y - keySize - keyVGap,
                keySize, keySize, 13, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button9);
        BaseView button4 = getBaseView(new RcKeyInfo(KeyType.CTL_4, "", num_1_3ButtonLeft1, select1Y,
                keySize, keySize, 8, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button4);
        BaseView button5 = getBaseView(new RcKeyInfo(KeyType.CTL_5, "", num_1_3ButtonLeft2, select1Y,
                keySize, keySize, 9, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button5);
        BaseView button6 = getBaseView(new RcKeyInfo(KeyType.CTL_6, "", num_1_3ButtonLeft3, select1Y,
                keySize, keySize, 10, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button6);
        BaseView button1 = getBaseView(new RcKeyInfo(KeyType.CTL_1, "", num_1_3ButtonLeft1, select1Y + keySize + keyVGap,
                keySize, keySize, 5, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button1);
        BaseView button2 = getBaseView(new RcKeyInfo(KeyType.CTL_2, "", num_1_3ButtonLeft2, select1Y + keySize + keyVGap,
                keySize, keySize, 6, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button2);
        BaseView button3 = getBaseView(new RcKeyInfo(KeyType.CTL_3, "", num_1_3ButtonLeft3, select1Y + keySize + keyVGap,
                keySize, keySize, 7, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button3);

        BaseView button0 = getBaseView(new RcKeyInfo(KeyType.CTL_0, "", num_1_3ButtonLeft2, select1Y + 2 * keyVGap + 2 * keySize,
                keySize, keySize, 15, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button0);
    }

    /**ipTv-默认风格123键位布局
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCIpTvDefault(Context context, List<BaseView> roundShapeButtons) {
        // Three-column layout with no number pad: power and CTL_SET on the top corners, a
        // direction pad in the middle column, exit, return and menu on row4, and volume up and
        // down on the bottom corners. Columns are centred on REALSCREEN_WIDTH, while key size
        // still comes from REALSCREEN_WIDTH_HELF.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int keyMiddle = (int) (keySize / 2.0);
        // x of the middle column, which centres a key on REALSCREEN_WIDTH.
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        // The outer columns sit two keys plus one keyHGap from the middle one. With keySize 130
        // and keyHGap 71, column1X = column2X - 331 and column3X = column2X + 331, leaving 201
        // pixels between an outer key and the middle column for the 117-pixel side arrows.
        int column1X = (int) Math.rint(column2X - 2.0 * keySize - keyHGap);
        int column3X = (int) Math.rint(column2X + 2.0 * keySize + keyHGap);

        float radius = DensityUtil.dip2px(context, 18);
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);

        // buttonmute holds CTL_SWITCH on the top-left corner, and buttonLock holds CTL_SET on the
        // top-right.
        BaseView buttonmute = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", column1X, keyVGap,
                keySize, keySize, 0, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonmute);
        BaseView buttonLock = getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", column3X, keyVGap,
                keySize, keySize, 11, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLock);

        // OK sits at column2X. select1Y and the arrow offsets follow the same formulas as
        // createRCSTBLibDefault, so the pad has the same shape but is centred on REALSCREEN_WIDTH.
        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column2X, select1Y,
                keySize, keySize, 5, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);

        int arrowSize = (int) (keySize * 0.9);
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column2X + tempY, select1Y - keySize,
                arrowSize, arrowSize, 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column2X + tempY, select1Y + keySize + 2 * tempY,
                arrowSize, arrowSize, 2, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column2X - keySize, select1Y + tempY,
                arrowSize, arrowSize, 3, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column2X + keySize + 2 * tempY, select1Y + tempY,
                arrowSize, arrowSize, 4, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);

        // row4 and row5 are computed after the pad, with the same formulas as the other layouts:
        // 1238 and 1645 in the portrait example.
        int row4 = keyVGap * 4 + keySize * 3;
        int row5 = keyVGap * 5 + keySize * 4 + keyMiddle;
        // CTL_EXIT gets the text_app_home label here, not the exit text that createRCSTBLibDefault
        // uses.
        BaseView buttonHome = getBaseView(new RcKeyInfo(KeyType.CTL_EXIT, context.getResources()
                .getString(R.string.text_app_home), column1X, row4, keySize, keySize, 7,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHome);
        BaseView buttonReturn = getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
                .getString(R.string.text_default_tv_back), column2X, row4, keySize, keySize, 8,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonReturn);
        BaseView buttonMenu = getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
                .getString(R.string.text_default_tv_menu), column3X, row4, keySize, keySize, 6,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMenu);


        // Volume keys carry text labels in this layout. buttonTVProUp holds CTL_VOL_DOWN, and the
        // middle of row5 stays empty.
        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources().getString(R.string
                .text_default_tv_vol_plus), column1X, row5, keySize, keySize, 9,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources().getString(R.string
                .text_default_tv_vol_minus), column3X, row5, keySize, keySize, 10,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);
    }

    /**机顶盒
     * @param context
     * @param roundShapeButtons
     */
    public static void createSTBLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Places every non-digit key where createRCSTBLibDefault does, but passes the KeyType
        // ordinal plus one as the seventh argument. That value follows the enum's declaration
        // order and changes if KeyType constants are reordered.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int keyMiddle = (int) (keySize / 2.0);
        int column1X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF / 2.0F - keySize / 2.0);

        float radius = DensityUtil.dip2px(context, 18);
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);
        int row1Step = (int) ((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 2.0 - 3.0 * keySize) / 2.0);
        int row1 = keyHGap + keySize + row1Step;
        int row2 = keyVGap * 2 + keySize;
        int row2_1 = keyHGap + keySize * 2 + row1Step * 2;
        int row3 = keyVGap * 3 + keySize * 2;
        int row4 = keyVGap * 4 + keySize * 3;
        int row5 = keyVGap * 5 + keySize * 4 + keyMiddle;

        // Ordinals start at 0, so ordinal() + 1 is never 0 for any key here.
        BaseView buttonMute = getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", keyHGap, keyVGap,
                keySize, keySize, KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMute);

        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", row2_1, keyVGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyHGap, row2,
                keySize, keySize, KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", row2_1, row2,
                keySize, keySize, KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);

        BaseView buttonTVVolDown = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyHGap, row3,
                keySize, keySize, KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolDown);
        BaseView buttonTVProDown = getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", row2_1, row3,
                keySize, keySize, KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProDown);

        BaseView buttonMenu = getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                keyHGap, row4, keySize, keySize, KeyType.CTL_MENU.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMenu);
        BaseView buttonHome = getBaseView(new RcKeyInfo(KeyType.CTL_COLLECT, context.getResources()
                .getString(R.string.text_default_tv_favourite), row1, row4, keySize, keySize, KeyType.CTL_COLLECT.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHome);
        BaseView buttonSet = getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", row1,
                keyVGap, keySize, keySize, KeyType.CTL_SET.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSet);
        BaseView buttonBack = getBaseView(new RcKeyInfo(KeyType.CTL_EXIT, context.getResources()
                .getString(R.string.text_default_tv_exit), row1, row5, keySize, keySize, KeyType.CTL_EXIT.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonBack);
        BaseView buttonReturn = getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
                .getString(R.string.text_default_tv_back), row2_1, row4, keySize, keySize, KeyType.CTL_RETURN.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonReturn);

        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column1X, select1Y,
                keySize, keySize, KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);
        int arrowSize = (int) (keySize * 0.9);
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column1X + tempY, select1Y - keySize,
                arrowSize, arrowSize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column1X + tempY, select1Y + keySize + 2 * tempY,
                arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column1X - keySize, select1Y + tempY,
                arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column1X + keySize + 2 * tempY, select1Y + tempY,
                arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);

        // Function keys keep the literals 60 and 61 even in this ordinal-based layout.
        BaseView buttonChannel = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
                .getResources().getString(R.string.text_default_tv_channel_key), keyHGap, row5, keySize, keySize,
                60, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonChannel);
        BaseView buttonNum = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context.getResources()
                .getString(R.string.text_default_tv_num_key), row2_1, row5, keySize, keySize, 61,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonNum);


        // Unlike the other pads, the digit rows here are measured down from the top rather than
        // from select1Y.
        int num_1_3Left;
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            //横屏时
            num_1_3Left = keySize * 2;
        } else {
            num_1_3Left = keySize;
        }
        int num_1_3ButtonLeft1 = (int) Math.rint((GlobalData.REALSCREEN_WIDTH_HELF + num_1_3Left + keyHGap));
        int num_1_3ButtonLeft2 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize + row1Step;
        int num_1_3ButtonLeft3 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize * 2 + row1Step * 2 - num_1_3Left;
        // Digit row tops start at keyVGap + inset and step by keyVGap + keySize. In the portrait
        // example they are 342, 684, 1026 and 1368 for the 7-8-9, 4-5-6, 1-2-3 and 0 rows. When
        // REALSCREEN_WIDTH_HELF exceeds the height, the two-key inset pushes every row one more
        // keySize down.
        int num_1_3ButtonTop1 = keyVGap + num_1_3Left;
        int num_1_3ButtonTop2 = keyVGap * 2 + num_1_3Left + keySize;
        int num_1_3ButtonTop3 = keyVGap * 3 + num_1_3Left + keySize * 2;
        int num_1_3ButtonTop0 = keyVGap * 4 + num_1_3Left + keySize * 3;

        // Each digit reuses one of the three column x values and one of the four row tops computed
        // above.
        BaseView button7 = getBaseView(new RcKeyInfo(KeyType.CTL_7, "", num_1_3ButtonLeft1, num_1_3ButtonTop1,
                keySize, keySize, KeyType.CTL_7.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button7);
        BaseView button8 = getBaseView(new RcKeyInfo(KeyType.CTL_8, "", num_1_3ButtonLeft2, num_1_3ButtonTop1,
                keySize, keySize, KeyType.CTL_8.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button8);
        BaseView button9 = getBaseView(new RcKeyInfo(KeyType.CTL_9, "", num_1_3ButtonLeft3, num_1_3ButtonTop1,
                keySize, keySize, KeyType.CTL_9.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button9);
        BaseView button4 = getBaseView(new RcKeyInfo(KeyType.CTL_4, "", num_1_3ButtonLeft1, num_1_3ButtonTop2,
                keySize, keySize, KeyType.CTL_4.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button4);
        BaseView button5 = getBaseView(new RcKeyInfo(KeyType.CTL_5, "", num_1_3ButtonLeft2, num_1_3ButtonTop2,
                keySize, keySize, KeyType.CTL_5.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button5);
        BaseView button6 = getBaseView(new RcKeyInfo(KeyType.CTL_6, "", num_1_3ButtonLeft3, num_1_3ButtonTop2,
                keySize, keySize, KeyType.CTL_6.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button6);
        BaseView button1 = getBaseView(new RcKeyInfo(KeyType.CTL_1, "", num_1_3ButtonLeft1, num_1_3ButtonTop3,
                keySize, keySize, KeyType.CTL_1.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button1);
        BaseView button2 = getBaseView(new RcKeyInfo(KeyType.CTL_2, "", num_1_3ButtonLeft2, num_1_3ButtonTop3,
                keySize, keySize, KeyType.CTL_2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button2);
        BaseView button3 = getBaseView(new RcKeyInfo(KeyType.CTL_3, "", num_1_3ButtonLeft3, num_1_3ButtonTop3,
                keySize, keySize, KeyType.CTL_3.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button3);
        BaseView button0 = getBaseView(new RcKeyInfo(KeyType.CTL_0, "", num_1_3ButtonLeft2, num_1_3ButtonTop0,
                keySize, keySize, KeyType.CTL_0.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button0);
    }

    /**电视
     * @param context
     * @param roundShapeButtons
     */
    public static void createTVLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Places every key where createRCTVLibDefault does, with the KeyType ordinal plus one as
        // the seventh argument instead of literals.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int keyMiddle = (int) (keySize / 2.0);
        int column1X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF / 2.0F - keySize / 2.0);

        float radius = DensityUtil.dip2px(context, 18);
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);
        int row1Step = (int) ((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 2.0 - 3.0 * keySize) / 2.0);
        int row1 = keyHGap + keySize + row1Step;
        int row2 = keyVGap * 2 + keySize;
        int row2_1 = keyHGap + keySize * 2 + row1Step * 2;
        int row3 = keyVGap * 3 + keySize * 2;
        int row4 = keyVGap * 4 + keySize * 3;
        int row5 = keyVGap * 5 + keySize * 4 + keyMiddle;

        // Mute, CTL_AVTV and power run across the top row, as in createRCTVLibDefault.
        BaseView buttonMute = getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, "", keyHGap, keyVGap,
                keySize, keySize, KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMute);
        BaseView buttonHdmi = getBaseView(new RcKeyInfo(KeyType.CTL_AVTV, "", row1, keyVGap,
                keySize, keySize, KeyType.CTL_AVTV.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHdmi);
        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", row2_1, keyVGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyHGap, row2,
                keySize, keySize, KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "", row2_1, row2,
                keySize, keySize, KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);

        BaseView buttonTVVolDown = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyHGap, row3,
                keySize, keySize, KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolDown);
        BaseView buttonTVProDown = getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", row2_1, row3,
                keySize, keySize, KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProDown);

        BaseView buttonMenu = getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(R.string.text_default_tv_menu),
                row1, row4, keySize, keySize, KeyType.CTL_MENU.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMenu);
        // As in createRCTVLibDefault, buttonHome holds CTL_SLEEP, buttonSet holds CTL_MODE and
        // buttonBack holds CTL_SET.
        BaseView buttonHome = getBaseView(new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources()
                .getString(R.string.text_default_tv_sleep), row1, row5, keySize, keySize, KeyType.CTL_SLEEP.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHome);
        BaseView buttonSet = getBaseView(new RcKeyInfo(KeyType.CTL_MODE, context.getResources()
                .getString(R.string.text_default_tv_screen), keyHGap, row4, keySize, keySize, KeyType.CTL_MODE.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSet);
        BaseView buttonBack = getBaseView(new RcKeyInfo(KeyType.CTL_SET, context.getResources()
                .getString(R.string.text_default_tv_mode), row2_1, row4, keySize, keySize, KeyType.CTL_SET.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonBack);

        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column1X, select1Y,
                keySize, keySize, KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);
        int arrowSize = (int) (keySize * 0.9);
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column1X + tempY, select1Y - keySize,
                arrowSize, arrowSize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column1X + tempY, select1Y + keySize + 2 * tempY,
                arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column1X - keySize, select1Y + tempY,
                arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column1X + keySize + 2 * tempY, select1Y + tempY,
                arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);

        BaseView buttonChannel = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
                .getResources().getString(R.string.text_default_tv_channel_key), keyHGap, row5, keySize, keySize,
                60, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonChannel);
        BaseView buttonNum = getFunctionBaseView(new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context.getResources()
                .getString(R.string.text_default_tv_num_key), row2_1, row5, keySize, keySize, 61,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonNum);

        int num_1_3Left;
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            //横屏时
            num_1_3Left = keySize * 2;
        } else {
            num_1_3Left = keySize;
        }
        int num_1_3ButtonLeft1 = (int) Math.rint((GlobalData.REALSCREEN_WIDTH_HELF + num_1_3Left + keyHGap));
        int num_1_3ButtonLeft2 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize + row1Step;
        int num_1_3ButtonLeft3 = GlobalData.REALSCREEN_WIDTH_HELF + keyHGap + keySize * 2 + row1Step * 2 - num_1_3Left;

        // This digit pad is placed relative to select1Y, as in createRCTVLibDefault, not from the
        // top as in createSTBLibDefault.
        BaseView button7 = getBaseView(new RcKeyInfo(KeyType.CTL_7, "", num_1_3ButtonLeft1, select1Y - keySize - keyVGap,
                keySize, keySize, KeyType.CTL_7.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button7);
        BaseView button8 = getBaseView(new RcKeyInfo(KeyType.CTL_8, "", num_1_3ButtonLeft2, select1Y - keySize - keyVGap,
                keySize, keySize, KeyType.CTL_8.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button8);
        BaseView button9 = getBaseView(new RcKeyInfo(KeyType.CTL_9, "", num_1_3ButtonLeft3, select1Y - keySize - keyVGap,
                keySize, keySize, KeyType.CTL_9.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button9);
        BaseView button4 = getBaseView(new RcKeyInfo(KeyType.CTL_4, "", num_1_3ButtonLeft1, select1Y,
                keySize, keySize, KeyType.CTL_4.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button4);
        BaseView button5 = getBaseView(new RcKeyInfo(KeyType.CTL_5, "", num_1_3ButtonLeft2, select1Y,
                keySize, keySize, KeyType.CTL_5.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button5);
        BaseView button6 = getBaseView(new RcKeyInfo(KeyType.CTL_6, "", num_1_3ButtonLeft3, select1Y,
                keySize, keySize, KeyType.CTL_6.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button6);
        BaseView button1 = getBaseView(new RcKeyInfo(KeyType.CTL_1, "", num_1_3ButtonLeft1, select1Y + keySize + keyVGap,
                keySize, keySize, KeyType.CTL_1.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button1);
        BaseView button2 = getBaseView(new RcKeyInfo(KeyType.CTL_2, "", num_1_3ButtonLeft2, select1Y + keySize + keyVGap,
                keySize, keySize, KeyType.CTL_2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button2);
        BaseView button3 = getBaseView(new RcKeyInfo(KeyType.CTL_3, "", num_1_3ButtonLeft3, select1Y + keySize + keyVGap,
                keySize, keySize, KeyType.CTL_3.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button3);

        BaseView button0 = getBaseView(new RcKeyInfo(KeyType.CTL_0, "", num_1_3ButtonLeft2, select1Y + 2 * keyVGap + 2 * keySize,
                keySize, keySize, KeyType.CTL_0.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button0);
    }

    /**ipTv
     * @param context
     * @param roundShapeButtons
     */
    public static void createIPTVDefault(Context context, List<BaseView> roundShapeButtons) {
        // Places every key where createRCIpTvDefault does, with the KeyType ordinal plus one as
        // the seventh argument.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int keyMiddle = (int) (keySize / 2.0);
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        int column1X = (int) Math.rint(column2X - 2.0 * keySize - keyHGap);
        int column3X = (int) Math.rint(column2X + 2.0 * keySize + keyHGap);

        float radius = DensityUtil.dip2px(context, 18);
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);

        // buttonmute holds CTL_SWITCH, in the top-left corner.
        BaseView buttonmute = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, "", column1X, keyVGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonmute);
        BaseView buttonLock = getBaseView(new RcKeyInfo(KeyType.CTL_SET, "", column3X, keyVGap,
                keySize, keySize, KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLock);

        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column2X, select1Y,
                keySize, keySize, KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);

        int arrowSize = (int) (keySize * 0.9);
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column2X + tempY, select1Y - keySize,
                arrowSize, arrowSize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column2X + tempY, select1Y + keySize + 2 * tempY,
                arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column2X - keySize, select1Y + tempY,
                arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column2X + keySize + 2 * tempY, select1Y + tempY,
                arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);

        int row4 = keyVGap * 4 + keySize * 3;
        int row5 = keyVGap * 5 + keySize * 4 + keyMiddle;
        // CTL_EXIT, labelled with text_app_home, plus return and menu run across row4 at the three
        // column x values.
        BaseView buttonHome = getBaseView(new RcKeyInfo(KeyType.CTL_EXIT, context.getResources()
                .getString(R.string.text_app_home), column1X, row4, keySize, keySize, KeyType.CTL_EXIT.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHome);
        BaseView buttonReturn = getBaseView(new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
                .getString(R.string.text_default_tv_back), column2X, row4, keySize, keySize, KeyType.CTL_RETURN.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonReturn);
        BaseView buttonMenu = getBaseView(new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
                .getString(R.string.text_default_tv_menu), column3X, row4, keySize, keySize, KeyType.CTL_MENU.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMenu);


        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources().getString(R.string
                .text_default_tv_vol_plus), column1X, row5, keySize, keySize, KeyType.CTL_VOL_UP.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources().getString(R.string
                .text_default_tv_vol_minus), column3X, row5, keySize, keySize, KeyType.CTL_VOL_DOWN.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);
    }

    /**风扇
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCFANLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Power sits alone at the top centre. Wind speed and wind direction take the outer columns
        // of row1, and timer and wind class take the outer columns of row2, leaving the middle
        // column below power empty. Columns are centred on REALSCREEN_WIDTH, while keySize comes
        // from REALSCREEN_WIDTH_HELF.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }

        float radius = DensityUtil.dip2px(context, 18);
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        // The outer columns sit one key plus two keyHGap from the middle one. With keySize 130 and
        // keyHGap 71 that is column2X minus and plus 272, which leaves 142 pixels between
        // neighbouring key slots.
        int column1X = column2X - keyHGap * 2 - keySize;
        int column3X = column2X + keyHGap * 2 + keySize;
        // row1 starts at 2 * keyVGap + keySize, one keyVGap below power's bottom edge at keyVGap +
        // keySize. row2, at 4 * keyVGap + 2 * keySize, leaves two keyVGap gaps below row1. The
        // portrait values are 554 and 1108.
        int row1 = 2 * keyVGap + keySize;
        int row2 = 4 * keyVGap + 2 * keySize;

        // The power key in this layout carries the text_irlib_label_switch label.
        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string
                .text_irlib_label_switch), column2X, keyVGap, keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        BaseView buttonLightWindSpeed = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_SPEED, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_speed), column1X, row1, keySize, keySize, KeyType.CTL_WIND_SPEED.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLightWindSpeed);

        BaseView buttonLightWindDir = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_DIR, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_dir), column3X, row1, keySize, keySize, KeyType.CTL_WIND_DIR.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLightWindDir);


        // buttonTimer uses CTL_TIME with the text_timing label, in the left column of row2.
        BaseView buttonTimer = getBaseView(new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(R.string
                .text_timing), column1X, row2, keySize, keySize, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTimer);

        BaseView buttonLightWindClass = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_CLASS, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_class), column3X, row2, keySize, keySize, KeyType.CTL_WIND_CLASS.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLightWindClass);
    }

    /**空调;
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCACLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Six keys in two columns either side of an empty middle column, three rows deep: heat and
        // cool, dry and wind, auto and switch. They are added in a different order from the screen
        // order, so list position does not follow rows.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        // The outer columns are one key plus one keyHGap from the middle one, closer than in the
        // fan layout: column2X minus and plus 201 in the example. Exactly one keyHGap separates
        // each outer key from the unused middle slot.
        int column1X = column2X - keySize - keyHGap;
        int column3X = column2X + keySize + keyHGap;
        float radius = DensityUtil.dip2px(context, 18);

        // Math.rint of an int sum changes nothing. row1 starts at keyVGap + keySize with no key
        // above it, and the rows then advance by 2 * keyVGap + keySize: 342, 896 and 1450 in the
        // portrait example.
        int row1 = (int) Math.rint(keyVGap + keySize);
        int row2 = 3 * keyVGap + 2 * keySize;
        int row3 = 5 * keyVGap + 3 * keySize;

        // Heat is added first but sits at the left of row1; cool, its partner on the right, is
        // added last.
        BaseView button_heat = getBaseView(new RcKeyInfo(KeyType.CTL_HEAT, context.getResources()
                .getString(R.string.text_ac_mode_heat), column1X, row1, keySize, keySize, KeyType
                .CTL_HEAT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button_heat);

        BaseView button_wind = getBaseView(new RcKeyInfo(KeyType.CTL_WIND, context.getResources()
                .getString(R.string.text_ac_mode_wind), column3X, row2, keySize, keySize, KeyType.CTL_WIND
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button_wind);

        BaseView button_dry = getBaseView(new RcKeyInfo(KeyType.CTL_DRY, context.getResources()
                .getString(R.string.text_ac_mode_clearwet), column1X, row2, keySize, keySize, KeyType.CTL_DRY
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button_dry);

        BaseView buttonAutoWind = getBaseView(new RcKeyInfo(KeyType.CTL_AUTO, context.getResources()
                .getString(R.string.text_ac_mode_auto), column1X, row3, keySize, keySize, KeyType.CTL_AUTO
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonAutoWind);

        // button_swing holds CTL_SWITCH with the switch label, in the bottom-right slot.
        BaseView button_swing = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources()
                .getString(R.string.text_irlib_label_switch), column3X, row3, keySize, keySize, KeyType.CTL_SWITCH
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button_swing);

        BaseView button_cool = getBaseView(new RcKeyInfo(KeyType.CTL_COOL, context.getResources()
                .getString(R.string.text_ac_mode_cold), column3X, row1, keySize, keySize, KeyType.CTL_COOL
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(button_cool);

    }

    /**功放
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCSoundBoxDefault(Context context, List<BaseView> roundShapeButtons) {
        // Puts switch and CTL_MOVE_OUT on the top row, volume keys at the far left and channel
        // keys at the far right, and a direction pad half a key lower than in the TV layouts.
        // Repeat and random sit at row4.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        int keyMiddle = (int) (keySize / 2.0);
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        // Here the outer columns touch the middle one with no gap: column1X = column2X - keySize
        // and column3X = column2X + keySize. Math.rint on these int values changes nothing.
        int column1X = (int) Math.rint(column2X - keySize);
        int column3X = (int) Math.rint(column2X + keySize);

        float radius = DensityUtil.dip2px(context, 18);
        int select1Y = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);

        // buttonmute holds CTL_SWITCH at the top left, and buttonOut holds CTL_MOVE_OUT at the top
        // right.
        BaseView buttonmute = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string
                .text_irlib_label_switch), column1X, keyVGap, keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonmute);

        BaseView buttonOut = getBaseView(new RcKeyInfo(KeyType.CTL_MOVE_OUT, context.getResources().getString(R.string
                .text_default_tv_moveout), column3X, keyVGap, keySize, keySize, KeyType.CTL_MOVE_OUT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOut);

        // The volume and channel columns lie two keys and three keyHGap out from the middle
        // column: column2X minus and plus 473 in the example. That keeps them clear of the arrows,
        // which span from column2X - 130 to column2X + 259.
        int volumeX = column2X - keySize * 2 - keyHGap * 3;
        int channelX = keyHGap * 3 + column2X + keySize * 2;
        // row2 and row3 carry an extra keyMiddle, as row4 does below: 619 and 961 in the portrait
        // example.
        int row2 = keyVGap * 2 + keySize + keyMiddle;
        int row3 = keyVGap * 3 + keySize * 2 + keyMiddle;

        BaseView buttonTVVolUp = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_UP, "",
                volumeX, row2, keySize, keySize, KeyType.CTL_VOL_UP
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolUp);
        BaseView buttonTVProUp = getBaseView(new RcKeyInfo(KeyType.CTL_CH_UP, "",
                channelX, row2, keySize, keySize, KeyType.CTL_CH_UP
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProUp);

        BaseView buttonTVVolDown = getBaseView(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "",
                volumeX, row3, keySize, keySize, KeyType
                .CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVVolDown);
        BaseView buttonTVProDown = getBaseView(new RcKeyInfo(KeyType.CTL_CH_DOWN, "",
                channelX, row3, keySize, keySize, KeyType.CTL_CH_DOWN
                .ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTVProDown);

        // row4 = 4 * keyVGap + 3 * keySize + keyMiddle, so 848 + 390 + 65 = 1303. Repeat and
        // random use the columns beside the middle one.
        int row4 = 4 * keyVGap + keySize * 3 + keyMiddle;
        BaseView buttonLoop = getBaseView(new RcKeyInfo(KeyType.CTL_REPEAT, context.getResources().getString(R.string
                .text_default_tv_repeat), column1X, row4, keySize, keySize, KeyType.CTL_REPEAT.ordinal() + 1, KeyCtlState
                .CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLoop);
        BaseView buttonRandon = getBaseView(new RcKeyInfo(KeyType.CTL_RANDOM, context.getResources().getString(R.string
                .text_default_tv_random), column3X, row4, keySize, keySize, KeyType.CTL_RANDOM.ordinal() + 1, KeyCtlState
                .CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRandon);



        // OK is lowered by keyMiddle from select1Y, to 790 in the example. Each arrow below gets
        // the same keyMiddle offset, so the pad keeps its shape.
        BaseView buttonOK = getBaseView(new RcKeyInfo(KeyType.CTL_OK, "", column2X,
                select1Y + keyMiddle, keySize, keySize, KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonOK);



        int arrowSize = (int) (keySize * 0.9);
        int tempY = (int) Math.rint((keySize - arrowSize) / 2.00);

        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, "", column2X + tempY, select1Y - keySize + keyMiddle, arrowSize, arrowSize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);
        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, "", column2X + tempY, select1Y + keySize + 2 * tempY + keyMiddle, arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);
        // The left arrow is at column1X, which equals column2X - keySize, the same x as the left
        // arrow in the other pads, with no horizontal tempY shift.
        BaseView buttonLeft = getBaseView(new RcKeyInfo(KeyType.CTL_LEFT, "", column1X, select1Y + tempY + keyMiddle, arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLeft);
        // column3X + 2 * tempY equals column2X + keySize + 2 * tempY, the right-arrow x used by
        // the other pads.
        BaseView buttonRight = getBaseView(new RcKeyInfo(KeyType.CTL_RIGHT, "", column3X + 2 * tempY, select1Y + tempY + keyMiddle, arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonRight);
    }

    /**灯
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCLightDefault(Context context, List<BaseView> roundShapeButtons) {
        // Two keys, light on and light off, on one row. This layout sizes keys from
        // REALSCREEN_WIDTH on a four-key grid and has no branch on orientation. With width 1080
        // and height 1920: keyHGap = 71, keySize = (int)((1080 - 355) / 4) = 181, and keyVGap =
        // rint(1196 / 6) = 199.
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keySize = (int) ((GlobalData.REALSCREEN_WIDTH - keyHGap * 5.0) / 4.0);
        int keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 4.0) / 6.0f));
        // Half the space left after two margins and three keys, truncated: (int)((1080 - 142 -
        // 543) / 2) = 197.
        int keyStep = (int) ((GlobalData.REALSCREEN_WIDTH - keyHGap * 2.0 - 3.0 * keySize) / 2.0);
        // x of the left key, at two keyHGap: 142.
        int column3xLeft = keyHGap * 2;
        // Row y, using the same formula as select1Y in the other layouts: rint(497.5 + 362 - 90.5)
        // = 769.
        int buttonsTop = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);
        float radius = DensityUtil.dip2px(context, 18);
        // Despite its name, this is the right key's x: 362 + 394 = 756, about REALSCREEN_WIDTH - 2
        // * keyHGap - keySize. Its right edge at 937 leaves 143 pixels to the edge, mirroring the
        // 142 on the left.
        int row1 = keySize * 2 + keyStep * 2;
        BaseView buttondimmer = getBaseView(new RcKeyInfo(KeyType.CTL_LIGHT_ON, context.getResources().getString(R.string
                .text_light_on), column3xLeft, buttonsTop, keySize, keySize, KeyType.CTL_LIGHT_ON.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttondimmer);
        BaseView buttonrelax = getBaseView(new RcKeyInfo(KeyType.CTL_LIGHT_OFF, context.getResources().getString(R.string
                .text_light_off), row1, buttonsTop, keySize, keySize, KeyType.CTL_LIGHT_OFF.ordinal() + 1, KeyCtlState
                .CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonrelax);
    }

    /**窗帘
     * @param context
     * @param roundShapeButtons
     */
    public static void createCurtainDefault(Context context, List<BaseView> roundShapeButtons) {
        // Three curtain keys on one row, sized like createRCLightDefault: open on the left, close
        // on the right and stop centred between them.
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH * 0.065471551);
        int keySize = (int) ((GlobalData.REALSCREEN_WIDTH - keyHGap * 5.0) / 4.0);
        int keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 4.0) / 6.0f));
        int keyStep = (int) ((GlobalData.REALSCREEN_WIDTH - keyHGap * 2.0 - 3.0 * keySize) / 2.0);
        int column3xLeft = keyHGap * 2;
        // Same right-hand x as the light-off key, 756 in the example.
        int column2X = keySize * 2 + keyStep * 2;
        int buttonsTop = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);
        // Centre x: rint(540 - 90.5) = rint(449.5) = 450, since rint rounds ties to the even
        // neighbour.
        int column1X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        float radius = DensityUtil.dip2px(context, 18);
        BaseView buttondimmer = getBaseView(new RcKeyInfo(KeyType.CTL_CURTAIN_OPEN, context.getResources().getString(R.string
                .text_curtain_open), column3xLeft, buttonsTop, keySize, keySize, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttondimmer);
        BaseView buttonrelax = getBaseView(new RcKeyInfo(KeyType.CTL_CURTAIN_CLOSE, context.getResources().getString(R.string
                .text_curtain_close), column2X, buttonsTop, keySize, keySize, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, KeyCtlState
                .CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonrelax);
        // Stop is added last, after close, although it sits between open and close on screen.
        BaseView buttonDefault = getBaseView(new RcKeyInfo(KeyType.CTL_CURTAIN_STOP, context.getResources().getString(R.string
                .text_curtain_stop), column1X, buttonsTop, keySize, keySize, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, KeyCtlState
                .CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDefault);
    }

    /**空调扇
     * @param context
     * @param roundShapeButtons
     */
    public static void createACFANLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Power sits at the top centre above a three-by-three grid. Wind speed, direction and
        // class run down the left column; CTL_O2, timer and CTL_COOL_WIND down the middle; and
        // mute, CTL_LED and CTL_HEAT down the right. Column spacing matches the fan layout.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }

        float radius = DensityUtil.dip2px(context, 18);
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        int column1X = column2X - keyHGap * 2 - keySize;
        int column3X = column2X + keyHGap * 2 + keySize;
        // Rows step by 2 * keyVGap + keySize: 554, 1108 and 1662 in the portrait example, so the
        // third row ends at 1792 of 1920. In the landscape example (keyVGap 85, keySize 49) it
        // ends at 6 * 85 + 4 * 49 = 706 of 720.
        int row1 = 2 * keyVGap + keySize;
        int row2 = 4 * keyVGap + 2 * keySize;
        int row3 = 6 * keyVGap + 3 * keySize;

        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string
                .text_irlib_label_switch), column2X, keyVGap, keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        BaseView buttonLightWindSpeed = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_SPEED, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_speed), column1X, row1, keySize, keySize, KeyType.CTL_WIND_SPEED.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLightWindSpeed);

        BaseView buttonLightWindDir = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_DIR, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_dir), column1X, row2, keySize, keySize, KeyType.CTL_WIND_DIR.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLightWindDir);


        BaseView buttonLightWindClass = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_CLASS, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_class), column1X, row3, keySize, keySize, KeyType.CTL_WIND_CLASS.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLightWindClass);

        // CTL_O2 takes the middle column of the first row, directly below power.
        BaseView buttonO2 = getBaseView(new RcKeyInfo(KeyType.CTL_O2, context.getResources().getString(R.string
                .text_irlib_label_o2), column2X, row1, keySize, keySize, KeyType.CTL_O2.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonO2);

        BaseView buttonTimer = getBaseView(new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(R.string
                .text_timing), column2X, row2, keySize, keySize, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTimer);

        // buttonHotWind holds CTL_COOL_WIND, and buttonTemp below holds CTL_HEAT.
        BaseView buttonHotWind = getBaseView(new RcKeyInfo(KeyType.CTL_COOL_WIND, context.getResources().getString(R.string
                .text_default_cool_wind), column2X, row3, keySize, keySize, KeyType.CTL_COOL_WIND.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonHotWind);

        BaseView buttonMute = getBaseView(new RcKeyInfo(KeyType.CTL_MUTE, context.getResources().getString(R.string
                .text_mute), column3X, row1, keySize, keySize, KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonMute);

        BaseView buttonLight = getBaseView(new RcKeyInfo(KeyType.CTL_LED, context.getResources().getString(R.string
                .text_ctl_light), column3X, row2, keySize, keySize, KeyType.CTL_LED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLight);

        BaseView buttonTemp = getBaseView(new RcKeyInfo(KeyType.CTL_HEAT, context.getResources().getString(R.string
                .text_ctl_heat), column3X, row3, keySize, keySize, KeyType.CTL_HEAT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTemp);
    }

    /**类别:万能遥控器-一键一控
     * @param context
     * @param roundShapeButtons
     */
    public static void createRCOneKeyDefault(Context context, List<BaseView> roundShapeButtons) {
        // Builds a single key: the switch, centred on REALSCREEN_WIDTH at the height that other
        // layouts use for OK's top.
        int keyVGap, keySize;
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {//手机旋转
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }
        float radius = DensityUtil.dip2px(context, 18);
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        // The same value that other layouts call select1Y: 725 in the portrait example.
        int row2 = (int) Math.rint(keyVGap * 2.5f + keySize * 2 - keySize / 2.0);

        // The one key carries the switch label and the CTL_SWITCH ordinal plus one.
        BaseView buttonSwitch = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string
                .text_irlib_label_switch), column2X, row2, keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState
                .CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSwitch);
    }


    /**空气净化
     * @param context
     * @param roundShapeButtons
     */
    public static void createAirCleanLibDefault(Context context, List<BaseView> roundShapeButtons) {
        // Power sits on top, with a three-by-four grid below whose rows are one keyVGap plus one
        // key apart, so the fourth row ends inside the screen. Up and down are full-size labelled keys
        // here, not the smaller arrow keys.
        int keyVGap, keySize;
        // Uses the same REALSCREEN_WIDTH_HELF sizing as the other layouts, with the fan layout's
        // column spacing of one key plus two keyHGap.
        int keyHGap = (int) Math.rint(GlobalData.REALSCREEN_WIDTH_HELF * 0.065471551);
        if (GlobalData.REALSCREEN_WIDTH_HELF > GlobalData.REALSCREEN_HEIGHT) {
            keySize = (int) ((GlobalData.REALSCREEN_HEIGHT - keyHGap * 6.0) / 5.0);
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 6.0) / 5.0f));
        } else {
            keySize = (int) (((GlobalData.REALSCREEN_WIDTH_HELF - keyHGap * 6.0) / 5.0));
            keyVGap = (int) Math.rint(((GlobalData.REALSCREEN_HEIGHT - keySize * 5.0) / 6.0f));
        }

        float radius = DensityUtil.dip2px(context, 18);
        int column2X = (int) Math.rint(GlobalData.REALSCREEN_WIDTH / 2.0F - keySize / 2.0);
        int column1X = column2X - keyHGap * 2 - keySize;
        int column3X = column2X + keyHGap * 2 + keySize;
        // The portrait rows fall at 554, 896, 1238 and 1580, so the fourth row ends at 1710 of
        // 1920.
        int row1 = 2 * keyVGap + keySize;
        int row2 = 3 * keyVGap + 2 * keySize;
        int row3 = 4 * keyVGap + 3 * keySize;
        int row4 = 5 * keyVGap + 4 * keySize;

        BaseView buttonPower = getBaseView(new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string
                .text_irlib_label_switch), column2X, keyVGap, keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonPower);

        BaseView buttonAuto = getBaseView(new RcKeyInfo(KeyType.CTL_AUTO, context.getResources().getString(R.string
                .text_ac_mode_auto), column1X, row1, keySize, keySize, KeyType.CTL_AUTO.ordinal() + 1,
                KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonAuto);

        // Up and down take the middle column of the first two rows as labelled keys.
        BaseView buttonUp = getBaseView(new RcKeyInfo(KeyType.CTL_UP, context.getResources().getString(R.string
                .default_tv_up), column2X, row1, keySize, keySize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonUp);

        BaseView buttonSleep = getBaseView(new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources().getString(R.string
                .text_bulb_sleep_mode), column3X, row1, keySize, keySize, KeyType.CTL_SLEEP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSleep);

        BaseView buttonFresh = getBaseView(new RcKeyInfo(KeyType.CTL_FRESH, context.getResources().getString(R.string
                .text_ctl_fresh), column1X, row2, keySize, keySize, KeyType.CTL_FRESH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonFresh);

        BaseView buttonDown = getBaseView(new RcKeyInfo(KeyType.CTL_DOWN, context.getResources().getString(R.string
                .default_tv_down), column2X, row2, keySize, keySize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonDown);

        BaseView buttonTime = getBaseView(new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(R.string
                .text_timing), column3X, row2, keySize, keySize, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonTime);

        BaseView buttonSave = getBaseView(new RcKeyInfo(KeyType.CTL_POWER_SAVE, context.getResources().getString(R.string
                .text_ctl_power_save), column1X, row3, keySize, keySize, KeyType.CTL_POWER_SAVE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSave);

        BaseView buttonSmell = getBaseView(new RcKeyInfo(KeyType.CTL_DEODORATE, context.getResources().getString(R.string
                .text_ctl_deodorate), column2X, row3, keySize, keySize, KeyType.CTL_DEODORATE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonSmell);

        BaseView buttonWindSpeed = getBaseView(new RcKeyInfo(KeyType.CTL_WIND_SPEED, context.getResources().getString(R.string
                .text_irlib_label_manual_wind_speed), column3X, row3, keySize, keySize, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonWindSpeed);

        // The fourth row holds CTL_PURITY, CTL_LED and CTL_O2 from left to right.
        BaseView buttonViolet = getBaseView(new RcKeyInfo(KeyType.CTL_PURITY, context.getResources().getString(R.string
                .text_ctl_purity), column1X, row4, keySize, keySize, KeyType.CTL_PURITY.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonViolet);

        BaseView buttonLight = getBaseView(new RcKeyInfo(KeyType.CTL_LED, context.getResources().getString(R.string
                .text_ctl_light), column2X, row4, keySize, keySize, KeyType.CTL_LED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonLight);

        BaseView buttonO2 = getBaseView(new RcKeyInfo(KeyType.CTL_O2, context.getResources().getString(R.string
                .text_irlib_label_o2), column3X, row4, keySize, keySize, KeyType.CTL_O2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING), context, (int) radius);
        roundShapeButtons.add(buttonO2);

    }
    /**根据键值种类创建按钮布局画面
     */
    private static BaseView getBaseView(RcKeyInfo rcKeyInfo, Context context, int radius) {
        // Wraps a key description in a GYRoundShapeButton, passing true and the radius, then
        // copies the key's type ordinal, the description itself, its name and its bounds onto the
        // view's public fields. Every plain key in every layout goes through here, so a change
        // affects all layouts at once.
        BaseView baseView = new GYRoundShapeButton(context, true, radius, rcKeyInfo.mKeyType);

        // viewType is always the KeyType ordinal, whatever number was passed as the seventh
        // RcKeyInfo argument.
        baseView.viewType = rcKeyInfo.mKeyType.ordinal();
        baseView.rcKeyInfo = rcKeyInfo;
        baseView.viewName = rcKeyInfo.mKeyName;
        // Rect takes left, top, right and bottom, so the width and height are added to the origin.
        // The portrait OK key becomes Rect(475, 725, 605, 855).
        baseView.viewRect = new Rect(rcKeyInfo.mKeyX, rcKeyInfo.mKeyY,
                rcKeyInfo.mKeyX + rcKeyInfo.mKeyWidth, rcKeyInfo.mKeyY + rcKeyInfo.mKeyHeight);
        // Passing null to setOnTouchListener removes any touch listener the view already has, and
        // long clicks are then enabled.
        baseView.setOnTouchListener(null);
        baseView.setLongClickable(true);
        return baseView;
    }

    /**
     * Does the same job as getBaseView for function keys. viewType comes from the FunctionKeyType
     * ordinal, a numbering separate from KeyType, and the description goes into rcFunKeyInfo.
     * rcKeyInfo is not set here, so code reading these views must check which of the two fields
     * holds the key.
     */
    private static BaseView getFunctionBaseView(RcFunctionKeyInfo rcFunKeyInfo, Context context, int radius) {
        BaseView baseView = new GYRoundShapeButton(context, true, radius, rcFunKeyInfo.mKeyType);
        baseView.viewType = rcFunKeyInfo.mKeyType.ordinal();
        baseView.rcFunKeyInfo = rcFunKeyInfo;
        baseView.viewName = rcFunKeyInfo.mKeyName;
        // Bounds are computed the same way; the portrait channel key becomes Rect(71, 1645, 201,
        // 1775).
        baseView.viewRect = new Rect(rcFunKeyInfo.mKeyX, rcFunKeyInfo.mKeyY,
                rcFunKeyInfo.mKeyX + rcFunKeyInfo.mKeyWidth, rcFunKeyInfo.mKeyY + rcFunKeyInfo.mKeyHeight);
        baseView.setOnTouchListener(null);
        baseView.setLongClickable(true);
        return baseView;
    }

}
