/*
 * Hosts the voice-control panel: a ripple button that starts and stops recording, a tips list of
 * example phrases, and a second list backed by `datas`. `onViewCreated` finds the views, then sets
 * up both lists and the ripple view, and registers this fragment as click and recording listener.
 * `bindDatas` fills the tips list and shows it in place of the results list. Tapping the voice
 * button or the ripple hides the tips again. The close button hides the fragment, stops any
 * recording and empties both lists. `bindDatas` touches views found in `onViewCreated`, so it must
 * only be called after the view exists.
 */
package com.sylarex.newthinker.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.VoiceFragmentAdapter;
import com.sylarex.newthinker.adapter.VoiceTipsFragmentAdapter;
import com.sylarex.newthinker.enumdata.Rate;
import com.sylarex.newthinker.listener.RecordingListener;
import com.sylarex.newthinker.renderer.Renderer;
import com.sylarex.newthinker.renderer.TimerCircleRippleRenderer;
import com.sylarex.newthinker.view.VoiceRippleView;

import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends Fragment implements View.OnClickListener,RecordingListener {

    private static final String TAG = "VoiceFragment";

    private ImageView closeBtn;

    private ImageView voiceBtn;

    private RecyclerView recyclerview;

    private RecyclerView tipview;

    private VoiceFragmentAdapter adapter;

    private VoiceTipsFragmentAdapter tipAdapter;

    /**
     * Shared with `adapter`, which is built on this same list, so clearing it must be followed by
     * `notifyDataSetChanged` for the list on screen to match.
     */
    private List<String> datas = new ArrayList<>();

    /**
     * Shared with `tipAdapter` in the same way; `bindDatas` refills it and the click handlers
     * clear it.
     */
    private List<String> tips = new ArrayList<>();


    private VoiceRippleView voiceRipple;

    private Renderer currentRenderer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_voice_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Log.e(TAG, "onViewCreated: " );

        super.onViewCreated(view, savedInstanceState);

        closeBtn = view.findViewById(R.id.close_btn);

        recyclerview = view.findViewById(R.id.recyclerview);

        tipview = view.findViewById(R.id.tip_recyclerview);

        voiceRipple = view.findViewById(R.id.voice_ripple_view);

        voiceBtn = view.findViewById(R.id.voice_btn);

        initRecyclerView();

        initVoiceRipple();

        closeBtn.setOnClickListener(this);

        voiceBtn.setOnClickListener(this);


    }

    /**
     * Configures sampling and decay, the background ripple ratio, the icon and size, and the
     * renderer, and routes both clicks and recording start/stop callbacks back to this fragment.
     */
    private void initVoiceRipple() {

        voiceRipple.setRippleSampleRate(Rate.LOW);

        voiceRipple.setRippleDecayRate(Rate.HIGH);

        voiceRipple.setBackgroundRippleRatio(1.4);

        voiceRipple.setRecordingListener(this);

        voiceRipple.setRecordDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ui_icon_lighton_black_selectl), ContextCompat.getDrawable(getContext(), R.drawable.ui_icon_lighton_black_selectl));

        voiceRipple.setIconSize(10);

        // Each paint comes from a new `Paint` built by the helpers below, so the renderer's four
        // paints are separate objects.
        currentRenderer = new TimerCircleRippleRenderer(getDefaultRipplePaint(), getDefaultRippleBackgroundPaint(), getButtonPaint(), getArcPaint(), 2000.0, 0.0);

        if (currentRenderer instanceof TimerCircleRippleRenderer) {
            TimerCircleRippleRenderer renderer = (TimerCircleRippleRenderer) currentRenderer;
            renderer.setStrokeWidth(10);
        }

        voiceRipple.setRenderer(currentRenderer);

        voiceRipple.setOnClickListener(this);

    }

    private void initRecyclerView() {

        // This controller is applied only to the tips list; `runLayoutAnimation` later loads a
        // fresh one from the same resource.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerview.setHasFixedSize(true);

        adapter = new VoiceFragmentAdapter(getActivity(),datas);

        recyclerview.setAdapter(adapter);

        tipview.setLayoutManager(new LinearLayoutManager(getActivity()));

        tipview.setHasFixedSize(true);

        tipview.setLayoutAnimation(controller);

        tipAdapter = new VoiceTipsFragmentAdapter(getActivity(),tips);

        tipview.setAdapter(tipAdapter);

        // The tips list starts visible, but it holds no rows until `bindDatas` fills `tips`.
        tipview.setVisibility(View.VISIBLE);


    }

    /**
     * Stroke width 0 is a hairline; the renderer's own `setStrokeWidth(10)` is applied separately.
     */
    private Paint getArcPaint() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private Paint getDefaultRipplePaint() {
        Paint ripplePaint = new Paint();
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ripplePaint.setAntiAlias(true);
        return ripplePaint;
    }

    private Paint getDefaultRippleBackgroundPaint() {
        Paint ripplePaint = new Paint();
        ripplePaint.setStyle(Paint.Style.FILL);
        // Keeps the primary colour's RGB bits and replaces its alpha with 0x40 (64 of 255, about
        // 25% opacity). For example, opaque 0xFF3F51B5 becomes 0x403F51B5, a translucent fill
        // behind the ripple.
        ripplePaint.setColor((0x40 << 24) | (ContextCompat.getColor(getActivity(), R.color.colorPrimary) & 0xFFFFFF));
        ripplePaint.setAntiAlias(true);
        return ripplePaint;
    }

    private Paint getButtonPaint() {
        Paint buttonPaint = new Paint();
        buttonPaint.setAntiAlias(true);
        buttonPaint.setColor(Color.WHITE);
        buttonPaint.setStyle(Paint.Style.FILL);
        return buttonPaint;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Uses `hide` rather than `remove`, so this fragment and its views survive. The lists
            // are therefore emptied here so that the next show starts blank.
            case R.id.close_btn:
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().hide(this).commit();
                if (voiceRipple.isRecording()) {
                    voiceRipple.stopRecording();
                }
                datas.clear();
                tips.clear();
                adapter.notifyDataSetChanged();
                tipAdapter.notifyDataSetChanged();

                break;

            // Switches from the tips to the results list without touching the recording state.
            case R.id.voice_btn:

                tips.clear();
                tipAdapter.notifyDataSetChanged();
                tipview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);

                break;

            // Toggles recording on each tap, after swapping the tips list out just as the voice
            // button does.
            case R.id.voice_ripple_view:
                Toast.makeText(getActivity(),"0.0",Toast.LENGTH_SHORT).show();
                tips.clear();
                tipAdapter.notifyDataSetChanged();
                tipview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                if (voiceRipple.isRecording()) {
                    voiceRipple.stopRecording();
                } else {
                    voiceRipple.startRecording();
                }
                break;
        }

    }

    /**
     * Must run after `onViewCreated`, since it uses `tipview` directly. `tips` is refilled with a
     * fresh list each time, so repeat calls do not stack duplicate rows.
     */
    public void bindDatas() {

        Log.e(TAG, "bindDatas: " );

        datas.clear();
        tips.clear();
        tips.addAll(getTips());
        tipview.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        runLayoutAnimation(tipview);

    }

    /**
     * The adapter is notified before the animation is scheduled, so the rebound rows are the ones
     * that animate in on the next layout pass.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {

        Log.e(TAG, "runLayoutAnimation: " );

        // 新建动画
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Builds a new list on every call: one heading line followed by quoted example commands. The
     * local `datas` hides the field of the same name.
     */
    private List<String> getTips() {

        List<String> datas = new ArrayList<>();

        datas.add("你可以这样说：");
        datas.add("\"客厅机顶盒音量调大一点\"");
        datas.add("\"关闭客厅机顶盒\"");
        datas.add("\"空调进入除湿模式\"");
        datas.add("\"电视机静音\"");
        datas.add("\"打开客厅灯\"");
        datas.add("\"安防模式切换为在家布防\"");

        return datas;

    }

    /**
     * Called through the `RecordingListener` registered on `voiceRipple`.
     */
    @Override
    public void onRecordingStopped() {
        Toast.makeText(getActivity(),"停止了",Toast.LENGTH_SHORT).show();
    }

    /**
     * Called through the same listener when the ripple view starts recording.
     */
    @Override
    public void onRecordingStarted() {
        Toast.makeText(getActivity(),"开始了",Toast.LENGTH_SHORT).show();
    }
}
