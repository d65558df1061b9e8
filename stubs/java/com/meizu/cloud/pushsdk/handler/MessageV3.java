// Stand-in for the Meizu push SDK's MessageV3 (com.meizu.cloud.pushsdk.handler): a pushed message
// carried as the "pushMessage" extra; notificationMessage is the message's JSON.
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageV3 implements Parcelable {
    private final String title;
    private final String content;
    private final String notificationMessage;

    public MessageV3(String title, String content, String notificationMessage) {
        this.title = title;
        this.content = content;
        this.notificationMessage = notificationMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(notificationMessage);
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };
}
