/*
 * Base for fragments that load online music resources through the SDK's presenter. Each view
 * creation builds a presenter with this fragment as its view, and the presenter's callbacks land
 * in the methods below, which do nothing here so subclasses can override them.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;

import java.util.List;

public class JdPlayBaseOnlineFragment extends JdPlayBaseFragment implements JdMusicResourceContract.View {
    protected JdMusicResourcePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is built each time the view is created, so subclasses must call super
        // before using mPresenter.
        mPresenter = new JdMusicResourcePresenter(getActivity().getApplicationContext(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setMusicResource(List<?> musicResourceList, boolean isRefresh, boolean canLoadMore) {

    }

    @Override
    public void onOperationFail(int operationType, String reason) {

    }
}
