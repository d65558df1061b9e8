package com.sylarex.newthinker.utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import java.util.List;

/**
 * Static helpers that fill device views from the shared home and host held in GlobalData.
 */
public class DeviceUtils {

    // Sets up the quick switch buttons for a Wi-Fi feedback switch device: toggles row visibility,
    // picks the icon backgrounds for each switch state and fills in the switch note labels.
    public static void showWiFiFbSwitchQuickBtn(List<DeviceQuickInfo> quickList,
                                                LinearLayout deviceQuickSwitchLL1, LinearLayout deviceQuickSwitchLL2,
                                                LinearLayout deviceQuickSwitchLL3, ImageView quick_a_image, ImageView quick_b_image,
                                                ImageView quick_c_image, ImageView quick_d_image, TextView note_switch_a, TextView note_switch_b,
                                                TextView note_switch_c, TextView note_switch_d, FeedbackSwitchState state,
                                                RelativeLayout deviceQuickSwitchDLabel, ImageView quick_d_icon,
                                                TextView deviceQuickSwitchNoteD) {
        int keyNumber;
        // Index n holds the label view for switch n+1, so note number 1 goes to
        // noteSwitchViews[0].
        TextView[] noteSwitchViews = new TextView[]{note_switch_a, note_switch_b, note_switch_c, note_switch_d};
        if (quickList != null) {
            quickList.size();
        } else {
            // mSubType is used as an index into GlDevType.values(), so it must be a valid ordinal
            // or this throws ArrayIndexOutOfBoundsException. Any subtype other than the one-, two-
            // and three-key feedback switches counts as four keys.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                    keyNumber = 1;
                    break;
                case FEEDBACK_SWITCH_2:
                    keyNumber = 2;
                    break;
                case FEEDBACK_SWITCH_3:
                    keyNumber = 3;
                    break;
                default:
                    keyNumber = 4;
                    break;
            }
            // Rows shown is one less than the key count: 1 key hides all three rows, 3 keys shows
            // LL1 and LL2, 4 keys shows all three. The default case cannot run, because keyNumber
            // is always 1 to 4 here.
            switch (keyNumber) {
                case 1:
                    deviceQuickSwitchLL1.setVisibility(View.GONE);
                    deviceQuickSwitchLL2.setVisibility(View.GONE);
                    deviceQuickSwitchLL3.setVisibility(View.GONE);
                    break;
                case 2:
                    deviceQuickSwitchLL1.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL2.setVisibility(View.GONE);
                    deviceQuickSwitchLL3.setVisibility(View.GONE);
                    break;
                case 3:
                    deviceQuickSwitchLL1.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL2.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL3.setVisibility(View.GONE);
                    break;
                case 4:
                    deviceQuickSwitchLL1.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL2.setVisibility(View.VISIBLE);
                    deviceQuickSwitchLL3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The D label is hidden for every subtype, including four-key devices.
            deviceQuickSwitchDLabel.setVisibility(View.GONE);
            // One-to-three-key types use the a/b/c icon set and never touch quick_d_image or the
            // fourth note, so those views keep whatever they showed before. Every other subtype
            // uses the io1 to io4 set.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                    // state is read here without a null check, so it must be non-null whenever
                    // quickList is null.
                    if (state.mSwitchA) {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_a_selected);
                    } else {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_a_normal);
                    }

                    if (state.mSwitchB) {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_b_selected);
                    } else {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_b_normal);
                    }

                    if (state.mSwitchC) {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_c_selected);
                    } else {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_c_normal);
                    }
                    // getSwitchNoteName takes a 1-based switch number, one more than the view
                    // index.
                    noteSwitchViews[0].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 1));
                    noteSwitchViews[1].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 2));
                    noteSwitchViews[2].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 3));
                    break;
                default:
                    if (state.mSwitchA) {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_io1_selected);
                    } else {
                        quick_a_image.setBackgroundResource(R.drawable.room_quick_io1_normal);
                    }

                    if (state.mSwitchB) {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_io2_selected);
                    } else {
                        quick_b_image.setBackgroundResource(R.drawable.room_quick_io2_normal);
                    }

                    if (state.mSwitchC) {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_io3_selected);
                    } else {
                        quick_c_image.setBackgroundResource(R.drawable.room_quick_io3_normal);
                    }

                    if (state.mSwitchD) {
                        quick_d_image.setBackgroundResource(R.drawable.room_quick_io4_selected);
                    } else {
                        quick_d_image.setBackgroundResource(R.drawable.room_quick_io4_normal);
                    }
                    // 获取保存的标签名称
                    noteSwitchViews[0].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 1));
                    noteSwitchViews[1].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 2));
                    noteSwitchViews[2].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 3));
                    noteSwitchViews[3].setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, 4));
                    break;
            }
        }

    }
}
