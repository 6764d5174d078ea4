/*
 * Runs six account report queries against the query server and turns each XML reply into data for
 * display. Each query is a pair of methods: a build method puts a start time, an end time and a
 * from value into a map, fills the matching raw request template through ConfigStore.buildRequest,
 * and sends the text with the inherited sendRequest. The matching parse method takes the returned
 * Element. Parse methods share one path: a null reply or a failed ConfigStore.parseResult check
 * returns early, a missing RESULTLIST becomes a failure message, and otherwise each REC row is
 * read field by field. Each reply must go to the parse method of its own query, because every
 * report reads different tag names.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.DayInterest;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gets sendRequest from ContextServiceBase; the two fields are set once in the constructor and
 * only read afterwards.
 */
public class ReportQuery extends ContextServiceBase {
	Context context;
	MyApplication application;

	public ReportQuery(Context ctx) {
		super(ctx);
		context = ctx;
		// The cast requires the running Application to be a MyApplication, otherwise construction
		// throws ClassCastException; the instance is kept only for the version check in
		// parseHoldList.
		application = (MyApplication) ctx.getApplicationContext();
	}

	/*
	 * 成交查询 buildTradeRequest发送报文 parseTradeList查询成交信息返回
	 */
	public org.w3c.dom.Element buildTradeRequest(String st, String et,
			String from) {
		// The three arguments are passed through as strings, unchecked, under the keys starttime,
		// endtime and from; the dealform template decides where they appear in the request text.
		HashMap<String, String> document = new HashMap<String, String>();
		document.put("starttime", st);
		document.put("endtime", et);
		document.put("from", from);
		String str = ConfigStore.buildRequest(document,
				ResourceLookup.getRawId("dealform"));
		// The Element returned here is the input for parseTradeList, which also accepts null and
		// reports it as a failure.
		return sendRequest(str, AppConstants.queryServer);
	}

	public HashMap<String, Object> parseTradeList(Element response) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		// A null reply yields a map with result false and a server failure message, and no
		// resource keys, so callers must check result before reading resourcecontent.
		if (response == null) {
			ret.put("result", false);
			ret.put("message", "服务器返回数据失败");
			return ret;
		}
		Element rsp = (Element) response.getElementsByTagName("REP").item(0);
		// The map built above is dropped here; from now on ret is the map from parseResult, and
		// the resource keys put below are added to it.
		ret = ConfigStore.parseResult(rsp);
		// Any reply that parseResult marks as unsuccessful is returned as is, carrying whatever
		// message parseResult put in it.
		if (!(Boolean) ret.get("result")) {
			return ret;
		}
		Element result = (Element) rsp.getElementsByTagName("RESULTLIST")
				.item(0); // 结果集
		// A successful reply with no RESULTLIST is turned into a failure with a no-trades message
		// rather than an empty list.
		if (result == null) {
			ret.put("result", false);
			ret.put("message", "您没有交易过，我们查不到");
			return ret;
		}
		String quantity_sum = new RequestBuilder(context).getChildText(rsp,
				"QUANTITY_SUM");
		String triade_funds_sum = new RequestBuilder(context).getChildText(rsp,
				"TRADE_FUNDS_SUM");
		String trade_fee_sum = new RequestBuilder(context).getChildText(rsp,
				"TRADE_FEE_SUM");
		// Totals row: the quantity total stays raw text while the two money totals go through
		// formatMoney, so the array always has 3 entries in this order.
		String[] Sum = { quantity_sum, CommonUtils.formatMoney(triade_funds_sum),
				CommonUtils.formatMoney(trade_fee_sum) };
		// Counts the REC elements under the first RESULTLIST, which is the same element already
		// held in result; zero records gives an empty content list and a total of 0.
		int size = ((Element) rsp.getElementsByTagName("RESULTLIST").item(0))
				.getElementsByTagName("REC").getLength();// result结果集里rec个数
		ArrayList<List<String>> Content = new ArrayList<List<String>>();

		for (int i = 0; i < size; i++) {
			// Row i is taken from the same RESULTLIST each pass, so rows keep the order of the
			// reply.
			Element temp = (Element) ((Element) rsp.getElementsByTagName(
					"RESULTLIST").item(0)).getElementsByTagName("REC").item(i);// rep里resultList
			ArrayList<String> Record = new ArrayList<String>();
			Record.add(new RequestBuilder(context).getChildText(temp, "TRADE_NO"));
			Record.add(new RequestBuilder(context).getChildText(temp,
					"COMMODITY_NAME"));
			String str = new RequestBuilder(context).getChildText(temp, "BS_FLAG");
			// BS_FLAG "1" shows as 多; any other value, including an empty one, shows as 空.
			if ("1".equals(str)) {
				Record.add("多");
			} else {
				Record.add("空");
			}
			// Each trade row has 9 columns in a fixed order: trade no, commodity, side, quantity,
			// price, funds, fee, hold time, clear date; the display reads them by position.
			Record.add(new RequestBuilder(context).getChildText(temp, "QUANTITY"));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "PRICE")));// 成交价
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "TRADE_FUNDS")));// 成交额
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "TRADE_FEE")));// 成交费
			Record.add(CommonUtils.formatDateTime(new RequestBuilder(context).getChildText(
					temp, "HOLD_TIME")));
			Record.add(CommonUtils.formatDate(new RequestBuilder(context).getChildText(temp,
					"CLEAR_DATE")));
			Content.add(Record);
		}
		// resourcetitle holds the totals array, resourcecontent the row lists and resourcetotal
		// the row count; the other parse methods except the daily interest one use the same three
		// keys.
		ret.put("resourcetitle", Sum);
		ret.put("resourcecontent", Content);
		ret.put("resourcetotal", Integer.valueOf(size));
		return ret;
	}

	/*
	 * 持仓查询 buildHoldRequest发送持仓查询报文 parseHoldList查询持仓信息
	 */
	public org.w3c.dom.Element buildHoldRequest(String st, String et,
			String from) {
		HashMap<String, String> document = new HashMap<String, String>();
		document.put("starttime", st);
		document.put("endtime", et);
		document.put("from", from);
		// Same three inputs as the trade query, filled into the holdform template instead.
		String str = ConfigStore.buildRequest(document,
				ResourceLookup.getRawId("holdform"));
		return sendRequest(str, AppConstants.queryServer);
	}

	public HashMap<String, Object> parseHoldList(Element response) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (response == null) {
			ret.put("result", false);
			ret.put("message", "服务器返回数据失败");
			return ret;
		}
		Element rsp = (Element) response.getElementsByTagName("REP").item(0);
		// As in parseTradeList, the result check assumes parseResult always puts a Boolean under
		// result.
		ret = ConfigStore.parseResult(rsp);
		if (!(Boolean) ret.get("result")) {
			return ret;
		}
		Element result = (Element) rsp.getElementsByTagName("RESULTLIST")
				.item(0); // 结果集
		if (result == null) {
			ret.put("result", false);
			ret.put("message", "您没有交易过，我们查不到");
			return ret;
		}
		String holdqty_sum = new RequestBuilder(context).getChildText(rsp,
				"HOLDQTY_SUM");
		String holde_pl_sum = new RequestBuilder(context).getChildText(rsp,
				"HOLDE_PL_SUM");
		String hold_margin_sum = new RequestBuilder(context).getChildText(rsp,
				"HOLD_MARGIN_SUM");
		String delay_fee_sum = new RequestBuilder(context).getChildText(rsp,
				"DELAY_FEE_SUM");
		// Holding totals: quantity stays raw and the profit, margin and delay fee totals are
		// formatted, giving 4 entries.
		String[] Sum = { holdqty_sum, CommonUtils.formatMoney(holde_pl_sum),
				CommonUtils.formatMoney(hold_margin_sum), CommonUtils.formatMoney(delay_fee_sum) };
		int size = ((Element) rsp.getElementsByTagName("RESULTLIST").item(0))
				.getElementsByTagName("REC").getLength();// result结果集里rec个数
		ArrayList<List<String>> Content = new ArrayList<List<String>>();

		for (int i = 0; i < size; i++) {
			Element temp = (Element) ((Element) rsp.getElementsByTagName(
					"RESULTLIST").item(0)).getElementsByTagName("REC").item(i);// rep里resultList
			ArrayList<String> Record = new ArrayList<String>();
			// A holding row has 12 columns, or 13 when the version check below adds the margin
			// rate, so the position of each later column shifts by one with the app version.
			Record.add(new RequestBuilder(context).getChildText(temp, "HOLD_NO"));
			Record.add(new RequestBuilder(context).getChildText(temp,
					"COMMODITY_NAME"));
			String str = new RequestBuilder(context).getChildText(temp, "BS_FLAG");
			if ("1".equals(str)) {
				Record.add("多");
			} else {
				Record.add("空");
			}
			Record.add(new RequestBuilder(context).getChildText(temp, "HOLD_QTY"));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "OPEN_PRICE")));// 开仓均价
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "HOLD_PRICE")));// 持仓均价
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "CLEAR_PRICE")));// 结算价
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "DELAY_FEE")));// 递延费
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "HOLD_PL")));// 持仓盈亏
			// Only when getVersionName returns exactly "1.3" is HOLD_MARGIN_RATE added, as raw
			// unformatted text between profit and margin; for any other version string the column
			// is absent.
			if ("1.3".equals(application.getVersionName())) {
				Record.add(new RequestBuilder(context).getChildText(temp,
						"HOLD_MARGIN_RATE"));// 保证金率
			}
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "HOLD_MARGIN")));// 持仓保证金
			// Hold time is formatted as date and time while the clear date below only goes through
			// formatDate.
			Record.add(CommonUtils.formatDateTime(new RequestBuilder(context).getChildText(
					temp, "HOLD_TIME")));
			Record.add(CommonUtils.formatDate(new RequestBuilder(context).getChildText(temp,
					"CLEAR_DATE")));
			Content.add(Record);
		}
		ret.put("resourcetitle", Sum);
		ret.put("resourcecontent", Content);
		ret.put("resourcetotal", Integer.valueOf(size));
		return ret;
	}

	/*
	 * 资金流水 buildCapitalFlowRequest发送资金流水报文 parseCapitalFlowList查询资金流水
	 */
	public org.w3c.dom.Element buildCapitalFlowRequest(String st, String et,
			String from) {
		HashMap<String, String> document = new HashMap<String, String>();
		document.put("starttime", st);
		document.put("endtime", et);
		document.put("from", from);
		String str = ConfigStore.buildRequest(document,
				ResourceLookup.getRawId("capitalflowform"));
		// Capital flow requests use the capitalflowform template and the same query server.
		return sendRequest(str, AppConstants.queryServer);
	}

	public HashMap<String, Object> parseCapitalFlowList(Element response) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (response == null) {
			ret.put("result", false);
			ret.put("message", "服务器返回数据失败");
			return ret;
		}
		Element rsp = (Element) response.getElementsByTagName("REP").item(0);
		ret = ConfigStore.parseResult(rsp);
		if (!(Boolean) ret.get("result")) {
			return ret;
		}
		Element result = (Element) rsp.getElementsByTagName("RESULTLIST")
				.item(0); // 结果集
		if (result == null) {
			ret.put("result", false);
			ret.put("message", "您没有交易过，我们查不到");
			return ret;
		}		
		String funds_sum = new RequestBuilder(context).getChildText(rsp,
				"AMOUNT_SUM");
		// The capital flow totals array has a single entry, the formatted AMOUNT_SUM.
		String[] Sum = { CommonUtils.formatMoney(funds_sum) };
		int size = ((Element) rsp.getElementsByTagName("RESULTLIST").item(0))
				.getElementsByTagName("REC").getLength();
		ArrayList<List<String>> Content = new ArrayList<List<String>>();

		for (int i = 0; i < size; i++) {
			Element temp = (Element) ((Element) rsp.getElementsByTagName(
					"RESULTLIST").item(0)).getElementsByTagName("REC").item(i);
			ArrayList<String> Record = new ArrayList<String>();
			// Each flow row has 7 columns: flow type, operation code, amount, balance, voucher no,
			// clear date, create time; the first two and the voucher are left as raw text.
			Record.add(new RequestBuilder(context).getChildText(temp, "FUND_FLOW"));
			Record.add(new RequestBuilder(context).getChildText(temp, "OPR_CODE"));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "AMOUNT")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "BALANCE")));
			Record.add(new RequestBuilder(context).getChildText(temp, "VOUCHER_NO"));
			Record.add(CommonUtils.formatDate(new RequestBuilder(context).getChildText(temp,
					"CLEAR_DATE")));
			Record.add(CommonUtils.formatDateTime(new RequestBuilder(context).getChildText(temp,
					"CREATE_TIME")));
			Content.add(Record);
		}
		ret.put("resourcetitle", Sum);
		ret.put("resourcecontent", Content);
		ret.put("resourcetotal", Integer.valueOf(size));
		return ret;
	}

	/*
	 * 资金汇总 buildCapitalStateRequest发送资金汇总报文 parseCapitalStateList查询资金汇总
	 */
	public org.w3c.dom.Element buildCapitalStateRequest(String st, String et,
			String from) {
		HashMap<String, String> document = new HashMap<String, String>();
		document.put("starttime", st);
		document.put("endtime", et);
		document.put("from", from);
		// Capital summary requests use the capitalstateform template.
		String str = ConfigStore.buildRequest(document,
				ResourceLookup.getRawId("capitalstateform"));
		return sendRequest(str, AppConstants.queryServer);
	}

	public HashMap<String, Object> parseCapitalStateList(Element response) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (response == null) {
			ret.put("result", false);
			ret.put("message", "服务器返回数据失败");
			return ret;
		}
		Element rsp = (Element) response.getElementsByTagName("REP").item(0);
		ret = ConfigStore.parseResult(rsp);
		if (!(Boolean) ret.get("result")) {
			return ret;
		}
		Element result = (Element) rsp.getElementsByTagName("RESULTLIST")
				.item(0); // 结果集
		if (result == null) {
			ret.put("result", false);
			ret.put("message", "您没有交易过，我们查不到");
			return ret;
		}
		String funds_sum = new RequestBuilder(context).getChildText(rsp,
				"FUNDIO_SUM");
		String close_pl_sum = new RequestBuilder(context).getChildText(rsp,
				"CLOSEPL_SUM");
		String hold_pl_sum = new RequestBuilder(context).getChildText(rsp,
				"HOLDPL_SUM");
		String trade_fee_sum = new RequestBuilder(context).getChildText(rsp,
				"TRADEFEE_SUM");
		String delay_fee_sum = new RequestBuilder(context).getChildText(rsp,
				"DELAYFEE_SUM");
		String margin_sum = new RequestBuilder(context).getChildText(rsp,
				"MARGIN_SUM");
		// Six formatted totals in the order fund in/out, close profit, hold profit, trade fee,
		// delay fee, margin.
		String[] Sum = { CommonUtils.formatMoney(funds_sum),
				CommonUtils.formatMoney(close_pl_sum), CommonUtils.formatMoney(hold_pl_sum),
				CommonUtils.formatMoney(trade_fee_sum), CommonUtils.formatMoney(delay_fee_sum),
				CommonUtils.formatMoney(margin_sum) };
		int size = ((Element) rsp.getElementsByTagName("RESULTLIST").item(0))
				.getElementsByTagName("REC").getLength();
		ArrayList<List<String>> Content = new ArrayList<List<String>>();
		for (int i = 0; i < size; i++) {
			Element temp = (Element) ((Element) rsp.getElementsByTagName(
					"RESULTLIST").item(0)).getElementsByTagName("REC").item(i);
			ArrayList<String> Record = new ArrayList<String>();
			// Each summary row has 10 columns: last capital, capital, fund in/out, close profit,
			// hold profit, trade fee, delay fee, margin, clear date and a risk column.
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "LAST_CAPITAL")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "CAPITAL")));
			// FUNDIO is read on its own, and an empty value becomes "0.00" directly, so
			// formatAmount only receives a non-empty fund in/out value here.
			if ("".equals(new RequestBuilder(context).getChildText(temp, "FUNDIO"))) {
				// Fixed text keeps the column filled with a zero amount instead of passing an
				// empty string to formatMoney.
				Record.add("0.00");
			} else {
				Record.add(CommonUtils.formatMoney(new RequestBuilder(
						context).getChildText(temp, "FUNDIO")));
			}
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "CLOSE_PL")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "HOLD_PL")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "TRADE_FEE")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "DELAY_FEE")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "MARGIN")));
			Record.add(CommonUtils.formatDate(new RequestBuilder(context).getChildText(temp,
					"CLEAR_DATE")));
			// STATUS and RISK_RATE are read together because the risk column depends on both.
			String stateString = new RequestBuilder(context).getChildText(temp, "STATUS");
			String riskeString = new RequestBuilder(context).getChildText(temp,
					"RISK_RATE");
			// A row with STATUS "F" shows "--" and its RISK_RATE is never parsed.
			if ("F".equals(stateString)) {
				Record.add("--");
			} else if (Double.valueOf(riskeString) >= 2) {
				Record.add("安全");

			} else {
				// Below 2 the ratio becomes a percentage: for example "0.85" gives 85.0, the
				// string "85.0" goes through formatMoney and gets a "%" appended.
				Double temp1 = 100 * Double.valueOf(riskeString);
				String temp2 = "" + temp1;
				Record.add(CommonUtils.formatMoney(temp2) + "%");
			}
			Content.add(Record);

		}
		ret.put("resourcetitle", Sum);
		ret.put("resourcecontent", Content);
		ret.put("resourcetotal", Integer.valueOf(size));
		return ret;
	}

	/*
	 * 平仓查询 buildDropRequest发送平仓查询报文 parseDropList请求查询平仓数据
	 */
	public org.w3c.dom.Element buildDropRequest(String st, String et,
			String from) {
		HashMap<String, String> document = new HashMap<String, String>();
		document.put("starttime", st);
		document.put("endtime", et);
		document.put("from", from);
		// Closed position requests use the dropform template.
		String str = ConfigStore.buildRequest(document,
				ResourceLookup.getRawId("dropform"));
		return sendRequest(str, AppConstants.queryServer);
	}

	public HashMap<String, Object> parseDropList(Element response) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (response == null) {
			ret.put("result", false);
			ret.put("message", "服务器返回数据失败");
			return ret;
		}
		Element rsp = (Element) response.getElementsByTagName("REP").item(0);
		ret = ConfigStore.parseResult(rsp);
		if (!(Boolean) ret.get("result")) {
			return ret;
		}
		Element result = (Element) rsp.getElementsByTagName("RESULTLIST")
				.item(0); // 结果集
		if (result == null) {
			ret.put("result", false);
			ret.put("message", "您没有交易过，我们查不到");
			return ret;
		}
		String quantity_sum = new RequestBuilder(context).getChildText(rsp,
				"QUANTITY_SUM");
		String triade_pl_sum = new RequestBuilder(context).getChildText(rsp,
				"CLOSE_PL_SUM");
		String trade_fee_sum = new RequestBuilder(context).getChildText(rsp,
				"TRADE_FEE_SUM");
		// Totals are quantity as raw text plus formatted close profit and trade fee, 3 entries.
		String[] Sum = { quantity_sum, CommonUtils.formatMoney(triade_pl_sum),
				CommonUtils.formatMoney(trade_fee_sum) };
		int size = ((Element) rsp.getElementsByTagName("RESULTLIST").item(0))
				.getElementsByTagName("REC").getLength();
		ArrayList<List<String>> Content = new ArrayList<List<String>>();
		for (int i = 0; i < size; i++) {
			Element temp = (Element) ((Element) rsp.getElementsByTagName(
					"RESULTLIST").item(0)).getElementsByTagName("REC").item(i);
			ArrayList<String> Record = new ArrayList<String>();
			Record.add(new RequestBuilder(context).getChildText(temp, "TRADE_NO"));
			Record.add(new RequestBuilder(context).getChildText(temp,
					"COMMODITY_NAME"));
			String str = new RequestBuilder(context).getChildText(temp, "BS_FLAG");// 根据BS_FLAG的值判断买多还是卖空
			if ("1".equals(str)) {
				Record.add("多");
			} else {
				Record.add("空");
			}
			Record.add(new RequestBuilder(context).getChildText(temp, "QUANTITY"));
			// Open price, hold price and close price follow the side and quantity columns, then
			// close profit and fee.
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "OPEN_PRICE")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "HOLD_PRICE")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "PRICE")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "CLOSE_PL")));
			Record.add(CommonUtils.formatMoney(new RequestBuilder(
					context).getChildText(temp, "TRADE_FEE")));
			// TRADE_TYPE codes 1 to 4 map to text; any other code, or a missing one, leaves an
			// empty string so the row keeps its 14 columns.
			String tradetype = "";
			String tempstr = new RequestBuilder(context).getChildText(temp, "TRADE_TYPE");
			if ("1".equals(tempstr)) {
				tradetype = "市价成交";
			} else if ("2".equals(tempstr)) {
				tradetype = "自动强平";
			} else if ("3".equals(tempstr)) {
				tradetype = "手动强平";
			} else if ("4".equals(tempstr)) {
				tradetype = "指价成交";
			}
			Record.add(tradetype);
			// tempstr is reused for OPERATE_TYPE, mapped the same way, with unknown codes again
			// giving an empty string.
			tempstr = new RequestBuilder(context).getChildText(temp, "OPERATE_TYPE");
			String operateType = "";
			if ("1".equals(tempstr)) {
				operateType = "用户下单";
			} else if ("2".equals(tempstr)) {
				operateType = "电话下单";
			} else if ("3".equals(tempstr)) {
				operateType = "系统下单";
			} else if ("4".equals(tempstr)) {
				operateType = "批量指价下单";
			}
			Record.add(operateType);
			// The row ends with hold time, close time and clear date, making 14 columns in total.
			Record.add(CommonUtils.formatDateTime(new RequestBuilder(context).getChildText(
					temp, "HOLD_TIME")));
			Record.add(CommonUtils.formatDateTime(new RequestBuilder(context).getChildText(
					temp, "CLOSE_TIME")));
			Record.add(CommonUtils.formatDate(new RequestBuilder(context).getChildText(temp,
					"CLEAR_DATE")));
			Content.add(Record);
		}
		ret.put("resourcetitle", Sum);
		ret.put("resourcecontent", Content);
		ret.put("resourcetotal", Integer.valueOf(size));
		return ret;
	}
	
	/**
	 * Daily interest requests use the dayinterest template and, like the rest, go to
	 * AppConstants.queryServer.
	 */
	public org.w3c.dom.Element buildDayInterestRequest(String st, String et, String from)
	{
		HashMap<String, String> document = new HashMap<String, String>();
		document.put("starttime", st);
		document.put("endtime", et);
		document.put("from", from);
		String str = ConfigStore.buildRequest(document, ResourceLookup.getRawId("dayinterest"));
		return sendRequest(str, AppConstants.queryServer);
	}
	
	/**
	 * Unlike the other parse methods, this one returns DayInterest objects under the key
	 * dayinterest, with no totals, row lists or count.
	 */
	public HashMap<String, Object> parseDayInterestList(Element response)
	{
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (response == null)
		{
			ret.put("result", false);
			ret.put("message", "服务器返回数据失败");
			return ret;
		}
		Element rsp = (Element)response.getElementsByTagName("REP").item(0);
		ret = ConfigStore.parseResult(rsp);
		if (!(Boolean)ret.get("result"))
		{
			return ret;
		}
		Element result = (Element)rsp.getElementsByTagName("RESULTLIST").item(0);
		if (result == null)
		{
			ret.put("result", Boolean.valueOf(false));
			ret.put("message", "您没有交易过，我们查不到");
			return ret;
		}
		// Here the REC list is taken once from result and reused in the loop.
		NodeList rec = result.getElementsByTagName("REC");
		int size = rec.getLength();
		List<DayInterest> dayInterestList = new ArrayList<DayInterest>();
		for(int i = 0; i < size; ++i)
		{
			Node rec_node = rec.item(i);
			// getChildNodes also returns text and whitespace nodes; their names, such as #text,
			// match no case below and are skipped.
			NodeList rec_list = rec_node.getChildNodes();
			int rec_size = rec_list.getLength();
			DayInterest dayInterest = new DayInterest();
			// Each child is matched by exact tag name and its whole text content passed to one
			// setter; a tag that is missing leaves that setter uncalled, and a repeated tag calls
			// it again.
			for(int j = 0; j < rec_size; ++j)
			{
				Node rec_elem_node = rec_list.item(j);
				String nodeName = rec_elem_node.getNodeName();
				if(nodeName.equals("BANK_CAPITAL"))//BankCapital
				{
					dayInterest.setBankCapital(rec_elem_node.getTextContent());
				}
				else if(nodeName.equals("BANK_NAME"))//BankName
				{
					dayInterest.setBankName(rec_elem_node.getTextContent());
				}
				else if(nodeName.equals("CLEAR_DATE"))//ClearDate
				{
					dayInterest.setClearDate(rec_elem_node.getTextContent());
				}
				else if(nodeName.equals("INTEREST"))//Interest
				{
					dayInterest.setInterest(rec_elem_node.getTextContent());
				}
				else if(nodeName.equals("OCCUPY_MARGIN"))//OccupyMargin
				{
					dayInterest.setOccupyMargin(rec_elem_node.getTextContent());
				}
				else if(nodeName.equals("PRINCIPAL"))//Principal
				{
					dayInterest.setPrincipal(rec_elem_node.getTextContent());
				}
				else if(nodeName.equals("RATESCHEMENAME"))//RateSchemeName
				{
					dayInterest.setRateSchemeName(rec_elem_node.getTextContent());
				}
			}
			// One DayInterest is added for every REC, even if none of its children matched, so the
			// list length always equals the REC count.
			dayInterestList.add(dayInterest);
		}
		// An empty RESULTLIST gives an empty list here while result stays as parseResult set it.
		ret.put("dayinterest", dayInterestList);
		return ret;
	}
}
