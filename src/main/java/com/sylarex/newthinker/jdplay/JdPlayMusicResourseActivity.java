/*
 * Shows one music source chosen by the "Type" extra, with a bottom bar that follows the shared
 * player. For MIGU and TISHU it hides the toolbar and adds a dedicated fragment straight away. For
 * every type it also asks the resource presenter for the category list. When that list arrives,
 * the first category matching the type is shown in a CategoryFragment. The play-control presenter
 * is one shared instance: this screen registers as its view in initView, updates the bar through
 * its callbacks and unregisters in onDestroy.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.jdplay.fragment.CategoryFragment;
import com.sylarex.newthinker.jdplay.fragment.LrtsFragment;
import com.sylarex.newthinker.jdplay.fragment.MiguWebviewFragment;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.SongListType;
import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.List;

public class JdPlayMusicResourseActivity extends BaseActivity implements JdPlayControlContract.View, JdMusicResourceContract.View {
    private static final String TAG = "JdPlayMusicResourseActi";
    private View mPlayBarView;
    private ImageView mPlayBtn, mSongPic;
    private TextView mSongName;

    protected JdMusicResourcePresenter mMusicResPresenter;
    /**
     * Holds the most recent non-empty category list. It is replaced wholesale on each delivery.
     */
    private List<Object> mObjects = new ArrayList<>();
    private JdPlayType jdPlayType;
    private CommonToolbar toolbar;
    private String title;
    private JdPlayControlPresenter mPlayControlPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_music_resourse);
        initView();
        // Requested after initView, because setMusicResource needs jdPlayType to pick a category.
        mMusicResPresenter = new JdMusicResourcePresenter(getApplicationContext(), this);
        mMusicResPresenter.getMusicResource(null);
    }

    @Override
    public void initView() {
        mSongName = (TextView) findViewById(R.id.song_name);
        mSongPic = (ImageView) findViewById(R.id.song_img);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mPlayBarView = findViewById(R.id.play_control_bar);
        toolbar = findViewById(R.id.title);

        mPlayBarView.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);

        // getInstance hands back a presenter shared with other screens, so this view must be
        // removed again in onDestroy.
        mPlayControlPresenter = JdPlayControlPresenter.getInstance(getApplication());
        mPlayControlPresenter.addJdPlayControlContractView(this);
        int type = getIntent().getIntExtra("Type", 0);
        // The extra is an ordinal into JdPlayType.values(); it defaults to 0, and a value outside
        // the enum throws ArrayIndexOutOfBoundsException.
        jdPlayType = JdPlayType.values()[type];

        toolbar.setMainTitle(getMusicType(context));
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }
        });
        Log.e(TAG, "JdPlayType =  " + jdPlayType.name());
        // These two types fill the container right away. Their types match no branch in
        // getBCategory, so the later resource result adds nothing for them.
        if (jdPlayType == JdPlayType.MIGU) {
            toolbar.setVisibility(View.GONE);
            MiguWebviewFragment fragment = new MiguWebviewFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trancelation = fm.beginTransaction();
            trancelation.setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            trancelation.add(R.id.fragment_container, fragment).commit();
        }else if (jdPlayType == JdPlayType.TISHU) {
            toolbar.setVisibility(View.GONE);
            LrtsFragment fragment = new LrtsFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trancelation = fm.beginTransaction();
            trancelation.setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            trancelation.add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Maps the current type to its title string. A type without a case keeps the "unknown" text.
     */
    private String getMusicType(Context context) {
        String type = context.getString(R.string.text_unknown);
        switch (jdPlayType) {
            case CHILD:
                type = context.getString(R.string.jdplay_child);
                break;
            case BROADCAST:
                type = context.getString(R.string.jdplay_guangbo);
                break;
            case FM:
                type = context.getString(R.string.jdplay_diantai);
                break;
            case LOCAL:
                type = context.getString(R.string.jdplay_local);
                break;
            case MUSIC:
                type = context.getString(R.string.jdplay_music);
                break;
            case MIGU:
                type = context.getString(R.string.jdplay_migu);
                break;
            case TISHU:
                type = context.getString(R.string.jdplay_tingshu);
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public void setSongName(String songName) {
        mSongName.setText(songName);
    }

    @Override
    public void setSingerName(String singerName) {

    }

    @Override
    public void setAlbumPic(String url) {
        // The literal "airplay" means a local logo is shown instead of loading an image from the
        // URL.
        if ("airplay".equals(url)) {
            mSongPic.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            JdPlayImageUtils.getInstance().displayImage(url, mSongPic);
        }
    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        // While playing, the button shows the pause icon, and otherwise the play icon.
        mPlayBtn.setImageResource(isPlay ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setPlaylist(List<JdSong> songList) {

    }

    @Override
    public void setPlaylistPosition(int position) {

    }

    @Override
    public void setPlayMode(String mode) {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void setMusicResource(List<?> list, boolean isLoadMore, boolean isSucceed) {
        Log.e(TAG, "setMusicResource: ");
        // An empty or null result only shows a toast and keeps the previous mObjects.
        if (list == null || list.size() == 0) {
            ToastUtils.show(context, R.string.data_empty);
            return;
        }
        mObjects.clear();
        mObjects.addAll(list);
        BCategory type = getBCategory(mObjects);
        if (type != null) {
            CategoryFragment fragment = new CategoryFragment();
            Bundle mBundle = new Bundle();
            // The chosen category is passed to the fragment as a Parcelable under the key
            // "BCategory".
            mBundle.putParcelable("BCategory", type);
            fragment.setArguments(mBundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trancelation = fm.beginTransaction();
            trancelation.setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            // The result comes back asynchronously, so commitAllowingStateLoss lets the
            // transaction go through even after the activity state has been saved.
            trancelation.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Casts every element to BCategory, so any other element type throws ClassCastException. It
     * returns the first item whose song-list type matches the id for jdPlayType, or null when none
     * matches.
     */
    private BCategory getBCategory(List<Object> list) {
        for (final Object o : list) {
            BCategory item = (BCategory) o;
            Log.e(TAG, "category.getSongListType(): " + item.getSongListType());
            if (jdPlayType == JdPlayType.LOCAL && item.getSongListType() == SongListType.Local.getId()) {
                return item;
            } else if (jdPlayType == JdPlayType.CHILD && item.getSongListType() == SongListType.GongChengShiBaba.getId()) {
                return item;
            } else if (jdPlayType == JdPlayType.BROADCAST && item.getSongListType() == SongListType.RadioXiMaLaYaLive.getId()) {
                return item;
            } else if (jdPlayType == JdPlayType.FM && item.getSongListType() == SongListType.RadioXiMaLaYaOrdemand.getId()) {
                return item;
            } else if (jdPlayType == JdPlayType.MUSIC && item.getSongListType() == 3072) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onOperationFail(int erroCode, String errMsg) {
        Log.e(TAG, "onOperationFail: erroCode = " + erroCode + " ; errMsg = " + errMsg);
        // Both a load failure and a control failure on this screen end in the same generic toast.
        ToastUtils.show(context, R.string.text_load_data_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared presenter so that it stops calling into this finished
        // screen.
        mPlayControlPresenter.removeJdPlayControlContractView(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The play button toggles playback, and the play bar opens the control screen.
        switch (v.getId()) {
            case R.id.play_control_bar:
                startJdPlayControlView();
                break;
            case R.id.play_btn:
                // 播放或者暂停
                mPlayControlPresenter.togglePlay();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the full player screen; this activity stays in the back stack.
     */
    private void startJdPlayControlView() {
        Intent intent = new Intent();
        intent.setClass(context, JdPlayControlActivity.class);
        startActivity(intent);
    }
}
