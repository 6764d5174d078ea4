/*
 * Empty class with no members or behaviour.
 */
package com.evnetra.htjy.android.activity.service;

class EmptyMarker {
}
