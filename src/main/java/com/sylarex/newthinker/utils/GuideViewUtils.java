/*
 * Shows guide overlays, one at a time, over views on the screens these methods are named for. Each
 * overlay is built with GuideView.Builder from a target view, a white hint TextView and a "known"
 * confirm TextView. Every show method first calls guideDismiss to hide the overlay recorded in
 * baseView. It then builds a new GuideView, stores it in both static fields and shows it. Three
 * chains run from click to click: homeChooseGuide to homeSecurityGuide to homeQuickBtnGuide,
 * scenceAddGuide to scenceExcuteGuide to scenceEditGuide, and roomChooseGuide to roomChangeGuide.
 * Every other method shows a single overlay and stops.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.view.BaseGuigeView;
import com.sylarex.newthinker.view.GuideView;

/**
 * Has no instance state. Everything lives in the two static fields, so calls from different
 * screens share them and each new guide replaces the record of the one before.
 */
public class GuideViewUtils {

    /**
     * Holds the overlay created most recently. The click listeners read this field at click time
     * instead of keeping their own overlay, so their hide() acts on whichever guide was built
     * last.
     */
    public static GuideView guideView;
    /**
     * After every show method it points to the same object as guideView. guideDismiss reads it to
     * hide the previous overlay before a new one is built. It is never cleared, so later dismiss
     * calls hide that same view again.
     */
    public static BaseGuigeView baseView;

    private static final String TAG = "GuideViewUtils";
    /**
     * 首页选择家庭的引导
     */
    public static void homeChooseGuide(Context context, final View view1, final View view2, final View view3) {
        // Logs at error level on every call, whether or not an overlay is shown.
        Log.e(TAG, "homeChooseGuide: ");
        // A null first target shows nothing. Unlike the other show methods, this one logs that
        // case in the else branch.
        if (view1 != null) {
            // Hides any overlay still showing, so two guides never stack. This must happen before
            // guideView is overwritten, because baseView is the only reference left to the old
            // one.
            GuideViewUtils.guideDismiss();

            // Single-argument setTextSize uses scaled pixels, so the hint is 16 sp here and the
            // confirm label below is 18 sp.
            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_home_choose);
            hintView.setTextSize(16);
            hintView.setTextColor(Color.WHITE);

            // The confirm label is built the same way in every method here: "known" text, centred,
            // white, with the homepage_icon3 background.
            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // The target view is what the overlay highlights and the oval drawable is drawn over
            // it. Spacing is given in dp and converted through DensityUtil.dip2px. The hint
            // direction code 22 and type 0 are read by GuideView.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.homepage_account)
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 20))
                    .setTransparentOvalPaddingBottom(0)
                    .setHintView(hintView)
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 20))

                    .setConfirmView(confirmView)
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {

                        // The listener is set on the builder, and per the existing step comments
                        // it moves the chain on when the user acknowledges.
                        @Override
                        public void onClick(View view) {
                            // Reads the static field at click time. It is this overlay unless
                            // another guide was created in the meantime.
                            guideView.hide();
                            //第二步 选择第二个view
                            if (view2 != null) {
                                // view3 is passed along so the security step can start the
                                // quick-button step after it. A null view2 ends the home chain
                                // after this first step.
                                GuideViewUtils.homeSecurityGuide(context, view2, view3);
                            }
                        }
                    })
                    .create();
            // Recording it in baseView lets the next guideDismiss, from any method, hide this
            // overlay.
            baseView = guideView;
            guideView.show();
        } else {
            // Only the first target is checked here. A null view2 or view3 is handled later, when
            // the chain reaches that step.
            Log.e(TAG, "homeChooseGuide: view1 == null");
        }
    }

    /**
     * 首页设防的引导
     */
    public static void homeSecurityGuide(Context context, final View view1, final View view2) {
        // Called directly or as the second home step from the homeChooseGuide listener.
        Log.e(TAG, "homeSecurityGuide: ");
        // A null target returns without showing or logging anything, so the chain just stops.
        if (view1 != null) {
            // When reached through the chain, the previous overlay has already been hidden by its
            // listener, and this hides it again through baseView.
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_security_set);
            hintView.setTextSize(16);
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Adds 20 dp left and top margins and 10 dp oval paddings on the right and bottom. The
            // hint sits 80 dp from the top and 70 dp from the right, using the same direction 22
            // as the first step.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.homepage_icon1)
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 20))
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 20))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 10))
                    .setHintView(hintView)
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 80))
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 70))

                    .setConfirmView(confirmView)
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Hides the security overlay before the next step replaces the static
                            // fields.
                            guideView.hide();
                            //第三步 选择第三个view
                            if (view2 != null) {
                                // Last hop of the home chain. A null view2 means no quick-button
                                // guide follows.
                                GuideViewUtils.homeQuickBtnGuide(context, view2);
                            }
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 首页快捷按键的引导
     */
    public static void homeQuickBtnGuide(Context context, final View view1) {
        // Third and final home step. It can also be called on its own.
        Log.e(TAG, "homeQuickBtnGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_quick_button_set);
            // setMaxWidth takes pixels, hence the dp conversion. The 150 dp cap makes longer hint
            // text wrap instead of running across the screen.
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextSize(16);
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Uses the homepage_icon2 oval with a 40 dp right oval padding and a 45 dp bottom
            // margin. The hint is offset 30 dp from the bottom and 20 dp from the left.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.homepage_icon2)
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 0))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 40))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 0))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 5))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 45))
                    .setHintView(hintView)
                    .setHintViewDirection(22)
                    .setHintViewMarginBottom(DensityUtil.dip2px(context, 30))
                    .setHintViewMarginLeft(DensityUtil.dip2px(context, 20))

                    .setConfirmView(confirmView)
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // No further step is started, so after this click no guide remains
                            // visible.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 场景添加的指引
     */
    public static void scenceAddGuide(Context context, final View view1, final View view2, final View view3) {
        // Starts the scene chain. view2 and view3 are only used once the user clicks through.
        Log.e(TAG, "scenceAddGuide: ");
        // A null first target returns silently without starting any step of the chain.
        if (view1 != null) {
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_scence_add);
            hintView.setTextSize(16);
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Unlike the home guides, this one uses hint direction 12 and type 1, with the hint 22
            // dp from the top and 110 dp from the right.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.scene_add)
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 8))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 6))
                    .setHintView(hintView)
                    .setHintViewDirection(12)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 22))
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 110))

                    .setConfirmView(confirmView)
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Hides the add-scene overlay before the execute step is built.
                            guideView.hide();
                            //第二步 选择第二个view
                            if (view2 != null) {
                                // view3 is forwarded so the execute step can reach the edit step.
                                // A null view2 ends the scene chain here.
                                GuideViewUtils.scenceExcuteGuide(context, view2, view3);
                            }
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 场景执行的指引
     */
    public static void scenceExcuteGuide(Context context, final View view1, final View view2) {
        // Second scene step. It is reached from scenceAddGuide's listener or called directly.
        Log.e(TAG, "scenceExcuteGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_scence_excute);
            hintView.setTextSize(16);
            // Caps the hint at 150 dp, converted to pixels as setMaxWidth requires.
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // The only offset on the highlight is an 80 dp bottom oval padding. The hint uses
            // direction 22 with a 150 dp top margin, placing it well below the target.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.scene_icon)
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 80))
                    .setHintView(hintView)
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 150))

                    .setConfirmView(confirmView)
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Hides this overlay before the static fields are reassigned by the
                            // next step.
                            guideView.hide();
                            //第三步 选择第三个view
                            if (view2 != null) {
                                // A null view2 leaves the chain finished after this step.
                                GuideViewUtils.scenceEditGuide(context, view2);
                            }
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 场景编辑的指引
     */
    public static void scenceEditGuide(Context context, final View view1) {
        // Last scene step, so its listener only hides the overlay.
        Log.e(TAG, "scenceEditGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_scence_edit);
            hintView.setTextSize(16);
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Pairs direction 12 with type 1, like scenceAddGuide, with the hint 20 dp from the
            // top and 150 dp from the right.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.scene_bianji)

                    .setHintView(hintView)
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 8))
                    .setHintViewDirection(12)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 20))
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 150))

                    .setConfirmView(confirmView)
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Nothing follows, so after this click no guide remains visible.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 房间选择的指引
     */
    public static void roomChooseGuide(final Context context, final View view1) {
        // Starts a two-step room chain whose second step reuses the same target.
        Log.e(TAG, "roomChooseGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_room_choose);
            hintView.setTextSize(16);
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Uses the room_icon1 oval with paddings on the left and bottom. The 80 dp right
            // margin and the hint's 100 dp right margin keep both away from the right edge.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.room_icon1)
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 5))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 20))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 45))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 80))
                    .setHintView(hintView)
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 15))
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 100))

                    .setConfirmView(confirmView)
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Hides the room-choose overlay before roomChangeGuide builds its own.
                            guideView.hide();

                            // Passes view1 again, which the outer check has already shown to be
                            // non-null, so the change step always runs after this click.
                            GuideViewUtils.roomChangeGuide(context, view1);
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 房间设备编辑的指引
     */
    public static void roomDevEditGuide(Context context, final View view1) {
        // Standalone room guide that no other method here chains to.
        Log.e(TAG, "roomDevEditGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();

            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_room_dev_edit);
            hintView.setTextSize(16);
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // The only guide with hint direction 21. Like roomChangeGuide, it passes type 2 to the
            // builder.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.room_icon2)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 30))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 25))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 45))
                    .setHintView(hintView)
                    .setHintViewDirection(21)
                    .setHintViewMarginLeft(DensityUtil.dip2px(context, 20))
                    .setHintViewMarginBottom(DensityUtil.dip2px(context, 20))

                    .setConfirmView(confirmView)
                    .setType(2)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Only hides the overlay, because no step follows.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 房间切换的指引
     */
    public static void roomChangeGuide(Context context, final View view1) {
        // Second room step, and also callable directly.
        if (view1 != null) {
            GuideViewUtils.guideDismiss();
            // Logged only after the null check, so a null target leaves no log line.
            Log.e(TAG, "roomChangeGuide: ");
            View hintView;
            // The hint is an inflated layout instead of a TextView. With a null parent, the
            // layout_ attributes on its root element are not applied.
            hintView = LayoutInflater.from(context).inflate(R.layout.guide_room_change_hint_layout, null);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Passes 0 as the oval drawable id, direction 40 and a 300 dp top margin. It sets no
            // transparent paddings or margins at all.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(0)

                    .setHintView(hintView)
                    .setHintViewDirection(40)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 300))

                    .setConfirmView(confirmView)
                    .setType(2)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Ends the room chain started by roomChooseGuide.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 打开摄像头的引导
     */
    public static void cameraOpenLiveGuide1(Context context, final View view1) {
        // Standalone camera guide with the same hint text as cameraOpenLiveGuide2, but a different
        // oval, placement and type.
        Log.e(TAG, "cameraOpenLiveGuide1: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();
            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_camera_open);
            hintView.setTextSize(16);
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Uses the homepage_icon2 oval, also used by homeQuickBtnGuide, with type 0 and hint
            // direction 22.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.homepage_icon2)
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 35))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 10))
                    .setHintView(hintView)
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 55))
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 10))
                    .setConfirmView(confirmView)
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Only hides the overlay, because no step follows.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 打开摄像头的引导
     */
    public static void cameraOpenLiveGuide2(Context context, final View view1) {
        // Second variant of the open-camera guide. It uses the room_camera1 oval with type 1.
        Log.e(TAG, "cameraOpenLiveGuide2: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();
            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_camera_open);
            hintView.setTextSize(16);
            // The hint is capped at 130 dp here, narrower than the 150 dp used elsewhere, so the
            // same text wraps sooner.
            hintView.setMaxWidth(DensityUtil.dip2px(context, 130));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);

            // Pairs direction 12 with type 1, with the hint 115 dp from the right and 30 dp from
            // the top.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.room_camera1)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 0))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 0))
                    .setHintView(hintView)
                    .setHintViewDirection(12)
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 115))
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 30))
                    .setConfirmView(confirmView)
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Only hides the overlay, because no step follows.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }


    /**
     * 摄像头控制指引
     */
    public static void cameraControlGuide(Context context, final View view1) {
        // Standalone guide that highlights a camera control view.
        Log.e(TAG, "cameraControlGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();
            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_camera_control);
            hintView.setTextSize(16);
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);
            // The only guide using hint direction 11 and type 3. It sets margins on the left,
            // right and top of the highlight.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.room_camera2)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 0))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 0))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 30))
                    .setHintView(hintView)
                    .setHintViewDirection(11)
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 150))
                    .setHintViewMarginBottom(DensityUtil.dip2px(context, 10))
                    .setConfirmView(confirmView)
                    .setType(3)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Only hides the overlay, because no step follows.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * 摄像头菜单指引
     */
    public static void cameraControlMenuGuide(Context context, final View view1) {
        // Standalone guide for a camera menu view.
        Log.e(TAG, "cameraControlMenuGuide: ");
        if (view1 != null) {
            GuideViewUtils.guideDismiss();
            TextView hintView = new TextView(context);
            hintView.setText(R.string.guide_camera_menu);
            hintView.setTextSize(16);
            hintView.setMaxWidth(DensityUtil.dip2px(context, 150));
            hintView.setTextColor(Color.WHITE);

            TextView confirmView = new TextView(context);
            confirmView.setText(R.string.guide_known);
            confirmView.setTextSize(18);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.homepage_icon3);
            // Sets all four oval paddings: 15 dp on the left and 10 dp on the top, right and
            // bottom. The left and bottom margins are both 0.
            guideView = new GuideView.Builder(context)
                    .setTargetView(view1)
                    .setOvalView(R.drawable.room_camera3)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 15))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 0))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 0))
                    .setHintView(hintView)
                    .setHintViewDirection(12)
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 20))
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 20))
                    .setConfirmView(confirmView)
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Only hides the overlay, because no step follows.
                            guideView.hide();
                        }
                    })
                    .create();
            baseView = guideView;
            guideView.show();
        }
    }

    /**
     * Hides the last recorded overlay, if there is one, without clearing either field. Calling it
     * twice therefore calls hide twice on the same view.
     */
    public static void guideDismiss() {
        if (baseView != null) {
            baseView.hide();
        }
    }
}
