/*
 * Orders commodity entities by their code string in natural String order; both arguments are cast,
 * so any other type throws ClassCastException.
 */
package com.evnetra.htjy.android.util;

import com.evnetra.htjy.android.entity.CommodityInfoEntity;

import java.util.Comparator;

public class CommodityComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		CommodityInfoEntity comm1 = (CommodityInfoEntity) object1;
		CommodityInfoEntity comm2 = (CommodityInfoEntity) object2;

		return comm1.getCode().compareTo(comm2.getCode());
	}
}
