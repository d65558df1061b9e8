// Stand-in for the JD Play SDK's JdAlarmPresenter: the current speaker keeps its alarms; set adds
// (or replaces the one with the same id), update replaces by id, delete removes by id, load reports
// them all.
package com.judian.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.judian.support.jdplay.api.JdDeviceManager.Speaker;
import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class JdAlarmPresenter extends JdPresenter implements JdAlarmContract.Presenter {
    private final JdAlarmContract.View view;

    public JdAlarmPresenter(Context context, JdAlarmContract.View view) {
        super(context);
        this.view = view;
    }

    @Override
    void fail(int errCode, String errMsg) {
        view.onOperationFail(errCode, errMsg);
    }

    private static int indexOf(List<AlarmEntity> alarms, String id) {
        for (int i = 0; i < alarms.size(); i++) {
            if (TextUtils.equals(alarms.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void loadAlarms() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                view.onLoadAlarmsSuccess(new ArrayList<>(s.alarms));
            }
        });
    }

    @Override
    public void setAlarm(final AlarmEntity alarm) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                int i = indexOf(s.alarms, alarm.getId());
                if (i >= 0) {
                    s.alarms.set(i, alarm);
                } else {
                    s.alarms.add(alarm);
                }
                view.onSetAlarmSuccess(alarm);
            }
        });
    }

    @Override
    public void updateAlarm(final AlarmEntity alarm) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                int i = indexOf(s.alarms, alarm.getId());
                if (i < 0) {
                    fail(-2, "no such alarm");
                } else {
                    s.alarms.set(i, alarm);
                    view.onUpdateAlarmSuccess(alarm);
                }
            }
        });
    }

    @Override
    public void deleteAlarm(final String alarmId) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                int i = indexOf(s.alarms, alarmId);
                if (i < 0) {
                    fail(-2, "no such alarm");
                } else {
                    s.alarms.remove(i);
                    view.onDeleteAlarmSuccess(alarmId);
                }
            }
        });
    }
}
