/*
 * Shows the channel list of the device being edited in two recycler views: a grid of channels
 * flagged common and a full list that admins can extend through a footer. The data comes from
 * GlobalData.soLib.rcHandle. Tapping a channel turns its digit string into key codes and sends
 * them with ctrlIrChannelReq or ctrlDbChannelReq, and the outcome arrives as a broadcast that
 * onMyReceive shows as a toast. channelInfos and commonInfos share the same ChannelInfo objects,
 * so every toggle or delete updates both lists and both adapters. Edits stay in memory until the
 * toolbar save calls setChannelList.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelListMainAty extends BaseActivity implements CommonToolbar.RightListener {
  /**
   * Flipped by the set button and copied into ChannelListAdapter through setIdEdit, which keeps
   * its own flag for row binding.
   */
  private boolean isEdit = false;
  /**
   * Read once in initView; it decides whether the set button, footer, save action and collect
   * icons exist at all.
   */
  private boolean isAdmin = false;
  private View llTopTitle;
  private CommonToolbar toolbar;
  private RecyclerView channelList;
  /**
   * Full list from rcHandle; commonInfos holds the subset of these same objects whose mCommon is
   * true.
   */
  private ArrayList<ChannelInfo> channelInfos;
  private ChannelListAdapter channelAdapter;
  private HeaderAndFooterWrapper wrapper;
  private TextView setBtn;
  private LinearLayout noChannelTip;
  private CustomAlertDialog.Builder builder;
  private List<String> dialogItem;
  /**
   * Digit-to-key-code table indexed by digit value, built on the first send and then reused for
   * the life of the activity.
   */
  private int[] channelNumBtn;

  private List<ChannelInfo> commonInfos;
  private CommonAdapter<ChannelInfo> commonListAdapter;

  private RecyclerView commonList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.channel_list_main_lay);
    // Only these two actions are handled in onMyReceive, as success and failure of a channel send.
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction("thinkerChannelCtrlOk");
    myIntentFilter.addAction("thinkerChannelCtrlFail");
    setBroadcastRegister(myIntentFilter);
    initView();

  }

  @Override
  public void initView() {
    commonList = (RecyclerView) findViewById(R.id.common_list);
    channelList = (RecyclerView) findViewById(R.id.channel_list);
    noChannelTip = (LinearLayout) findViewById(R.id.no_channel_tip);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    llTopTitle = (View) findViewById(R.id.channel_layout);
    ((TextView) llTopTitle.findViewById(R.id.text_title)).setText(R.string.text_all_channle);
    llTopTitle.setBackgroundResource(R.drawable.listview_item_top_round_shape_normal);
    // Read before any views are wired, because the admin-only controls further down depend on it.
    this.isAdmin =
        GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
    // Must run before the size checks and adapter setup, since it creates commonInfos and assigns
    // channelInfos.
    getChannelInfos();
    // An empty common grid shows the tip; the full list being empty also shows it further down.
    if (commonInfos.size() == 0) {
      noChannelTip.setVisibility(View.VISIBLE);
    }
    if (channelInfos.size() == 0) {
      llTopTitle.setVisibility(View.GONE);
    }
    commonList.addItemDecoration(new SpacesItemDecoration(3, 10, true));
    commonList.setLayoutManager(new GridLayoutManager(context, 3));
    // The adapter keeps the commonInfos reference, so later changes to that list are only followed
    // by notifyDataSetChanged.
    commonListAdapter = new CommonAdapter<ChannelInfo>(context, R.layout.common_channel_list_item, commonInfos) {
      @Override
      public void convert(ViewHolder holder, ChannelInfo channelInfo, int position) {
        holder.setText(R.id.channel_name, channelInfo.mName);
      }
    };
    commonList.setAdapter(commonListAdapter);
    channelAdapter = new ChannelListAdapter(context, R.layout.channel_list_item_layout, channelInfos);
    channelList.setLayoutManager(new LinearLayoutManager(context));
    // Wrapping lets a footer be appended after the data rows; list refreshes therefore go through
    // wrapper, not channelAdapter.
    wrapper = new HeaderAndFooterWrapper(channelAdapter);
    RecyclerView.ItemDecoration spaceDecoration = new VerticalSpaceItemDecoration(2);
    channelList.addItemDecoration(spaceDecoration);
    channelList.setAdapter(wrapper);
    if (isAdmin) {
      setBtn = (TextView) llTopTitle.findViewById(R.id.btn_set);
      setBtn.setVisibility(View.VISIBLE);
      // Inflated with attachToRoot false so the list supplies the layout params while the wrapper
      // places the view.
      View foot = LayoutInflater.from(context).inflate(R.layout.channel_list_foot_layout, channelList, false);
      wrapper.addFootView(foot);
      toolbar.setRightText(getResources().getString(R.string.text_save));
      // The activity serves both as the toolbar's right listener and as the click listener, and
      // onClick dispatches by view id.
      toolbar.setRightClick(this);
      setBtn.setOnClickListener(this);
      foot.findViewById(R.id.ll_add_self).setOnClickListener(this);
      foot.findViewById(R.id.ll_add_template).setOnClickListener(this);
    }
    if (channelInfos.size() == 0) {
      noChannelTip.setVisibility(View.VISIBLE);
    }

    // The touch position indexes commonInfos directly, which matches the grid adapter's data.
    commonList.addOnItemTouchListener(new RecyclerItemClickListener(context, commonList, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        sendCtrCode(commonInfos.get(position));
      }

    }));
  }

  private void sendCtrCode(ChannelInfo channelCode) {
    // Key codes for the digits 0-9, depending on the remote type
    if (channelNumBtn == null) {
      // Database TV remotes map digits 0..9 to 15,5,6,...,13; other database types map them to
      // 9,0,1,...,8; so channel "12" on a TV remote becomes bytes {5, 6}. Other main types leave
      // the table unset.
      switch (GlobalData.editHost.mMainType) {
        case DATABASE:
          if (com.gl.DatabaseType.values()[GlobalData.editHost.mSubType] == com.gl.DatabaseType.TV) {
            channelNumBtn =
                new int[]{15, 5, 6, 7, 8, 9, 10, 11, 12, 13};
          } else {
            channelNumBtn = new int[]{9, 0, 1, 2, 3, 4, 5, 6, 7, 8};
          }
          break;
        case CUSTOM:
          channelNumBtn = new int[10];
          // Custom remotes use consecutive codes starting one past CTL_0's ordinal, so if that
          // ordinal were 20, digits 0..9 would map to 21..30.
          channelNumBtn[0] = KeyType.CTL_0.ordinal() + 1;
          for (int i = 1; i < 10; i++) {
            channelNumBtn[i] = channelNumBtn[i - 1] + 1;
          }
          break;
        default:
          break;
      }
    }

    // An empty mChannel yields an empty byte list, which is still sent.
    char[] temp = channelCode.mChannel.toCharArray();
    ArrayList<Byte> byteCodes = new ArrayList<>();
    for (char t : temp) {
      // mChannel must contain only the characters 0-9. Any other character stops the send with a
      // failure toast.
      if (t < '0' || t > '9') {
        ToastUtils.show(context, R.string.text_control_fail);
        return;
      }
      // The single-character string parses to 0..9, used as the index into channelNumBtn.
      int index = Integer.valueOf(String.valueOf(t));
      byteCodes.add((byte) channelNumBtn[index]);
    }
    // Custom devices get the raw key bytes; database devices get each byte paired with a real code
    // looked up from the remote's mFileId and subtype.
    if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
      GlobalData.soLib.rcHandle.ctrlIrChannelReq(
          GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, byteCodes);
    } else {
      ArrayList<ChannelCode> codes = new ArrayList<>();
      RcStateInfo state = GlobalData.soLib.rcHandle.getRcState(
          GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
      // Each digit is resolved on its own, so "12" produces two ChannelCode entries in digit
      // order.
      for (byte byteCode : byteCodes) {
        byte[] realCode = LibRcCodeUtil.getTVSTBLibRealCode(
            context, state.mFileId, byteCode,
            DatabaseType.values()[GlobalData.editHost.mSubType]);
        codes.add(new ChannelCode(byteCode, realCode));
      }
      GlobalData.soLib.rcHandle.ctrlDbChannelReq(
          GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, codes);
    }
  }

  /**
   * Clears commonInfos in place so the grid adapter's reference stays valid, while channelInfos is
   * replaced by a new list, so callers after the first must hand it to channelAdapter again.
   */
  private void getChannelInfos() {
    if (commonInfos == null) {
      commonInfos = new ArrayList<>();
    } else {
      commonInfos.clear();
    }
    this.channelInfos =
        GlobalData.soLib.rcHandle.getChannelList(
            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    for (ChannelInfo channel : channelInfos) {
      if (channel.mCommon) {
        commonInfos.add(channel);
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_set:
        // Toggling re-binds every row through the wrapper so each row picks up the new click and
        // icon behaviour.
        isEdit = !isEdit;
        channelAdapter.setIdEdit(isEdit);
        wrapper.notifyDataSetChanged();
        if (isEdit) {
          setBtn.setText(R.string.complete_txt);
        } else {
          setBtn.setText(R.string.text_setting);
        }
        break;
      case R.id.ll_add_self:
        showInputDialog(false, 0);
        break;
      case R.id.ll_add_template:
        Intent intent2 = new Intent(context, TemplateDirectoryListAty.class);
        // Request code 1 is not checked later; onActivityResult reacts only to result code 2.
        startActivityForResult(intent2, 1);
        break;
      default:
        break;
    }
  }

  /**
   * Persists the whole in-memory list, including name edits, additions, deletions and mCommon
   * flags; nothing is stored before this.
   */
  @Override
  public void rightClick() {
    GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
        channelInfos);
    ToastUtils.show(context, R.string.text_save_success);
  }

  /**
   * The isEdit parameter shadows the field: true edits the row at position, false appends a new
   * channel.
   */
  private void showInputDialog(boolean isEdit, final int position) {
    builder = DialogUtils.showDialog(
        context,
        R.string.text_input_channel_info,
        DialogType.TowInputDialog,
        new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            super.onClick(arg0, arg1);
            String name = builder.getEditString();
            String content = builder.getEdit1String();
            // A blank name or channel returns without changing anything; channel digits are not
            // checked here, and sendCtrCode rejects non-digits when sending.
            if (TextUtils.isEmpty(name)) {
              return;
            }
            if (TextUtils.isEmpty(content)) {
              return;
            }
            if (isEdit) {
              ChannelInfo info = channelInfos.get(position);
              info.mName = name;
              info.mChannel = content;
            } else {
              // New channels start as non-common, so only the full list needs refreshing.
              ChannelInfo info = new ChannelInfo(content, name, false);
              channelInfos.add(info);
              // The header was hidden while the list was empty, so the first addition brings it
              // back.
              if (llTopTitle.getVisibility() == View.GONE) {
                llTopTitle.setVisibility(View.VISIBLE);
              }
            }
            wrapper.notifyDataSetChanged();
          }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    // Prefilling happens after showDialog returns, because the builder only exists at that point.
    if (isEdit) {
      builder.setEditString(channelInfos.get(position).mName);
      builder.setEdit1String(channelInfos.get(position).mChannel);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads both lists from rcHandle, replacing the in-memory list, then hands the new lists to
    // both adapters.
    if (resultCode == 2) {
      getChannelInfos();
      if (channelInfos.size() != 0) {
        llTopTitle.setVisibility(View.VISIBLE);
      }
      channelAdapter.setDatas(channelInfos);
      commonListAdapter.setDatas(commonInfos);
      wrapper.notifyDataSetChanged();
      commonListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "thinkerChannelCtrlOk":
        ToastUtils.show(context, R.string.text_control_suecceed);
        break;
      case "thinkerChannelCtrlFail":
        ToastUtils.show(context, R.string.text_control_fail);
        break;
      default:
        break;
    }
  }

  /**
   * Binds rows of the full list, switching row clicks and the collect icon between send mode and
   * edit mode.
   */
  class ChannelListAdapter extends CommonAdapter<ChannelInfo> {
    private boolean isEdit;

    public ChannelListAdapter(Context context, int layoutId, List<ChannelInfo> datas) {
      super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position) {
      holder.setText(R.id.text_channel_name, channelInfo.mName);
      holder.setText(R.id.text_channle, channelInfo.mChannel);
      // Only the final data row gets the bottom-rounded shape, matching the top-rounded header.
      if (position == getItemCount() - 1) {
        holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
      } else {
        holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
      }
      // The captured position indexes channelInfos: in edit mode it opens the settings/delete
      // menu, otherwise it sends that channel.
      holder.getView(R.id.item_parent).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (isEdit) {
            showItemDialog(position);
          } else {
            sendCtrCode(channelInfos.get(position));
          }

        }
      });

      // Non-admins never see the collect control, so they cannot change common flags.
      if (!isAdmin) {
        holder.getView(R.id.ll_collect).setVisibility(View.GONE);
        return;
      }
      // In edit mode the icon becomes a settings glyph and the collect area stops reacting to
      // clicks.
      if (isEdit) {
        holder.setBackgroundRes(R.id.collect_icon, R.drawable.channel_set);
        holder.getView(R.id.ll_collect).setClickable(false);
      } else {
        if (channelInfo.mCommon) {
          holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_hou);
        } else {
          holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_qian);
        }

        holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // The flag, commonInfos and the grid are changed together so the two lists stay in
            // step.
            if (channelInfo.mCommon) {
              channelInfo.mCommon = false;
              commonInfos.remove(channelInfo);
              commonListAdapter.notifyDataSetChanged();
              holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_qian);
            } else {
              // Caps the grid at 8: the add made at size 7 succeeds and the next one shows the
              // limit toast.
              if (commonInfos.size() < 8) {
                channelInfo.mCommon = true;
                commonInfos.add(channelInfo);
                commonListAdapter.notifyDataSetChanged();
                holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_hou);
              } else {
                ToastUtils.show(ChannelListMainAty.this.context, R.string.text_common_is_max);
              }
            }
            // The tip follows the size of commonInfos after the toggle.
            if (commonInfos.size() == 0) {
              noChannelTip.setVisibility(View.VISIBLE);
            } else {
              if (noChannelTip.getVisibility() == View.VISIBLE) {
                noChannelTip.setVisibility(View.GONE);
              }
            }
          }
        });

      }
    }

    public void setIdEdit(boolean isEdit) {
      this.isEdit = isEdit;

    }

  }

  private void showItemDialog(final int editPos) {
    // The two menu entries are built once; index 0 edits and index 1 deletes.
    if (dialogItem == null) {
      dialogItem = new ArrayList<>();
      dialogItem.add(getResources().getString(R.string.text_setting));
      dialogItem.add(getResources().getString(R.string.text_delete));
    }
    DialogUtils.showItemDialog(context, dialogItem, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        switch (position) {
          case 0:
            showInputDialog(true, editPos);
            break;
          case 1:
            String msg =
                getString(R.string.text_sure_del_channel)
                    + channelInfos.get(editPos).mName;
            DialogUtils
                .showDialog(context, msg, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                      @Override
                      public void onClick(DialogInterface arg0, int arg1) {
                        super.onClick(arg0, arg1);
                        // Removes by index, then removes the same object from commonInfos,
                        // refreshing the grid only if it was there.
                        ChannelInfo removed = channelInfos.remove(editPos);
                        if (commonInfos.remove(removed)) {
                          commonListAdapter.notifyDataSetChanged();
                        }
                        wrapper.notifyDataSetChanged();
                      }
                    }, null, true, R.string.text_confirm,
                    R.string.text_cancel
                );
            break;
          default:
            break;
        }
      }
    });
  }


}
