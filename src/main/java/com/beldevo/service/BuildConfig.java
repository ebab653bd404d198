package com.beldevo.service;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
