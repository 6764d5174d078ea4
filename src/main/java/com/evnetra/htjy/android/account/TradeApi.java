/*
 * Talks to the trade server. Each request method puts its parameters into a string map, turns the
 * map into bytes and posts them to AppConstants.tradeServerUrl through the inherited client. The
 * parse methods read the XML reply: a REP element holding the outcome fields and an optional
 * RESULTLIST of REC rows. They turn each row into display strings and store the results in
 * MyApplication, where other methods read them. parseCommodityList must run first, because it
 * publishes the code/name maps and rule lists that the quote, holding and deal parsers look up.
 * Live quotes use a separate little-endian binary exchange rather than XML.
 */
package com.evnetra.htjy.android.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.SelectionEntity;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.DeviceUtils;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The parse methods that check for it turn a null reply Element into result=false plus a message.
 * parseResponse, parseResult and the quote parser assume a non-null reply.
 */
@SuppressLint("DefaultLocale")
public class TradeApi extends ContextServiceBase {
	/** 即时行情数据 */
	public HashMap<String, HashMap<String, String>> metalInfo;
	/** 上下文对象 */
	Context context;
	/** 应用程序全局变量对象 */
	MyApplication appContext;
	public ArrayList<String> items = new ArrayList<String>();
	/**
	 * parseAccountInfo overwrites this with the UF value of the first account record, formatted
	 * with CommonUtils.formatMoney.
	 */
	public String cashBalance = "0";// 账户信息查询返回的有用参数
	/**
	 * Rebuilt by each successful parseAccountInfo call: fifteen display strings in a fixed order,
	 * which is also passed to setOrderIds.
	 */
	public ArrayList<String> accountInfo;
	/**
	 * Both lists are reset at the start of parseCommodityList and parseCommodityDetail, but only
	 * parseCommodityDetail fills them; each entry is a one-key map of label to value.
	 */
	public List<Map<String, String>> listMost = null;// 品种详情
	public List<Map<String, String>> listLittle = null;// 品种详情
	public String reserveMoney;
	/**
	 * Commodity code to a map of the thirteen price-limit fields read in parseCommodityList.
	 */
	public HashMap<String, HashMap<String, String>> commodityDetails = null;
	/**
	 * Commodity code to a positional list of 21 rule values from parseCommodityList.
	 * parseMetalInfo replaces this reference with the application category map and reads index 12
	 * from it.
	 */
	public HashMap<String, ArrayList<String>> commodityRules;
	/**
	 * codes and names are appended together per record, so the same index in both vectors refers
	 * to the same commodity.
	 */
	public Vector<String> commodityCodes;// 商品代码列表集
	public Vector<String> commodityNames;// 商品名称列表集
	public Vector<Integer> commodityIds;// 商品ID列表集
	public String orderFrozen;// 委托资金冻结
	/**
	 * Filled in record order, so a later record with a repeated code or name overwrites the
	 * earlier mapping.
	 */
	public HashMap<String, String> codeToName;
	public HashMap<String, String> nameToCode;
	/**
	 * Hold the formatted buy and sell prices of the last quote record parsed, not of any
	 * particular commodity.
	 */
	String buyPrice;
	String sellPrice;
	/**
	 * Scale value passed to CommonUtils.formatWithScaleOf for the quote record currently being
	 * parsed; "0.01" when the commodity has no rule list.
	 */
	private String maintenanceRate;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 */
	public TradeApi(Context context) {
		super(context);
		this.context=context;
		// The cast requires the application object to be a MyApplication; every parser below
		// shares state through this reference.
		appContext=(MyApplication) context.getApplicationContext();
	}

	/**
	 * 更新商品标签列表
	 */
	@SuppressLint("DefaultLocale")
	public void updateCommodityList(boolean state) {
		List<List<Map<String, String>>> list = appContext.getGroups();
		ArrayList<String> tagList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// The first map of each group is keyed "商品" and holds the commodity name written by
			// parseDailyPosition; the shared params map (nameToCode) turns it back into a code.
			String code = list.get(i).get(0).get("商品");
			String shortCode = appContext.getSharedParams().get(code);
			// A name missing from nameToCode yields null, and the contains check means at most one
			// null is added.
			if (!tagList.contains(shortCode)) {
				tagList.add(appContext.getSharedParams().get(code));
			}
		}
		for (SelectionEntity entityOut : appContext.getPendingItems()) {
			// Only entries whose index and count equal the current environment and platform
			// numbers take part.
			if (entityOut.getIndex() == appContext.getEnvirNumber()
					&& entityOut.getCount() == appContext.getPlatformNumber()) {
				// For visible entries the name is replaced by the entry in the history (code) list
				// that matches it ignoring case. For example, an entry named "xag" becomes "XAG"
				// if the list holds "XAG". The name is rewritten on the entry itself, so the
				// change outlives this call.
				if (entityOut.isVisible()) {
					for (int j = 0; j < appContext.getHistoryList().size(); j++) {
						if (appContext.getHistoryList().get(j).toLowerCase()
								.equals(entityOut.getName().toLowerCase())) {
							entityOut.setName(appContext.getHistoryList().get(j));
						}
					}
				}
				if (!tagList.contains(entityOut.getName())) {
					tagList.add(entityOut.getName());
				}
			}
		}
		appContext.setTagList(tagList);
		// The price logger is notified only when the caller asks for it; the tag list itself is
		// always stored.
		if (state) {
			appContext.getPriceLogger().updateCommodities(tagList);
		}
	}

	/**
	 * 撤单请求
	 * 
	 * @param commodityID
	 *            指令编号
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element cancelOrderRequest(String commodityID) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The argument is sent as the order number of the order to cancel.
		params.put("order_no", commodityID);
		// The template for each request is picked by a raw resource id looked up by name, so the
		// same parameter map could be sent with different templates.
		byte[] requestBody = responseParser.buildRequest(params, ResourceLookup.getRawId("cancleetrust"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 强平请求
	 * 
	 * @param commodityID
	 *            商品ID
	 * @param holdingID
	 *            持仓ID
	 * @param forceReason
	 *            强平方式
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element closeWinRequest(String commodityID, String holdingID,
			String forceReason) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The holding id, the commodity and the forced-close mode are sent under the keys h_id,
		// signal and withdrawtype.
		params.put("h_id", holdingID);
		params.put("signal", commodityID);
		params.put("withdrawtype", forceReason);
		byte[] requestBody = responseParser.buildRequest(params, ResourceLookup.getRawId("rlosewin"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 分析强平指令返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseResponse(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		// doc must be non-null here, unlike the parsers that check for null; only the first REP
		// element is read.
		Element tempElement = (Element) doc.getElementsByTagName("REP").item(0);
		resultMap = responseParser.parseResult(tempElement);
		return resultMap;
	}

	/**
	 * 摘牌下单请求
	 * 
	 * @param params
	 *            商品参数
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element dealRequest(String[] params) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The array is read by position, so callers must pass at least four values in this order:
		// commodity, quantity, buy/sell flag, is_drop flag.
		requestParams.put("commid", params[0]);
		requestParams.put("startnum", params[1]);
		requestParams.put("buy_sell", params[2]);
		requestParams.put("is_drop", params[3]);
		byte[] requestBody = responseParser.buildRequest(requestParams, ResourceLookup.getRawId("deal"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 分析成交记录返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseHoldings(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		ArrayList<String> rowAttrs = new ArrayList<String>();
		ArrayList<Object> rowData = new ArrayList<Object>();
		if (null == doc) {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		} else {
			// Only the outcome fields are read from REP first; rows are parsed only when the
			// result flag is true.
			Element root = (Element) doc.getElementsByTagName("REP").item(0);
			resultMap = responseParser.parseResult(root);
			boolean flag = (Boolean) resultMap.get("result");
			if (flag) {
				int i;
				String sum = "0";
				// A missing RESULTLIST counts as zero rows, so the map then holds the result
				// fields and no "resource" entry.
				if (((Element) root.getElementsByTagName("RESULTLIST").item(0)) != null) {
					sum = String.valueOf(((Element) root.getElementsByTagName(
							"RESULTLIST").item(0)).getElementsByTagName("REC")
							.getLength());
				}
				Element tempElement = root;
				ArrayList<List<String>> allRowData = new ArrayList<List<String>>();
				int len = Integer.parseInt(sum);
				for (i = 0; i < len; i++) {
					// tempElement points at the previous REC after each pass, so it climbs back to
					// REP before the next row is taken by index.
					while (!tempElement.getNodeName().equals("REP")) {
						tempElement = (Element) tempElement.getParentNode();
					}
					tempElement = (Element) ((Element) tempElement
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);

					List<String> secondList = new ArrayList<String>();
					// Each row becomes fourteen strings in this order: trade no, commodity name,
					// long/short, quantity, price, closing profit, commission, order no, holding
					// no, open/close, counterparty no, trade kind, order source, time.
					String commodityId = new RequestBuilder(context).getChildText(tempElement, "TR_N");
					List<String> subData = new ArrayList<String>();
					subData.add(commodityId);
					secondList.add(commodityId);
					// 商品名称
					String commodityCode = new RequestBuilder(context).getChildText(tempElement, "CO_I");
					// The code is turned into a name through the attr map that parseCommodityList
					// fills; an unknown code adds null.
					secondList.add(appContext.getAttrMap().get(
							commodityCode));
					// 多空
					String tradeType = new RequestBuilder(context).getChildText(tempElement,
							"TY");
					// TY "1" means long; any other value, including an empty one, is shown as
					// short.
					if ("1".equals(tradeType)) {
						secondList.add("多");
					} else {
						secondList.add("空");
					}
					// 数量
					String commodityNum = new RequestBuilder(context).getChildText(
							tempElement, "QTY");
					secondList.add(commodityNum);
					// 价格
					String commodityPrice = new RequestBuilder(context).getChildText(
							tempElement, "PR");
					secondList.add(CommonUtils.formatMoney(commodityPrice));
					// 平仓盈亏
					if (appContext.getPageCount() == 0
							|| appContext.getPageCount() == 3
							|| appContext.getPageCount() == 1) {
						secondList.add("--");
					} else {
						String closingProfit = new RequestBuilder(context)
								.getChildText(tempElement, "LIQPL");
						closingProfit = CommonUtils.formatMoney(closingProfit);
						secondList.add(closingProfit);
					}
					// 交易手续费
					String commission = new RequestBuilder(context).getChildText(
							tempElement, "COMM");
					// COMM must be numeric text. It is shown negated as a cost: "12.5" becomes
					// -12.5, which then goes through formatMoney.
					double cmm = Double.valueOf(commission)* (-1);
					String cmmCommission = String.valueOf(cmm);
					cmmCommission = CommonUtils.formatMoney(cmmCommission);
					secondList.add(cmmCommission);
					// 委托单号
					String orderNo = new RequestBuilder(context).getChildText(
							tempElement, "OR_N");
					secondList.add(orderNo);

					String holdingId = new RequestBuilder(context).getChildText(
							tempElement, "HL_N");
					secondList.add(holdingId);

					String sef = new RequestBuilder(context).getChildText(tempElement,
							"SE_F");
					if ("1".equals(sef)) {
						secondList.add("建仓");
					} else {
						secondList.add("平仓");
					}
					// 对方单号
					String otherId = new RequestBuilder(context).getChildText(tempElement,
							"OTHER_ID");
					secondList.add(otherId);

					String tradeTypeCode = new RequestBuilder(context)
							.getChildText(tempElement, "TR_T");

					// TR_T picks two columns, the fill kind and the order source; unknown codes
					// give "其他" in both.
					if ("1".equals(tradeTypeCode)) {
						secondList.add("市价成交");
						secondList.add("用户下单");
					} else if ("2".equals(tradeTypeCode)) {
						secondList.add("市价成交");
						secondList.add("电话下单");
					} else if ("3".equals(tradeTypeCode)) {
						secondList.add("市价成交");
						secondList.add("系统下单");
					} else if ("4".equals(tradeTypeCode)) {
						secondList.add("自动强平");
						secondList.add("系统下单");
					} else if ("5".equals(tradeTypeCode)) {
						secondList.add("手动强平");
						secondList.add("系统下单");
					} else if ("6".equals(tradeTypeCode)) {
						secondList.add("指价成交");
						secondList.add("系统下单");
					} else if ("7".equals(tradeTypeCode)) {
						secondList.add("指价成交");
						secondList.add("电话下单");
					} else if ("8".equals(tradeTypeCode)) {
						// Code 8 names its source only when the app version name equals "1.3";
						// otherwise the source column is empty.
						if (("1.3").equals(appContext.getVersionName())) {
							secondList.add("指价成交");
							secondList.add("批量指价下单");
						} else {
							secondList.add("指价成交");
							secondList.add("");
						}
					} else {
						secondList.add("其他");
						secondList.add("其他");
					}

					String time = new RequestBuilder(context).getChildText(tempElement,
							"TI");
					secondList.add(time);
					allRowData.add(secondList);
				}
				// Rows are stored under the lower-case key "resource".
				resultMap.put("resource", allRowData);
			}
		}
		return resultMap;
	}

	/**
	 * 委托请求
	 * 
	 * @param params
	 *            商品参数
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element entrustRequest(String[] params) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Read by position: at least six values are needed, in order stuffid, or_oc, buy_sell,
		// or_type, or_state, startnum.
		requestParams.put("stuffid", params[0]);
		requestParams.put("or_oc", params[1]);
		requestParams.put("buy_sell", params[2]);
		requestParams.put("or_type", params[3]);
		requestParams.put("or_state", params[4]);
		requestParams.put("startnum", params[5]);
		byte[] requestBody = responseParser.buildRequest(requestParams,ResourceLookup.getRawId("trust"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 分析委托查询返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseEntrusts(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		if (null == doc) {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		} else {
			Element root = (Element) doc.getElementsByTagName("REP").item(0);
			resultMap = responseParser.parseResult(root);
			boolean flag = (Boolean) resultMap.get("result");
			int sum;
			if (flag) {
				if (((Element) root.getElementsByTagName("RESULTLIST").item(0)) == null) {
					sum = 0;
				} else {
					sum = ((Element) root.getElementsByTagName("RESULTLIST")
							.item(0)).getElementsByTagName("REC").getLength();
				}
				String countText = String.valueOf(sum);
				// The row count is published as the title before the rows are parsed, so it is set
				// even if a row later fails.
				appContext.setTitle(countText);
				Element tempElement = root;
				ArrayList<List<String>> allRowData = new ArrayList<List<String>>();
				for (int i = 0; i < sum; i++) {
					while (!tempElement.getNodeName().equals("REP")) {
						tempElement = (Element) tempElement.getParentNode();
					}
					tempElement = (Element) ((Element) tempElement
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);

					// Each row gets fifteen strings: order no, name, long/short, quantity, price,
					// stop loss, take profit, margin, fee, status, order type, open/close, holding
					// no, validity, CO_ID.
					List<String> secondList = new ArrayList<String>();
					// 委托单号
					String commodityCode = responseParser
							.getNodeText(tempElement, "OR_N");
					secondList.add(commodityCode);
					// 商品名
					String comommodityName = responseParser.getNodeText(
							tempElement, "CO_I");
					secondList.add(appContext.getAttrMap().get(
							comommodityName));
					// 多空
					String type = responseParser.getNodeText(tempElement, "TYPE");
					if ("1".equals(type)) {
						secondList.add("多");
					} else {
						secondList.add("空");
					}

					String quantity = responseParser.getNodeText(tempElement,
							"QTY");
					secondList.add(quantity);
					// 价格
					String price = responseParser.getNodeText(tempElement, "PRI");
					secondList.add(CommonUtils.formatMoney(price));
					String stopLoss = responseParser.getNodeText(tempElement,
							"STOP_LOSS");
					// 止损价格
					if (Double.valueOf(stopLoss) == 0) {
						secondList.add("--");
					} else {
						secondList.add(CommonUtils.formatMoney(stopLoss));
					}
					// 止盈价格
					String stopProfit = responseParser.getNodeText(tempElement,
							"STOP_PROFIT");
					if (Double.valueOf(stopProfit) == 0) {
						secondList.add("--");
					} else {
						secondList.add(CommonUtils.formatMoney(stopProfit));
					}
					String margin = responseParser.getNodeText(tempElement,
							"F_MAR");
					margin = CommonUtils.formatMoney(margin);
					secondList.add(margin);
					String fee = responseParser.getNodeText(tempElement, "F_FEE");
					fee = CommonUtils.formatMoney(fee);
					secondList.add(fee);
					// 状态
					String status = responseParser.getNodeText(tempElement, "STA");
					// STA "1" is shown as entrusted and "2" as filled; every other value is shown
					// as cancelled.
					if ("1".equals(status)) {
						secondList.add("已委托");
					} else if ("2".equals(status)) {
						secondList.add("已成交");
					} else {
						secondList.add("已撤单");
					}
					String type1 = responseParser.getNodeText(tempElement, "O_T");
					if ("1".equals(type1)) {
						secondList.add("市价委托");
					} else {
						secondList.add("指价委托");
					}
					String orderType = responseParser
							.getNodeText(tempElement, "SE_F");
					if ("1".equals(orderType)) {
						secondList.add("建仓");
					} else {
						secondList.add("平仓");
					}
					// H_NO must be present in every row; when it is empty, "--" is shown.
					Element childElement = (Element) tempElement
							.getElementsByTagName("H_NO").item(0);
					if (childElement.getFirstChild() != null) {
						secondList
								.add(childElement.getFirstChild().getNodeValue());
					} else {
						secondList.add("--");
					}
					// The validity column is always the fixed same-day text; the reply is not read
					// for it.
					String flag1 = "当日有效";
					secondList.add(flag1);
					String orderId = responseParser
							.getNodeText(tempElement, "CO_ID");
					// An empty CO_ID is shown as "--".
					if (orderId.equals("")) {
						secondList.add("--");
					} else {
						secondList.add(responseParser.getNodeText(tempElement,
								"CO_ID"));
					}
					allRowData.add(secondList);
				}
				resultMap.put("resource", allRowData);
			}
		}
		return resultMap;
	}

	/**
	 * 修改止损止盈请求
	 * 
	 * @param commodityCode
	 *            商品代码
	 * @param holdingNum
	 *            持仓ID
	 * @param direction
	 *            方向,买还是卖
	 * @param stopLoss
	 *            止损价
	 * @param stopProfit
	 *            止盈价
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element stopOrderRequest(String commodityCode, String holdingNum,
			boolean direction, String stopLoss, String stopProfit) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("h_id", holdingNum);
		// true is sent as direct "1" and false as "2", the same encoding the order requests use.
		params.put("direct", direction ? "1" : "2");
		params.put("signal", commodityCode);
		params.put("stop_loss", stopLoss);
		params.put("stop_profit", stopProfit);
		byte[] requestBody = responseParser.buildRequest(params, ResourceLookup.getRawId("edrop"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 分析下单返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseResult(Element doc) {
		HashMap<String, Object> resultMap;
		// doc must be non-null; use parseOptionalResult when the reply may be missing.
		Element tempElement = (Element) doc.getElementsByTagName("REP").item(0);
		resultMap = responseParser.parseResult(tempElement);
		return resultMap;
	}

	/**
	 * 建仓请求
	 * 
	 * @param commodityCode
	 *            商品代码
	 * @param direction
	 *            方向,买还是卖
	 * @param quantity
	 *            数量
	 * @param openingPrice
	 *            请求中cut字段的值,为空时取0
	 * @param isMarket
	 *            是否使用市价
	 * @param closingPrice
	 *            平仓方式
	 * @param holdingId
	 *            持仓ID
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element buildOrderRequest(String commodityCode, boolean direction,
			String quantity, String openingPrice, boolean isMarket,
			String closingPrice, String holdingId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("direct", direction ? "1" : "2");
		requestParams.put("signal", commodityCode);// 商品代码
		// 使用即时行情中的买价或卖价进行下单
		HashMap<String, String> pricesMap = appContext.getPriceMap().get(commodityCode);
		requestParams
				.put("price", pricesMap.get(direction ? "buy" : "sell"));
		requestParams.put("num", quantity);
		requestParams.put("mid", appContext.getLanguage());
		requestParams.put("type", isMarket ? "1" : "2");
		requestParams.put("closemode", closingPrice);
		requestParams.put("holding_id", holdingId);
		// An empty openingPrice is sent as "0"; for example "" gives cut=0, while "1520.5" is sent
		// unchanged.
		requestParams.put("cut",
				openingPrice.length() <= 0 ? "0" : openingPrice);
		// Unlike the other requests, this one is serialized with RequestBuilder.buildSignedRequest
		// rather than responseParser.buildRequest.
		RequestBuilder requestBuilder = new RequestBuilder(context);
		byte[] requestBody = requestBuilder.buildSignedRequest(requestParams, ResourceLookup.getRawId("build"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 分析下单返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数；报文为空时返回null
	 */
	public HashMap<String, Object> parseOptionalResult(Element doc) {
		HashMap<String, Object> resultMap = null;
		// A null reply gives a null map instead of a failure map, so callers must check for null.
		if (doc != null) {
			Element tempElement = (Element) doc.getElementsByTagName("REP")
					.item(0);
			resultMap = responseParser.parseResult(tempElement);
		}
		return resultMap;
	}

	/**
	 * 指价建仓请求
	 * 
	 * @param commodityCode
	 *            商品代码
	 * @param openDirection
	 *            方向,买还是卖
	 * @param openingPrice
	 *            建仓价
	 * @param quantity
	 *            数量
	 * @param stopLoss
	 *            止损价
	 * @param stopProfit
	 *            止盈价
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element buildLimitOrderRequest(String commodityCode,
			boolean openDirection, String openingPrice, String quantity,
			String stopLoss, String stopProfit) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Unlike buildOrderRequest, the price is the caller's limit price, and stop loss and take
		// profit go in the same request.
		requestParams.put("direct", openDirection ? "1" : "2");
		requestParams.put("signal", commodityCode);
		requestParams.put("price", openingPrice);
		requestParams.put("num", quantity);
		requestParams.put("mid", appContext.getLanguage());
		requestParams.put("stop_loss", stopLoss);
		requestParams.put("stop_profit", stopProfit);
		byte[] requestBody = responseParser.buildRequest(requestParams, ResourceLookup.getRawId("ebuild"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 获取即时行情数据
	 * 
	 * @return 分析结果是否成功
	 */
	public Boolean sendMetalInfoRequest(int handler) {
		// Holds the raw reply bytes from client.decrypt; it is parsed only if the whole exchange
		// succeeded.
		byte[] encrypted = null;
		MyApplication application = (MyApplication) context.getApplicationContext();
		try {
			// The payload has six length-prefixed fields: version name, trade user id, an empty
			// field, device model and two more empty fields.
			byte[][] gList = new byte[6][];
			gList[0] = application.getVersionName().getBytes(RequestBuilder.charset);
			gList[1] = application.getTradeUserId().getBytes(RequestBuilder.charset);
			gList[2] = "".getBytes(RequestBuilder.charset);
			gList[3] = DeviceUtils.getDeviceModel().getBytes(RequestBuilder.charset);
			gList[4] = "".getBytes(RequestBuilder.charset);
			gList[5] = "".getBytes(RequestBuilder.charset);

			// The 14 extra bytes are the leading short (2) plus one 2-byte length prefix for each
			// of the six fields (12). Example: fields of 3, 8, 0, 7, 0 and 0 bytes give 18 + 14 =
			// 32 bytes.
			int size = totalLength(gList) + 14;
			ByteBuffer buffer = ByteBuffer.allocate(size);
			// Little-endian order must match the reading side; parseMetalInfo uses the same order
			// for the reply.
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putShort((short) 1);
			// Each field is written as a short byte count followed by the bytes; a field over
			// 32767 bytes would not fit the short prefix.
			for (byte[] aGList : gList) {
				buffer.putShort((short) aGList.length);
				buffer.put(aGList);
			}
			byte[] requestBody = responseParser.encryptPayload(buffer.array());
			encrypted = client.decrypt(requestBody,AppConstants.tradeServerUrl);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return parseMetalInfo(encrypted, handler);
	}

	/**
	 * 分析贵金属行情返回的数据
	 * 
	 * @param data
	 *            从服务器获取的报文
	 * @return 布尔型值，表示分析结果的正确性
	 */
	public Boolean parseMetalInfo(byte[] data, int hander) {
		// Reads the binary quote reply, given that the expected entries are already present in the
		// application price map. With handler 10 it first resets that map to "--" placeholders for
		// every known code. It then updates entries only for names already in the map.
		HashMap<String, String> maps;
		String maxPrice;
		String minPrice;
		String newPrice;
		String buyPrice;
		String sellPrice;
		Log.i("mservice", "getMetalInfo");
		try {
			// Only handler 10 clears the quotes. Without such a call, the map must already hold
			// the codes, because records for unknown names are skipped below.
			if (hander == 10) {
				// 将即时行情的数据字典清空
				metalInfo = new HashMap<String, HashMap<String, String>>();
				for (int i=0;i<appContext.getHistoryList().size();i++) {
					HashMap<String, String> quote = new HashMap<String, String>();
					metalInfo.put(appContext.getHistoryList().get(i), quote);
					quote.put("name",appContext.getHistoryList().get(i));
					quote.put("max", "--");
					quote.put("min", "--");
					quote.put("new", "--");
					quote.put("buy", "--");
					quote.put("sell", "--");
					quote.put("time", "--");
				}
				appContext.setPriceMap(metalInfo);
			}
			// Reply layout, all little-endian: a short that is skipped, a length-prefixed block
			// that is skipped, a long error code, then a second length-prefixed block. Quote
			// records follow.
			ByteBuffer wrap = ByteBuffer.wrap(data);
			wrap.order(ByteOrder.LITTLE_ENDIAN);
			wrap.getShort();
			wrap.get(new byte[wrap.getShort()]);
			long errcode = wrap.getLong();
			try {
				// A reply cut short at this point returns false.
				wrap.get(new byte[wrap.getShort()]);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// 判断session是否过期
			if (errcode != 0 && (errcode == 10001 || errcode == 1004)) {
				// Error codes 10001 and 1004 set the enabled flag, log the user out, broadcast it
				// and return false; no quotes are read.
				appContext.setEnabled(true);
				new LogoutManager(context).logoutAndBroadcast(); 
				return false;
			} else {
				// The count is an unsigned byte, so it ranges from 0 to 255.
				int count = wrap.get() & 0xFF;
				for (int i = 0; i < count; i++) {
					String value;
					try {
						maps = new HashMap<String, String>();
						byte[] buffer;
						// Each record holds a length-prefixed name, five doubles in the order max,
						// min, latest, buy, sell, and a length-prefixed time string. The read
						// order must follow this layout exactly.
						buffer = new byte[wrap.getShort()];
						wrap.get(buffer);
						value = new String(buffer, RequestBuilder.charset);
						maps.put("name", value);
						commodityRules = appContext.getCategoryMap();
						if (commodityRules.get(value) == null) {
							maintenanceRate = "0.01";
						} else {
							// The scale comes from index 12 of the commodity's rule list, which
							// parseCommodityList fills from SPREAD.
							maintenanceRate = commodityRules.get(value).get(12);
						}
						// Each double goes to text by string concatenation, then through
						// formatWithScaleOf with the commodity's scale value.
						maxPrice = CommonUtils.formatWithScaleOf(
								new StringBuilder().append(wrap.getDouble()).toString(),
								maintenanceRate);
						maps.put("max", maxPrice);
						minPrice = CommonUtils.formatWithScaleOf(
								new StringBuilder().append(wrap.getDouble()).toString(),
								maintenanceRate);
						maps.put("min", minPrice);
						newPrice = CommonUtils.formatWithScaleOf(
								new StringBuilder().append(wrap.getDouble()).toString(),
								maintenanceRate);
						maps.put("new", newPrice);
						buyPrice = CommonUtils.formatWithScaleOf(
								new StringBuilder().append(wrap.getDouble()).toString(),
								maintenanceRate);
						sellPrice = CommonUtils.formatWithScaleOf(
								new StringBuilder().append(wrap.getDouble()).toString(),
								maintenanceRate);
						this.buyPrice = buyPrice;
						this.sellPrice = sellPrice;
						maps.put("buy", this.buyPrice);
						maps.put("sell", this.sellPrice);
						buffer = new byte[wrap.getShort()];
						wrap.get(buffer);
						String time = new String(buffer, RequestBuilder.charset);
						maps.put("time", time);
						// metalInfo is the application's own map, so the put below changes the
						// shared quotes in place, even before setPriceMap is called again.
						metalInfo = appContext
								.getPriceMap();
						// Names not already in the map are dropped, so a record can update a
						// commodity but never add one.
						if (metalInfo.containsKey(value)) {
							metalInfo.put(value, maps);
						}
						appContext.setPriceMap(metalInfo);
					} catch (Exception e) {
						e.printStackTrace();
						// A broken record returns false, but earlier records in the same reply
						// stay applied.
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 持仓查询请求
	 * 
	 * @param fromNo
	 *            起始编号
	 * @param count
	 *            查询条数
	 * @param stuffId
	 *            商品ID
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element holdPositionRequest(int fromNo, String count,
			String stuffId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// fromno and count page through the holdings; stuffid narrows the query to one commodity.
		requestParams.put("fromno", String.valueOf(fromNo));
		requestParams.put("count", count);
		requestParams.put("stuffid", stuffId);
		byte[] requestBody = responseParser.buildRequest(requestParams,ResourceLookup.getRawId("holdpos"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * 分析持仓查询返回的数据
	 * 
	 * @param root
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseHoldPositions(Element root) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		if (null != root) {
			String tmpCount;
			// The row count is taken before the result flag is checked, but it is used only when
			// the flag is true.
			Element elem = (Element) root.getElementsByTagName("REP").item(0);
			if (((Element) elem.getElementsByTagName("RESULTLIST").item(0)) == null) {
				tmpCount = "0";
			} else {
				tmpCount = String.valueOf(((Element) elem.getElementsByTagName(
						"RESULTLIST").item(0)).getElementsByTagName("REC")
						.getLength());
			}
			resultMap = responseParser.parseResult(elem);
			boolean flag = (Boolean) resultMap.get("result");
			if (flag) {
				List<List<Map<String, String>>> Allgroups = new ArrayList<List<Map<String, String>>>();
				ArrayList<ArrayList<String>> tempMatrix = new ArrayList<ArrayList<String>>();
				RequestBuilder requestBuilder = new RequestBuilder(context);
				String direction;
				appContext.setTitle(tmpCount);
				// elem ends each pass on a REC, so it climbs back to REP before the next row is
				// taken by index.
				for (int i = 0; i < Integer.parseInt(tmpCount); i++) {
					ArrayList<String> grid = new ArrayList<String>();
					List<Map<String, String>> group = new ArrayList<Map<String, String>>();
					while (!elem.getNodeName().equals("REP")) {
						elem = (Element) elem.getParentNode();
					}
					elem = (Element) ((Element) elem
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);

					// TY "1" is long, "2" is short, and anything else leaves the direction null.
					String type = requestBuilder.getChildText(elem, "TY");
					if (type.equals("1"))
						direction = "多";
					else if (type.equals("2")) {
						direction = "空";
					} else {
						direction = null;
					}
					String holdCode = requestBuilder.getChildText(elem, "CO_I");
					holdCode = appContext.getAttrMap().get(holdCode);

					String quantity = requestBuilder.getChildText(elem, "C_QTY");
					// Rows whose C_QTY text is exactly "0" are skipped; the skipped index still
					// counts toward the 2 - i * 2 values below.
					if (!quantity.equals("0")) {
						grid.add(requestBuilder.getChildText(elem, "H_ID"));

						grid.add(holdCode);

						grid.add(direction);

						String num = requestBuilder.getChildText(elem, "C_QTY");
						grid.add(num);
						String holdPrice = requestBuilder.getChildText(elem, "H_P");
						grid.add(holdPrice);
						String currentPrice = requestBuilder.getChildText(elem,
								"PR");
						grid.add(currentPrice);
						// This column depends only on the record index: 2 for the first record, 0
						// for the second, -2 for the third.
						grid.add(String.valueOf(2 - i * 2));

						String orderTime = requestBuilder.getChildText(elem, "OR_T");
						grid.add(orderTime);

						tempMatrix.add(grid);

						// attrs must stay exactly as long as labels below, fifteen entries, since
						// each value is paired with labels[t] by position.
						List<String> attrs = new ArrayList<String>();
						attrs.add(requestBuilder.getChildText(elem, "H_ID"));
						attrs.add(holdCode);
						attrs.add(direction);
						String openQuantity = requestBuilder.getChildText(elem, "O_QTY");
						attrs.add(openQuantity);
						String curNum = requestBuilder.getChildText(elem, "C_QTY");
						attrs.add(curNum);
						// The 建仓价 slot holds the formatted PR value and 持仓价 holds H_P, in the
						// order of labels.
						holdPrice = requestBuilder.getChildText(elem, "PR");
						holdPrice = CommonUtils.formatMoney(holdPrice);
						attrs.add(holdPrice);
						attrs.add(CommonUtils.formatMoney(requestBuilder
								.getChildText(elem, "H_P")));
						attrs.add("平仓价需更新");
						attrs.add(CommonUtils.formatMoney(requestBuilder
								.getChildText(elem, "STOP_LOSS")));
						attrs.add(CommonUtils.formatMoney(requestBuilder
								.getChildText(elem, "STOP_PROFIT")));
						attrs.add(String.valueOf(2 - i * 2));

						// The margin-rate column is filled only when the version name equals
						// "1.3"; otherwise it is empty.
						if (("1.3").equals(appContext.getVersionName())) {
							String data = requestBuilder.getChildText(elem, "MAR_RATE");
							attrs.add(data);
						} else {
							attrs.add("");
						}

						String maintenanceFee = requestBuilder.getChildText(elem,
								"MAR");
						attrs.add(CommonUtils.formatMoney(maintenanceFee));
						String tradeTime = requestBuilder.getChildText(elem, "OR_T");
						tradeTime = CommonUtils.formatDateTime(tradeTime);
						attrs.add(tradeTime);
						attrs.add(requestBuilder.getChildText(elem, "CO_ID"));

						String[] labels = { "单号", "商品", "多/空", "建仓量", "持仓量", "建仓价",
								"持仓价", "平仓价", "止损价", "止盈价", "持仓盈亏", "持仓保证金比例",
								"占用保证金", "建仓时间", "电话交易员" };

						// Each label/value pair becomes its own one-entry map, so a group is a
						// list of fifteen single-key maps in label order.
						for (int t = 0; t < attrs.size(); t++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put(labels[t], attrs.get(t));
							group.add(map);
						}

						Allgroups.add(group);
					}
				}
				// The groups and the grid rows are stored in the application, not in the returned
				// map.
				appContext.setPageGroups(Allgroups);
				appContext.setMatrix(tempMatrix);
			}
		} else {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		}
		return resultMap;
	}

	/**
	 * 分析持仓查询返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseHoldPositionsSummary(Element doc) {
		// Parses the same holding rows as parseHoldPositions but publishes only the grid rows,
		// under the upper-case key "RESOURCE" of the returned map. Besides the title, no
		// application state is changed.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		if (null != doc) {
			String tmpCount;
			Element elem = (Element) doc.getElementsByTagName("REP").item(0);
			if (((Element) elem.getElementsByTagName("RESULTLIST").item(0)) == null) {
				tmpCount = "0";
			} else {
				tmpCount = String.valueOf(((Element) elem.getElementsByTagName(
						"RESULTLIST").item(0)).getElementsByTagName("REC")
						.getLength());
			}
			resultMap = responseParser.parseResult(elem);
			boolean flag = (Boolean) resultMap.get("result");
			if (flag) {
				List<List<Map<String, String>>> Allgroups = new ArrayList<List<Map<String, String>>>();
				List<ArrayList<String>> tempMatrix = new ArrayList<ArrayList<String>>();
				RequestBuilder requestBuilder = new RequestBuilder(context);
				String direction;
				appContext.setTitle(tmpCount);
				for (int i = 0; i < Integer.parseInt(tmpCount); i++) {
					ArrayList<String> grid = new ArrayList<String>();
					List<Map<String, String>> group = new ArrayList<Map<String, String>>();
					while (!elem.getNodeName().equals("REP")) {
						elem = (Element) elem.getParentNode();
					}
					elem = (Element) ((Element) elem
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);

					String type = requestBuilder.getChildText(elem, "TY");
					if (type.equals("1"))
						direction = "多";
					else if (type.equals("2")) {
						direction = "空";
					} else {
						direction = null;
					}
					String holdCode = requestBuilder.getChildText(elem, "CO_I");
					holdCode = appContext.getAttrMap().get(holdCode);
					String quantity = requestBuilder.getChildText(elem, "C_QTY");
					if (!quantity.equals("0")) {
						grid.add(requestBuilder.getChildText(elem, "H_ID"));
						grid.add(holdCode);
						grid.add(direction);

						String num = requestBuilder.getChildText(elem, "C_QTY");
						grid.add(num);
						String openPrice = requestBuilder.getChildText(elem,
								"H_P");
						grid.add(openPrice);
						String positionAmount = requestBuilder.getChildText(
								elem, "PR");
						grid.add(positionAmount);
						// As in parseHoldPositions, this column is 2 - 2 × the record index,
						// counting skipped zero-quantity records.
						grid.add(String.valueOf(2 - i * 2));

						String orderTime = requestBuilder.getChildText(elem,
								"OR_T");
						grid.add(orderTime);

						tempMatrix.add(grid);

						List<String> attrs = new ArrayList<String>();
						attrs.add(requestBuilder.getChildText(elem, "H_ID"));
						attrs.add(holdCode);
						attrs.add(direction);
						String openQuantity = requestBuilder.getChildText(elem,
								"O_QTY");
						attrs.add(openQuantity);
						String dealNum = requestBuilder.getChildText(elem,
								"C_QTY");
						attrs.add(dealNum);
						attrs.add(CommonUtils.formatMoney(positionAmount));
						attrs.add(CommonUtils.formatMoney(requestBuilder
								.getChildText(elem, "H_P")));
						attrs.add("平仓价需更新");
						attrs.add(CommonUtils.formatMoney(requestBuilder
								.getChildText(elem, "STOP_LOSS")));
						attrs.add(CommonUtils.formatMoney(requestBuilder
								.getChildText(elem, "STOP_PROFIT")));
						attrs.add(String.valueOf(2 - i * 2));
						if (("1.3").equals(appContext.getVersionName())) {
							attrs.add(requestBuilder.getChildText(elem, "MAR_RATE"));
						} else {
							attrs.add("");
						}
						attrs.add(CommonUtils.formatMoney(requestBuilder.getChildText(
								elem, "MAR")));
						attrs.add(CommonUtils.formatDateTime(requestBuilder.getChildText(
								elem, "OR_T")));
						attrs.add(requestBuilder.getChildText(elem, "CO_ID"));

						String[] labels = { "单号", "商品", "多/空", "建仓量", "持仓量", "建仓价",
								"持仓价", "平仓价", "止损价", "止盈价", "持仓盈亏", "持仓保证金比例",
								"占用保证金", "建仓时间", "电话交易员" };

						for (int t = 0; t < attrs.size(); t++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put(labels[t], attrs.get(t));
							group.add(map);
						}

						Allgroups.add(group);
					}
				}
				// The key is upper case, unlike the "resource" key used by parseHoldings and
				// parseEntrusts.
				resultMap.put("RESOURCE", tempMatrix);
			}
		} else {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		}
		return resultMap;
	}

	/**
	 * 账户信息查询请求
	 * 
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element accountInfoRequest() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// An empty map: this query sends no parameters besides what the template supplies.
		byte[] param = responseParser.buildRequest(requestParams,ResourceLookup.getRawId("account_info"));
		return (client.sendRequest(param, AppConstants.tradeServerUrl));
	}

	/**
	 * 分析账户信息查询返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了账户信息涉及到的参数
	 */
	@SuppressLint("WorldReadableFiles")
	public HashMap<String, Object> parseAccountInfo(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		Element tempElement = null;
		RequestBuilder requestBuilder = new RequestBuilder(context);
		if (null == doc) {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		} else {
			Element root = (Element) doc.getElementsByTagName("REP").item(0);
			resultMap = responseParser.parseResult(root);
			boolean flag = (Boolean) resultMap.get("result");
			// The account is read only when the result flag is true and a RESULTLIST exists; only
			// its first REC is used.
			if (flag
					&& ((Element) root.getElementsByTagName("RESULTLIST")
							.item(0)) != null) {
				accountInfo = new ArrayList<String>();
				tempElement = (Element) ((Element) root.getElementsByTagName(
						"RESULTLIST").item(0)).getElementsByTagName("REC")
						.item(0);
				// accountInfo gets fifteen values in this order: fund id, dynamic equity, user id,
				// previous equity, a fixed zero, P/L, available funds, fee, reserve, CD, frozen
				// margin, frozen fee, static equity, risk ratio, status.
				String funID = requestBuilder.getChildText(tempElement, "FN");
				accountInfo.add(funID);

				String IF = requestBuilder.getChildText(tempElement, "IF");
				IF = CommonUtils.formatMoney(IF);
				String IM = requestBuilder.getChildText(tempElement, "CM");
				IM = CommonUtils.formatMoney(IM);
				cashBalance = requestBuilder.getChildText(tempElement, "UF");
				cashBalance = CommonUtils.formatMoney(cashBalance);
				// Static equity is IF + CM after formatting; for example IF 1000 and CM 200 give
				// 1200.0.
				double ySe = Double.valueOf(IF) + Double.valueOf(IM);
				String staticEquity = String.valueOf(ySe);
				// IF is reused to hold the IOF value, which becomes the previous static equity in
				// plain (non-scientific) form.
				IF = requestBuilder.getChildText(tempElement, "IOF");
				String lastStaticEquity = formatDecimal(IF);
				lastStaticEquity = CommonUtils.formatMoney(lastStaticEquity);
				reserveMoney = requestBuilder.getChildText(tempElement, "RM");
				// The raw RM text goes to the subtitle; the formatted OR_F text becomes the unit.
				appContext.setSubtitle(reserveMoney);
				orderFrozen = requestBuilder.getChildText(tempElement, "OR_F");
				orderFrozen = CommonUtils.formatMoney(orderFrozen);
				appContext.setUnit(orderFrozen);
				// Available funds = UF − RM − OR_F, each formatted first. For example 5000 − 800 −
				// 200 = 4000.0.
				double sp = Double.valueOf(cashBalance)
						- Double.valueOf(CommonUtils
								.formatMoney(requestBuilder.getChildText(
										tempElement, "RM")))
						- Double.valueOf(CommonUtils
								.formatMoney(requestBuilder.getChildText(
										tempElement, "OR_F")));
				Log.i("dota2", String.valueOf(sp));
				String rawPl = requestBuilder.getChildText(tempElement, "PL");
				String rawFee = requestBuilder.getChildText(tempElement, "FEE");
				String fee = CommonUtils.formatMoney(rawFee);
				// Dynamic equity = static + previous + PL − fee. With 1200, 50, PL 30 and fee 5
				// this gives 1275.0.
				double se = Double.valueOf(staticEquity)
						+ Double.valueOf(lastStaticEquity) + Double.valueOf(rawPl)
						- Double.valueOf(fee) + 0;
				String staticEquit = String.valueOf(se);
				staticEquit = formatDecimal(staticEquit);
				String staticEquitStr = CommonUtils.formatMoney(staticEquit);
				accountInfo.add(staticEquitStr);
				accountInfo.add(((MyApplication) context
						.getApplicationContext()).getTradeUserId());
				accountInfo.add(lastStaticEquity);
				accountInfo.add(CommonUtils.formatMoney(String.valueOf(0.0)));
				accountInfo.add(CommonUtils.formatMoney(formatDecimal(rawPl)));
				accountInfo.add(CommonUtils.formatMoney(formatDecimal(String.valueOf(sp))));
				// A non-zero fee is shown as a negative amount ("5.00" becomes "-5.00"); only the
				// exact text "0.00" is left unsigned.
				fee = !"0.00".equals(fee) ? "-" + fee : fee;
				accountInfo.add(CommonUtils.formatMoney(formatDecimal(fee)));
				String rm = requestBuilder.getChildText(tempElement, "RM");
				accountInfo.add(CommonUtils.formatMoney(formatDecimal(rm)));
				accountInfo.add(CommonUtils.formatMoney(requestBuilder
						.getChildText(tempElement, "CD")));
				String omm = requestBuilder
						.getChildText(tempElement, "OR_F_M");
				omm = CommonUtils.formatMoney(formatDecimal(omm));
				accountInfo.add(omm);
				String off = requestBuilder
						.getChildText(tempElement, "OR_F_F");
				off = CommonUtils.formatMoney(formatDecimal(off));
				accountInfo.add(off);
				staticEquit = CommonUtils.formatMoney(formatDecimal(staticEquity));
				accountInfo.add(staticEquit);
				// The risk ratio is dynamic equity / RM × 100, followed by "%". With 1275 and RM
				// 500 it gives 255.0 before formatting. RM equal to zero shows "0.00%" instead of
				// dividing.
				if (Double.valueOf(rm) == 0) {
					accountInfo.add("0.00%");
				} else {
					double fx = se / Double.valueOf(rm);
					String fxs = String.valueOf(fx * 100);
					fxs = CommonUtils.formatMoney(fxs);
					accountInfo.add(fxs + "%");
				}
				// The raw status code is stored as the account name. U, N, F, D and C map to
				// display text; any other code adds a null status.
				String signal = requestBuilder.getChildText(tempElement, "C_STA");
				appContext.setAccountName(signal);
				String status = null;
				if ("U".equals(signal)) {
					status = "未激活";
				} else if ("N".equals(signal)) {
					status = "正常";
				} else if ("F".equals(signal)) {
					status = "冻结";
				} else if ("D".equals(signal)) {
					status = "终止";
				} else if ("C".equals(signal)) {
					status = "已创建";
				}
				accountInfo.add(status);
				appContext.setOrderIds(accountInfo);
			}
		}
		return resultMap;
	}

	/**
	 * 商品信息查询请求
	 * 
	 * @param value
	 *            商品编号
	 * @return 与服务器的连接对象，保存服务器的返回数据
	 */
	public Element stuffInfoRequest(String value) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The commodity number is sent as stuffno.
		requestParams.put("stuffno", value);
		byte[] param = responseParser.buildRequest(requestParams,ResourceLookup.getRawId("stuffinfo"));
		return (client.sendRequest(param, AppConstants.tradeServerUrl));
	}

	/**
	 * 分析商品信息查询请求返回的数据
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了商品涉及到的参数
	 */
	public HashMap<String, Object> parseCommodityList(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		Element tempElement = null;
		// Both detail lists are reset even though this method does not fill them, so earlier
		// detail results are dropped.
		listMost = new ArrayList<Map<String, String>>();
		listLittle = new ArrayList<Map<String, String>>();

		if (null == doc) {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		} else {
			Element root = (Element) doc.getElementsByTagName("REP").item(0);
			resultMap = responseParser.parseResult(root);
			boolean flag = (Boolean) resultMap.get("result");
			if (flag) {
				// On success every lookup is rebuilt from scratch, so commodities missing from
				// this reply disappear from all of them.
				commodityRules = new HashMap<String, ArrayList<String>>();

				commodityCodes = new Vector<String>();
				commodityNames = new Vector<String>();
				commodityIds = new Vector<Integer>();
				codeToName = new HashMap<String, String>();
				nameToCode = new HashMap<String, String>();
				commodityDetails = new HashMap<String, HashMap<String, String>>();
				int count = 0;
				if (((Element) root.getElementsByTagName("RESULTLIST").item(0)) == null) {
					count = 0;
				} else {
					count = ((Element) root.getElementsByTagName("RESULTLIST")
							.item(0)).getElementsByTagName("REC").getLength();
				}
				for (int i = 0; i < count; i++) {
					tempElement = (Element) ((Element) root
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);
					HashMap<String, String> specialCases = new HashMap<String, String>();
					String childText = responseParser.getNodeText(tempElement,
							"CO_I");
					String text = responseParser.getNodeText(tempElement, "CO_N");
					commodityCodes.add(childText);
					commodityNames.add(text);
					codeToName.put(childText, text);
					nameToCode.put(text, childText);
					// Thirteen price-limit fields are kept under their reply tag names, keyed by
					// commodity code in commodityDetails.
					specialCases.put("W_D_T_P",
							responseParser.getNodeText(tempElement, "W_D_T_P"));
					specialCases.put("W_D_S_L_P",
							responseParser.getNodeText(tempElement, "W_D_S_L_P"));
					specialCases.put("W_D_S_P_P",
							responseParser.getNodeText(tempElement, "W_D_S_P_P"));
					specialCases.put("B_X_O_P",
							responseParser.getNodeText(tempElement, "B_X_O_P"));
					specialCases.put("S_X_O_P",
							responseParser.getNodeText(tempElement, "S_X_O_P"));
					specialCases.put("B_O_P",
							responseParser.getNodeText(tempElement, "B_O_P"));
					specialCases.put("B_L_P",
							responseParser.getNodeText(tempElement, "B_L_P"));
					specialCases.put("S_O_P",
							responseParser.getNodeText(tempElement, "S_O_P"));
					specialCases.put("S_L_P",
							responseParser.getNodeText(tempElement, "S_L_P"));
					specialCases.put("B_S_L",
							responseParser.getNodeText(tempElement, "B_S_L"));
					specialCases.put("B_S_P",
							responseParser.getNodeText(tempElement, "B_S_P"));
					specialCases.put("S_S_L",
							responseParser.getNodeText(tempElement, "S_S_L"));
					specialCases.put("S_S_P",
							responseParser.getNodeText(tempElement, "S_S_P"));

					commodityDetails.put(childText, specialCases);
					// The rule list is positional: 21 values, with SPREAD at index 12, which
					// parseMetalInfo reads. Some tags (X_O_B_D_D, X_O_S_D_D, U_O_D_D_MIN,
					// U_O_D_D_MAX) appear twice, so inserting or removing a value shifts every
					// later index.
					ArrayList<String> commodityRule = new ArrayList<String>();
					commodityRule.add(responseParser.getNodeText(tempElement,
							"CO_N"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"CT_S"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"M_H"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"X_O_B_D_D"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"X_O_S_D_D"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"STOP_L_P"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"STOP_P_P"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"U_O_D_D_MIN"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"U_O_D_D_MAX"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"U_O_D_D_DF"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"P_MIN_H"));
					commodityRule
							.add(responseParser.getNodeText(tempElement, "P_M_H"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"SPREAD"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"X_O_B_D_D"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"X_O_S_D_D"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"B_P_D_D"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"S_P_D_D"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"U_O_D_D_MIN"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"U_O_D_D_MAX"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"MA_V"));
					commodityRule.add(responseParser.getNodeText(tempElement,
							"CON_U"));
					commodityRules.put(responseParser.getNodeText(tempElement, "CO_I"), commodityRule);
				}

				MyApplication applicationContext = (MyApplication) context.getApplicationContext();

				applicationContext.setExtraMap(commodityDetails);

				// The history list holds codes and the favorite list holds names at the same
				// indices; parseDailyPosition relies on this to look up names.
				applicationContext.setHistoryList(commodityCodes);

				applicationContext.setFavoriteList(commodityNames);

				applicationContext.setCategoryMap(commodityRules);

				applicationContext.setAttrMap(codeToName);

				// The shared params hold the name-to-code map, which updateCommodityList uses to
				// turn held names back into codes.
				applicationContext.setSharedParams(nameToCode);

			}
		}
		return resultMap;
	}

	/**
	 * 分析品种信息查询返回的报文
	 * 
	 * @param doc
	 *            从服务器获取的报文
	 * @return 一个字典对象，该对象中存储了品种信息涉及到的参数
	 */
	public HashMap<String, Object> parseCommodityDetail(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		Element tempElement = null;
		listMost = new ArrayList<Map<String, String>>();
		listLittle = new ArrayList<Map<String, String>>();

		if (null == doc) {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		} else {
			Element root = (Element) doc.getElementsByTagName("REP").item(0);
			resultMap = responseParser.parseResult(root);
			boolean flag = (Boolean) resultMap.get("result");
			if (flag) {
				ArrayList<String> head = new ArrayList<String>();
				List<String> body = new ArrayList<String>();
				// Only the first REC is read; RESULTLIST must exist here, since it is not checked.
				tempElement = (Element) ((Element) root.getElementsByTagName(
						"RESULTLIST").item(0)).getElementsByTagName("REC")
						.item(0);
				String childText = responseParser.getNodeText(tempElement, "CO_I");
				String commodityCode = responseParser.getNodeText(tempElement, "CO_N");
				String sts = responseParser.getNodeText(tempElement, "STA");
				String returnString = null;
				// Status, fee method, fee collection, margin method and deferral method are mapped
				// from code to text; unmapped codes give null.
				if (sts.equals("0")) {
					returnString = "编辑中";
				} else if (sts.equals("1")) {
					returnString = "上市";
				} else if (sts.equals("2")) {
					returnString = "退市";
				}
				sts = responseParser.getNodeText(tempElement, "FE_A");
				String ast = null;
				if (sts.equals("1")) {
					ast = "按百分比";
				} else if (sts.equals("2")) {
					ast = "按交易数量";
				}
				sts = responseParser.getNodeText(tempElement, "FEE_T");
				String ftt = null;
				if (sts.equals("1")) {
					ftt = "单边建仓";
				} else if (sts.equals("2")) {
					ftt = "单边平仓";
				} else if (sts.equals("3")) {
					ftt = "双边建平";
				} else if (sts.equals("4")) {
					ftt = "隔夜建平";
				}
				sts = responseParser.getNodeText(tempElement, "MA_A");
				String mat = null;
				if (sts.equals("1")) {
					mat = "按百分比";
				} else if (sts.equals("2")) {
					mat = "按交易数量";
				}
				sts = responseParser.getNodeText(tempElement, "YA_A");
				String yat = null;
				if (sts.equals("1")) {
					yat = "按百分比";
				} else if (sts.equals("2")) {
					yat = "按交易数量";
				}
				String cou = responseParser.getNodeText(tempElement, "CON_U");
				String fev = responseParser.getNodeText(tempElement, "FEE_V");
				// head and body grow in step, so label j always pairs with value j; the first
				// value is the CO_N name and the second the CO_I code.
				body.add(commodityCode);
				head.add("商品名称");
				body.add(childText);
				head.add("商品代码");
				body.add(returnString);
				head.add("商品状态");
				// The trading unit is the formatted CT_S value with the CON_U unit text appended.
				body.add(CommonUtils.formatMoney(responseParser.getNodeText(tempElement, "CT_S"))
						+ cou);
				head.add("交易单位");
				body.add(responseParser.getNodeText(tempElement, "M_H"));
				head.add("最大持仓量");
				body.add(ast);
				head.add("手续费算法");
				body.add(formatDecimal(fev));
				head.add("手续费系数");
				body.add(ftt);
				head.add("手续费收取方式");
				body.add(mat);
				head.add("保证金算法");
				body.add(responseParser.getNodeText(tempElement, "MA_V"));
				head.add("建仓保证金系数");
				body.add(yat);
				head.add("延期费算法");
				body.add(responseParser.getNodeText(tempElement, "P_MIN_H"));
				head.add("单笔最小可委托数量");
				body.add(responseParser.getNodeText(tempElement, "P_M_H"));
				head.add("单笔最大可委托数量");
				Element child = (Element) tempElement
						.getElementsByTagName("YARS").item(0);
				// The bound is the number of child nodes of YARS, and for each i the i-th STEP_L,
				// STEP_V and YA_V are read, so every index needs all three elements with text.
				// Example: 1, 7 and 0.0005 give the entry "1至7天" → "0.0005".
				for (int i = 0; i < child.getChildNodes().getLength(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					Element temp = (Element) child
							.getElementsByTagName("STEP_L").item(i);
					String ste = temp.getFirstChild().getNodeValue();
					temp = (Element) child
							.getElementsByTagName("STEP_V").item(i);
					String stp = temp.getFirstChild().getNodeValue();
					temp = (Element) child
							.getElementsByTagName("YA_V").item(i);
					String yav = temp.getFirstChild().getNodeValue();
					map.put(ste + "至" + stp + "天", formatDecimal(yav));
					listLittle.add(map);
				}
				for (int j = 0; j < body.size(); j++) {
					Map<String, String> mapa = new HashMap<String, String>();
					mapa.put(head.get(j), body.get(j));
					listMost.add(mapa);
				}
				// The tiered rates go under "listlittle" and the fixed label/value pairs under
				// "listmost".
				resultMap.put("listlittle", listLittle);
				resultMap.put("listmost", listMost);

			}
		}
		return resultMap;
	}

	/**
	 * Same paging query as holdPositionRequest but without a commodity filter, using the holdquery
	 * template.
	 */
	public Element holdQueryRequest(int fromNo, String count) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("fromno", String.valueOf(fromNo));
		requestParams.put("count", count);
		byte[] requestBody = responseParser.buildRequest(requestParams,ResourceLookup.getRawId("holdquery"));
		return client.sendRequest(requestBody, AppConstants.tradeServerUrl);
	}

	/**
	 * Builds the daily position rows and the label/value groups that updateCommodityList reads
	 * later. result starts as true and is replaced by the parsed REP fields, or set to false when
	 * the reply is null.
	 */
	public HashMap<String, Object> parseDailyPosition(Element doc) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		String tmpCount;
		resultMap.put("result", true);
		List<List<Map<String, String>>> Allgroups = new ArrayList<List<Map<String, String>>>();
		ArrayList<ArrayList<String>> tempMatrix = new ArrayList<ArrayList<String>>();
		if (null != doc) {
			Element root = (Element) doc.getElementsByTagName("REP").item(0);
			if (((Element) root.getElementsByTagName("RESULTLIST").item(0)) == null) {
				tmpCount = "0";
			} else {
				tmpCount = String.valueOf(((Element) root.getElementsByTagName(
						"RESULTLIST").item(0)).getElementsByTagName("REC")
						.getLength());
			}
			// The title is set before the outcome is checked, so a failed reply with rows still
			// updates it.
			appContext.setTitle(tmpCount);

			resultMap = responseParser.parseResult(root);
			boolean flag = (Boolean) resultMap.get("result");
			if (flag) {
				ArrayList<String> grid;
				List<String> commodityVals;
				List<Map<String, String>> group;
				for (int i = 0; i < Integer.parseInt(tmpCount); i++) {
					grid = new ArrayList<String>();
					group = new ArrayList<Map<String, String>>();
					while (!root.getNodeName().equals("REP")) {
						root = (Element) root.getParentNode();
					}
					Element tempElement = (Element) ((Element) root
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);
					String holdCode = responseParser.getNodeText(tempElement,
							"CO_I");
					// 根据商品代码查找商品名称,找不到时为null
					String holdName = null;
					// The name is found by the code's position in the history list, read at the
					// same index in the favorite list.
					for (int index = 0; index < appContext.getHistoryList()
							.size(); index++) {
						if (holdCode.equals(appContext.getHistoryList().get(index))) {
							holdName = appContext.getFavoriteList().get(index);
							break;
						}
					}
					commodityVals = new ArrayList<String>();
					// commodityVals must end up with exactly these eight entries in this order,
					// since they are paired by index; the first map, keyed "商品", holds the name.
					String[] idLists = { "商品", "多/空", "持仓量", "建仓均价", "持仓均价",
							"平仓价", "当日浮动盈亏", "占用保证金" };
					String deal = null;
					String type = responseParser.getNodeText(tempElement, "TY");
					if (type.equals("1")) {
						deal = "多";
					} else if (type.equals("2")) {
						deal = "空";
					}
					String num = responseParser.getNodeText(tempElement, "QTY");
					// Rows whose QTY text is exactly "0" are skipped entirely.
					if (!num.equals("0")) {
						commodityVals.add(holdName);
						commodityVals.add(deal);
						commodityVals.add(responseParser.getNodeText(tempElement,
								"QTY"));
						commodityVals.add(CommonUtils.formatMoney(responseParser
								.getNodeText(tempElement, "O_A")));
						commodityVals.add(CommonUtils.formatMoney(responseParser
								.getNodeText(tempElement, "A_H")));
						commodityVals.add("平仓价需更新");
						commodityVals.add(CommonUtils.formatMoney(responseParser
								.getNodeText(tempElement, "FL_P")));
						commodityVals.add(CommonUtils.formatMoney(responseParser
								.getNodeText(tempElement, "MAR")));
						// The grid alternates label and value. The closing-price label is followed
						// by the commodity code, not a price, and then by a trailing empty string.
						grid.add("商品 :");
						grid.add(holdName);
						grid.add("当日盈亏:");
						grid.add("");
						grid.add("多/空:");
						grid.add(deal);
						grid.add("持仓量  :");
						grid.add(responseParser.getNodeText(tempElement, "QTY"));
						grid.add("建仓均价:");
						grid.add(CommonUtils.formatMoney(responseParser
								.getNodeText(tempElement, "O_A")));
						grid.add("平仓价  :");
						grid.add(holdCode);
						grid.add("");
						tempMatrix.add(grid);
						for (int j = 0; j < commodityVals.size(); j++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put(idLists[j], commodityVals.get(j));
							group.add(map);
						}
						Allgroups.add(group);
					}
				}
				// The groups stored here are what updateCommodityList later reads through
				// getGroups.
				appContext.setGridRows(tempMatrix);
				appContext.setGroups(Allgroups);
			}
		} else {
			resultMap.put("result", false);
			resultMap.put("message", "服务器返回数据失败");
		}
		return resultMap;
	}

	/**
	 * 针对BigDecimal型的数据进行非科学计数法的格式化
	 * 
	 * @param returnString
	 *            起初设置的格式化的标准数字
	 * @return 返回的String
	 */
	public String formatDecimal(String returnString) {
		// Non-numeric or empty text throws NumberFormatException. Valid input comes back without
		// an exponent, for example "1.5E-4" becomes "0.00015".
		BigDecimal bigDecimal = new BigDecimal(returnString);
		returnString = bigDecimal.toPlainString();
		return returnString;
	}

	/**
	 * Sums the byte lengths of all fields; sendMetalInfoRequest adds the fixed 14 bytes of shorts
	 * to it.
	 */
	private int totalLength(byte[][] gList) {
		int total=0;
		for (byte[] aGList : gList) {
			total += aGList.length;
		}
		return total;
	}
}
