/*
 * Shows the security sensor types from the security_type string array as a three-column grid of
 * icons and labels, and returns the tapped entry to the calling activity. A tap puts the label
 * under "name" and its position under "type" in the result extras, sets RESULT_OK and closes the
 * screen. AddPhysicalSecurity reads those two keys back.
 */
package com.sylarex.newthinker.addslave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddOtherSecurityAty extends BaseActivity{

    private RecyclerView mGridView;
    private CommonAdapter<String> mAdapter;
    private List<String> mDatas;
    String[] securityName;
    /**
     * Drawables indexed by grid position, parallel to the security_type entries. This array needs
     * at least as many entries as that string array, or convert throws for the extra items.
     */
    int[] icon = new int[] {
            R.drawable.room_hongwaiganying_normal,
            R.drawable.room_mencibaojing_normal,
            R.drawable.room_yanwujiance_normal,
            R.drawable.room_meiqijaince_normal,
            R.drawable.room_jinjianniu_normal,
            R.drawable.room_zhendongchuangan_normal,
            R.drawable.room_qitaanfang_normal
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_choose);
        initView();
    }

    @Override
    public void initView() {
        mGridView = (RecyclerView) findViewById(R.id.gridview);
        // Replaces the grid's layout params so that it spans the width and wraps its height.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(linearParams);
        securityName = getResources().getStringArray(R.array.security_type);
        mDatas = new ArrayList<>();
        for (int i = 0; i < securityName.length; i++) {
            mDatas.add(securityName[i]);
        }
        mAdapter = new CommonAdapter<String>(context, R.layout.gridview_choose_item, mDatas) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setBackgroundRes(R.id.icon, icon[position]);
                holder.setText(R.id.name, s);
            }
        };
        mGridView.setLayoutManager(new GridLayoutManager(context, 3));
        mGridView.setAdapter(mAdapter);
        mGridView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, mGridView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View itemOne, int position) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("name", mDatas.get(position));
                        // The caller maps the position, not the label, to an icon and a security
                        // type, so the list order must match the icon order.
                        b.putInt("type", position);
                        intent.putExtras(b);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 57 is the code AddPhysicalSecurity sets after a successful scan. A child
        // that returns it also closes this screen.
        if(resultCode == 57){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
