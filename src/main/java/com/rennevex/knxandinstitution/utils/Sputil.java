package com.rennevex.knxandinstitution.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Sputil {
	private Context context;
	

	public Sputil(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 保存String get通过键值对得到字符串内容
	 * @param context
	 * @param key
	 * @param values
	 */
	//保存键值对
	public static void save(Context context, String key, String values) {
			SharedPreferences sp = context.getSharedPreferences("info",
					context.MODE_PRIVATE);
			sp.edit().putString(key, values).commit();
		}
	//通过键值对获取字符
	public static String get(Context context, String key, String defvalues) {
			SharedPreferences sp = context.getSharedPreferences("info",
					context.MODE_PRIVATE);
			String video = sp.getString(key, defvalues);
			return video;
		}
	/**
	 * 保存布尔类型
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void saveBoolean(Context context, String key, Boolean values) {
		// 文件名 只能自己玩
		SharedPreferences sp = context.getSharedPreferences("info",
				context.MODE_PRIVATE);
		// 存放键值对
		sp.edit().putBoolean(key, values).commit();
	}
	/**
	 * 获取布尔类型
	 * @param context 
	 * @param key
	 * @param defvalues
	 */
	public static Boolean getBoolean(Context context, String key, Boolean defvalues) {
		// 文件名 只能自己玩
		SharedPreferences sp = context.getSharedPreferences("info",
				context.MODE_PRIVATE);
		// 根据键值对 获取内容
		Boolean isClick = sp.getBoolean(key, defvalues);
		return isClick;
	}
	
	/**
	 * 保存int类型
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void saves(Context context, String key, int values) {
		// 文件名 只能自己玩
		SharedPreferences sp = context.getSharedPreferences("infos",
				context.MODE_PRIVATE);
		// 存放键值对
		sp.edit().putInt(key, values).commit();
	}
	/**
	 * 获取int类型
	 * @param context 
	 * @param key
	 * @param defvalues
	 */
	public static int gets(Context context, String key, int defvalues) {
		// 文件名 只能自己玩
		SharedPreferences sp = context.getSharedPreferences("infos",
				context.MODE_PRIVATE);
		// 根据键值对 获取内容
		int isClick = sp.getInt(key, defvalues);
		return isClick;
	}
	/**
	 * 保存float类型
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void savess(Context context, String key, Float values) {
		// 文件名 只能自己玩
		SharedPreferences sp = context.getSharedPreferences("infos",
				context.MODE_PRIVATE);
		// 存放键值对
		sp.edit().putFloat(key, values).commit();
	}
	/**
	 * 获取float类型
	 * @param context 
	 * @param key
	 * @param defvalues
	 */
	public static Float getss(Context context, String key, Float defvalues) {
		// 文件名 只能自己玩
		SharedPreferences sp = context.getSharedPreferences("infos",
				context.MODE_PRIVATE);
		// 根据键值对 获取内容
		Float isClick = sp.getFloat(key, defvalues);
		return isClick;
	}

	/**
	 * 清除登录相关的保存信息
	 */
	public static void clear(Context context){
		save(context, "username", "");
		save(context, "psd", "");
		saveBoolean(context, "autologin", false);
		save(context, "loginType", "");
		save(context, "TESTECGEquipmentHistory", "");
		save(context, "level","");
	}
	
}
