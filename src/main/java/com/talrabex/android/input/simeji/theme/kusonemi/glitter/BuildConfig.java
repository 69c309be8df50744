package com.talrabex.android.input.simeji.theme.kusonemi.glitter;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
