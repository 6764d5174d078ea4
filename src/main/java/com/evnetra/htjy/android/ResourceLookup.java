/*
 * Each lookup loads the nested R class for one resource type under packageName, such as R$layout
 * or R$string, reads the named public static field and returns its value. getStringText also turns
 * the id into text through a Context, and getStyleableArray returns an int[] field instead of an
 * int. Any failure, such as a missing class, a missing field, a wrong field type or a missing
 * resource, prints the stack trace and is rethrown as a RuntimeException that names the field.
 * Callers therefore never get a fallback id.
 */
package com.evnetra.htjy.android;

import android.content.Context;

import java.lang.reflect.Field;

// Resolves resource ids by reflection on the app's generated R classes
public class ResourceLookup {
	/**
	 * Must hold the app's package before any lookup; MyApplication.onCreate sets it. With the
	 * empty default, Class.forName looks for a class named ".R$layout" and the like, which fails.
	 */
	public static String packageName = "";
	public static int getLayoutId(String fieldName) {
		int id;
		try {
			// Example: packageName "a.b" and fieldName "main" load class a.b.R$layout and read its
			// static field main.
			Class<?> c = Class.forName(packageName + ".R$layout");
			Field field = c.getField(fieldName);
			// getInt(null) reads a static field; the null receiver is ignored for statics.
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个layout文件："+fieldName);
		}
	}
	
	public static int getAnimId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$anim");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个anim文件："+fieldName);
		}
	}
	
	public static int getArrayId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$array");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个array文件："+fieldName);
		}
	}
	
	public static int getColorId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$color");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个color文件："+fieldName);
		}
	}
	
	public static int getDimenId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$dimen");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个dimen文件："+fieldName);
		}
	}
	
	public static int getDrawableId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$drawable");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个drawable文件："+fieldName);
		}
	}
	
	public static int getViewId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$id");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个id："+fieldName);
		}
	}
	
	public static int getRawId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$raw");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个raw："+fieldName);
		}
	}
	
	public static int getStringId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$string");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个string："+fieldName);
		}
	}
	
	public static String getStringText(String fieldName, Context context) {
		int id;
		String stringValue;
		try {
			Class<?> c = Class.forName(packageName + ".R$string");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			// If the id has no string in the context's resources, Resources.getString throws, and
			// the catch below turns that into the same RuntimeException.
			stringValue = context.getResources().getString(id);
			return stringValue;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个string："+fieldName);
		}
	}
	
	public static int getStyleId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$style");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个style："+fieldName);
		}
	}
	
	public static int getXmlId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$xml");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个xml："+fieldName);
		}
	}
	
	/**
	 * Reads the field as an int, so it fits single attribute indexes; a styleable name whose field
	 * is an int[] fails here and needs getStyleableArray.
	 */
	public static int getStyleableId(String fieldName) {
		int id;
		try {
			Class<?> c = Class.forName(packageName + ".R$styleable");
			Field field = c.getField(fieldName);
			id = field.getInt(null);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个styleable："+fieldName);
		}
	}
	public static int[] getStyleableArray(String fieldName) {
		int[] ids;
		try {
			Class<?> c = Class.forName(packageName + ".R$styleable");
			Field field = c.getField(fieldName);
			// field.get returns an Object; a field that is not an int[] throws ClassCastException,
			// which the catch below rethrows as a RuntimeException.
			ids = (int[]) field.get(null);
			return ids;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到这个StyleableArray："+fieldName);
		}
	}
}
