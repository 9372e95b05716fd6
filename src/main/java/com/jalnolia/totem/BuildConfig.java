package com.jalnolia.totem;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jalnolia.totem";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "production";

  public static final int VERSION_CODE = 11;

  public static final String VERSION_NAME = "1.0.10";

  public static final String API_URL = "https://api.example/";

  public static final String UPDATE_MANIFEST_URL = "https://updates.example/app-release/releases/latest/download/latest.json";
}
