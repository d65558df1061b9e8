/*
 * Base fragment that builds its root view once and reuses it across view recreation, runs initData
 * whenever the host activity is created, and offers local broadcast plumbing plus a back-stacked
 * fragment switch. Subclasses supply the view through initView and bind children in
 * initFindViewById. onDestroyView detaches the cached view so that onCreateView can hand it out
 * again. A receiver set up with setBroadcastRegister forwards every matching broadcast to
 * onMyReceive until onDestroy unregisters it.
 */
package com.sylarex.newthinker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.start.CrashApplication;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public AppCompatActivity mActivity;

    public View rootView;
    protected boolean hasInitBar;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    public abstract View initView(LayoutInflater inflater);

    protected abstract void initFindViewById(View rootView);

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls, such as when returning from the
        // back stack, get the same view with its state.
        if (rootView == null) {
            mActivity = (AppCompatActivity) getActivity();
            rootView = initView(inflater);
            initFindViewById(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("BaseFragment", "onActivityCreated:");
        // Runs on every activity creation, including when the cached view is reused, so subclasses
        // must tolerate repeated initData calls.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        if (getActivity() == null) {
            Log.e("BaseFragment", "onAttach:null");
        } else {
            Log.e("BaseFragment", "onAttach:not null");
        }
        super.onAttach(context);
    }

    /**
     * 注册广播
     *
     * @param intentFilter 过滤器
     */
    public void setBroadcastRegister(IntentFilter intentFilter) {
        // Each call makes a new receiver and overwrites this field, so onDestroy unregisters only
        // the receiver from the latest call.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        // The application instance is passed as the context, so the manager is not tied to this
        // fragment's activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }


    public void sendBroadcast(Intent intent) {
        if (localBroadcastManager == null) {
            // Reached when no receiver was registered. getInstance returns the shared manager
            // either way, so broadcasts reach receivers registered through setBroadcastRegister.
            localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 接收广播
     *
     * @param intent 广播
     */
    public void onMyReceive(Intent intent) {
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // The cached view must leave its old parent before onCreateView returns it again;
            // otherwise adding it to the new container fails with an IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_left_out);
        // Replaces the content of R.id.fragment_container and records the step on the back stack,
        // so back returns to the previous fragment. commitAllowingStateLoss lets this run after
        // state is saved, at the cost of the step not being restored.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

}
