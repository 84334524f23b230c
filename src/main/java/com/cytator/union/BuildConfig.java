package com.cytator.union;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
