/*
 * Loads push-message history page by page through GetPushMsgUtil and shows it in two ways. One
 * view is a flat list of HistoryData in a swipe-refreshable RecyclerView. The other groups the
 * same items into HistoryInfo entries keyed by an hour string in an ExpandableListView. Each
 * fetch's callback parses the JSON, clears both lists when page is 1, appends the items, then
 * notifies the adapters. msgType picks the pair of request types: 2 then 3 when it is 1, otherwise
 * 5 then 6. Setup, swipe refresh and scrolling to the last row all start a fetch of the first
 * type, and the shared page counter and isfirst flag decide whether results replace or extend the
 * lists.
 */
package com.sylarex.newthinker.account.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HistoryExpandAdapter;
import com.sylarex.newthinker.adapter.RefreshAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;
import com.sylarex.newthinker.data.HistoryData;
import com.sylarex.newthinker.utils.GetPushMsgUtil;
import com.sylarex.newthinker.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression allows the int constructor; msgType is not saved in arguments, so an
 * instance rebuilt through the empty constructor has msgType 0 and fetches types 5 and 6.
 */
@SuppressLint("ValidFragment")
public class PushHistryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private ExpandableListView expandableListView;

	/**
	 * Flat item list shared by reference with RefreshAdapter; the callback mutates it in place.
	 */
	private List<HistoryData> datas = new ArrayList<>();
	/**
	 * Hour groups shared by reference with HistoryExpandAdapter, which only sees changes after
	 * notifyDataSetChanged.
	 */
	private List<HistoryInfo> historyInfos = new ArrayList<>();
	private HistoryExpandAdapter expandAdapter;

	private Handler handler = new Handler();
	private SwipeRefreshLayout refreshLayout;
	private RefreshAdapter adapter;
	private RecyclerView historyList;

	/**
	 * Next page of the primary type to request; while it is 1 the next non-empty answer replaces
	 * both lists.
	 */
	private int page = 1;
	/**
	 * True until the first non-empty primary answer triggers the one follow-up fetch.
	 */
	private boolean isfirst = true;
	private int msgType;

	public PushHistryFragment() {
	}

	public PushHistryFragment(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.push_hisory_fragment_layout, null);
	}

	/* (non-Javadoc)
	 * @see com.sylarex.newthinker.base.BaseFragment#initFindViewById(android.view.View)
	 */
	@Override
	protected void initFindViewById(View v) {

		expandableListView = (ExpandableListView) v.findViewById(R.id.expendablelistview);

		historyList = (RecyclerView) v.findViewById(R.id.msg_xlist);
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh);
		//设置进度条动画的颜色
		refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
		adapter = new RefreshAdapter(mActivity, datas);
		historyList.setItemAnimator(new DefaultItemAnimator());
		//布局管理器。这里用线性

		historyList.setLayoutManager(new LinearLayoutManager(mActivity));

		historyList.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		historyList.addOnScrollListener(new ReOnScrollListener());
		expandableListView.setGroupIndicator(null);

		expandAdapter = new HistoryExpandAdapter(mActivity, historyInfos, expandableListView);
		expandableListView.setAdapter(expandAdapter);
		// The spinner shown here is turned off at the start of every callback.
		refreshLayout.setRefreshing(true);
		if (msgType == 1) {
			getPushMsg(2);
		} else {
			getPushMsg(5);
		}
	}

	private void getPushMsg(final int type) {
		new GetPushMsgUtil(mActivity, page, type,
				new GetPushMsgUtil.HistoryHttpResult() {

					public void getPushCallback(String s) {
						if (refreshLayout.isRefreshing()) {
							refreshLayout.setRefreshing(false);
						}
						// Any answer other than the Fail marker is parsed; on Fail the lists are
						// kept and only the adapters are refreshed below.
						if (!s.equals("Fail")) {
							Log.e("HistoryInfo", "开始");
							try {
								JSONObject jsonObject = new JSONObject(s);
								String messages = jsonObject.getString("messages");
								JSONArray arry = new JSONArray(messages);
								// An empty array changes nothing: the lists are kept, page is not
								// advanced and no follow-up fetch is made.
								if (arry.length() > 0) {
									Log.e("HistoryInfo", "arry.length() > 0");
									if (page == 1) {
										datas.clear();
										historyInfos.clear();
									}
									for (int i = 0; i < arry.length(); i++) {
										HistoryData temp = new HistoryData();
										JSONObject obj = arry.getJSONObject(i);
										temp.setId(obj.getString("id"));
										temp.setMsg(obj.getString("msg"));
										temp.setTime(obj.getString("time"));
										// Every loaded item is marked read.
										temp.setIsread("1");
										temp.setType(obj.getString("type"));
										temp.setUrl(obj.getString("url"));
										// Priority is read only from type 5 answers; for other
										// types it stays unset.
										if (type == 5) {
											temp.setPrioroty(obj.getString("priority"));
										}
										datas.add(temp);

										String formattedTimeStr = TimeUtils.formatDateStr(temp.getTime());
										// Needs a formatted string of at least 19 characters. For
										// a string laid out as yyyy-MM-dd HH:mm:ss, the first 13
										// characters (date and hour) plus the hour label become
										// the group key, and characters 11 to 18 give HH:mm:ss.
										String periodStr = formattedTimeStr.substring(0, 13) + mActivity.getString(R.string.text_scene_hour);
										String timeStr = formattedTimeStr.substring(11, 19);
										String msg = temp.getMsg();
										// Text through the first ] is the device name and the rest
										// is the action; with no ], indexOf gives -1, so devName
										// is empty and action is the whole message.
										String devName = msg.substring(0, msg.indexOf("]") + 1);
										String action = msg.substring(msg.indexOf("]") + 1, msg.length());
										Log.e("HistoryInfo", "getPushCallback: periodStr = " + periodStr + " ; timeStr = " + timeStr + " ; devStr = " + devName + " ; actionStr = " + action);

										HistoryCategory category = new HistoryCategory();
										category.devName = devName;
										category.time = timeStr;
										category.action = action;

										boolean isExist = false;
										// Items join the first group with an equal period string,
										// so groups keep first-seen order and items keep arrival
										// order within a group.
										for (HistoryInfo info : historyInfos) {
											if (TextUtils.equals(info.period, periodStr)) {
												info.histories.add(category);
												isExist = true;
												break;
											}
										}

										if (!isExist) {
											HistoryInfo info = new HistoryInfo();
											info.period = periodStr;
											info.histories = new ArrayList<>();
											info.histories.add(category);
											historyInfos.add(info);
										}

										//数据格式变为了 historyInfos
										//info：period，histories

										for (HistoryInfo info : historyInfos) {
											Log.e("HistoryInfo", info.period);
											for (HistoryCategory cat : info.histories) {
												Log.e("HistoryInfo --", cat.devName);
											}
										}

									}
									// After the first non-empty load, one follow-up fetch is made
									// for the second type (3 or 6) at page 1. Because page is 2 by
									// the time it answers, its results are appended rather than cleared.
									if (isfirst) {
										isfirst = false;
										if (msgType == 1) {
											getPushMsg(3);
										} else {
											getPushMsg(6);
										}
									}
									// Only primary types advance the page, so follow-up answers
									// never move the paging on.
									if (type == 2 || type == 5) {
										page++;
									}
								}
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
						// Runs for every answer, including Fail and parse errors, so the status
						// set to 1 when scrolling is always set back to 0.
						expandAdapter.notifyDataSetChanged();
						adapter.changeMoreStatus(0);
					}
				}).execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


			default:
				break;
		}

	}

	@Override
	public void initData() {

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Resetting page makes the next non-empty response replace the lists. isfirst is also
		// reset, so a refresh fetches the second type again.
		page = 1;
		isfirst = true;
		if (msgType == 1) {
			getPushMsg(2);
		} else {
			getPushMsg(5);
		}
	}

	private class ReOnScrollListener extends RecyclerView.OnScrollListener {

		int lastVisibleItem;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Loads the next primary page when scrolling stops with the last adapter position
			// visible; with 10 rows, lastVisibleItem 9 plus 1 matches getItemCount() 10.
			if (newState == recyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
				adapter.changeMoreStatus(1);
				if (msgType == 1) {
					getPushMsg(2);
				} else {
					getPushMsg(5);
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// Updated on every scroll so onScrollStateChanged can test it when the scroll settles.
			lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		}
	}

}
