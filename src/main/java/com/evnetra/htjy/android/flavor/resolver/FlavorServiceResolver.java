/*
 * Chooses the login service class for the running app variant. Only HtjyHy maps to
 * EmptyLoginHtService, while HtjyShu, HtjySheQu, HtnySheQu and default all map to
 * NormalLoginHtService.
 */
package com.evnetra.htjy.android.flavor.resolver;

import android.content.Context;

import com.evnetra.htjy.android.flavor.AppFlavor;
import com.evnetra.htjy.android.service.EmptyLoginHtService;
import com.evnetra.htjy.android.service.NormalLoginHtService;

public class FlavorServiceResolver extends FlavorResolver {

    public static Class<?> getLoginService(Context context) {
        Class<?> result = null;
        AppFlavor appFlavor = resolveFlavor(context);
        // A null flavor from resolveFlavor makes this switch throw NullPointerException rather
        // than return NormalLoginHtService.
        switch (appFlavor) {
            case HtjyHy:
                result = EmptyLoginHtService.class;
                break;

            case HtjyShu:
                result = NormalLoginHtService.class;
                break;

            case HtjySheQu:
                result = NormalLoginHtService.class;
                break;

            case HtnySheQu:
                result = NormalLoginHtService.class;
                break;

            default:
                result = NormalLoginHtService.class;
                break;
        }
        return result;
    }
}
