/*
 * Returns the drawable id of the logo for the running app variant. Only HtjyShu gets a separate
 * "shu_huilogo"; the other variants and the default all use "huilogo".
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.flavor.AppFlavor;

public class FlavorLogoResolver extends FlavorResolver {

    public static int getLogoResId(Context context) {
        int result = 0;
        AppFlavor appFlavor = resolveFlavor(context);
        // A null flavor from resolveFlavor makes this switch throw NullPointerException before any
        // branch runs.
        switch (appFlavor) {
            case HtjyHy:
                result = ResourceLookup.getDrawableId("huilogo");
                break;

            case HtjyShu:
                result = ResourceLookup.getDrawableId("shu_huilogo");
                break;

            case HtjySheQu:
                result = ResourceLookup.getDrawableId("huilogo");
                break;

            case HtnySheQu:
                result = ResourceLookup.getDrawableId("huilogo");
                break;

            default:
                result = ResourceLookup.getDrawableId("huilogo");
                break;

        }
        return result;
    }
}
