/*
 * Fetches a properties document over HTTP and prints three JNDI naming settings from it as
 * key=value lines.
 */
package com.ixlafen.fileupload.config;

import java.io.InputStream;
import java.net.URL;

public class test {

	public static void main(String[] args) {
		try
		{
			String url="http://fileservice.example:8090/TSProjectManage/resource/fileServiceInfo.do";
			URL webUrl=new URL(url);
			InputStream in=webUrl.openStream();
			StringBuffer sb=new StringBuffer();
			// Only this first call reads the stream; the next two calls are answered from
			// Configuration2's cache.
			sb.append("java.naming.factory.initial="+Configuration2.getPropertyValue(in, "java.naming.factory.initial")+"\r\n");
			sb.append("java.naming.factory.url.pkgs="+Configuration2.getPropertyValue(in, "java.naming.factory.url.pkgs")+"\r\n");
			sb.append("java.naming.provider.url="+Configuration2.getPropertyValue(in, "java.naming.provider.url")+"\r\n");
			
			// A key absent from the fetched document prints as "null".
			System.out.println(sb.toString());
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
