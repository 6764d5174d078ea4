/*
 * Empty class with no fields or methods, so an instance holds no state.
 */
package com.evnetra.htjy.android.entity.active;

public class ActiveStaticsBase {
}
