/*
 * Holds a reference to a single TextView, with no owner field and no constructor logic.
 */
package com.evnetra.htjy.android.adapter;

import android.widget.TextView;

class TextHolder {
	
	TextView text;
	
}
