package com.Garbemex.PhotoZipperLock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
