/*
 * Client-side proxy for the remote file service. Each constructor sets three JNDI properties,
 * builds an InitialContext and looks up the service bean once, and the instance methods then
 * forward reads, saves, version changes and permission checks to it. The two constructors differ
 * only in where the JNDI settings come from: the local Configuration, or a properties response
 * fetched from the web root. Connection errors are shown in a dialog and not rethrown, so after a
 * failed lookup fileService stays null and forwarding calls fail. isPass and canMakeFileVersion
 * add local rules, and the static methods delegate to FileHelperImp.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileCatalogEntity;
import com.ixlafen.fileservice.DTFileEntity;
import com.ixlafen.fileservice.IFileService;
import com.ixlafen.fileupload.config.Configuration;
import com.ixlafen.fileupload.config.Configuration2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * 调用远程文件服务的代理
 */
public class FileFacade {
    private Properties prop;
    private InitialContext ctx;
    /**
     * The remote service reference shared by every forwarding method; it is set only by a
     * successful lookup in a constructor.
     */
    private IFileService fileService;


    /**
     * 从本地配置读取JNDI参数连接文件服务
     */
    public FileFacade() {

        try {
            prop = new Properties();
            prop.setProperty("java.naming.factory.initial",
                             Configuration.getPropertyValue("java.naming.factory.initial"));
            prop.setProperty("java.naming.provider.url",
                             Configuration.getPropertyValue("java.naming.provider.url"));
            prop.setProperty("java.naming.factory.url.pkgs",
                             Configuration.getPropertyValue("java.naming.factory.url.pkgs"));
            ctx = new InitialContext(prop);
            // The JNDI name is fixed. If the server binds the bean under another name, the lookup
            // throws and only the dialog below reports it.
            fileService = (IFileService)ctx.lookup("FileServiceImpBean/remote");
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                                          "连接文件服务器出错：" +
                                          ex.getMessage() + ";源:" +
                                          getClass().toString() +
                                          "  FileFacade", "错误提示",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * 从Web服务端获取JNDI参数连接文件服务
     * @param jExplorerDND JExplorerDND
     */
    public FileFacade(JExplorerDND jExplorerDND) {

        try {
            // The settings come from resource/fileServiceInfo.do under JExplorerDND's web root
            // URL, read through Configuration2 from the opened stream.
            String url = (jExplorerDND.getWebRootUrl() +
                          "/resource/fileServiceInfo.do");
            URL webUrl = new URL(url);
            InputStream in = webUrl.openStream();
            prop = new Properties();
            prop.setProperty("java.naming.factory.initial",
                             Configuration2.getPropertyValue(in,"java.naming.factory.initial"));
            prop.setProperty("java.naming.provider.url",
                             Configuration2.getPropertyValue(in,"java.naming.provider.url"));
            prop.setProperty("java.naming.factory.url.pkgs",
                             Configuration2.getPropertyValue(in,"java.naming.factory.url.pkgs"));
            ctx = new InitialContext(prop);
            fileService = (IFileService)ctx.lookup("FileServiceImpBean/remote");
            in.close();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                                          "连接文件服务器出错：" +
                                          ex.getMessage() + ";源:" +
                                          getClass().toString() +
                                          "  FileFacade", "错误提示",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Fixed size in bytes: 5,120,000, which is 5000 × 1024.
     */
    public int getReadSize() {
        return 5120000;
    }

    public byte[] getFileStream(String filePath, String fileName) throws
        Exception {
        return fileService.getFileStream(filePath, fileName);
    }

    /**
     * Same as the two-argument read, but passes a start offset in the file so it can be fetched
     * from a given position.
     */
    public byte[] getFileStream(String filePath, String fileName, long startPos) throws
        Exception {
        return fileService.getFileStream(filePath, fileName, startPos);
    }

    //上传单个文件至服务器
    public void saveFileToServer(byte[] b, String filePath, String fileName) throws
        Exception {
        fileService.saveFile(b,filePath,fileName);
    }
    //将文件信息保存到数据库
    public void saveFileToDB(DTFileCatalogEntity dtFileCatalogEntity) throws Exception {
        fileService.saveFileToDB(dtFileCatalogEntity);
    }

    /**
     * Read requests always get false, whatever the spec type. A write with specType 1 asks the
     * server, and any other spec type passes locally. For example, isRead=false and specType=2
     * returns true without a remote call.
     */
    public boolean isPass(Long projectID, Long specID, String userCode,
                          int specType, boolean isRead) throws Exception {
        boolean rtn = true;
        if (isRead) {
            rtn = false;
        } else if (specType == 1) {
            rtn = fileService.isPass(projectID, specID, userCode);
        }
        return rtn;
    }

    public boolean isVersionPass(Long fileID,
                                 String userCode) throws Exception {
        return fileService.isVersionPass(fileID, userCode);
    }

    public List getFileList(Long projectID, Long specID, Short specType,
                            Long taskID) throws Exception {
        return fileService.getFileList(projectID, specID, specType, taskID);
    }

    public List getFileList(Long fileID) throws Exception {
        return fileService.getFileList(fileID);
    }

    public void saveFileNewVersionToDB(DTFileEntity dtFileEntity) throws Exception {
        fileService.saveFileNewVersionToDB(dtFileEntity);
    }

    public void updateFileVersion(Long fileID, Long verID) throws Exception {
        fileService.updateFileVersion(fileID, verID);
    }

    /**
     * Decided locally: the result is true only when userCode equals the file's uploader or its
     * replace user. A null userCode throws NullPointerException.
     */
    public boolean canMakeFileVersion(String userCode, DTFileEntity
                                      dtFileEntity) throws Exception {
        boolean pass = false;
        if (userCode.equals(dtFileEntity.getFileInUser()) ||
            userCode.equals(dtFileEntity.getReplaceUser())) {
            pass = true;
        }
        return pass;
    }

    /**
     * Fetches the whole file in one call, then FileHelperImp writes it under a generated temp name
     * and opens it.
     */
    public void viewFileFromByte(DTFileEntity fileNode) throws Exception {
        byte[] b = getFileStream(fileNode.getFilePathUrl(),fileNode.getFilePhysicalName());
        FileHelperImp.viewRandomFileFromByte(b,fileNode.getFileName());
    }

    /**
     * The static helpers need no remote connection and can be used without an instance.
     */
    public static File getFileByStream(InputStream inputStream,String fileName) throws Exception {
        return FileHelperImp.getFileFromStream(inputStream,fileName);
    }

    public static File getFileFromByte(byte[] b, String fileName) throws
        Exception {
        return FileHelperImp.getFileFromByte(b,fileName);
    }
    public static byte[] getIconByte(ImageIcon icon) throws Exception{
        return FileHelperImp.convertIconToByte(icon);
    }
}
