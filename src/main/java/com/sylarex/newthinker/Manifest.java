/*
 * Holds custom permission name strings in the nested permission class; two names use the
 * com.sylarex.newthinker prefix and two use the application id prefix.
 */
package com.sylarex.newthinker;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.sylarex.newthinker.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.smarthomeplus.home.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.smarthomeplus.home.permission.C2D_MESSAGE";
        public static final String NOTIFICATION_BAR = "com.sylarex.newthinker.permission.NOTIFICATION_BAR";
    }
}
