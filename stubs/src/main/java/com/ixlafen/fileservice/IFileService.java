/*
 * Stand-in: the remote interface of TSProjectManage's file service EJB
 * (FileServiceImpBean/remote), which can't be had; only the methods FileFacade calls.
 */
package com.ixlafen.fileservice;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface IFileService extends Remote {

    byte[] getFileStream(String filePath, String fileName) throws RemoteException;

    byte[] getFileStream(String filePath, String fileName, long startPos) throws RemoteException;

    void saveFile(byte[] b, String filePath, String fileName) throws RemoteException;

    void saveFileToDB(DTFileCatalogEntity dtFileCatalogEntity) throws RemoteException;

    boolean isPass(Long projectID, Long specID, String userCode) throws RemoteException;

    boolean isVersionPass(Long fileID, String userCode) throws RemoteException;

    List getFileList(Long projectID, Long specID, Short specType, Long taskID) throws RemoteException;

    List getFileList(Long fileID) throws RemoteException;

    void saveFileNewVersionToDB(DTFileEntity dtFileEntity) throws RemoteException;

    void updateFileVersion(Long fileID, Long verID) throws RemoteException;
}
