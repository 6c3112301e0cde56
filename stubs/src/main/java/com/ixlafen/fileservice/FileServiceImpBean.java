/*
 * Stand-in: TSProjectManage's file service EJB, bound as FileServiceImpBean/remote, which
 * can't be had. A working file service over RMI: the files' contents are kept under a store
 * folder (system property fileservice.store, default target/store), the catalogs and the
 * versions of their files in memory while it runs, and the upload rights per project and
 * specialty in a rights file (fileservice.rights, default stubs/rights.properties).
 */
package com.ixlafen.fileservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FileServiceImpBean implements IFileService {
    /** The chunk size of getFileStream, that of FileFacade.getReadSize(). */
    static final int READ_SIZE = 5120000;
    private final File store = new File(System.getProperty("fileservice.store", "target/store"));
    private final File rights = new File(System.getProperty("fileservice.rights", "stubs/rights.properties"));
    /** The versions of each file, by file id. */
    private final Map<Long, List<DTFileEntity>> versions = new LinkedHashMap<Long, List<DTFileEntity>>();
    /** The catalog of each file, by file id. */
    private final Map<Long, String> catalogs = new LinkedHashMap<Long, String>();
    private long lastID;

    private File file(String filePath, String fileName) {
        return new File(new File(store, filePath), fileName);
    }

    private static String catalog(Long projectID, Long specID, Short specType, Long taskID) {
        return projectID + "/" + specID + "/" + specType + "/" + taskID;
    }

    public byte[] getFileStream(String filePath, String fileName) throws RemoteException {
        try {
            return Files.readAllBytes(file(filePath, fileName).toPath());
        } catch (IOException e) {
            throw new RemoteException("读取文件出错", e);
        }
    }

    public byte[] getFileStream(String filePath, String fileName, long startPos) throws RemoteException {
        try (RandomAccessFile in = new RandomAccessFile(file(filePath, fileName), "r")) {
            long left = in.length() - startPos;
            if (left <= 0)
                return null;
            byte[] b = new byte[(int) Math.min(left, READ_SIZE)];
            in.seek(startPos);
            in.readFully(b);
            return b;
        } catch (IOException e) {
            throw new RemoteException("读取文件出错", e);
        }
    }

    public void saveFile(byte[] b, String filePath, String fileName) throws RemoteException {
        File file = file(filePath, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(b);
        } catch (IOException e) {
            throw new RemoteException("保存文件出错", e);
        }
    }

    public synchronized void saveFileToDB(DTFileCatalogEntity dtFileCatalogEntity) {
        String catalog = catalog(dtFileCatalogEntity.getClogProjId(), dtFileCatalogEntity.getClogTaskSpecId(),
                dtFileCatalogEntity.getClogSpecType(), dtFileCatalogEntity.getClogTaskId());
        for (DTFileEntity file : dtFileCatalogEntity.getDtFileEntity()) {
            file.setFileID(++lastID);
            versions.put(file.getFileID(), new ArrayList<DTFileEntity>());
            catalogs.put(file.getFileID(), catalog);
            addVersion(file);
        }
    }

    public synchronized void saveFileNewVersionToDB(DTFileEntity dtFileEntity) {
        DTFileEntity current = current(dtFileEntity.getFileID());
        dtFileEntity.setFileName(current.getFileName());
        dtFileEntity.setFilePathUrl(current.getFilePathUrl());
        dtFileEntity.setFileIcon(current.getFileIcon());
        addVersion(dtFileEntity);
    }

    /** Adds the version to its file and makes it the current one. */
    private void addVersion(DTFileEntity version) {
        List<DTFileEntity> list = versions.get(version.getFileID());
        version.setFileVerID(++lastID);
        version.setFileInDate(new Date());
        list.add(version);
        version.setFileVersionNumber(list.size());
        for (DTFileEntity v : list)
            v.setTotalFileVersionNum(list.size());
        updateFileVersion(version.getFileID(), version.getFileVerID());
    }

    public synchronized void updateFileVersion(Long fileID, Long verID) {
        for (DTFileEntity v : versions.get(fileID))
            v.setFileIsCurVersion(v.getFileVerID().equals(verID) ? 1 : 0);
    }

    private DTFileEntity current(Long fileID) {
        for (DTFileEntity v : versions.get(fileID))
            if (v.getFileIsCurVersion() == 1)
                return v;
        return null;
    }

    public synchronized List getFileList(Long projectID, Long specID, Short specType, Long taskID) {
        String catalog = catalog(projectID, specID, specType, taskID);
        List<DTFileEntity> list = new ArrayList<DTFileEntity>();
        for (Long fileID : versions.keySet())
            if (catalog.equals(catalogs.get(fileID)))
                list.add(current(fileID));
        return list;
    }

    public synchronized List getFileList(Long fileID) {
        return new ArrayList<DTFileEntity>(versions.get(fileID));
    }

    public boolean isPass(Long projectID, Long specID, String userCode) throws RemoteException {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(rights)) {
            prop.load(in);
        } catch (IOException e) {
            throw new RemoteException("读取权限出错", e);
        }
        String users = prop.getProperty(projectID + "." + specID, "");
        return Arrays.asList(users.split(",")).contains(userCode);
    }

    public synchronized boolean isVersionPass(Long fileID, String userCode) {
        DTFileEntity current = current(fileID);
        return userCode.equals(current.getFileInUser()) || userCode.equals(current.getReplaceUser());
    }
}
