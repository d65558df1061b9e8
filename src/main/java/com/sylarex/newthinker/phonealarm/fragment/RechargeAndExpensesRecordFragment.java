/*
 * Shows a paged, pull-to-refresh list of either recharge records (msgType 1) or expense records
 * (msgType 2), fetched as JSON. onCreateView wires the RecyclerView, the refresh layout and the
 * scroll listener, then starts the first load. Later loads come from a pull-down (onRefresh, which
 * resets to page 1) or from scrolling to the last item (next page). Every load goes through
 * getPushMsg, which shares two fields with them: the loading flag, which allows one request at a
 * time, and the page counter, which advances only after a non-empty page, so datas grows in page
 * order.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChargeHistoryRefreshAdapter;
import com.sylarex.newthinker.data.RechargAndExpensesRecordData;
import com.sylarex.newthinker.utils.GetMobilePayRecodeUtil;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed because the class has a constructor with arguments; the no-arg constructor leaves msgType
 * at 0, so neither title branch in onCreateView runs for it.
 */
@SuppressLint("ValidFragment")
public class RechargeAndExpensesRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView msg_xlist;
    private SwipeRefreshLayout refreshLayout;
    private CommonToolbar viewbar;

    private ChargeHistoryRefreshAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Next page to request, starting at 1; onRefresh resets it to 1 and each non-empty response
     * increments it.
     */
    private int page = 1;
    private int size = 20;
    /**
     * True from the start of a request until its callback runs; while it is set, getPushMsg
     * returns early and onRefresh hides the spinner.
     */
    private boolean loading = false;
    /**
     * Backing list handed to the adapter; it is changed in place, so notifyDataSetChanged shows
     * the new rows.
     */
    private List<RechargAndExpensesRecordData> datas = new ArrayList<>();

    // 1: recharge history, 2: expense record
    private int msgType;

    private View view;
    private ViewPager viewPager;

    public RechargeAndExpensesRecordFragment(){}
    public RechargeAndExpensesRecordFragment(ViewPager viewPager,int msgType){
        this.msgType=msgType;
        this.viewPager=viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recharg_expense_fragment_layout, null);
        viewbar = (CommonToolbar) view.findViewById(R.id.viewbar);
        msg_xlist = (RecyclerView) view.findViewById(R.id.msg_xlist);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        adapter = new ChargeHistoryRefreshAdapter(getActivity(), datas,msgType);

        msg_xlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg_xlist.setAdapter(adapter);
        //设置下拉刷新的按钮的颜色
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);

        msg_xlist.addOnScrollListener(new ReOnScrollListener());
        // Shows the spinner for the initial load started below; the request callback hides it.
        refreshLayout.setRefreshing(true);


        if(msgType==1)
            viewbar.setMainTitle(R.string.text_recharge_history);

        if(msgType==2)
            viewbar.setMainTitle(R.string.text_expense_record);


        viewbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The back arrow moves the host pager to its first page.
                viewPager.setCurrentItem(0);
            }
        });


        getPushMsg();
        return view;
    }

    /**
     * Starts one page request unless one is already running; the callback parses the records into
     * datas, refreshes the adapter and advances page.
     */
    private void getPushMsg() {
        if (loading) {
            return;
        }
        loading = true;

        // msgType is sent as text, so 2 becomes "2", along with the current page and the page size
        // of 20.
        final GetMobilePayRecodeUtil getMobilePayRecodeUtil = new GetMobilePayRecodeUtil(msgType+"",page, size, new GetMobilePayRecodeUtil.GetMobilePayRecodeResult()
        {
            @Override
            public void getMobilePayRecodeCallback(String result)
            {
                // Cleared before parsing, so a failed or empty response still lets the next pull
                // or scroll start a new request.
                loading = false;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // "Fail" marks a failed request; any other result is parsed as an object whose
                // messages field holds a JSON array of records.
                if(!result.equals("Fail"))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        String messagesString = jsonObject.getString("messages");
                        JSONArray jsonArray = new JSONArray(messagesString);

                        if (jsonArray.length() > 0)
                        {

                            // A first-page response replaces the list, which is how a pull-down
                            // drops old rows; the list is cleared only when the new page has rows,
                            // so an empty refresh keeps the old list.
                            if (page == 1)
                            {
                                datas.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                RechargAndExpensesRecordData  RechargAndExpensesRecordData = new RechargAndExpensesRecordData();

                                JSONObject recodeJson = jsonArray.getJSONObject(i);

                                if(msgType==1)
                                {
                                    RechargAndExpensesRecordData.setTime(recodeJson.getLong("paytime"));
                                    // money is divided as an int, so 1999 becomes "19" and the
                                    // fraction is dropped.
                                    RechargAndExpensesRecordData.setMoney(recodeJson.getInt("money")/100+"");
                                    RechargAndExpensesRecordData.setPayType(recodeJson.getInt("charge_type"));

                                }
                                else if(msgType==2)
                                {
                                    RechargAndExpensesRecordData.setTime(recodeJson.getLong("rstart_time"));
                                    // Every expense row gets the fixed text 0.1; no amount is read
                                    // from the record.
                                    RechargAndExpensesRecordData.setConsume("0.1");
                                    RechargAndExpensesRecordData.setName(recodeJson.getString("phone"));
                                }


                                datas.add(RechargAndExpensesRecordData);
                            }
                            adapter.notifyDataSetChanged();
                            // Advanced only here, so an empty array leaves page unchanged and the
                            // next scroll to the end requests the same page again.
                            page++;
                        }
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });

        // The request starts 500 ms after it is built, on the fragment's handler; loading is
        // already true during the wait, so repeated triggers in that window are ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMobilePayRecodeUtil.execute("");
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        // A pull that arrives during a running load is dropped and its spinner hidden; the running
        // load keeps its page number.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        getPushMsg();
    }

    private class ReOnScrollListener extends RecyclerView.OnScrollListener {

        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires when scrolling stops with the last adapter position visible: with 21 items,
            // lastVisibleItem must be 20. The loading guard in getPushMsg blocks repeats while a
            // page is in flight.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                adapter.changeMoreStatus(1);
                getPushMsg();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Recorded on every scroll, so the idle check above uses the latest last-visible
            // position.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    }

}
