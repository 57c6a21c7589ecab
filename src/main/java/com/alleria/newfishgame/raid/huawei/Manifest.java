/*
 * Declares custom permission names as string constants, each prefixed with this package's name.
 */
package com.alleria.newfishgame.raid.huawei;

public final class Manifest {
    /**
     * These are compile-time constants, so code that uses them copies in the string values.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.alleria.newfishgame.raid.huawei.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.alleria.newfishgame.raid.huawei.permission.MIPUSH_RECEIVE";
    }
}
