/*
 * One checkable child row in an optional-price list. getView inflates the row, shows the name and
 * a shortened code, syncs the checkbox and colours, and wires two listeners that get this entity
 * and the row's holder. Only name and code are written to a parcel; the group index, sort index
 * and checked state stay in memory.
 */
package com.evnetra.htjy.android.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

public class OptionalPriceListChildEntity implements Parcelable, ListItemEntity {

    /**
     * The creator is picked up by Android through this static field name.
     */
    public static final Parcelable.Creator<OptionalPriceListChildEntity> CREATOR = new OptionalPriceEntityCreator();

    String name;
    String code;
    int groupIndex;
    int sortIndex;

    /**
     * Starts unchecked; getView copies it into the checkbox.
     */
    private boolean checked = false;

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getLayoutId() {
        return ResourceLookup.getLayoutId("optionalpriceactivity_listview_child_item");
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater) {
        // convertView is ignored; every call inflates a new row with a new holder.
        OptionalPriceViewHolder holder = new OptionalPriceViewHolder(this);
        convertView = inflater.inflate(getLayoutId(), null);
        holder.nameView = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_name"));
        holder.envView = (TextView) convertView.findViewById(ResourceLookup.getViewId("tv_namecode"));
        holder.checkBox = (CheckBox) convertView.findViewById(ResourceLookup.getViewId("cb_child"));
        holder.layout = (RelativeLayout) convertView.findViewById(ResourceLookup.getViewId("llayout_container"));
        convertView.setTag(holder);
        holder.nameView.setText(name);
        // Drops the last two characters, so "XYZ12" shows as "XYZ". A code shorter than two
        // characters throws StringIndexOutOfBoundsException, and a null code throws
        // NullPointerException.
        holder.envView.setText(code.substring(0, code.length() - 2));
        holder.checkBox.setChecked(isChecked());
        // Runs after setChecked, so the colours follow the checkbox state that was just set.
        updateTextColors(holder);
        holder.layout.setOnClickListener(new OptionalPriceCheckListener(this, holder));
        holder.checkBox.setOnCheckedChangeListener(new OptionalPriceCheckedListener(this, inflater, holder));
        return convertView;
    }

    /**
     * Checked rows get white text and unchecked rows get #b5b1b0, with both labels coloured alike.
     */
    void updateTextColors(OptionalPriceViewHolder holder) {
        if (holder.checkBox.isChecked()) {
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
            holder.envView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#b5b1b0"));
            holder.envView.setTextColor(Color.parseColor("#b5b1b0"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only name and code go into the parcel; groupIndex, sortIndex and checked are not
        // written.
        dest.writeString(name);
        dest.writeString(code);
    }
}
