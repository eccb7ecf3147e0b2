package com.tencent.tmgp.yitian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
