// Stand-in for the JD Play SDK's JdAlarmContract: the speaker alarm screen and its presenter.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.List;

public interface JdAlarmContract {
    interface View {
        void onLoadAlarmsSuccess(List<AlarmEntity> alarms);

        void onOperationFail(int errCode, String errMsg);

        void onSetAlarmSuccess(AlarmEntity alarm);

        void onUpdateAlarmSuccess(AlarmEntity alarm);

        void onDeleteAlarmSuccess(String alarmId);
    }

    interface Presenter {
        void loadAlarms();

        void setAlarm(AlarmEntity alarm);

        void updateAlarm(AlarmEntity alarm);

        void deleteAlarm(String alarmId);
    }
}
