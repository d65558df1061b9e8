/*
 * Lazily created singleton that hands cover URLs to Glide.
 */
package com.sylarex.newthinker.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads JD Play cover pictures.
 */
public class JdPlayImageUtils {

    private static JdPlayImageUtils instance;

    public static synchronized JdPlayImageUtils getInstance() {
        if (instance == null) {
            instance = new JdPlayImageUtils();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        // The application context ties the request to the app's lifecycle rather than to the
        // screen's.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }
}
