package com.sylarex.newthinker.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for panels that come up from / go down to the bottom of their place.
 */
public class AnimationUtil {

    /** Slides a view from its place down by its own height. */
    public static TranslateAnimation moveToViewBottom(Animation.AnimationListener listener, long duration) {
        return slide(0.0f, 1.0f, listener, duration);
    }

    /** Slides a view up from one own height below into its place. */
    public static TranslateAnimation moveToViewLocation(Animation.AnimationListener listener, long duration) {
        return slide(1.0f, 0.0f, listener, duration);
    }

    private static TranslateAnimation slide(float fromY, float toY, Animation.AnimationListener listener, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        return animation;
    }
}
