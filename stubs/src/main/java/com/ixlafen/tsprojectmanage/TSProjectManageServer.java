/*
 * Stand-in: the TSProjectManage web application's server side, as far as the applet talks to it.
 * One main that starts the JBoss naming server on 127.0.0.1:1099 with FileServiceImpBean bound
 * as FileServiceImpBean/remote, and serves over HTTP on 127.0.0.1:8090
 * /TSProjectManage/resource/fileServiceInfo.do (the JNDI settings, as properties text) and
 * /TSProjectManage/resource/loggerEdit.do (prints each log entry it is sent and keeps it in LOGS).
 */
package com.ixlafen.tsprojectmanage;

import com.ixlafen.fileservice.FileServiceImpBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;

import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;

public class TSProjectManageServer {
    static final String FILE_SERVICE_INFO =
            "java.naming.factory.initial=org.jnp.interfaces.NamingContextFactory\n"
            + "java.naming.provider.url=jnp://127.0.0.1:1099\n"
            + "java.naming.factory.url.pkgs=org.jboss.naming:org.jnp.interfaces\n";
    /** The log entries received by loggerEdit.do, each as its decoded parameters. */
    public static final List<Map<String, String>> LOGS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Held here so that the exported service stays reachable. */
    private static FileServiceImpBean fileService;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("TSProjectManage stand-in: jnp://127.0.0.1:1099, http://127.0.0.1:8090/TSProjectManage");
    }

    public static void start() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        System.setProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
        NamingBeanImpl naming = new NamingBeanImpl();
        naming.start();
        Main jnp = new Main();
        jnp.setNamingInfo(naming);
        jnp.setPort(1099);
        jnp.setBindAddress("127.0.0.1");
        jnp.setRmiBindAddress("127.0.0.1");
        jnp.start();

        fileService = new FileServiceImpBean();
        Remote stub = UnicastRemoteObject.exportObject(fileService, 0);
        Properties jndi = new Properties();
        jndi.load(new StringReader(FILE_SERVICE_INFO));
        new InitialContext(jndi).createSubcontext("FileServiceImpBean").bind("remote", stub);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        http.createContext("/TSProjectManage/resource/fileServiceInfo.do", exchange -> answer(exchange, FILE_SERVICE_INFO));
        http.createContext("/TSProjectManage/resource/loggerEdit.do", exchange -> {
            Map<String, String> entry = new LinkedHashMap<String, String>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                entry.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            System.out.println("loggerEdit.do: " + entry);
            LOGS.add(entry);
            answer(exchange, "ok");
        });
        http.start();
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] b = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, b.length);
        exchange.getResponseBody().write(b);
        exchange.close();
    }
}
