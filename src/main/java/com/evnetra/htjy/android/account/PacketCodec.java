/*
 * Serializes an account's business request into a byte packet with length prefixes, and parses the
 * fixed header of a response into a HoldPosition. buildPacket gets the user name and payload from
 * the application's category for mainNumber. parseHeader reads from the buffer's current position
 * and leaves it just past the header.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.entity.HoldPosition;

import java.nio.ByteBuffer;

public class PacketCodec {
	/**business 报文长度不定，动态生成byte 数组*/
	public byte[] buildPacket(Context context, int type, int mainNumber){
		MyApplication app = (MyApplication) context.getApplicationContext();
		byte[] payload    = app.findCategory(mainNumber).getPayload();
		byte[] userName   = app.findCategory(mainNumber).getAccount().getUserName().getBytes();
		
		byte[] pk = {1,5,9};
		byte[] ts = {9};
		
		//报文总长度
		int paySize = 2 + userName.length + 1 + (payload.length + 5 ) * 1 + 1 + 6 ;
		//	2 -> 1(type)+1(userName length)
		//	1 -> half_size
		//(payload.length + 5) -> 1 + pk(3) + 1(payload length) + payload
		//	1 -> ts count
		//	6 -> 3*(1+ts)
		
		ByteBuffer buffer = ByteBuffer.allocate(paySize);
		buffer.put((byte) type);
		buffer.put((byte) userName.length);
		buffer.put(userName);
		// 半数
		int half_size = 1;
		buffer.put((byte) half_size);
		for (int j = 0; j < half_size; j++) {
			buffer.put((byte)3); // 后续字节长度
			buffer.put(pk);
			buffer.put((byte) payload.length);
			buffer.put(payload);
		}
		buffer.put((byte)3); 
		for (int j = 0; j < 3; j++) {
			buffer.put((byte)1); // 后续字节长度
			buffer.put(ts);
		}
		
		return buffer.array();
	}
	
	public HoldPosition parseHeader(ByteBuffer b){
		HoldPosition hp = new HoldPosition();
		
		// The header is read in ByteBuffer's default big-endian order: a type byte, a one-byte key
		// length and the key, a two-byte error code, then a two-byte message length and the
		// message. Both strings are decoded with the platform default charset.
		byte mt = b.get();
		byte kl = b.get();
		byte[] k = new byte[kl];
		b.get(k);
		String key = new String(k);
		
		short errorCode = b.getShort();
		short l = b.getShort();
		byte[] d = new byte[l];
		b.get(d);
		String message = new String(d);
		
		hp.setType(mt);
		hp.setKey(key);
		hp.setErrorCode(errorCode);
		hp.setMessage(message);
		return hp; 
	}
}
