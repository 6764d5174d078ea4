/*
 * Shows string rows in a list. Each row has a plain-text value from column 4 and an HTML-rendered
 * title from column 1 whose line breaks and spaces are kept. setData replaces the rows and a
 * header vector together and then refreshes the list.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

import java.util.ArrayList;
import java.util.Vector;

public class HtmlTextAdapter extends BaseAdapter {
	private ArrayList<ArrayList<String>> rows;
	private Vector<String> headers;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int pos) {
		return getRow(pos);
	}

	/**
	 * Null arguments become empty collections, so getCount never sees a null list.
	 */
	public HtmlTextAdapter(Context context,
			ArrayList<ArrayList<String>> entitys, Vector<String> headers) {
		if (entitys != null) {
			this.rows = entitys;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		if (headers != null) {
			this.headers = headers;
		} else {
			this.headers = new Vector<String>();
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Both collections are replaced on every call, and a null argument empties that collection
	 * instead of keeping the previous one.
	 */
	public void setData(ArrayList<ArrayList<String>> rows, Vector<String> headers) {
		if (rows != null) {
			this.rows = rows;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		if (headers != null) {
			this.headers = headers;
		} else {
			this.headers = new Vector<String>();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.rows.size();
	}

	public ArrayList<String> getRow(int pos) {
		return this.rows.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new item view is inflated on every call and convertView is not reused, so no holder or tag
	 * is kept. Each row needs at least five columns.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(
				ResourceLookup.getLayoutId("item_onetv_on_right"), null);
		final TextView tv = (TextView) convertView.findViewById(ResourceLookup
				.getViewId("tv"));
		final TextView tvTitles = (TextView) convertView
				.findViewById(ResourceLookup.getViewId("tv_titles"));
		ArrayList<String> row = rows.get(position);
		tv.setText(row.get(4));
		// HTML collapses line breaks and repeated spaces, so they become <br> and &nbsp; first: "a
		// b\nc" turns into "a&nbsp;&nbsp;b<br>c". Any other markup in the text is still
		// interpreted.
		tvTitles.setText(Html.fromHtml(row.get(1).replaceAll("\n", "<br>")
				.replaceAll(" ", "&nbsp;")));
		return convertView;
	}
}
