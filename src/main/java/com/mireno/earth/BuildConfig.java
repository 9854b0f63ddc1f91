package com.mireno.earth;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
