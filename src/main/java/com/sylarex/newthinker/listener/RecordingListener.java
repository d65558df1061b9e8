/*
 * Callbacks fired when recording starts and when it stops.
 */
package com.sylarex.newthinker.listener;

public interface RecordingListener {

	void onRecordingStarted();

	void onRecordingStopped();

}
