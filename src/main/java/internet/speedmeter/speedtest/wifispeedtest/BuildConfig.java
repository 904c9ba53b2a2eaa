package internet.speedmeter.speedtest.wifispeedtest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "internet.speedmeter.speedtest.wifispeedtest";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.2.5";
  public static final String BASE_HOST = "https://backend.northghost.com";
  public static final String BASE_CARRIER_ID = "YOUR_CARRIER_ID";
  public static final String BASE_OAUTH_METHOD = "anonymous";
  public static final String STORED_HOST_URL_KEY = "internet.speedmeter.speedtest.wifispeedtest.STORED_HOST_KEY";
  public static final String STORED_CARRIER_ID_KEY = "internet.speedmeter.speedtest.wifispeedtest.CARRIER_ID_KEY";
  public static final String SHARED_PREFS = "NORTHGHOST_SHAREDPREFS";
}
