/*
 * Shows the actions of the security mode being edited as a list, followed by two footer rows: an
 * add button and a tip text. Clicking the add footer either warns that no security mode is chosen,
 * or copies GlobalData.securityActions into GlobalData.editActions and opens
 * SceneActionListActivity for a result. When any result comes back, refreshData rebuilds the list
 * from GlobalData.securityActions. The screens share this state through GlobalData fields, not
 * through intent data.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ActionListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;

import java.util.ArrayList;
import java.util.List;

public class SecurityActionFragment extends BaseFragment {

    private static final String TAG = "SecurityActionFragment";

    private RecyclerView recyclerView;
    private ActionListAdapter adapter;
    /**
     * The adapter is built with this same list instance, so refreshData changes it in place
     * (clear, then addAll) rather than replacing it; a new list object would not be seen by the
     * adapter.
     */
    private List<MarcoActionInfo> datas = new ArrayList<>();
    private HeaderAndFooterWrapper wrapper;

    @Override
    public View initView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_slave_action_layout, null);

        return view;
    }

    @Override
    protected void initFindViewById(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        adapter = new ActionListAdapter(mActivity, datas);
        // The RecyclerView gets this wrapper, not the bare adapter, so the footers can be added;
        // change notifications must therefore go through the wrapper.
        wrapper = new HeaderAndFooterWrapper<>(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(wrapper);

        // Inflating against recyclerView with attachToRoot false gives the footer the parent's
        // layout params without attaching it; the wrapper then owns it.
        View footView = LayoutInflater.from(mActivity)
                .inflate(R.layout.add_secutiry_devices_footer_layout, recyclerView, false);
        wrapper.addFootView(footView);

        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(10, 10, 10, 10);
        textView.setText(R.string.text_security_tip3);
        wrapper.addFootView(textView);

        // onClick only acts on R.id.ll_footer_add, so the root of this footer layout must carry
        // that id, or taps fall through the switch and do nothing.
        footView.setOnClickListener(this);


    }

    @Override
    public void initData() {

    }

    public void refreshData() {

        datas.clear();
        datas.addAll(GatherUtil.getSecurutyMarcoInfo(GlobalData.securityActions));
        // Notifying the wrapper lets it redraw both the action rows and the footers that follow
        // them.
        wrapper.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_footer_add:

                // A null editSecurityModeType means no security mode has been chosen; the dialog
                // takes the place of the action picker.
                if (GlobalData.editSecurityModeType == null) {

                    DialogUtils.showDialog(mActivity,
                            R.string.text_nono_securitymode_choosed,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_confirm,
                            R.string.text_cancel);

                } else {

                    // Clearing first makes editActions hold exactly the current security actions,
                    // with the same element objects, rather than adding to whatever an earlier
                    // edit left there.
                    GlobalData.editActions.clear();
                    GlobalData.editActions.addAll(GlobalData.securityActions);

                    Intent intent = new Intent(mActivity, SceneActionListActivity.class);
                    intent.putExtra("fromSecurity", true);
                    // Request code 10 is not checked on return.
                    startActivityForResult(intent, 10);
                }

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Neither requestCode nor resultCode is inspected, so even a cancelled picker causes a
        // full reload from GlobalData.securityActions.
        super.onActivityResult(requestCode, resultCode, data);

        refreshData();

    }
}
