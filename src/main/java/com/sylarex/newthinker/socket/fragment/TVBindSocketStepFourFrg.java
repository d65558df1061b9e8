/*
 * Shows the last page of the socket binding guide, with a prompt and picture chosen by type and a
 * button that closes the hosting activity.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class TVBindSocketStepFourFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private TextView tipTv;
    private ImageView tipImgV;
    private Button nextBtn;
    /**
     * Index 0 holds the TV variant and index 1 the set-top-box variant; initFindViewById takes
     * index 0 when type is 0 and index 1 for any other value.
     */
    private int[] tips = {R.string.text_wifi_socket_bind_tv_prompt_4, R.string.text_wifi_socket_bind_stb_prompt_4};
    private int[] imgs = {R.drawable.icon_socket_binding_tv_step4, R.drawable.icon_socket_binding_stb_step4};

    private int type = 0;

    public TVBindSocketStepFourFrg() {

    }

    /**
     * The pager and type are kept only in fields, and type 0 selects the TV resources.
     */
    public TVBindSocketStepFourFrg(CommonViewPager viewPager, int type) {
        this.viewPager = viewPager;
        this.type = type;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_tv_bind_socket_step_four, null);
    }

    @Override
    protected void initFindViewById(View view) {
        tipTv = view.findViewById(R.id.tip);
        tipImgV = view.findViewById(R.id.img);
        nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        tipTv.setText(type == 0 ? tips[0] : tips[1]);
        tipImgV.setImageResource(type == 0 ? imgs[0] : imgs[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // As the final step, this ends the whole guide by finishing the activity, and
                // nothing is sent or saved here.
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
    }

}
