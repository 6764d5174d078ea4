/*
 * Builds request packets for initial protocol, login and market info, sends each through
 * CipherUtil.request to the current address of a ChannelRoute, and parses the matching responses.
 * Each send method catches any exception, calls switchNext on the same route and recurses, and
 * returns null once switchNext gives null. A successful send calls markSuccess. The get* entry
 * points create a fresh ChannelRoute for mainNumber, so each call starts from that route's first
 * address.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.AppKeyProperty;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.MarketItem;
import com.evnetra.htjy.android.entity.ProtocolInfoEntity;
import com.evnetra.htjy.android.route.ChannelRoute;
import com.evnetra.htjy.android.util.ByteUtil;
import com.evnetra.htjy.android.util.CommodityComparator;
import com.evnetra.htjy.android.util.CryptoUtils;
import com.evnetra.htjy.android.util.RandomUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProtocolRequest extends DataServiceBase {
	
	/**
	 * Used to reach MyApplication for account lookup and to construct ChannelRoute instances.
	 */
	Context context ;
	
	public ProtocolRequest(Context context){
		this.context = context;
	}
	
	/***
	 * 获取初始通信协议
	 * @param mainNumber 账户类型
	 * @return byte数组
	 */
	public byte[] getProtocolBase2( final int mainNumber )  {
		ChannelRoute channelRoute = new ChannelRoute(context, mainNumber);
		return sendProtocolBase(channelRoute);
	}
	
	
	/***
	 * 获取初始通信协议
	 * @param route 请求链路
	 * @return 加密的byte数据，失败时为null
	 */
	public byte[] sendProtocolBase(ChannelRoute route)  {
		// The initial protocol request has no body: it is a single type byte, 0x01.
		int size = 1;  // 报文长度
		
		ByteBuffer buffer = ByteBuffer.allocate(size);
		buffer.put((byte)0x01);	// 类型
		
		byte[] result;
		
		try {
			result = CipherUtil.request(buffer.array(), route.getAddress());
		} catch (Exception e) {
			// 请求失败则尝试降级链路
			PriceLog.error("getProtocolBase()...请求失败，开始切换链路");
			// switchNext moves this same route object to its next address, so the recursive call
			// sends to the new one. Recursion stops when switchNext returns null.
			if (route.switchNext() != null)
				return this.sendProtocolBase(route);
			return null;
		}
		
		route.markSuccess();
		return result;
	}
	
	/***
	 * 解析通信协议
	 * @param responseData 响应数据
	 * @return 协议信息
	 */
	public ProtocolInfoEntity parseLoginResponse(byte[] responseData) {
		ProtocolInfoEntity upi = new ProtocolInfoEntity();
		ByteBuffer brsp = ByteBuffer.wrap(responseData);

		// Response layout: a type byte that is read only to skip it, a one-byte length and index
		// string, a two-byte flag, a two-byte length and default key, then a one-byte length and
		// key.
		byte mt = brsp.get();
		
		byte b0 = brsp.get();
		byte[] indexByte = new byte[b0];
		brsp.get(indexByte);
		String keyIndex = new String(indexByte);
		
		short flag = brsp.getShort();
		
		short dkl = brsp.getShort();
		byte[] dkb = new byte[dkl];
		brsp.get(dkb);
		String defaultKey = new String(dkb);
		
		dkl = brsp.get();
		byte[] kb = new byte[dkl];
		brsp.get(kb);
		String key = new String(kb);

		// The fields are mapped across names: defaultKey goes to message, key to protocol, and
		// keyIndex to version.
		upi.setMessage(defaultKey);
		upi.setProtocol(key);
		upi.setVersion(keyIndex);
		upi.setReturnCode(flag);
		return upi;
	}
	
	
	/***
	 * 获取登录请求
	 * 
	 * @param mainNumber 账户类型
	 * @return 加密的byte数据
	 */
	public byte[] getLoginBase( final int mainNumber )  {
		ChannelRoute channelRoute = new ChannelRoute(context, mainNumber);
		return loginBase2(channelRoute, mainNumber);
	}
	
	/**
	 * 生成并发送登录报文
	 * @param route 请求链路
	 * @param mainNumber 账户类型
	 * @return 加密的byte数据，失败时为null
	 */
	public byte[] loginBase2(ChannelRoute route, int mainNumber) {
		
		MyApplication app = (MyApplication) context.getApplicationContext();
		AppKeyProperty account = app.findCategory(mainNumber).getAccount();
		byte[] usrName = account.getUserName().getBytes();

		//AES加密Key
		byte[] EncryptKey = RandomUtils.generateUuidBytes();
		//随机密码
		byte[] pwd = ByteUtil.toBytes(RandomUtils.randomString(6));
		//用EncryptKey经AES加密的随机密码
		byte[] encryptPwd = CryptoUtils.aesEncryptEcb(pwd, EncryptKey);
		//密码 md5
		byte[] pdw = CryptoUtils.md5Bytes(ByteUtil.toBytes(account.getPassword()));
		
		String appType  = "android";
		String appId    = "KPI";
		String version = "memberAndroid";
		
		byte[] appTypeByte  = appType.getBytes();
		byte[] appIdByte = appId.getBytes();
		byte[] versionByte = version.getBytes();
		
		// Worked example: "android" (7), "KPI" (3), the 16-byte MD5 digest and "memberAndroid"
		// (13) give 16 + 39 = 55 bytes.
		int capacity = 16; // 4个长度字段，各4字节
		capacity +=  appTypeByte.length + appIdByte.length + pdw.length + versionByte.length;
		
		ByteBuffer b = ByteBuffer.allocate(capacity);

		b.putInt(appTypeByte.length);
		b.put(appTypeByte);

		b.putInt(appIdByte.length);
		b.put(appIdByte);

		b.putInt(pdw.length);
		b.put(pdw);
		
		b.putInt(versionByte.length);
		b.put(versionByte);
		
		// The inner block is AES-encrypted in ECB mode with EncryptKey, and the same key travels
		// in the outer packet below. bEncrypt's length therefore comes from CryptoUtils, not from
		// capacity above.
		byte[] bEncrypt = CryptoUtils.aesEncryptEcb(b.array(), EncryptKey);
		
		// The outer layout is: type 0x0F, name length and name, a 0x01 marker, key length and key,
		// random password length and password, encrypted password length and bytes, then a
		// four-byte length and the encrypted block.
		capacity =  1 + 1 +  usrName.length + 1 + 1 + EncryptKey.length + 1 + pwd.length + 1 + encryptPwd.length + 4 + bEncrypt.length;
		ByteBuffer buffer = ByteBuffer.allocate(capacity);

		buffer.put((byte) 0x0F);//类型
		buffer.put((byte) usrName.length);
		buffer.put(usrName);

		buffer.put((byte) 0x01);
		buffer.put((byte) EncryptKey.length);
		buffer.put(EncryptKey);

		buffer.put((byte) pwd.length);
		buffer.put(pwd);

		buffer.put((byte) encryptPwd.length);
		buffer.put(encryptPwd);


		buffer.putInt(bEncrypt.length);
		buffer.put(bEncrypt);

		byte[] result = null;
		
		try {
			result = CipherUtil.request(buffer.array(), route.getAddress());
		} catch (Exception e) {
			PriceLog.error("loginBase()...请求失败，开始切换链路", e);
			if (route.switchNext() != null)
				return this.loginBase2(route, mainNumber);
			return null;
		}
		
		route.markSuccess();
		return result;
	}

	/***
	 * 抽取登录会话密钥
	 * @param data 响应数据
	 * @return 16字节密钥
	 */
	public byte[] extractSessionKey(byte[] data) {
		ByteBuffer brsp = ByteBuffer.wrap(data);
		// Skips the type byte. The prefix up to the default key is the same as in
		// parseLoginResponse, and it must be consumed in full to reach the key.
		brsp.get();
		
		byte kl = brsp.get();
		byte[] kb = new byte[kl];
		brsp.get(kb);
		
		short flag = brsp.getShort();
		
		short dkl = brsp.getShort();
		byte[] dkb = new byte[dkl];
		brsp.get(dkb);
		
		// The key is read as exactly 16 raw bytes with no length prefix. If fewer remain, get
		// throws BufferUnderflowException.
		byte[] key = new byte[16];
		brsp.get(key);
		
		return key;
	}
	
	/**
	 * 获取行情服务器信息
	 * @param mainNumber 账户类型
	 * @return 加密的byte数据
	 */
	public byte[] getMarketInfoBase2(int mainNumber) {
		ChannelRoute route = new ChannelRoute(context, mainNumber);
		return requestMarketInfo(route, mainNumber);
	}
	
	/***
	 * 获取行情服务器信息
	 * @param mainNumber 账号类型
	 * @param route 请求链路
	 * @return 加密的byte数据
	 */
	public byte[] requestMarketInfo(ChannelRoute route, int mainNumber) {
		
		// 请求行情报文
		byte[] data = ChannelRoute.buildRequestHeader(this.context, 0x14, mainNumber);
		// The buffer is sized to the header, so buffer.array() holds exactly the bytes of data.
		int capacity = data.length;
		ByteBuffer buffer = ByteBuffer.allocate(capacity);
		buffer.put(data);
		
		byte[] result;
		try {
			result = CipherUtil.request(buffer.array(), route.getAddress());
		} catch (Exception e) {
			PriceLog.error("getMarketInfoBase()...请求失败，开始切换链路", e);
			if (route.switchNext() != null)
				return this.requestMarketInfo(route, mainNumber);
			return null;
		}
		
		route.markSuccess();
		return result;
	}

	/***
	 * 解析行情数据包<br>
	 *
	 * @param rspBuffer 响应数据
	 * @param mainNumber 账户类型
	 * @return 商品类型组
	 */
	public List<CategoryGroup> parseCategories(ByteBuffer rspBuffer, int mainNumber) {
		//市场数量
		byte categoryCount = rspBuffer.get();
		List<CategoryGroup> categories = new ArrayList<CategoryGroup>();
		
		for (int i = 0; i < categoryCount; i++) {
			//市场组
			CategoryGroup category = new CategoryGroup();
			//商品类型
			byte marketNumber = rspBuffer.get();
			category.setMarketNumber(marketNumber);
			//交易环境数量
			byte envCount = rspBuffer.get();
			for (int j = 0; j < envCount; j++) {
				MarketItem market = new MarketItem();

				//交易环境编号
				byte envNumber = rspBuffer.get();
				market.setEnvNumber(envNumber);
				//交易环境类型
				byte envType = rspBuffer.get();
				market.setEnvType(envType);
				//主交易环境类型
				byte mainEnvNumber = rspBuffer.get();
				market.setMainEnvNumber(mainEnvNumber);
				//商品数量
				byte commodityCount = rspBuffer.get();

				for (int k = 0; k < commodityCount; k++) {
					CommodityInfoEntity commodityInfo = new CommodityInfoEntity();

					//商品编号
					byte number = rspBuffer.get();
					commodityInfo.setNumber(number);
					//商品代码
					byte b1 = rspBuffer.get();
					byte[] code = new byte[b1];
					rspBuffer.get(code);
					commodityInfo.setCode(new String(code));
					//商品名称
					b1 = rspBuffer.get();
					byte[] name = new byte[b1];
					rspBuffer.get(name);
					commodityInfo.setName(new String(name));
					//状态位
					byte isSelected = rspBuffer.get();
					// Worked example: a status byte of 0x11 gives b_status 1 and b_select 1, so
					// the commodity is not selected. A status byte of 0x01 gives 1 and 0, so it is
					// selected.
					byte b_status = (byte) (isSelected >> 0 & 1);// 第一位
					
					byte b_select = (byte) (isSelected >> 4 & 1);//第5位
					
					String exceptionMsg = "----------------"+commodityInfo.getCode()+", byte1 = " + b_status + ", byte5 = " + b_select;
					PriceLog.error(exceptionMsg);
					
					commodityInfo.setStatus(b_status);
					commodityInfo.setSelected(b_select == 0);
					
					//报价差*
					int spread = rspBuffer.getInt();
					commodityInfo.setSpread(spread);

					commodityInfo.setMarketNumber(category.getMarketNumber());
					commodityInfo.setEnvNumber(market.getEnvNumber());
					commodityInfo.setEnvType(market.getEnvType());
					commodityInfo.setMainEnvNumber(market.getMainEnvNumber());
					
					// The main environment type is taken from the caller's account type, not from
					// the packet.
					commodityInfo.setMainEnvType(mainNumber);
				
					market.addCommodity(commodityInfo);
				}
				
				CommodityComparator comparator = new CommodityComparator();
				
				// Each environment's commodities are sorted in place with CommodityComparator
				// before the environment is added to its category.
				Collections.sort(market.getCommodities(), comparator);
				
				category.addMarket(market);
			}
			categories.add(category);
		}
		
		return categories;
	}
	
}
