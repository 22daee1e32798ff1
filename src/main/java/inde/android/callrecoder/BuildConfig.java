package inde.android.callrecoder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
