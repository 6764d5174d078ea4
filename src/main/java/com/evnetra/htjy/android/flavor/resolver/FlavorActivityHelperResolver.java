/*
 * Chooses the startup helper for the running app variant. resolveFlavor maps the package name to
 * an AppFlavor, and each case wraps the given activity in the matching BaseStartupActivity
 * subclass.
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.app.Activity;

import com.evnetra.htjy.android.flavor.AppFlavor;
import com.evnetra.htjy.android.startup.BaseStartupActivity;
import com.evnetra.htjy.android.startup.HtnyHelper;
import com.evnetra.htjy.android.startup.HyHelper;
import com.evnetra.htjy.android.startup.SheQuHelper;
import com.evnetra.htjy.android.startup.ShuHelper;

public class FlavorActivityHelperResolver extends FlavorResolver {

    public static BaseStartupActivity createActivityHelper(Activity activity) {
        BaseStartupActivity result = null;
        AppFlavor appFlavor = resolveFlavor(activity);
        // When no package name matches, resolveFlavor returns null. A switch on a null enum throws
        // NullPointerException instead of reaching the default branch.
        switch (appFlavor) {
            case HtjyHy:
                result = new HyHelper(activity);
                break;

            case HtjyShu:
                result = new ShuHelper(activity);
                break;

            case HtjySheQu:
                result = new SheQuHelper(activity);
                break;

            case HtnySheQu:
                result = new HtnyHelper(activity);
                break;

            // Every AppFlavor constant has its own case, and this branch also yields SheQuHelper.
            default:
                result = new SheQuHelper(activity);
                break;

        }
        return result;
    }
}
