/*
 * Returns the main tab Activity class for the running app variant. The flavor is resolved from the
 * context's package name, and each AppFlavor constant maps to its own class.
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.activity.HtnyMainTabActivity;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.activity.SheQuMainTabActivity;
import com.evnetra.htjy.android.activity.ShuMainTabActivity;
import com.evnetra.htjy.android.flavor.AppFlavor;

public class FlavorMainTabResolver extends FlavorResolver {

    public static Class<?> getMainTabActivity(Context context) {
        Class<?> result = null;
        AppFlavor appFlavor = resolveFlavor(context);
        // SheQuMainTabActivity covers both HtjySheQu and default. A null flavor throws
        // NullPointerException at this switch rather than reaching default.
        switch (appFlavor) {
            case HtjyHy:
                result = HyMainTabActivity.class;
                break;

            case HtjyShu:
                result = ShuMainTabActivity.class;
                break;

            case HtjySheQu:
                result = SheQuMainTabActivity.class;
                break;

            case HtnySheQu:
                result = HtnyMainTabActivity.class;
                break;

            default:
                result = SheQuMainTabActivity.class;
                break;
        }
        return result;
    }
}
