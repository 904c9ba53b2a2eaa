package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

/**
 * Shared keys: the notification setting and the preferences file that Utils keeps it in.
 */
public class Constant {
    public final static String NOTIFICATION = "notification";


    public static final String SHARED_PREFS = "SpeedTestMeter";
}
