/*
 * Shows the homes in GlobalData.homeInfos through a HomeManagerAdapter wrapped by a
 * HeaderAndFooterWrapper. Its footer carries the add-home and invitations buttons and a badge
 * counting pending invitations. Tapping a home stores it in GlobalData.editHome and opens
 * HomeInfoActivity, and finish clears that field. Each onResume requests the invitation list, and
 * broadcasts drive the rest: homeGetOk rebinds the home list, homeInviteGetOk refreshes the badge,
 * and a homeSetOk with a delete action requests the homes again.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HomeManagerAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;

public class HomeManagerActivity extends BaseActivity {

    private CommonToolbar titleBar;
    private RecyclerView recyclerView;
    private HomeManagerAdapter adapter;
    /**
     * The wrapper, not the inner adapter, is attached to the RecyclerView, so change notifications
     * go through it.
     */
    private HeaderAndFooterWrapper wrapper;
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_manager_aty_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeInviteSetOk");
        filter.addAction("homeInviteGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.title);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMainTitle(getResources().getString(R.string.text_setting));
        recyclerView = (RecyclerView) findViewById(R.id.home_list);
        adapter = new HomeManagerAdapter(context, GlobalData.homeInfos);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(wrapper);
        // Inflated with the RecyclerView as parent but attachToRoot false, so it takes the list's
        // layout params while the wrapper owns adding it.
        View footView = LayoutInflater.from(context).inflate(R.layout.home_manager_footer_layout, recyclerView, false);
        wrapper.addFootView(footView);
        footView.findViewById(R.id.btn_add_home).setOnClickListener(this);
        footView.findViewById(R.id.btn_invite_home).setOnClickListener(this);
        tipView = (TextView) footView.findViewById(R.id.new_invitation_tip);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or past homeInfos.size() belong to the footer; with 3 homes the
                // footer sits at position 3 and a tap there is ignored.
                if (position < GlobalData.homeInfos.size()) {
                    GlobalData.editHome = GlobalData.homeInfos.get(position);
                    startActivity(new Intent(context, HomeInfoActivity.class));
                }
            }
        }));
    }

    /**
     * The count is read right after the request is sent, so it reflects whatever inviteHomeList
     * holds at that moment, and is read again when the reply arrives. An empty list hides the badge.
     */
    private void setupInvitationTip() {
        GlobalData.soLib.homeHandle.homeInviteGetReq();
        updateInvitationTip();
    }

    private void updateInvitationTip() {
        // The badge text is the plain count, e.g. "2" for two invitations, and a count of zero
        // hides it.
        if (GlobalData.inviteHomeList.size() == 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(GlobalData.inviteHomeList.size() + "");
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge is requested again after coming back
        // from HomeInviteListActivity.
        setupInvitationTip();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_home:
                startActivity(new Intent(context, AddNewHomeActivity.class));
                break;
            case R.id.btn_invite_home:
                startActivity(new Intent(context, HomeInviteListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                // Only a delete triggers a new request for the home list; any other homeSetOk
                // action leaves the list as it is.
                switch (intent.getStringExtra("action")) {
                    case "delete":
                        GlobalData.soLib.homeHandle.homeGetReq();
                        break;
                    default:
                        break;
                }
                break;
            case "homeGetOk":
                adapter.setDatas(GlobalData.homeInfos);
                // Notifying the wrapper lets it recompute the footer position from the new home
                // count.
                wrapper.notifyDataSetChanged();
                break;
            case "homeInviteGetOk":
                updateInvitationTip();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Cleared so the home chosen by a row tap does not stay in GlobalData after this screen
        // closes.
        GlobalData.editHome = null;
        super.finish();
    }
}
