package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.flavor.AppFlavor;

/**
 * Determines the flavor from the package name; returns null when none matches.
 *
 */
public class FlavorResolver {

    /**
     * The contains checks accept suffixed package names, so "com.evnetra.htjy.shequ.debug"
     * resolves to HtjySheQu; the first match in this order wins.
     */
    public static AppFlavor resolveFlavor(Context context) {
        AppFlavor result = null;
        final String currentPackage = context.getPackageName();
        final String hyPackage = AppFlavor.HtjyHy.getPackageName();
        final String shuPackage = AppFlavor.HtjyShu.getPackageName();
        final String sheQuPackage = AppFlavor.HtjySheQu.getPackageName();
        final String htnyPackage = AppFlavor.HtnySheQu.getPackageName();
        if (currentPackage.contains(hyPackage)) {
            result = AppFlavor.HtjyHy;
        } else if (currentPackage.contains(shuPackage)) {
            result = AppFlavor.HtjyShu;
        } else if (currentPackage.contains(sheQuPackage)) {
            result = AppFlavor.HtjySheQu;
        } else if (currentPackage.contains(htnyPackage)) {
            result = AppFlavor.HtnySheQu;
        }
        return result;
    }
}
