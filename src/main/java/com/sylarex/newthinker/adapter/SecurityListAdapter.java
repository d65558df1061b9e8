/*
 * Lists security automation rules as rows showing the mode's name and icon, a time and a weekday
 * summary. Taps on a row or on its delete button are sent to the listener along with the row's
 * position. The adapter reads the caller's list directly, so it reflects whatever that list
 * currently holds.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.AutoRuleInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityListAdapter extends RecyclerView.Adapter<SecurityListAdapter.SecurityListHolder>{
	
	/**
	 * The initial empty list is replaced by the constructor argument, which is kept by reference;
	 * the caller changes that same list and then notifies the adapter.
	 */
	private List<AutoRuleInfo> datas = new ArrayList<>();
	private Context context;
	private OnItemClickListener listener;
	

	
	public SecurityListAdapter(Context c, List<AutoRuleInfo> d,OnItemClickListener l) {
		context = c;
		datas = d;
		listener = l;
	}
	
	@Override
	public SecurityListHolder onCreateViewHolder(ViewGroup itemView, int arg1) {
		View mview = LayoutInflater.from(itemView.getContext()).inflate(R.layout.security_list_item_layout, itemView, false);
		return new SecurityListHolder(mview);
	}
	
	@Override
	public void onBindViewHolder(SecurityListHolder myHolder, int position) {
		AutoRuleInfo data = datas.get(position);
		// Only HOME, LEAVE, NIGHT and DISARM set a name and icon; any other mode leaves both views
		// as they were.
		switch (data.mMode) {
			case HOME:
				myHolder.itemName.setText(context.getResources().getString(R.string.text_at_home_alarm));
				myHolder.itemIcon.setBackgroundResource(R.drawable.at_home_alarm_sel);
				break;
			case LEAVE:
				myHolder.itemName.setText(context.getResources().getString(R.string.text_go_out_alarm));
				myHolder.itemIcon.setBackgroundResource(R.drawable.go_out_alarm_sel);
				break;
			case NIGHT:
				myHolder.itemName.setText(context.getResources().getString(R.string.text_night_alarm));
				myHolder.itemIcon.setBackgroundResource(R.drawable.night_alarm_sel);
				break;
			case DISARM:
				myHolder.itemName.setText(context.getResources().getString(R.string.text_disalarm));
				myHolder.itemIcon.setBackgroundResource(R.drawable.disalarm_sel);
				break;
			default:
				break;
		}
		// getTime() is split into value/60 and value%60, each zero-padded to two digits. For
		// example, 545 gives 9 and 5, shown as 09:05, and 760 gives 12:40.
		StringBuffer buffer = new StringBuffer();
		if (data.getTime()/60 < 10) {
			buffer.append("0");
			buffer.append(data.getTime()/60);
			buffer.append(":");
		} else {
			buffer.append(data.getTime()/60);
			buffer.append(":");
		}
		if (data.getTime()%60 <10) {
			buffer.append("0");
			buffer.append(data.getTime()%60);
		} else {
			buffer.append(data.getTime()%60);
		}
		myHolder.itemTime.setText(buffer.toString());
		// mWeek is narrowed to a byte, so only its low eight bits reach formatWeek.
		myHolder.itemWeek.setText(TimeUtils.formatWeek((byte) data.mWeek,context));
	}
	
	
	@Override
	public int getItemCount() {
		return datas.size();
	}

	class SecurityListHolder extends ViewHolder implements View.OnClickListener{
		LinearLayout itemLayout;
		Button deleteBtn;
		ImageView itemIcon;
		TextView itemName, itemTime, itemWeek;
		public SecurityListHolder(View itemView) {
			super(context, itemView);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
			deleteBtn = (Button) itemView.findViewById(R.id.btn_del);
			itemIcon = (ImageView) itemView.findViewById(R.id.security_icon);
			itemName = (TextView) itemView.findViewById(R.id.item_name);
			itemTime = (TextView) itemView.findViewById(R.id.text_time);
			itemWeek = (TextView) itemView.findViewById(R.id.text_week);
			itemLayout.setOnClickListener(this);
			deleteBtn.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.item_layout:
					// getLayoutPosition gives the row as it is currently laid out. The listener is
					// called without a null check, so the adapter needs a non-null listener.
					listener.OnItemClick(getLayoutPosition());
					break;
				case R.id.btn_del:
					listener.OnItemDelete(getLayoutPosition());
					break;
				default:
					break;
			}	
		}
		
	}

	/**
	 * Receives the row index for a tap on the row body (OnItemClick) or on its delete button
	 * (OnItemDelete).
	 */
	public interface OnItemClickListener{
		void OnItemClick(int index);
		void OnItemDelete(int index);
	}
	
}
