/*
 * Shows the details page of one automatic scene: the inflated layout holds text fields for the
 * scene name, start time, end time, repetition and a message, plus a delete button. initView
 * supplies the root view, and initFindViewById binds the widgets and sends clicks on the delete
 * button, the name field and the condition, action and base-info rows to this fragment's onClick.
 */
package com.sylarex.newthinker.scene.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;

public class AutoSceneInfoPageFrg extends BaseFragment {

    private TextView sceneName, startTime, endTime, repetition, message;
    private Button delBtn;

    @Override
    public View initView(LayoutInflater inflater) {
        // With a null root, the inflated view is not attached to any parent here, and its root
        // layout parameters are not built from a parent.
        return inflater.inflate(R.layout.auto_scene_info_page_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        sceneName = (TextView) view.findViewById(R.id.text_scene_name);
        startTime = (TextView) view.findViewById(R.id.text_start_time);
        endTime = (TextView) view.findViewById(R.id.text_end_time);
        // The ids do not match the field names one to one: repetition is bound to
        // text_action_time, and message to text_action_message.
        message = (TextView) view.findViewById(R.id.text_action_message);
        repetition = (TextView) view.findViewById(R.id.text_action_time);
        delBtn = (Button) view.findViewById(R.id.btn_del_scene);
        // Passing this works only because the fragment is itself a View.OnClickListener, so every
        // registered view arrives at the same onClick.
        delBtn.setOnClickListener(this);
        sceneName.setOnClickListener(this);
        view.findViewById(R.id.rl_add_condition).setOnClickListener(this);
        view.findViewById(R.id.rl_add_action).setOnClickListener(this);
        view.findViewById(R.id.rl_base_info).setOnClickListener(this);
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
}
