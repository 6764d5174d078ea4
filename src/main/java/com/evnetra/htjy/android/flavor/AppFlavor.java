/*
 * Lists four app variants, each tied to a base package name. FlavorResolver tests the running
 * package with contains against these names in the order HtjyHy, HtjyShu, HtjySheQu, HtnySheQu.
 */
package com.evnetra.htjy.android.flavor;

/**
 * App包名
 *
 */
public enum AppFlavor {

    /**
     * com.evnetra.htjy.android
     */
    HtjyHy("com.evnetra.htjy.android"),

    /**
     * com.evnetra.htjy.shequ
     */
    HtjySheQu("com.evnetra.htjy.shequ"),

    /**
     * com.evnetra.htny.shequ
     */
    HtnySheQu("com.evnetra.htny.shequ"),

    /**
     * com.evnetra.htjy.jlb
     */
    HtjyShu("com.evnetra.htjy.jlb");
    ;

    /**
     * Base package name for this variant, used for matching by FlavorResolver.resolveFlavor.
     */
    private String packageName;

    AppFlavor(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
