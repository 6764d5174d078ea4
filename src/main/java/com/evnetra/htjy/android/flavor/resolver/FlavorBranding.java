/*
 * Maps the running app variant to its launcher icon and app name resources. Each method resolves
 * the flavor from the context's package name and looks up a resource id by name through
 * ResourceLookup.
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.flavor.AppFlavor;

public class FlavorBranding extends FlavorResolver {

    public static int getIconResId(Context context) {
        // The 0 is always replaced, because every branch, including default, assigns a resource
        // id.
        int result = 0;
        AppFlavor appFlavor = resolveFlavor(context);
        // HtjyHy, HtjySheQu and default share "ic_launcher_big". Only HtjyShu and HtnySheQu get
        // their own prefixed icons.
        switch (appFlavor) {
            case HtjyHy:
                result = ResourceLookup.getDrawableId("ic_launcher_big");
                break;

            case HtjyShu:
                result = ResourceLookup.getDrawableId("shu_ic_launcher_big");
                break;

            case HtjySheQu:
                result = ResourceLookup.getDrawableId("ic_launcher_big");
                break;

            case HtnySheQu:
                result = ResourceLookup.getDrawableId("htny_ic_launcher_big");
                break;

            default:
                result = ResourceLookup.getDrawableId("ic_launcher_big");
                break;
        }
        return result;
    }

    public static int getAppNameResId(Context context) {
        int result = 0;
        AppFlavor appFlavor = resolveFlavor(context);
        // A null flavor from resolveFlavor makes this switch throw NullPointerException rather
        // than take the default branch.
        switch (appFlavor) {
            case HtjyHy:
                result = ResourceLookup.getStringId("app_name_hy");
                break;

            case HtjyShu:
                result = ResourceLookup.getStringId("app_name_shu");
                break;

            // HtjySheQu and default use the plain "app_name" string, while the other variants use
            // suffixed keys.
            case HtjySheQu:
                result = ResourceLookup.getStringId("app_name");
                break;

            case HtnySheQu:
                result = ResourceLookup.getStringId("app_name_htny");
                break;

            default:
                result = ResourceLookup.getStringId("app_name");
                break;
        }
        return result;
    }
}
