/*
 * Returns the string resource id of the service-use agreement text for the running app variant.
 * Each variant has its own key, and the SheQu key doubles as the default.
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.flavor.AppFlavor;

public class FlavorServiceDealResolver extends FlavorResolver {

    public static int getServiceDealStringResId(Context context) {
        int result = 0;
        AppFlavor appFlavor = resolveFlavor(context);
        // A null flavor from resolveFlavor throws NullPointerException here instead of selecting
        // "service_use_deal_shequ".
        switch (appFlavor) {
            case HtjyHy:
                result = ResourceLookup.getStringId("service_use_deal_hy");
                break;

            case HtjyShu:
                result = ResourceLookup.getStringId("service_use_deal_shu");
                break;

            case HtjySheQu:
                result = ResourceLookup.getStringId("service_use_deal_shequ");
                break;

            case HtnySheQu:
                result = ResourceLookup.getStringId("service_use_deal_htny");
                break;

            default:
                result = ResourceLookup.getStringId("service_use_deal_shequ");
                break;

        }
        return result;
    }
}
