/*
 * Lists songs from the phone's local library in pages of PAGE_SIZE, loading the next page when the
 * user pulls up. A delayed first load and every pull-up call getLocalMusic, which asks
 * PhoneLocalMusicManager for page pageIndex and passes the result through mHanlder back to the UI
 * thread. The handler appends the page to mObjects, refreshes the adapter and turns off pulling
 * once a page comes back short. Tapping a row plays the whole list starting from that row, and
 * each row's button queues its song as the next track.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.judian.support.jdplay.sdk.manager.PhoneLocalMusicManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends JdPlayBaseFragment implements AdapterView.OnItemClickListener {

    private View mRootView;

    private static final String TAG = "LocalMusicFragment";

    private PullToRefreshListView mListView;

    private TextView mTitle,mErrorTip;

    private View mLoadingView;

    private ImageView mClose;

    private LocalMusicAdapter mCategoryAdpter ;

    /**
     * This single list backs the adapter and is also what gets played, so row indexes and play
     * indexes refer to the same entries.
     */
    private List<EglSong> mObjects = new ArrayList<>();

    private ProgressBar progressBar;

    /**
     * Zero-based page counter that moves forward only after a page arrives successfully.
     */
    private int pageIndex = 0;//查询手机曲库的每页开始页

    private static final int PAGE_SIZE = 30;//每页大小

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView =  inflater.inflate(R.layout.jdplay_category_view, null);
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.list_view);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mClose = (ImageView) mRootView.findViewById(R.id.activity_back);
        mErrorTip = (TextView) mRootView.findViewById(R.id.tips);
        progressBar = (ProgressBar)mRootView.findViewById(R.id.progressBar);
        // Each new view starts with an empty list bound to a new adapter.
        mObjects = new ArrayList<>();


        mCategoryAdpter = new LocalMusicAdapter();
        mListView.getRefreshableView().setAdapter(mCategoryAdpter);
        mListView.setOnItemClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               // Pull-up loads the following page, and pull-down does nothing; pull-up stays
               // available only while the handler leaves the mode at PULL_FROM_END.
               getLocalMusic();

            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from getItemId, which is the index into mObjects, whereas position
                // could count header rows that the pull-to-refresh list adds; the whole list is
                // sent so playback can continue past the tapped song.
                JdPlayControlPresenter.getInstance(getActivity().getApplication()).play(mObjects,(int) id);
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMusicFragment.this.onBackPress();
            }
        });
        mTitle.setText("手机本地音乐");
        mHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the user has left the screen.
                if (isAdded()) {
                    getLocalMusic();
                }
            }
        }, 400);


        return mRootView;
    }


    private void getLocalMusic() {
        // The dialog is hidden again in the handler once a page arrives.
        showWaitDialog(getString(R.string.tip),getString(R.string.loading));
        // Requests page pageIndex with PAGE_SIZE entries, so for example pageIndex 2 asks for the
        // third block of 30 songs.
        PhoneLocalMusicManager.getInstance().queryLocalMusic(getActivity(),pageIndex,PAGE_SIZE, new PhoneLocalMusicManager.ScannerCallBack<List<EglSong>>() {
            @Override
            public void onSuccess(List<EglSong> obj) {
                // The result is handed to mHanlder so that the list and the views change only on
                // the thread that created the handler.
                Message message = new Message();
                message.what = MSG_LOAD_SUCCESS;
                message.obj = obj;
                mHanlder.sendMessage(message);
                // The next call asks for the following page.
                pageIndex++;
            }
        });
    }

    private static final int MSG_LOAD_SUCCESS = 1;
    /**
     * Because it is created during field initialisation with no looper given, the handler runs on
     * the thread that builds the fragment.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A page that arrives after the fragment has been detached is dropped.
            if(msg.what == MSG_LOAD_SUCCESS && isAdded()) {
                hideWaitDialog();
                mLoadingView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                List<EglSong> objects = (List<EglSong>) msg.obj;
                if(mObjects.size() > 0) {
                    mObjects.addAll(mObjects.size(),objects);
                }else {
                    mObjects.addAll(objects);
                }
                mCategoryAdpter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                // A full page means more may follow, so pull-up stays on. For example, a page of
                // 12 songs is less than 30, so pulling is disabled.
                mListView.setMode(objects.size() >= PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_END :
                        PullToRefreshBase.Mode.DISABLED);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView categoryName;
        public ImageView categoryImg;
        public ImageView next;
        public Button addNextPlay;

        public ViewHolder(View convertView){
            categoryName = (TextView) convertView.findViewById(R.id.category_name);
            categoryImg = (ImageView) convertView.findViewById(R.id.category_img);
            next = (ImageView) convertView.findViewById(R.id.next);
            addNextPlay = (Button) convertView.findViewById(R.id.add_next_play);
        }
    }


    private class LocalMusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return mObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, and the row tap listener relies on that id as its
            // play index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.jdplay_category_list_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The next icon is hidden on every row of this list.
            holder.next.setVisibility(View.INVISIBLE);

            final EglSong eglSong = mObjects.get(position);
            holder.categoryName.setText(eglSong.getName());
            holder.addNextPlay.setVisibility(View.VISIBLE);
            // The listener is rebound on every getView call, so a recycled row queues the song it
            // shows now, which is captured in eglSong.
            holder.addNextPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWaitDialog(getString(R.string.tip),"正在添加到下一首，请稍后...");
                    // Both outcomes close the wait dialog; a failure also shows the returned
                    // message.
                    JdPlayControlPresenter.getInstance(getActivity().getApplication())
                            .addNextPlay(eglSong, new JdPlayControlContract.JdCallBack() {
                                @Override
                                public void onSuccess() {
                                    hideWaitDialog();
                                }

                                @Override
                                public void onFail(String message) {
                                    hideWaitDialog();
                                    showToast(message);
                                }
                            });
                }
            });
            // An image load starts only when the song has an image path.
            if(!TextUtils.isEmpty(eglSong.getImgPath())) {
                ImageLoader.getInstance().displayImage(eglSong.getImgPath(),holder.categoryImg);
            }

            return convertView;
        }
    }
}
