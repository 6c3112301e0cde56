/*
 * Reads properties from the first caller's stream into a static cache; later calls ignore the
 * stream they pass and look keys up in that cache.
 */
package com.ixlafen.fileupload.config;

import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 *读取配置文件工具
 */
public class Configuration2 {
	
	private static Properties properties = null;
	
	/**
	 * 根据key从配置文件中获取对应的属性值
	 * 
	 * @param in
	 *            配置内容输入流,仅在首次调用时读取
	 * @param key
	 *            属性名
	 * @return 如果不存在,返回null,否则返回对应的值
	 */
	public static String getPropertyValue(final InputStream in,final String key) {
		if (properties == null) {
			loadProperties(in);
		}
		return properties.getProperty(key);
	}
	
	/**
	 * LOAD properties
	 */
	private static void loadProperties(InputStream in) {
		try {
			// Assigned before loading, so a failed load leaves a non-null, possibly partial cache
			// that is never reloaded.
			properties = new Properties();
			properties.load(in);
		}catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null, ex.getMessage());
		}
	}
}
