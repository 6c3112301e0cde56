/*
 * Lazily loads the filedrag resource bundle for the default locale on the first key lookup, then
 * serves every later lookup from that cached bundle.
 */
package com.ixlafen.fileupload.config;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 *读取配置文件工具
 */
public class Configuration {

	private static ResourceBundle resourceBundle = null;
	
	private static Properties properties = null;
	
	/**
	 * 根据key从配置文件中获取对应的属性值
	 * 
	 * @param key
	 *            属性名
	 * @return 对应的值,如果不存在则抛出MissingResourceException
	 */
	public static String getPropertyValue(final String key) {
		if (resourceBundle == null) {
			loadProperties();
		}
		return resourceBundle.getString(key);
	}
	
	/**
	 * LOAD properties
	 */
	private static void loadProperties() {
		String fileName = "filedrag";
		// A locale-specific variant such as filedrag_zh_CN is preferred over the base filedrag
		// bundle when one exists.
		resourceBundle = ResourceBundle.getBundle(fileName,Locale.getDefault());
	}
}
