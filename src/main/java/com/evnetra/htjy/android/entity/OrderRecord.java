package com.evnetra.htjy.android.entity;

/**
 * One side of a goods row in the trade list. TradeActivity writes it with the set* names,
 * GoodsItemView reads it with the get* names: market value is the buy price, profit the sell
 * price and last price the float profit.
 */
public class OrderRecord {
	String name;
	String direction;
	String buyPrice;
	String sellPrice;
	String floatProfit;
	String quantity;
	String averagePrice;

	public void setName(String name) {
		this.name = name;
	}

	public String getStuffName() {
		return name;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getDirection() {
		return direction;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getMarketValue() {
		return buyPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getProfit() {
		return sellPrice;
	}

	public void setFloatProfit(String floatProfit) {
		this.floatProfit = floatProfit;
	}

	public String getLastPrice() {
		return floatProfit;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuantityText() {
		return quantity;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getAvgPrice() {
		return averagePrice;
	}
}
