/*
 * Static helpers that build, show and return CustomAlertDialog builders, plus list and grid
 * pickers filled from CommonAdapter rows. Every alert helper follows one button rule. A positive
 * button appears only when a positive listener is given. The negative button uses the given
 * listener, or a default OnDialogBtnClickListenerImp when none is given and the flag is set;
 * otherwise there is none. Input variants register an OnShowListener that asks the input method
 * service to show the keyboard for the builder's edit field. They return the builder so the caller
 * can still reach that field after show().
 */
package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.OnItemClickListener;
import com.sylarex.newthinker.view.CustomAlertDialog.Builder;
import com.sylarex.newthinker.view.CustomGridItemDialog;
import com.sylarex.newthinker.view.CustomItemDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一Dialog调用
 */
public class DialogUtils {


    /**
     * 显示输入框Dialog
     */
    public static Builder showInputDialog(final Context context, int title, String content,
                                          DialogInterface.OnClickListener positiveListener,
                                          DialogInterface.OnClickListener negativeListener,
                                          boolean addDefaultBtnListener,
                                          int firBtnId, int secBtnId) {
        // final so the OnShowListener below can capture the builder and reach its edit field
        // through getEdit().
        final Builder customBuilder;
        customBuilder = new Builder(context);
        customBuilder.setTitle(title);
        // The keyboard request waits for onShow, when the dialog window and its edit field are on
        // screen.
        customBuilder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // A null positive listener leaves the dialog with no positive button, and firBtnId is then
        // not used.
        if (positiveListener != null) {
            customBuilder.setPositiveButton(firBtnId, positiveListener);
        }

        // With no negative listener and addDefaultBtnListener false, the dialog gets no negative
        // button at all.
        if (negativeListener != null) {
            customBuilder.setNegativeButton(secBtnId, negativeListener);
        } else {
            if (addDefaultBtnListener) {
                customBuilder.setNegativeButton(secBtnId,
                        new OnDialogBtnClickListenerImp());
            }
        }

        // The initial text is applied only after create(...) has built the dialog, and before
        // show().
        Dialog dialog = customBuilder.create(DialogType.InputDialog);
        customBuilder.setEditString(content);
        dialog.show();
        // Callers keep this builder to reach the edit field through getEdit().
        return customBuilder;
    }

    /**
     * 显示提示信息的Dialog
     *
     * @param addDefaultBtnListener 是否添加对取消按钮的默认监听
     * @param firBtnId         对应的是确定文本
     * @param secBtnId         对应的是取消文本
     */
    public static Builder showDialog(Context context, int msgStrId, DialogType type,
                                     DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener,
                                     boolean addDefaultBtnListener,
                                     int firBtnId, int secBtnId) {
        final Builder customBuilder;
        customBuilder = new Builder(context);

        // Both input types use msgStrId as the title and get no message. Other types get a warning
        // or tip title, with msgStrId as the message.
        if (type == DialogType.InputDialog || type == DialogType.TowInputDialog) {
            customBuilder.setTitle(msgStrId);
            customBuilder.setShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // This deferred request uses SHOW_FORCED, which keeps the keyboard up until it
                    // is hidden explicitly; the other helpers use SHOW_IMPLICIT.
                    imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_FORCED);
                }
            });
            // A second keyboard request is made right away, before the dialog is created.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (type == DialogType.WarningDialog) {
                // Only WarningDialog gets the warning title; any other non-input type gets the tip
                // title.
                customBuilder.setTitle(R.string.text_warning).setMessage(msgStrId);
            } else {
                customBuilder.setTitle(R.string.text_tip).setMessage(msgStrId);
            }
        }

        if (positiveListener != null) {
            customBuilder.setPositiveButton(firBtnId, positiveListener);
        }

        if (negativeListener != null) {
            customBuilder.setNegativeButton(secBtnId, negativeListener);
        } else {
            if (addDefaultBtnListener) {
                customBuilder.setNegativeButton(secBtnId,
                        new OnDialogBtnClickListenerImp());
            }
        }

        customBuilder.create(type).show();

        return customBuilder;
    }

    /**
     * 显示提示信息的Dialog
     *
     * @param addDefaultBtnListener 是否添加对取消按钮的默认监听
     * @param firBtnId         对应的是确定文本
     * @param secBtnId         对应的是取消文本
     */
    public static Builder showDialog(Context context, String msgStr, DialogType type,
                                     DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener,
                                     boolean addDefaultBtnListener,
                                     int firBtnId, int secBtnId) {
        final Builder customBuilder;
        customBuilder = new Builder(context);
        // Only InputDialog takes the string as its title. TowInputDialog and every other type fall
        // through to the tip title with the string as the message, so this overload never uses the
        // warning title.
        if (type == DialogType.InputDialog) {
            customBuilder.setTitle(msgStr);
            customBuilder.setShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
                }
            });

        } else {
            customBuilder.setTitle(R.string.text_tip).setMessage(msgStr);
        }
        if (positiveListener != null) {
            customBuilder.setPositiveButton(firBtnId, positiveListener);
        }

        if (negativeListener != null) {
            customBuilder.setNegativeButton(secBtnId, negativeListener);
        } else {
            if (addDefaultBtnListener) {
                customBuilder.setNegativeButton(secBtnId,
                        new OnDialogBtnClickListenerImp());
            }
        }

        customBuilder.create(type).show();

        return customBuilder;
    }

    /**
     * 显示自定义标题的提示Dialog
     */
    public static Builder showCustomTitleDialog(Context context, String title, String msg,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                boolean addListener,
                                                int firBtnId, int secBtnId) {
        Builder customBuilder;
        customBuilder = new Builder(context);
        // Both title and message come from the caller, and the dialog is created as
        // DialogType.Common.
        customBuilder.setTitle(title).setMessage(msg);

        if (positiveListener != null) {
            customBuilder.setPositiveButton(firBtnId, positiveListener);
        }

        if (negativeListener != null) {
            customBuilder.setNegativeButton(secBtnId, negativeListener);
        } else {
            if (addListener) {
                customBuilder.setNegativeButton(secBtnId,
                        new OnDialogBtnClickListenerImp());
            }
        }

        customBuilder.create(DialogType.Common).show();

        return customBuilder;
    }

    /**
     * 显示列表弹框
     *
     * @param acty       Activity
     * @param mList      List<String>
     * @param itemEvents OnItemClickListener
     */
    public static void showItemDialog(AppCompatActivity acty, List<String> mList, OnItemClickListener itemEvents) {
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        // Each row shows its string in item_name and hides item_slected; itemEvents receives the
        // clicks.
        builder.create(acty, new CommonAdapter<String>(acty, R.layout.home_edit_list_item, mList) {
            @Override
            public void convert(ViewHolder holder, String t, int position) {
                holder.setText(R.id.item_name, t);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        }, itemEvents).show();
    }

    /**
     * Same flow as showInputDialog, but the dialog is created as DialogType.InputNumber.
     * customBuilder is effectively final, which lets the OnShowListener capture it.
     */
    public static Builder showInputNumDialog(final Context context, int title, String content,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener,
                                             boolean addDefaultBtnListener,
                                             int firBtnId, int secBtnId) {

        Builder customBuilder;
        customBuilder = new Builder(context);
        customBuilder.setTitle(title);
        customBuilder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        if (positiveListener != null) {
            customBuilder.setPositiveButton(firBtnId, positiveListener);
        }

        if (negativeListener != null) {
            customBuilder.setNegativeButton(secBtnId, negativeListener);
        } else {
            if (addDefaultBtnListener) {
                customBuilder.setNegativeButton(secBtnId,
                        new OnDialogBtnClickListenerImp());
            }
        }

        Dialog dialog = customBuilder.create(DialogType.InputNumber);
        customBuilder.setEditString(content);
        dialog.show();

        return customBuilder;

    }

    /**
     * 中央空调展示框
     */
    public static void showCenterAirDialog(Activity acty, String title, boolean cusTitle, OnItemClickListener listener) {
        List<String> mList = new ArrayList<>();
        // When cusTitle is false, an extra first row shows the attribute label with title in
        // parentheses. When it is true, that row is left out and title goes to the dialog header
        // instead.
        if (!cusTitle) {
            mList.add(acty.getString(R.string.text_dev_attribute) + "(" + title + ")");
        }
        // The three control rows are added in this fixed order: air conditioning, fresh air, floor
        // heating; the icon switch below depends on it.
        mList.add(acty.getResources().getString(R.string.text_control_aircondition));
        mList.add(acty.getResources().getString(R.string.text_control_fresh_air));
        mList.add(acty.getResources().getString(R.string.text_control_warm_ground));

        CustomGridItemDialog.Builder builder = new CustomGridItemDialog.Builder(acty);
        builder.initLayout(R.layout.quick_item_dialog_layout, 1).setClickListener(listener).
                setListAdapter(new CommonAdapter<String>(acty, R.layout.center_air_ctr_list_item, mList) {
                    @Override
                    public void convert(ViewHolder holder, String t, int position) {
                        holder.setText(R.id.item_name, t);
                        // Shifting position by one when the attribute row is absent keeps each
                        // icon on its label. With cusTitle true, position 0 (air conditioning)
                        // maps to index 1 and its icon, and the last row falls to default.
                        int index = (cusTitle ? position + 1 : position);
                        switch (index) {
                            case 0:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.icon_ac_manager_normal);
                                break;
                            case 1:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.homepage_kongtiao_normal);
                                break;
                            case 2:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.slave_fresh_online);
                                break;
                            default:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.slave_heating_online);
                                break;
                        }
                    }
                });
        // Only a custom title is written to the dialog header.
        if (cusTitle) {
            builder.setTitleText(title);
        }
        builder.create(true, true).show();
    }

    /**
     * 彩灯模式弹框
     */
    public static void showColorBulbModeDialog(Activity acty, String title, int spanCount,
                                               OnItemClickListener listener, CommonAdapter<String> adapter) {
        List<String> mList = new ArrayList<>();
        mList.add(acty.getResources().getString(R.string.text_bulb_dinner_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_reading_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_movie_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_sleep_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_3_chang_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_3_flash_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_7_chang_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_7_flash_mode));
        mList.add(acty.getResources().getString(R.string.text_bulb_7_gradient_mode));

        // The grid rows come from the caller-supplied adapter, and clicks go to listener.
        CustomGridItemDialog.Builder builder = new CustomGridItemDialog.Builder(acty);
        builder.initLayout(R.layout.bulb_mode_item_dialog_layout, 3).setClickListener(listener).
                setListAdapter(adapter);
        builder.create(false, false).show();
    }

}
