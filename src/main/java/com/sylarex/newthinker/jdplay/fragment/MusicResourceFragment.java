/*
 * Music source picker: the close icon leaves through onBackPress, the local entry opens
 * LocalMusicFragment and the online entry opens CategoryFragment, with both fragments shown
 * through switchFragment.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarex.newthinker.R;

public class MusicResourceFragment extends JdPlayBaseFragment {

    private View mRootView;

    private ImageView mClose;

    /**
     * The tag is the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.jdplay_resource_layout, null);
        mClose = (ImageView) mRootView.findViewById(R.id.activity_back);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicResourceFragment.this.onBackPress();
            }
        });

        mRootView.findViewById(R.id.local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new instance, so the local list starts empty and loads from
                // page 0.
                LocalMusicFragment fragment = new LocalMusicFragment();
                switchFragment(fragment);
            }
        });

        mRootView.findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new category screen is created on every click instead of reusing an earlier
                // one.
                CategoryFragment fragment = new CategoryFragment();
                switchFragment(fragment);
            }
        });

        return mRootView;
    }

}
