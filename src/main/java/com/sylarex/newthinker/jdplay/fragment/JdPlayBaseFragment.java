/*
 * Gives the jdplay fragments shared helpers: back navigation over the fragment back stack, one
 * progress dialog, short toasts, and pushing a new fragment into R.id.fragment_container with
 * animations. The dialog and toast helpers post their work through runOnUiThread, so they can be
 * called from any thread. Every helper goes through getActivity, so the fragment must be attached
 * when it is called.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylarex.newthinker.R;

public class JdPlayBaseFragment extends Fragment {
    /**
     * Holds at most one dialog: showWaitDialog creates it only while this is null, and
     * hideWaitDialog dismisses it and sets it back to null.
     */
    private ProgressDialog waitDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Undoes the last switchFragment when there is one; for example, after one push the count is
     * 1, so the top fragment is popped, and with a count of 0 the activity is closed instead.
     */
    protected void onBackPress() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public void showWaitDialog(final String title, final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog == null) {
                    // The last two arguments make the dialog determinate and not cancelable, so it
                    // stays until hideWaitDialog runs; a second call while one exists is ignored
                    // and keeps the first title and message.
                    waitDialog = ProgressDialog.show(getActivity(), title, msg, false, false);
                }
            }
        });
    }

    public void hideWaitDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
        });
    }

    public void showToast(final String msg){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void switchFragment(Fragment fragment){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.jdplay_left_in,R.anim.jdplay_left_in,
                R.anim.jdplay_left_in,R.anim.jdplay_rigth_out);
        // The new fragment is added on top of the current one rather than replacing it, and it
        // goes on the back stack so onBackPress can pop it.
        ft.add(R.id.fragment_container,fragment)
                .addToBackStack(null)
                .commit();
    }
}
