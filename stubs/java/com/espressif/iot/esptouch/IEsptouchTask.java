// Stand-in for esptouch's IEsptouchTask: sends the Wi-Fi credentials and waits for devices.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
