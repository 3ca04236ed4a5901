package com.evtetec.safetysmart_goo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
