/*
 * Builds App entries, with package name and label, for those packages in a given list that are
 * installed, skipping the rest.
 */
package com.bp.data.apps;

import com.bp.launcher.model.App;
import com.bp.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AppListHelper {
    /** The given packages that are installed, in the given order. */
    public static List<App> getInstalledApps(List<String> packages) {
        List<App> apps = new ArrayList<>();
        for (String pkg : packages) {
            // Each input entry is checked on its own, so a package listed twice gives two entries.
            if (AppUtil.isAppInstalled(pkg)) {
                App app = new App();
                app._packageName = pkg;
                app._label = AppUtil.getAppName(pkg);
                apps.add(app);
            }
        }
        return apps;
    }
}
