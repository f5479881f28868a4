package peldenex.jpvrbas.app;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
  public final static String PACKAGE_NAME = "peldenex.jpvrbas.app";
  public final static String BUILD_TYPE = "debug";
  public final static String FLAVOR = "defaultFlavor";
  public final static int VERSION_CODE = 4;
  public final static String VERSION_NAME = "";
}
