/*
 * Loads the native library named "hydra" once per process and records that in a static flag, which
 * NetworkTypeObserver checks before it calls into native code. Below API 23 it loads the library
 * by name and stops there. From API 23 on, it loads by name, then compares the app's version code
 * with the one stored in DBStoreHelper. On a mismatch it stores the size of each listed APK entry
 * and the new version. It then copies the library out of the APK into the app's files/lib/ folder
 * when needed and loads that copy by absolute path. Any failure after the first load is logged and
 * swallowed.
 */
package com.anchorfree.vpnsdk.transporthydra;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.store.DBStoreHelper;
import com.anchorfree.hydrasdk.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class HydraLibLoader {
    /**
     * DBStoreHelper key that holds the version code as of the last copy check.
     */
    public final static String COPY_SO_VERSION = "copy_so_version";
    private static final String ZIP_LIB_PATH = "lib/armeabi/";
    private static final String LIB_NAME = "hydra";
    private static final String DATA_FOLDER_PATH = "/files/lib/";
    private static final Logger logger = Logger.create(HydraLibLoader.class);
    /**
     * Each name is looked up under ZIP_LIB_PATH, and its entry size is stored under the same name
     * as the key.
     */
    private static final String[] SO_PATH_ARRAY = new String[] {
            "libhydra.so"
    };
    /**
     * Shared by every loader instance; it is set only after a load returns without throwing.
     */
    private static final AtomicBoolean loaded = new AtomicBoolean(false);
    private Context appContext;

    private String apkPath;
    private String soName;
    private String nowVersion;
    /**
     * Opened by syncCopySo or lazily by startCopy, and closed and nulled by close().
     */
    private ZipFile zipFile;
    private DBStoreHelper pref;

    private HydraLibLoader(Context context) {

        pref = new DBStoreHelper(context);
        apkPath = context.getPackageResourcePath();
        // On Android this yields "libhydra.so", which matches the SO_PATH_ARRAY entry, so the size
        // key written by syncCopySo is the one startCopySingleFile reads.
        soName = System.mapLibraryName(LIB_NAME);
        appContext = context;

    }

    public static void loadLibrary(Context context) throws UnsatisfiedLinkError {
        // Fast path: once the library is loaded, no loader is built and the database is not
        // touched.
        if (loaded.get()) return;
        new HydraLibLoader(context).loadLibrary();
    }

    public static boolean isLibLoaded() {
        return loaded.get();
    }

    private void loadLibrary() throws UnsatisfiedLinkError {
        if (loaded.get()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            customLoadLib(LIB_NAME);
        } else {
            System.loadLibrary(LIB_NAME);
        }
        // Reached only if no UnsatisfiedLinkError escaped the load above.
        loaded.set(true);
    }

    private void customLoadLib(String libname) throws UnsatisfiedLinkError {
        // This load sits outside the try, so its failure reaches the caller; everything after it
        // is best effort.
        System.loadLibrary(libname);
        try {

            boolean change = false;
            // The version check and the recording of sizes and version run under the class lock.
            synchronized (HydraLibLoader.class) {
                if (!checkVersion()) {
                    syncCopySo();
                    // Forces a recopy even when the existing file's size still matches.
                    change = true;
                }
            }
            String targetPath = appContext.getApplicationInfo().dataDir + DATA_FOLDER_PATH;
            makeDir(targetPath);
            startCopySingleFile(change, soName, targetPath);
            loadFromSelfCopyLibPath(soName, targetPath);

        } catch (Throwable e) {
            logger.error(e.getMessage());
        } finally {
            close();
        }
    }

    private void close() {
        if (zipFile != null) {
            try {
                zipFile.close();
                zipFile = null;
            } catch (final IOException ignored) {
            }
        }
    }

    private boolean loadFromSelfCopyLibPath(String libName, String libPath) {
        boolean result;
        if (!TextUtils.isEmpty(libName)) {
            result = loadLib(libPath + libName);

        } else {
            result = false;
        }
        return result;
    }

    private boolean loadLib(String libPath) {
        boolean loadSuc;
        // A missing file returns false instead of throwing.
        if (!TextUtils.isEmpty(libPath) && new File(libPath).exists()) {
            System.load(libPath);
            loadSuc = true;
        } else {
            loadSuc = false;
        }

        return loadSuc;
    }

    private boolean checkVersion() {
        try {
            nowVersion = String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }

        // Any package lookup failure above counts as a mismatch, so the caller refreshes the copy.
        return nowVersion.equals(getSoVersion());
    }

    private void syncCopySo() throws ZipException, IOException {
        ZipFile zipFile = new ZipFile(new File(apkPath));
        for(String soPath : SO_PATH_ARRAY) {
            ZipEntry entry = zipFile.getEntry(getZipPath(soPath));
            if(entry != null) {
                setLibSoSize(soPath, entry.getSize());
            }
        }

        // Kept open so that startCopy reuses it instead of reopening the APK.
        this.zipFile = zipFile;
        setCopyVersion(nowVersion);
    }

    private void startCopySingleFile(boolean change, String soName, String targetPath) throws ZipException, IOException {
        File file = new File(getFullPath(soName, targetPath));
        // A recorded size of 400000 against a 0-byte file leaves recopies it; with no stored size,
        // getLibSoSize returns -1, which no file length equals.
        if (!file.exists() || change || file.length() != getLibSoSize(soName)) {
            startCopy(soName, targetPath);
        }
    }

    private String getFullPath(String targetName, String targetPath) {
        String fullName = targetPath;
        // For example, "/a/lib" with "libhydra.so" gives "/a/lib/libhydra.so".
        if (!targetPath.endsWith("/")) {
            fullName = fullName + "/";
        }

        fullName = fullName + targetName;
        return fullName;
    }

    private boolean startCopy(String soName, String targetPath) throws ZipException, IOException {
        if (!TextUtils.isEmpty(soName) && !TextUtils.isEmpty(targetPath)) {
            makeDir(targetPath);
            String targetPathName = getFullPath(soName, targetPath);
            // Stays null when the version matched, because syncCopySo never ran.
            if (zipFile == null) {
                zipFile = new ZipFile(new File(apkPath));
            }

            File targetPathFile = new File(targetPathName);
            if (targetPathFile.exists()) {
                targetPathFile.delete();
            }

            byte[] buffer = new byte[1024];
            ZipEntry zipEntry = zipFile.getEntry(getZipPath(soName));
            // An APK without the entry leaves no copy, rather than an empty file.
            if (zipEntry == null) {
                return false;
            }
            OutputStream out = null;
            InputStream in = null;

            try {
                out = new FileOutputStream(targetPathFile);
                in = zipFile.getInputStream(zipEntry);

                int len = -1;
                // Stops at end of stream (-1); IO errors propagate to customLoadLib after both
                // streams close.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                closeSilently(in);
                closeSilently(out);
            }

            return true;
        } else {
            return false;
        }
    }

    private void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {

            }
        }
    }

    private void makeDir(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                // The result is ignored, because mkdirs returns false when the folder already
                // exists.
                new File(dirPath).mkdirs();
            } catch (Exception e) {

            }
        }
    }

    private String getZipPath(String soName) {
        return ZIP_LIB_PATH + soName;
    }

    private String getSoVersion() {
        return pref.getString(COPY_SO_VERSION, "");
    }

    public void setCopyVersion(String version) {
        pref.edit().putString(COPY_SO_VERSION, version);
    }

    public void setLibSoSize(String targetName, long size) {
        pref.edit().putLong(targetName, size);
    }

    public long getLibSoSize(String targetName) {
        // Returns -1 when no size was ever stored under this name.
        return pref.getLong(targetName, -1l);
    }
}
