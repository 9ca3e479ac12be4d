package princ.lifestyle.CoupleWidget;

/**
 * APP IDENTIFICATION
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "princ.lifestyle.CoupleWidget";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10096;
  public static final String VERSION_NAME = "1.000.96";
}
