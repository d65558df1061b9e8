/*
 * Shows one level of the online music catalogue in a list. onCreateView reads the optional
 * "BCategory" argument, sets the title and asks a new JdMusicResourcePresenter for that level. The
 * reply arrives in setMusicResource, which fills mObjects for CategoryAdapter, or in
 * onOperationFail, which shows an error. A tap goes to onItemChosen: a category opens a new
 * CategoryFragment through switchFragment. A song plays every song of this level, starting from
 * the tapped one. Each song row also has a button that queues that song to play next.
 * Pull-to-refresh is turned off, so each fragment loads its level once.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.JdPlayImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the online music sources: the sub-categories and songs of argument "BCategory",
 * or the top categories without it. A category opens another CategoryFragment over this one; a
 * song plays the category's songs from it on the speaker.
 */
public class CategoryFragment extends JdPlayBaseFragment implements JdMusicResourceContract.View {

    /**
     * Holds BCategory and EglSong entries mixed, in the order the presenter returned them; the
     * adapter and onItemChosen both index it directly.
     */
    private final List<Object> mObjects = new ArrayList<Object>();
    private PullToRefreshListView mListView;
    private View mLoadingView;
    private TextView mErrorTip;
    private CategoryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.jdplay_category_view, null);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        mLoadingView = rootView.findViewById(R.id.loading_view);
        mErrorTip = (TextView) rootView.findViewById(R.id.tips);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // With no arguments, or no "BCategory" in them, category is null. A null category requests
        // the top level and gives the generic music title.
        BCategory category = getArguments() == null ? null : (BCategory) getArguments().getParcelable("BCategory");
        ((TextView) rootView.findViewById(R.id.title)).setText(
                category == null ? getString(R.string.jdplay_music) : category.getName());
        rootView.findViewById(R.id.activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        mAdapter = new CategoryAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
        // DISABLED turns off the pull gestures, so the single request made below is the only load.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is getItemId's value, which is the index into mObjects. Unlike position,
                // it does not count any header rows the list view puts ahead of the items.
                onItemChosen((int) id);
            }
        });
        mErrorTip.setVisibility(View.GONE);
        // The presenter is not kept. Its answer comes back through this fragment's
        // setMusicResource or onOperationFail.
        new JdMusicResourcePresenter(getActivity().getApplicationContext(), this).getMusicResource(category);
        return rootView;
    }

    private void onItemChosen(int index) {
        Object item = mObjects.get(index);
        if (item instanceof BCategory) {
            CategoryFragment fragment = new CategoryFragment();
            Bundle args = new Bundle();
            args.putParcelable("BCategory", (BCategory) item);
            fragment.setArguments(args);
            switchFragment(fragment);
            return;
        }
        // The song list is collected from this level. For example, with mObjects = [catA, song1,
        // song2, song3] and song2 tapped, songs becomes [song1, song2, song3] and songIndex
        // becomes 1.
        List<EglSong> songs = new ArrayList<EglSong>();
        int songIndex = 0;
        for (Object o : mObjects) {
            if (o instanceof EglSong) {
                // Compares by identity, so the index is the tapped entry even if two entries are
                // equal by value.
                if (o == item) {
                    // songs.size() is read before the add, so it is the tapped song's index in
                    // songs.
                    songIndex = songs.size();
                }
                songs.add((EglSong) o);
            }
        }
        JdPlayControlPresenter.getInstance(getActivity().getApplication()).play(songs, songIndex);
    }

    @Override
    public void setMusicResource(List<?> list, boolean isRefresh, boolean canLoadMore) {
        // A reply can come after the fragment has left its activity. getActivity() is then null,
        // and the views are left alone.
        if (getActivity() == null) {
            return;
        }
        mObjects.clear();
        if (list != null) {
            // The level is replaced as a whole; isRefresh and canLoadMore are not used.
            mObjects.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mLoadingView.setVisibility(View.GONE);
        // The empty text is shown only for an empty reply; otherwise the tip is hidden.
        mErrorTip.setText(R.string.data_empty);
        mErrorTip.setVisibility(mObjects.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOperationFail(int operationType, String reason) {
        if (getActivity() == null) {
            return;
        }
        // The loading view is hidden, and any entries already listed stay in place under the error
        // text.
        mLoadingView.setVisibility(View.GONE);
        mErrorTip.setText(R.string.text_load_data_failed);
        mErrorTip.setVisibility(View.VISIBLE);
    }

    private class CategoryAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.jdplay_category_list_item, null);
                // On the first inflate, the layout's own drawable is kept in the tag. Each bind
                // resets the image to it, so a recycled row that showed a song picture does not
                // keep it for a category or an image-less song.
                convertView.setTag(((ImageView) convertView.findViewById(R.id.category_img)).getDrawable());
            }
            TextView name = (TextView) convertView.findViewById(R.id.category_name);
            View next = convertView.findViewById(R.id.next);
            View addNextPlay = convertView.findViewById(R.id.add_next_play);
            ((ImageView) convertView.findViewById(R.id.category_img)).setImageDrawable((Drawable) convertView.getTag());
            Object item = mObjects.get(position);
            if (item instanceof BCategory) {
                name.setText(((BCategory) item).getName());
                next.setVisibility(View.VISIBLE);
                addNextPlay.setVisibility(View.GONE);
                // Category rows return early, with the arrow shown and the add-next button hidden.
                return convertView;
            }
            final EglSong song = (EglSong) item;
            name.setText(song.getName());
            // INVISIBLE, not GONE, keeps the arrow's space, so song rows line up with category
            // rows.
            next.setVisibility(View.INVISIBLE);
            addNextPlay.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, capturing this row's song, so a recycled row
            // never queues the song it showed before.
            addNextPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JdPlayControlPresenter.getInstance(getActivity().getApplication())
                            .addNextPlay(song, new JdPlayControlContract.JdCallBack() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFail(String message) {
                                    // Only failures are reported, as a toast with the presenter's
                                    // message; success is silent.
                                    showToast(message);
                                }
                            });
                }
            });
            // Songs without an image path keep the default drawable restored above.
            if (!TextUtils.isEmpty(song.getImgPath())) {
                JdPlayImageUtils.getInstance().displayImage(song.getImgPath(), (ImageView) convertView.findViewById(R.id.category_img));
            }
            return convertView;
        }
    }
}
