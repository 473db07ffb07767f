package com.quamelor.puzzlegame;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
