/*
 * Decides whether a server version string is newer than the installed app's versionName, reading
 * both as major.minor.revision. The installed version name and version code come from the
 * PackageManager through the application context, falling back to "" or 0 if the lookup throws.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.ui.activity.ImApplication;

import android.content.pm.PackageInfo;

public class UpdateCheckKit {

    private static final int MAJOR_VERSION_NUMBER = 0;
    private static final int MINOR_VERSION_NUMBER = 1;
    private static final int REVERSION_NUMBER     = 2;

    public static boolean checkUpdate(String newVersion) {
        String[] newVersionNums = newVersion.split("\\.");
        String[] currentVersionNums = getVersion().split("\\.");

        // Later parts count only when the earlier parts are equal, and equal versions give false:
        // "1.3.0" against "1.2.9" is true, while "1.2.3" against "1.2.3" is false. Both strings
        // need at least three dot-separated integers, or parsing or indexing throws.
        return Integer.parseInt(newVersionNums[MAJOR_VERSION_NUMBER]) >= Integer.parseInt(currentVersionNums[MAJOR_VERSION_NUMBER])
                && (Integer.parseInt(newVersionNums[MAJOR_VERSION_NUMBER]) > Integer.parseInt(currentVersionNums[MAJOR_VERSION_NUMBER])
                || Integer.parseInt(newVersionNums[MINOR_VERSION_NUMBER]) >= Integer.parseInt(currentVersionNums[MINOR_VERSION_NUMBER])
                && (Integer.parseInt(newVersionNums[MINOR_VERSION_NUMBER]) > Integer.parseInt(currentVersionNums[MINOR_VERSION_NUMBER])
                || Integer.parseInt(newVersionNums[REVERSION_NUMBER]) >= Integer.parseInt(currentVersionNums[REVERSION_NUMBER])
                && Integer.parseInt(newVersionNums[REVERSION_NUMBER]) > Integer.parseInt(currentVersionNums[REVERSION_NUMBER])));
    }

    public static String getVersion() {
        try {
            PackageInfo pi = ImApplication.getContext().getPackageManager().getPackageInfo(ImApplication.getContext().getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode() {
        try {
            PackageInfo pi = ImApplication.getContext().getPackageManager()
                    .getPackageInfo(ImApplication.getContext().getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
