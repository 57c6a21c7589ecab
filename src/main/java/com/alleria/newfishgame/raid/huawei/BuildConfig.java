package com.alleria.newfishgame.raid.huawei;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
