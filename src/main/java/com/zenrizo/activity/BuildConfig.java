package com.zenrizo.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
