// Stand-in for the EZVIZ SDK's EZConstants: the enums the app passes and compares.
package com.videogo.openapi;

public class EZConstants {
    public enum EZTalkbackCapability {EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex}

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HD;

        public int getVideoLevel() {
            return ordinal();
        }
    }

    public enum EZPTZCommand {EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight}

    public enum EZPTZAction {EZPTZActionSTART, EZPTZActionSTOP}
}
