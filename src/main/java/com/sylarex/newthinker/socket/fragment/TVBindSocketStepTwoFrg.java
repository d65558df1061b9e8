/*
 * Shows the second step of the binding guide, with a prompt and picture chosen by type, and moves
 * the shared pager to the third page when its button is pressed.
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
public class TVBindSocketStepTwoFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private TextView tipTv;
    private Button nextBtn;
    /**
     * These are parallel arrays indexed 0 for TV and 1 for set-top box, and the picture here is
     * the same drawable that step three shows.
     */
    private int[] tips = {R.string.text_wifi_socket_bind_tv_prompt_2, R.string.text_wifi_socket_bind_stb_prompt_2};
    private int[] imgs = {R.drawable.icon_socket_binding_tv_step2, R.drawable.icon_socket_binding_stb_step2};


    private ImageView tipImgV;
    /**
     * Any value other than 0 falls through to the set-top-box resources.
     */
    private int type = 0;

    public TVBindSocketStepTwoFrg() {

    }

    /**
     * The arguments live only in fields. A fragment that Android recreated would go through the
     * no-argument constructor, with viewPager null and type 0, so SocketBindingActivity builds
     * its steps anew instead.
     */
    @SuppressLint("ValidFragment")
    public TVBindSocketStepTwoFrg(CommonViewPager viewPager, int type) {
        this.viewPager = viewPager;
        this.type = type;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_tv_bind_socket_step_two, null);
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
                // Page index 2 is the third step, because indexes count from 0 and step three
                // sends its back button to index 1.
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }


    @Override
    public void initData() {
    }
}
