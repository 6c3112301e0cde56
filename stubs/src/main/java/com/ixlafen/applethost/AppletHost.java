/*
 * Stand-in: the browser's Java plug-in that hosts the applet in TSProjectManage's pages (no browser
 * with a Java plug-in runs on JDK 17). It does the plug-in's part and no more: the page's <param>
 * tags come from a properties file (default stubs/applet.properties), then JExplorerDND's init()
 * and start(), in a frame.
 */
package com.ixlafen.applethost;

import com.ixlafen.fileupload.JExplorerDND;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;

public class AppletHost implements AppletStub {
    private final Properties params;

    public AppletHost(Properties params) {
        this.params = params;
    }

    public static void main(String[] args) throws Exception {
        Properties params = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/applet.properties")) {
            params.load(new InputStreamReader(in, "UTF-8"));
        }
        open(params);
    }

    /** Opens the applet with these page parameters in a frame, as the plug-in does. */
    public static JExplorerDND open(Properties params) {
        JExplorerDND applet = new JExplorerDND();
        applet.setStub(new AppletHost(params));
        JFrame frame = new JFrame("JExplorerDND");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
        return applet;
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public String getParameter(String name) {
        return params.getProperty(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
