// Stand-in for the TUTK IOTC SDK's CameraListener: told when a requested snapshot has been saved.
package com.tutk.IOTC;

public interface CameraListener {
    void OnSnapshotComplete();
}
