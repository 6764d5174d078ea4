/*
 * Builds the flat row list behind the screen's ListView from the app's price data, walking
 * categories, then their groups, then markets, then commodities. Each group contributes one title
 * row followed by one child row per commodity in its markets whose status is 0. Child rows start
 * checked when the price logger already holds that commodity's number and main env type. Leaving
 * by the back button or back key always reports RESULT_OK to the caller.
 */
package com.evnetra.htjy.android.activity.price;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.AsyncTaskActivity;
import com.evnetra.htjy.android.adapter2.DetailAdapter;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.ListItemEntity;
import com.evnetra.htjy.android.entity.MarketItem;
import com.evnetra.htjy.android.entity.OptionalPriceListChildEntity;
import com.evnetra.htjy.android.entity.OptionalPriceTitleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选行情页面类，按品类、分组、市场、品种列出所有品种，并标出已加入自选的品种。
 * 品类列表在DataManager.getInstance().getMarketInfo().getCategoryInfo()
 * .getCategoryList()中，市场在CategoryGroup.getMarketItems()中。
 */

public class OptionalPriceActivity extends AsyncTaskActivity {
	ListView listView;
	ImageButton backButton;
	List<ListItemEntity> items;
	DetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLookup.getLayoutId("optionalpriceactivity"));

		listView = (ListView) findViewById(ResourceLookup.getViewId("listview"));
		backButton = (ImageButton) findViewById(ResourceLookup
				.getViewId("ib_back"));

		backButton.setOnClickListener(new OptionalPriceClickListener(this));
		items = new ArrayList<ListItemEntity>();
		// Items are filled before the adapter is built, so the adapter receives the complete list
		// on its first bind.
		loadItems();
		adapter = new DetailAdapter(this, items);
		listView.setAdapter(adapter);
	}

	/**
	 * 表格的大分割。有这么几层： 一级列表项：category，二级列表项group，三级列表项market，四级列表项具体的品种名字
	 */
	private void loadItems() {
		List<CategoryEntity> categorys = app.getPriceData()
				.getContent().getCategorySet().getEntities();
		for (CategoryEntity entity : categorys) {
			for (CategoryGroup groups : app.findCategory(entity.getId())
					.getGroups()) {
				// 此处是加二级列表项
				String groupName = app.getCategoryName(groups.getMarketNumber());
				// Needs at least one market item in the group; the default name comes from the
				// first one, taken before markets with a non-zero status are removed.
				String defaultMarketName = app
						.getPriceTextFor(groups.getMarketNumber(), groups.getMarketItems()
								.get(0).getEnvNumber());

				OptionalPriceTitleItem groupTitleItem = new OptionalPriceTitleItem(
						groupName, defaultMarketName);
				items.add(groupTitleItem);

				List<MarketItem> marketItems = groups.getMarketItems();
				List<MarketItem> noClose = new ArrayList<MarketItem>();
				// 去除状态不为0的市场
				for (MarketItem marketItem : marketItems) {
					if (marketItem.getStatus() != 0) {
						noClose.add(marketItem);
					}
				}

				// Removal happens after the loop because removing inside the for-each would throw
				// ConcurrentModificationException.
				marketItems.removeAll(noClose);

				// 加四级列表项
				for (MarketItem marketItem : marketItems) {
					List<CommodityInfoEntity> commodities = marketItem
							.getCommodities();
					// 加具体的品种名字
					for (CommodityInfoEntity commodity : commodities) {
						OptionalPriceListChildEntity entityChild = new OptionalPriceListChildEntity();

						entityChild.setName(commodity.getName());
						entityChild.setCode(commodity.getCode());
						// Sort and group indexes hold the same number and main env type pair that
						// containsPrice checks below.
						entityChild.setSortIndex(commodity.getNumber());
						entityChild.setGroupIndex(commodity.getMainEnvType());
						// A commodity listed in several markets gets one child row per market,
						// each with the same checked state.
						if (app.getPriceLogger().containsPrice(this,
								commodity.getNumber(),
								commodity.getMainEnvType())) {
							entityChild.setChecked(true);
						} else {
							entityChild.setChecked(false);
						}

						items.add(entityChild);
					}
				}
				
			}
		}

	}

	final void finishWithResult() {
		// 设置返回数据
		this.setResult(RESULT_OK);
		// 关闭Activity
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour so the caller gets RESULT_OK rather than a cancelled
		// result.
		finishWithResult();
	}

}
