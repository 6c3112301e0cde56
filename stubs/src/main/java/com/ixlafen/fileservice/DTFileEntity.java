/*
 * Stand-in: the file service's file entity, one version of a file in a catalog;
 * only the properties the callers use.
 */
package com.ixlafen.fileservice;

import java.io.Serializable;
import java.util.Date;

public class DTFileEntity implements Serializable {
    static final long serialVersionUID = 1L;
    private Long fileID;
    private Long fileVerID;
    private String fileName;
    private String filePhysicalName;
    private String filePathUrl;
    private Long fileSize;
    private byte[] fileIcon;
    private String fileInUser;
    private String userName;
    private String replaceUser;
    private String fileComment;
    private Date fileInDate;
    private Integer fileVersionNumber;
    private Integer fileIsCurVersion;
    private Integer totalFileVersionNum;

    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    public Long getFileVerID() {
        return fileVerID;
    }

    public void setFileVerID(Long fileVerID) {
        this.fileVerID = fileVerID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePhysicalName() {
        return filePhysicalName;
    }

    public void setFilePhysicalName(String filePhysicalName) {
        this.filePhysicalName = filePhysicalName;
    }

    public String getFilePathUrl() {
        return filePathUrl;
    }

    public void setFilePathUrl(String filePathUrl) {
        this.filePathUrl = filePathUrl;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public byte[] getFileIcon() {
        return fileIcon;
    }

    public void setFileIcon(byte[] fileIcon) {
        this.fileIcon = fileIcon;
    }

    public String getFileInUser() {
        return fileInUser;
    }

    public void setFileInUser(String fileInUser) {
        this.fileInUser = fileInUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplaceUser() {
        return replaceUser;
    }

    public String getFileComment() {
        return fileComment;
    }

    public void setFileComment(String fileComment) {
        this.fileComment = fileComment;
    }

    public Date getFileInDate() {
        return fileInDate;
    }

    public void setFileInDate(Date fileInDate) {
        this.fileInDate = fileInDate;
    }

    public Integer getFileVersionNumber() {
        return fileVersionNumber;
    }

    public void setFileVersionNumber(Integer fileVersionNumber) {
        this.fileVersionNumber = fileVersionNumber;
    }

    public Integer getFileIsCurVersion() {
        return fileIsCurVersion;
    }

    public void setFileIsCurVersion(Integer fileIsCurVersion) {
        this.fileIsCurVersion = fileIsCurVersion;
    }

    public Integer getTotalFileVersionNum() {
        return totalFileVersionNum;
    }

    public void setTotalFileVersionNum(Integer totalFileVersionNum) {
        this.totalFileVersionNum = totalFileVersionNum;
    }
}
