/*
 * Sets up a three-page horizontal image guide and leads on to the main screen or to login.
 * onCreate stores false under a preference key and calls startMainPage at once, which picks the
 * target by login state and finishes this activity. initView, when run, builds the pager from a
 * RecyclerView with a snapping helper. Each page decodes a scaled-down bitmap, and the last page
 * shows a button leading to startMainPage. Three dot views follow the current page through an
 * attach listener and an idle-scroll listener, both feeding reSetImg.
 */
package com.sylarex.newthinker.start;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.util.ArrayList;

public class FirstUseGuideAty extends BaseActivity implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * These are resource ids in page order, and convert indexes them by adapter position, so there
     * must be as many entries as drawables has names.
     */
    private int[] imgResIds = {R.drawable.c_yindao_one, R.drawable.c_yindao_two, R.drawable.c_yindao_three};
    private RecyclerView recyPage;
    private ArrayList<ImageView> imgs = new ArrayList<>();
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ArrayList<String> drawables = new ArrayList<>();
    private int mDisplayWidth;
    private int mDisplayHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstuse_aty);
        SharePrefUtil.saveBoolean(context, "isfisttimeuse", false);
        startMainPage();
    }

    @Override
    public void initView() {

        recyPage = findViewById(R.id.recy_page);
        mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        mDisplayHeight = getResources().getDisplayMetrics().heightPixels;
        img1 = findViewById(R.id.img_page1);
        imgs.add(img1);
        img2 = findViewById(R.id.img_page2);
        imgs.add(img2);
        img3 = findViewById(R.id.img_page3);
        imgs.add(img3);

        String[] string = new String[]{"c_yindao_one", "c_yindao_two", "c_yindao_three"};
        for (String s : string) {
            drawables.add(s);
        }
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(context, R.layout.guide_img_layout, drawables) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                // Each page decodes its image scaled toward the screen size, chosen by position
                // rather than by the name in o.
                imageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), imgResIds[position], mDisplayWidth, mDisplayHeight));
                // Position 2 is the last page, and its enter button reaches the activity's
                // onClick, which calls startMainPage.
                if (position == 2) {
                    holder.getView(R.id.go_into_app).setVisibility(View.VISIBLE);
                    holder.getView(R.id.go_into_app).setOnClickListener((BaseActivity) context);
                }
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyPage.setLayoutManager(linearLayoutManager);
        recyPage.setAdapter(commonAdapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // The snap helper settles a fling on one page, so the first completely visible position
        // serves as the page index once scrolling goes idle.
        pagerSnapHelper.attachToRecyclerView(recyPage);
        // A page attached while not scrolling, or the page settled on when scrolling stops, decides
        // which dot is highlighted.
        recyPage.addOnChildAttachStateChangeListener(this);
        recyPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If no page is fully shown, this position is RecyclerView.NO_POSITION (-1),
                    // and reSetImg then dims every dot.
                    reSetImg(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * This picks the smaller of the rounded height and width ratios. For example, 2400x1800
     * (height x width) against 1280x720 gives round(1.875)=2 and round(2.5)=3, so the result is 2.
     * An image no larger than the request on both sides keeps 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightSample = Math.round((float) height / (float) reqHeight);
            final int widthSample = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightSample < widthSample ? heightSample : widthSample;
        }

        return inSampleSize;
    }

    private Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options without allocating pixels; the
        // flag must be reset before the second pass, or that pass would also return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


    @Override
    public void onClick(View v) {
        startMainPage();
    }

    private void startMainPage() {
        Intent intent = new Intent();
        if (GlobalData.soLib.mApi.hasLogin()) {
            GlobalData.lastUserName = GlobalData.soLib.mApi.getCurUsername();
            intent.setClass(context, MainActivity.class);
        } else {
            intent.putExtra("fromStart", true);
            intent.setClass(context, SylaRexLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * This highlights the dot whose list index equals position, dims the rest, and dims them all
     * when position is out of range.
     */
    private void reSetImg(int position) {
        for (int i = 0; i < imgs.size(); i++) {
            if (i == position) {
                imgs.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_showup));
            } else {
                imgs.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_disp));
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // This acts only when idle, because pages next to the one being swiped attach mid-scroll
        // and would move the highlight early.
        if (recyPage.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int position = recyPage.getChildAdapterPosition(view);
            reSetImg(position);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
