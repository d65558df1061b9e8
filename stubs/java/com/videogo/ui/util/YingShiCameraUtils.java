// Stand-in for the EZVIZ demo's YingShiCameraUtils: the process-wide EZVIZ live-view helper. It is
// the app's YSCameraLiveUtil as one shared instance, plus a touch control on the video surface: a
// drag pans the camera (PTZ) in the drag's main direction, lifting the finger stops it.
package com.videogo.ui.util;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sylarex.newthinker.camera.utils.YSCameraLiveUtil;
import com.sylarex.newthinker.view.RockerView;

public class YingShiCameraUtils extends YSCameraLiveUtil {
    private static YingShiCameraUtils instance;

    private YingShiCameraUtils(Application application) {
        super(application);
    }

    public static synchronized YingShiCameraUtils getInstance(Application application) {
        if (instance == null) {
            instance = new YingShiCameraUtils(application);
        }
        return instance;
    }

    public void setTouchListener(View surface) {
        final int slop = ViewConfiguration.get(surface.getContext()).getScaledTouchSlop();
        surface.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int direction;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                float dx = e.getX() - downX, dy = e.getY() - downY;
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.hypot(dx, dy) > slop) {
                            direction = ysPrzOption(Math.abs(dx) > Math.abs(dy)
                                    ? (dx > 0 ? RockerView.Direction.DIRECTION_RIGHT : RockerView.Direction.DIRECTION_LEFT)
                                    : (dy > 0 ? RockerView.Direction.DIRECTION_DOWN : RockerView.Direction.DIRECTION_UP), direction);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        direction = ysPrzOption(RockerView.Direction.DIRECTION_CENTER, direction);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
