/*
 * Shows the current time as HH:mm:ss at a fixed GMT offset in a TextView, re-posting itself every
 * second on the given Handler until stop removes it. start stores the offset in minutes and posts
 * the first run. The Handler must run on the view's thread, since run sets the text.
 */
package com.sylarex.newthinker.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DevTimeZoneCalculateRunnable implements Runnable {
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    private Handler handler;
    private TextView showView;
    private short timezone;

    public DevTimeZoneCalculateRunnable(Handler handler, TextView showView) {
        this.handler = handler;
        this.showView = showView;
    }

    @Override
    public void run() {
        Date curDate = new Date();
        String tmp = "GMT";
        // Minutes become a zone ID: -330 gives GMT-5:30, 65 gives GMT+1:05, and 0 gives GMT+0:00.
        if (timezone < 0) {
            tmp = tmp + "-" + String.valueOf(-timezone / 60) +
                    (-timezone % 60 < 10 ? ":0" : ":") + String.valueOf(-timezone % 60);
        } else {
            tmp = tmp + "+" + String.valueOf(timezone / 60) +
                    (timezone % 60 < 10 ? ":0" : ":") + String.valueOf(timezone % 60);
        }
        sdf.setTimeZone(TimeZone.getTimeZone(tmp));
        showView.setText(sdf.format(curDate));
        handler.postDelayed(this, 1000);
    }

    public void start(short timezone) {
        this.timezone = timezone;
        handler.post(this);
    }

    public void stop(){
        if(handler != null){
            handler.removeCallbacks(this);
        }
    }
}
