package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

/**
 * Shared keys; SHARED_PREFS must match the file name that Utils passes literally.
 */
public class Constant {
    public final static String NOTIFICATION = "notification";


    public static final String SHARED_PREFS = "SpeedTestMeter";
}
