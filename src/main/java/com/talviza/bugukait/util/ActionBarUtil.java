/*
 * Makes the action bar show its overflow menu button even on devices that report a hardware menu
 * key.
 */
package com.talviza.bugukait.util;

import android.app.Activity;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * 操作栏工具
 */
public class ActionBarUtil {

	/**
	 * 有实体菜单键的设备上也在操作栏显示溢出菜单
	 */
	public static void forceShowActionBarOverflowMenu(Activity activity) {
		try {
			ViewConfiguration config = ViewConfiguration.get(activity);
			// Clearing the private static flag behind ViewConfiguration makes the system act as if
			// no menu key exists. A failure is printed and ignored, leaving the default behaviour.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
