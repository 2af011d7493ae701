package nl.jalrezo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.jalrezo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "5.2";
  public static final boolean MLB_FEATURE_ENABLED = false;
  public static final String GIT_SHA = "caf1780";
  public static final boolean NEW_FEATURES_ENABLED = false;
  public static final boolean DIVA_ENHANCED_FEATURE_ENABLED = true;
  public static final int PROXY_PORT = 0;
  public static final String PROXY_IP = "";
}
