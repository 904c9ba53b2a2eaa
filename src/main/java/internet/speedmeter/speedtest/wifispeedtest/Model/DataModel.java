/*
 * Plain mutable bean with fields for several record kinds: an installed app entry (name, icon,
 * package), a speed test summary, an internet pack with its id, and a second app entry whose icon
 * is held as a string. Nothing is checked or computed, and nothing links the groups, so a caller
 * fills only the fields it needs. Unset strings and the Drawable read back as null, and unset ints
 * read back as 0.
 */
package internet.speedmeter.speedtest.wifispeedtest.Model;

import android.graphics.drawable.Drawable;

public class DataModel {
    /**
     * App entry fields, set together when describing one installed app.
     */
    private String appname;
    private Drawable icon;
    private String PackName;

    /**
     * Summary fields for one speed test; the three speeds are strings, so any unit or number
     * format is up to the code that fills them.
     */
    private int summaryId;
    private String summaryDate;
    private String summaryName;
    private String summaryDownloadSpeed;
    private String summaryUploadSpeed;
    private String summaryPingSpeed;
    /**
     * Internet pack text and its numeric id, kept apart from the summary id.
     */
    private String packInternet;
    private int internetId;
    /**
     * Second app group, where the icon is a string rather than a Drawable.
     */
    private String flickerAppDescription;
    private String flickerAppIcon;
    private String flickerAppName;
    private String flickerAppPackName;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Keeps the caller's Drawable reference, so the bean and the caller share one instance.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackName() {
        return PackName;
    }

    /**
     * Stores into the capitalised PackName field, which getPackName returns.
     */
    public void setPackName(String packName) {
        this.PackName = packName;
    }

   /**
    * Returns 0 when no id was ever set, so 0 cannot be told apart from a missing id.
    */
   public int getSummaryId() {
    return summaryId;
}

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public String getSummaryDate() {
        return summaryDate;
    }

    public void setSummaryDate(String summaryDate) {
        this.summaryDate = summaryDate;
    }

    public String getSummaryName() {
        return summaryName;
    }

    public void setSummaryName(String summaryName) {
        this.summaryName = summaryName;
    }

    public String getSummaryDownloadSpeed() {
        return summaryDownloadSpeed;
    }

    public void setSummaryDownloadSpeed(String summaryDownloadSpeed) {
        this.summaryDownloadSpeed = summaryDownloadSpeed;
    }

    public String getSummaryUploadSpeed() {
        return summaryUploadSpeed;
    }

    public void setSummaryUploadSpeed(String summaryUploadSpeed) {
        this.summaryUploadSpeed = summaryUploadSpeed;
    }

    public String getSummaryPingSpeed() {
        return summaryPingSpeed;
    }

    public void setSummaryPingSpeed(String summaryPingSpeed) {
        this.summaryPingSpeed = summaryPingSpeed;
    }

    public String getPackInternet() {
        return packInternet;
    }

    public void setPackInternet(String packInternet) {
        this.packInternet = packInternet;
    }

    public int getInternetId() {
        return internetId;
    }

    public void setInternetId(int internetId) {
        this.internetId = internetId;
    }

    public String getFlickerAppDescription() {
        return flickerAppDescription;
    }

    public void setFlickerAppDescription(String flickerAppDescription) {
        this.flickerAppDescription = flickerAppDescription;
    }

    public String getFlickerAppIcon() {
        return flickerAppIcon;
    }

    public void setFlickerAppIcon(String flickerAppIcon) {
        this.flickerAppIcon = flickerAppIcon;
    }

    public String getFlickerAppName() {
        return flickerAppName;
    }

    public void setFlickerAppName(String flickerAppName) {
        this.flickerAppName = flickerAppName;
    }

    public String getFlickerAppPackName() {
        return flickerAppPackName;
    }

    public void setFlickerAppPackName(String flickerAppPackName) {
        this.flickerAppPackName = flickerAppPackName;
    }
}
