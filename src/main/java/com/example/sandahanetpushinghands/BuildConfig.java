package com.example.sandahanetpushinghands;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
