/*
 * Mutable holder for one quote category. It keeps the category id, the commodity list, prices,
 * cycles, groups, protocol info, a byte payload, the login account, the selected commodity and
 * cycle, and a time-line map keyed by commodity number. MyApplication keeps a list of these, finds
 * one by categoryId, and pairs its items with its prices by commodity number in findPriceEntity.
 * getItemName and findCommodity both scan items linearly, so setItems must be called before
 * either.
 */
package com.evnetra.htjy.android;

import android.util.SparseArray;

import com.evnetra.htjy.android.entity.AppKeyProperty;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.CycleEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.entity.ProtocolInfoEntity;
import com.evnetra.htjy.android.entity.TimeLineEntity;

import java.util.ArrayList;
import java.util.List;

public class PriceCategory {
	private int categoryId;
	private byte[] recordBytes;
	private ProtocolInfoEntity protocolInfo;
	private ArrayList<CommodityInfoEntity> items;
	private List<CycleEntity> cycles;
	private List<PriceEntity> prices;
	private int count;
	private short flags;
	private List<CategoryGroup> groups;
	private int selectedNumber;
	private short cycle;
	private AppKeyProperty account;
	public int getCategoryId() {
		return categoryId;
	}
	/**
	 * Stores the value that MyApplication.findCategory compares against.
	 */
	public void setCategoryId(int defaultURLId) {
		this.categoryId = defaultURLId;
	}
	/** The 16-byte quote session key from the login reply. */
	public byte[] getPayload() {
		return recordBytes;
	}
	public void setRecordBytes(byte[] recordBytes) {
		this.recordBytes = recordBytes;
	}
	public ProtocolInfoEntity getProtocolInfo() {
		return protocolInfo;
	}
	public void setProtocolInfo(ProtocolInfoEntity protocolInfo) {
		this.protocolInfo = protocolInfo;
	}
	public ArrayList<CommodityInfoEntity> getItems() {
		return items;
	}
	public void setItems(ArrayList<CommodityInfoEntity> items) {
		this.items = items;
	}
	public List<CycleEntity> getCycles() {
		return cycles;
	}
	public void setCycles(List<CycleEntity> cycles) {
		this.cycles = cycles;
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
	public List<CategoryGroup> getGroups() {
		return groups;
	}
	/**
	 * Writes the list that getGroups returns; no other setter touches groups.
	 */
	public void setMarketItems(List<CategoryGroup> groups) {
		this.groups = groups;
	}
	/** Number of the commodity currently shown for this category. */
	public int getSelectedNumber() {
		return selectedNumber;
	}
	public void setSelectedNumber(int selectedNumber) {
		this.selectedNumber = selectedNumber;
	}
	/** K-line cycle currently shown for this category. */
	public short getCycle() {
		return cycle;
	}
	public void setCycle(short cycle) {
		this.cycle = cycle;
	}
	/** Quote login account; its user name goes into every quote request. */
	public AppKeyProperty getAccount() {
		return account;
	}
	public void setAccount(AppKeyProperty account) {
		this.account = account;
	}
	/**
	 * Time lines by commodity number. Starts as an empty SparseArray, so it is non-null unless
	 * replaced with null through setTimeLines.
	 */
	private SparseArray<TimeLineEntity> timeLineMap = new SparseArray<TimeLineEntity>();
	public SparseArray<TimeLineEntity> getTimeLineMap() {
		return timeLineMap;
	}
	public void setTimeLines(SparseArray<TimeLineEntity> timeLineMap) {
		this.timeLineMap = timeLineMap;
	}
	/**
	 * Returns the name of the first commodity with this number, or an empty string (not null) when
	 * none matches.
	 */
	public String getItemName(int itemNumber) {
		String name = "";
		for(int i=0; i<items.size(); i++) {
			if(items.get(i).getNumber() != itemNumber) continue;
			name = items.get(i).getName();
			break;
		}
		return name;
	}
	/**
	 * Same first-match scan as getItemName, but returns the entity itself, or null when no
	 * commodity has this number.
	 */
	public CommodityInfoEntity findCommodity(int itemNumber) {
		CommodityInfoEntity info = null;
		for(int i=0; i<items.size(); i++) {
			if(items.get(i).getNumber() != itemNumber) continue;
			info = items.get(i);
			break;
		}
		return info;
	}
}
