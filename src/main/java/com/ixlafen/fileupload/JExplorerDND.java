/*
 * Applet that reads all of its settings from page parameters in init, then fills its content pane
 * with a DNDUI built on itself. The getters expose these values to the rest of the UI; for
 * example, getUserCode feeds the version permission check in the version list menu. The parameters
 * must all be read before DNDUI is created, because it receives this applet.
 */
package com.ixlafen.fileupload;

import javax.swing.JApplet;

/**
 * 嵌入TSProjectManage页面的文件拖放浏览器,页面参数指定目录(项目、任务专业、任务)及用户
 */
public class JExplorerDND extends JApplet {
    static final long serialVersionUID = 100088L;
    private String webRootUrl;
    private String uploadPath;
    private String uploadSpecName;
    private Long clogProjId;
    private Long clogTaskSpecId;
    private Short clogSpecType;
    private Long clogTaskId;
    private String clogDeptCode;
    private Short clogLever;
    private Short clogType;
    private String userCode;
    private String userName;
    private String filePath;
    private boolean read;
    private String noRightMessage;

    public void init() {
        webRootUrl = getParameter("webRootUrl");
        uploadPath = getParameter("uploadPath");
        uploadSpecName = getParameter("uploadSpecName");
        // The numeric parameters go through Long.valueOf and Short.valueOf. A missing or
        // non-numeric value throws NumberFormatException, and init ends before any UI is added.
        clogProjId = Long.valueOf(getParameter("clogProjId"));
        clogTaskSpecId = Long.valueOf(getParameter("clogTaskSpecId"));
        clogSpecType = Short.valueOf(getParameter("clogSpecType"));
        clogTaskId = Long.valueOf(getParameter("clogTaskId"));
        clogDeptCode = getParameter("clogDeptCode");
        clogLever = Short.valueOf(getParameter("clogLever"));
        clogType = Short.valueOf(getParameter("clogType"));
        userCode = getParameter("userCode");
        userName = getParameter("userName");
        filePath = getParameter("filePath");
        // Boolean.valueOf yields true only for "true" in any letter case; a missing parameter or
        // any other text becomes false.
        read = Boolean.valueOf(getParameter("isRead")).booleanValue();
        noRightMessage = getParameter("noRightMessage");

        // Done last, so every field is already set when DNDUI is handed this applet.
        getContentPane().add(new DNDUI(this));
    }

    public String getWebRootUrl() {
        return webRootUrl;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getUploadSpecName() {
        return uploadSpecName;
    }

    public Long getClogProjId() {
        return clogProjId;
    }

    public Long getClogTaskSpecId() {
        return clogTaskSpecId;
    }

    public Short getClogSpecType() {
        return clogSpecType;
    }

    public Long getClogTaskId() {
        return clogTaskId;
    }

    public String getClogDeptCode() {
        return clogDeptCode;
    }

    public Short getClogLever() {
        return clogLever;
    }

    public Short getClogType() {
        return clogType;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isRead() {
        return read;
    }

    public String getNoRightMessage() {
        return noRightMessage;
    }
}
