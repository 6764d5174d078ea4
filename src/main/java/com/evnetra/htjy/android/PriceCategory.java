package com.evnetra.htjy.android;

import android.util.SparseArray;

import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.CycleEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.ProtocolInfoEntity;
import com.evnetra.htjy.android.entity.TimeLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-category container. items must be set before getItemName or getItemById, because both loop
 * over it without a null check.
 */
public class PriceCategory {
	private int categoryId;
	private byte[] imageBytes;
	private ProtocolInfoEntity info;
	private ArrayList<CommodityInfoEntity> items;
	private List<CycleEntity> attributes;
	private List<PriceEntity> prices;
	private int count;
	private short flags;
	private List<CategoryGroup> tags;
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int defaultURLId) {
		this.categoryId = defaultURLId;
	}
	public byte[] getImageBytes() {
		return imageBytes;
	}
	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}
	public ProtocolInfoEntity getInfo() {
		return info;
	}
	public void setInfo(ProtocolInfoEntity info) {
		this.info = info;
	}
	public ArrayList<CommodityInfoEntity> getItems() {
		return items;
	}
	public void setItems(ArrayList<CommodityInfoEntity> items) {
		this.items = items;
	}
	public List<CycleEntity> getAttributes() {
		return attributes;
	}
	public void setAttributes(List<CycleEntity> attributes) {
		this.attributes = attributes;
	}
	public List<PriceEntity> getPrices() {
		return prices;
	}
	public void setPrices(List<PriceEntity> prices) {
		this.prices = prices;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public short getFlags() {
		return flags;
	}
	public void setFlags(short flags) {
		this.flags = flags;
	}
	public List<CategoryGroup> getTags() {
		return tags;
	}
	public void setTags(List<CategoryGroup> tags) {
		this.tags = tags;
	}
	/**
	 * Starts as an empty SparseArray, so it is non-null unless replaced with null through
	 * setCache.
	 */
	private SparseArray<TimeLineEntity> cache = new SparseArray<TimeLineEntity>();
	public SparseArray<TimeLineEntity> getCache() {
		return cache;
	}
	public void setCache(SparseArray<TimeLineEntity> cache) {
		this.cache = cache;
	}
	/**
	 * Returns the first item with this id. Returns an empty string, not null, when none matches.
	 */
	public String getItemName(int itemNumber) {
		String name = "";
		for(int i=0; i<items.size(); i++) {
			if(items.get(i).getId() != itemNumber) continue;
			name = items.get(i).getName();
			break;
		}
		return name;
	}
	/**
	 * Returns the first item with this id, or null when none matches.
	 */
	public CommodityInfoEntity getItemById(int itemNumber) {
		CommodityInfoEntity info = null;
		for(int i=0; i<items.size(); i++) {
			if(items.get(i).getId() != itemNumber) continue;
			info = items.get(i);
			break;
		}
		return info;
	}
}
