/*
 * Returns the guide Activity class that belongs to the running app variant. The variant is found
 * from the context's package name, and each AppFlavor constant maps to its own guide class.
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.activity.HtnyGuideActivity;
import com.evnetra.htjy.android.activity.HyGuideActivity;
import com.evnetra.htjy.android.activity.SheQuGuideActivity;
import com.evnetra.htjy.android.activity.ShuGuideActivity;
import com.evnetra.htjy.android.flavor.AppFlavor;

public class FlavorGuideActivityResolver extends FlavorResolver {

    public static Class<?> getGuideActivity(Context context) {
        Class<?> result = null;
        AppFlavor appFlavor = resolveFlavor(context);
        // SheQuGuideActivity serves both HtjySheQu and the default branch. A null flavor throws
        // NullPointerException at this switch instead of falling to default.
        switch (appFlavor) {
            case HtjyHy:
                result = HyGuideActivity.class;
                break;

            case HtjyShu:
                result = ShuGuideActivity.class;
                break;

            case HtjySheQu:
                result = SheQuGuideActivity.class;
                break;

            case HtnySheQu:
                result = HtnyGuideActivity.class;
                break;

            default:
                result = SheQuGuideActivity.class;
                break;

        }
        return result;
    }
}
