/*
 * Shows the first step of the socket binding guide for a TV or set-top box, and its button opens
 * SocketChooseActivity so a socket can be picked.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.socket.SocketChooseActivity;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class TVBindSocketStepOneFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private TextView tipTv;
    private Button nextBtn;
    private int type = 0;
    /**
     * Only the tip text varies with type here: 0 picks the TV prompt and any other value the
     * set-top-box prompt, while the image keeps whatever the layout sets.
     */
    private int[] tips = {R.string.text_wifi_socket_bind_tv_prompt_1, R.string.text_wifi_socket_bind_stb_prompt_1};
    private ImageView tipImgV;

    public TVBindSocketStepOneFrg() {

    }

    public TVBindSocketStepOneFrg(CommonViewPager viewPager, int type) {
        this.viewPager = viewPager;
        this.type = type;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_tv_bind_socket_step_one, null);
    }

    @Override
    protected void initFindViewById(View view) {
        tipTv = view.findViewById(R.id.tip);
        tipImgV = view.findViewById(R.id.img);
        nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        tipTv.setText(type == 0 ? tips[0] : tips[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                Intent intent = new Intent(mActivity, SocketChooseActivity.class);
                // This is started through the host activity, so the result with request code 1
                // arrives in that activity's onActivityResult rather than this fragment's, and the
                // pager is not advanced here.
                getActivity().startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }
}
