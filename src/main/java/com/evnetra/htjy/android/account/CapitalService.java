/*
 * Builds encrypted requests to the trading server for funds operations and turns the XML replies
 * into result maps. These operations are bank balance, transfer history, deposit or withdrawal,
 * cross-bank transfer, funds password change, market account details and the bank list. Request
 * methods copy positional array entries into a parameter map, which is empty for two of them. The
 * inherited responseParser encrypts the map against a raw resource looked up by name, and the
 * inherited client posts it to AppConstants.tradeServerUrl. Every parse method returns a failure
 * map for a null reply; otherwise it starts from parseResult on the first REP element and, on
 * success, adds extracted fields. openBankActivity also hands bank lists to the application object
 * and opens the Bank screen.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.trade.Bank;
import com.evnetra.htjy.android.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CapitalService extends ContextServiceBase {
	Context context;
	MyApplication app;

	public CapitalService(Context context) {
		super(context);
		this.context = context;
		// The application context must be a MyApplication, or this cast throws; openBankActivity
		// uses app to pass bank lists to the Bank screen.
		app = (MyApplication) this.context.getApplicationContext();
	}

	/**
	 * 银行余额请求
	 * */
	public Element bankBalanceRequest(String[] paras) {
		// paras must hold at least two entries, bank id then password, or indexing throws.
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("bankid", paras[0]);
		paraMap.put("pw", paras[1]);
		byte[] outMessage = responseParser.buildEncryptedRequest(paraMap,
				ResourceLookup.getRawId("bankremaincaiptal"));
		Element elementResponse = client.sendRequest(outMessage,
				AppConstants.tradeServerUrl);
		return elementResponse;
	}

	/**
	 * 解析银行余额返回结果
	 * */
	public HashMap<String, Object> parseBankBalance(Element elemntResponse) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		// A null element means no reply came back, so a fixed failure message is returned instead
		// of parsing.
		if (elemntResponse == null) {
			returnMap.put("result", false);
			returnMap.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			// Only the first REP element is read; any others are ignored.
			REP = (Element) elemntResponse.getElementsByTagName(
					"REP").item(0);
			returnMap = responseParser.parseResult(REP);
			if ((Boolean) returnMap.get("result")) {
				// BANK_FUNDS is returned as a single labelled display string under "resource", not
				// as a number.
				String tempString = "银行余额: "
						+ new RequestBuilder(context).getChildText(REP,
								"BANK_FUNDS");
				returnMap.put("resource", tempString);
			}
		}
		return returnMap;
	}

	/**
	 * 资金查询请求
	 * */
	public Element capitalQueryRequest(String[] paras) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// paras holds start time, end time and start number in that order; all three are required.
		paraMap.put("st", paras[0]);
		paraMap.put("et", paras[1]);
		paraMap.put("startno", paras[2]);
		byte[] outMessage = responseParser.buildEncryptedRequest(paraMap,
				ResourceLookup.getRawId("capitalquery"));
		Element elementResponse = client.sendRequest(outMessage,
				AppConstants.tradeServerUrl);
		return elementResponse;
	}

	/**
	 * 解析资金查询返回结果
	 * */
	public HashMap<String, Object> parseCapitalQuery(Element elemntResponse) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		// These sums cover only records whose status text equals the success text; they are
		// returned beside the server's own text totals.
		double totalOutMoney = 0.0, totalInMoney = 0.0;
		// Tracks MID values already seen, so a record with a repeated MID is skipped completely:
		// it is neither listed nor counted.
		List<String> midList = new ArrayList<String>();
		if (elemntResponse == null) {
			returnMap.put("result", false);
			returnMap.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			REP = (Element) elemntResponse.getElementsByTagName(
					"REP").item(0);
			returnMap = responseParser.parseResult(REP);
			if ((Boolean) returnMap.get("result")) {
				List<Object> tempOutList = new ArrayList<Object>();
				List<Object> tempList = new ArrayList<Object>();
				int innum = 0, outnum = 0, recsize;
				Element RESULTLIST = (Element) REP
						.getElementsByTagName("RESULTLIST").item(0);
				NodeList recList = RESULTLIST.getElementsByTagName("REC");
				recsize = recList.getLength();
				// IMS, OMS and TTLREC are taken from the reply as text and passed through
				// unchanged.
				String totalInAmount = new RequestBuilder(context).getChildText(REP,
						"IMS");
				String totalOutAmount = new RequestBuilder(context).getChildText(REP,
						"OMS");
				String totalCount = new RequestBuilder(context).getChildText(REP,
						"TTLREC");
				String[] strs = new String[2];
				List<List<String>> alllist = new ArrayList<List<String>>();
				for (int i = 0; i < recsize; i++) {
					while (!(REP.getNodeName().equals("REP"))) {
						REP = (Element) REP.getParentNode();
					}
					// Fetches the i-th REC again from REP; the index matches recList.
					Element REL = (Element) ((Element) REP
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);
					ArrayList<String> innerlist = new ArrayList<String>();
					String mid = new RequestBuilder(context).getChildText(REL, "MID");
					if(!midList.contains(mid)){
						midList.add(mid);
						innerlist.add(mid);
						innerlist.add(new RequestBuilder(context).getChildText(REL,
								"TD"));
						innerlist.add(new RequestBuilder(context).getChildText(REL,
								"BANK_NAME"));
						String TT = new RequestBuilder(context).getChildText(REL, "TT");
						String Type = "";
						String tempString1=new RequestBuilder(context).getChildText(REL, "AM");
						String tempString=tempString1;
						// Commas are stripped before parsing, so "1,234.50" becomes 1234.5, while
						// the row keeps the original text; a non-numeric AM throws
						// NumberFormatException.
						double tempDouble=Double.valueOf(tempString1.replace(",", ""));
						String ts=new RequestBuilder(context).getChildText(REL, "TS");
						String rem=new RequestBuilder(context).getChildText(REL, "REM");
						// TT "I" is a deposit and "O" a withdrawal; any other code leaves the type
						// empty and adds nothing to the counts or sums.
						if ("I".equals(TT)) {
							Type = "入金";
							if("成功".equals(ts)){
								innum++;
								totalInMoney +=tempDouble;
							}
						}
						if ("O".equals(TT)) {
							Type = "出金";
							if("成功".equals(ts)){
								outnum++;
								totalOutMoney +=tempDouble;
							}
						}
						// Each row holds seven columns in fixed order: MID, TD, BANK_NAME, type
						// label, amount text, TS, REM; readers index by position.
						innerlist.add(Type);
						innerlist.add(tempString);
						innerlist.add(ts);
						innerlist.add(rem);
						alllist.add(innerlist);
					}
				}
				strs[0] = outnum + "笔; " + "共计 " + totalOutAmount + "元";
				strs[1] = innum + "笔; " + "共计 " + totalInAmount + "元";
				tempList.addAll(alllist);
				// Rows are copied into a List<Object> before being stored under "resource".
				returnMap.put("resource", tempList);
				returnMap.put("innum", innum);
				returnMap.put("outnum", outnum);
				returnMap.put("totalOutAmount", totalOutAmount);
				returnMap.put("totalInAmount", totalInAmount);
				returnMap.put("totalCount", totalCount);
				returnMap.put("totalOutMoney",totalOutMoney);
				returnMap.put("totalInMoney",totalInMoney);
				Log.i("totalmoneys",totalOutMoney+"--------"+totalInMoney);
			}
		}
		return returnMap;
	}

	/**
	 * 资金操作请求
	 * */
	public Element capitalOperationRequest(String[] paras) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// paras must hold type, bank id, amount and password, in that order.
		paraMap.put("type", paras[0]);
		paraMap.put("bankid", paras[1]);
		paraMap.put("amount", paras[2]);
		paraMap.put("pw", paras[3]);
		byte[] outMessage = responseParser.buildEncryptedRequest(paraMap,
				ResourceLookup.getRawId("capitaloprite"));
		Element elementResponse = client.sendRequest(outMessage,
				AppConstants.tradeServerUrl);
		return elementResponse;
	}

	/*
	 * 跨行转账
	 */
	public Element crossBankTransferRequest(String[] paras) {
		HashMap<String, String> paraList=new HashMap<String,String>();
		// The bank id is a fixed constant here, not taken from paras; paras supplies the other
		// seven values in order.
		paraList.put("bankid", "006");
		paraList.put("getmoney", paras[0]);
		paraList.put("getwhat", paras[1]);
		paraList.put("crosstime", paras[2]);
		paraList.put("crossname", paras[3]);
		paraList.put("crossbank", paras[4]);
		paraList.put("cossnum", paras[5]);
		paraList.put("pwd", paras[6]);
		byte[] outMessage = responseParser.buildEncryptedRequest(paraList,ResourceLookup.getRawId("crossbanktransfer"));
		Element elementResponse = client.sendRequest(outMessage, AppConstants.tradeServerUrl);
		return elementResponse;
	}
	
	/**
	 * 解析资金操作返回结果
	 * */
	public HashMap<String, Object> parseCapitalOperation(Element elemntResponse) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		if (elemntResponse == null) {
			returnMap.put("result", false);
			returnMap.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			REP = (Element) elemntResponse.getElementsByTagName(
					"REP").item(0);
			returnMap = responseParser.parseResult(REP);
			if ((Boolean) returnMap.get("result")) {
			}
		}
		return returnMap;
	}
	
	/**
	 * Unlike the other parsers, this returns the parseResult map as is, with no extra fields on
	 * success.
	 */
	public HashMap<String, Object> parseCrossBankTransfer(Element ele) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (ele == null) {
			map.put("result", false);
			map.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			REP = (Element) ele.getElementsByTagName("REP").item(0);
			map = responseParser.parseResult(REP);
		}
		return map;
	}

	/**
	 * 资金密码更新
	 * */
	public Element updatePasswordRequest(String[] paras) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// paras holds the old password, then the new one.
		paraMap.put("opwd", paras[0]);
		paraMap.put("npwd", paras[1]);
		byte[] outMessage = responseParser.buildEncryptedRequest(paraMap,
				ResourceLookup.getRawId("updatecapitalpassworld"));
		Element elementResponse = client.sendRequest(outMessage,
				AppConstants.tradeServerUrl);
		return elementResponse;
	}

	/**
	 * 解析资金密码更新返回结果
	 * */
	public HashMap<String, Object> parseUpdatePassword(Element elemntResponse) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		if (elemntResponse == null) {
			returnMap.put("result", false);
			returnMap.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			REP = (Element) elemntResponse.getElementsByTagName(
					"REP").item(0);
			returnMap = responseParser.parseResult(REP);
			if ((Boolean) returnMap.get("result")) {
			}
		}
		return returnMap;
	}

	/**
	 * 行情账户信息获取
	 * */
	public Element marketCapitalRequest() {
		// The empty map means the request carries only the template content.
		HashMap<String, String> paraMap = new HashMap<String, String>();
		byte[] outMessage = responseParser.buildEncryptedRequest(paraMap,
				ResourceLookup.getRawId("marketcapital"));
		Element elementResponse = client.sendRequest(outMessage,
				AppConstants.tradeServerUrl);
		return elementResponse;
	}

	/**
	 * 解析行情账户信息获取结果
	 * */
	public HashMap<String, Object> parseMarketCapital(Element elemntResponse) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		List<String> attrList = new ArrayList<String>();
		// Stays null when the reply has no REC, so "marketCaptialList_1" is then null rather than
		// empty.
		List<String> resourceList_1 = null;
		List<String> resourceList_2 = new ArrayList<String>();
		if (elemntResponse == null) {
			returnMap.put("result", false);
			returnMap.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			REP = (Element) elemntResponse.getElementsByTagName(
					"REP").item(0);
			returnMap = responseParser.parseResult(REP);
			if ((Boolean) returnMap.get("result")) {
				Element REL;
				int recsize;
				String tempString = "";
				Element RESULTLIST = (Element) REP
						.getElementsByTagName("RESULTLIST").item(0);
				NodeList recList = RESULTLIST.getElementsByTagName("REC");
				recsize = recList.getLength();
				for (int i = 0; i < recsize; i++) {
					REL = (Element) ((Element) REP
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);
					// The first REC is the trading account summary: five labels paired with
					// FIRMID, EQ, IOF, COM and UF.
					if (i == 0) {
						attrList.add("交易账号:");
						attrList.add("期初权益:");
						attrList.add("当日出入金:");
						attrList.add("当前可出金额:");
						attrList.add("可用保证金:");
						resourceList_1 = new ArrayList<String>();
						resourceList_1.add(new RequestBuilder(context).getChildText(REL,
								"FIRMID"));
						resourceList_1.add(new RequestBuilder(context).getChildText(REL,
								"EQ"));
						resourceList_1.add(new RequestBuilder(context).getChildText(REL,
								"IOF"));
						resourceList_1.add(new RequestBuilder(context).getChildText(REL,
								"COM"));
						resourceList_1.add(new RequestBuilder(context).getChildText(REL,
								"UF"));
					} else {
						REL = (Element) ((Element) REP
								.getElementsByTagName("RESULTLIST").item(0))
								.getElementsByTagName("REC").item(i);
						// Each later REC is a bank account adding eight label/value pairs, with
						// "change" marking the start of each bank block. attrList also holds the
						// five summary labels, so resourceList_2 aligns with attrList from index
						// 5. With two RECs, attrList has 13 entries, resourceList_1 has 5 and
						// resourceList_2 has 8.
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"BANK_NAME"));
						attrList.add("change");
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"BANK_ACCOUNT"));
						attrList.add("银行账号:");
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"BANK_NAME"));
						attrList.add("银行:");
						tempString = new RequestBuilder(context).getChildText(REL, "AP");
						// AP "V" is shown as virtual and "M" as main; any other value, empty
						// included, is shown as secondary.
						if ("V".equals(tempString)) {
							tempString = "虚拟账户";
						} else {
							if ("M".equals(tempString)) {
								tempString = "主账户";
							} else {
								tempString = "次账户";
							}
						}
						resourceList_2.add(tempString);
						attrList.add("账户属性:");
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"EQ"));
						attrList.add("期初权益:");
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"IOF"));
						attrList.add("当日出入金:");
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"COM"));
						attrList.add("当前最大可出金额:");
						resourceList_2.add(new RequestBuilder(context).getChildText(REL,
								"FIF"));
						attrList.add("在途资金:");
					}
				}
				returnMap.put("marketCaptialList_1", resourceList_1);
				returnMap.put("marketCaptialList_2", resourceList_2);
				returnMap.put("marketCaptialAttrs", attrList);
			}
		}
		return returnMap;
	}

	/**
	 * 存取款页面的请求
	 * */
	public Element bankInfoRequest(int from) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// The from argument does not affect the request; an empty parameter map is sent.
		byte[] outMessage = responseParser.buildEncryptedRequest(paraMap,
				ResourceLookup.getRawId("bankinfo"));
		Element elementResponse = client.sendRequest(outMessage,
				AppConstants.tradeServerUrl);
		return elementResponse;
	}

	/**
	 * 解析存取款页面请求相关数据
	 * */
	public HashMap<String, Object> openBankActivity(Element elemntResponse) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		if (elemntResponse == null) {
			returnMap.put("result", false);
			returnMap.put("message", "服务器返回数据失败");
		} else {
			Element REP;
			REP = (Element) elemntResponse.getElementsByTagName(
					"REP").item(0);
			returnMap = responseParser.parseResult(REP);
			if ((Boolean) returnMap.get("result")) {
				Element REL;
				// Assumes FUNDS_PWD exists and has a text child; it later decides the "format"
				// extra.
				String RF = ((Element) REP.getElementsByTagName("FUNDS_PWD")
						.item(0)).getFirstChild().getNodeValue();
				Element RESULTLIST = (Element) REP
						.getElementsByTagName("RESULTLIST").item(0);
				NodeList recList = RESULTLIST.getElementsByTagName("REC");
				int recsize = recList.getLength();
				// Six parallel lists get one entry per kept REC at the same index, so a skipped
				// record leaves them aligned.
				ArrayList<String> bankNames = new ArrayList<String>(), bankIds = new ArrayList<String>(), opinfos = new ArrayList<String>(), ipinfos = new ArrayList<String>(), binfos = new ArrayList<String>(), termlist = new ArrayList<String>();
				for (int i = 0; i < recsize; i++) {
					while (!(REP.getNodeName().equals("REP"))) {
						REP = (Element) REP.getParentNode();
					}
					REL = (Element) ((Element) REP
							.getElementsByTagName("RESULTLIST").item(0))
							.getElementsByTagName("REC").item(i);
					String bankid = new RequestBuilder(context).getChildText(REL,
							"BANK_ID");
					try {
						PackageManager pm=context.getPackageManager();
						// Reads the integer "third_party_bank" from the app's manifest metadata;
						// Bundle.getInt gives 0 if the key is absent.
						ApplicationInfo appInfo=pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
						int s=appInfo.metaData.getInt("third_party_bank");
						// A bank whose BANK_ID equals that number as a decimal string is left out.
						// With metadata 12, "12" is skipped but "012" is kept.
						if(bankid.equals(String.valueOf(s)))continue;
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
					bankIds.add(bankid);
					bankNames.add(new RequestBuilder(context).getChildText(REL,
							"BANK_NAME"));
					String opinfo = new RequestBuilder(context).getChildText(REL, "OPI");
					String ipinfo = new RequestBuilder(context).getChildText(REL, "IPI");
					String binfo = new RequestBuilder(context).getChildText(REL, "BBI");
					// The service window is stored as ST and ET joined by "--".
					termlist.add(new RequestBuilder(context).getChildText(REL, "ST")
							+ "--"
							+ new RequestBuilder(context).getChildText(REL, "ET"));
					opinfos.add(opinfo);
					ipinfos.add(ipinfo);
					binfos.add(binfo);
				}
				Intent bintent = new Intent(context, Bank.class);
				// hasbank reflects only the banks left after filtering.
				if (bankIds.size() == 0) {
					bintent.putExtra("hasbank", false);
				} else {
					bintent.putExtra("hasbank", true);
				}
				// "Y" sets format to false and "N" sets it to true; any other value leaves the
				// extra unset.
				if ("Y".equals(RF)) {
					bintent.putExtra("format", false);
				} else {
					if ("N".equals(RF)) {
						bintent.putExtra("format", true);
					}
				}
				// Lists are handed over through the application object: names get BANK_NAME, codes
				// BANK_ID, keys IPI, values BBI, ids OPI and tags the terms. They must be set
				// before the activity starts.
				this.app.setNames(bankNames);
				this.app.setCodes(bankIds);
				this.app.setKeys(ipinfos);
				this.app.setValues(binfos);
				this.app.setIds(opinfos);
				this.app.setTags(termlist);
				// Opening the screen is a side effect of parsing; the returned map still carries
				// the parse result.
				context.startActivity(bintent);
			}
		}
		return returnMap;
	}
}
