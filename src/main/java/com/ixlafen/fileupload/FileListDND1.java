/*
 * Shows server-side files in a Swing list that works both as a drop target and as a drag source.
 * Local files dropped on it are uploaded in chunks through FileFacade and recorded in the
 * database, and selected entries dragged out are first downloaded to local files and then exported
 * as a Java file list. The constructor loads the server list into serverFileList, which decides by
 * file name whether a dropped file becomes a new version, is skipped or is added, and refresh
 * reloads both that list and the model after uploads. A drag started here sets listSource so that
 * a drop back onto the same list is rejected. Progress, cursor and status go to the DNDUI given
 * through setParentUI, and uploads and downloads are logged by GET requests to the web
 * application.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileCatalogEntity;
import com.ixlafen.fileservice.DTFileEntity;
import com.ixlafen.fileservice.util.FileUtility;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;

/**
 * Handles both sides of AWT drag and drop directly through its listener methods; the
 * TransferHandler cut, copy and paste actions are only bound as key actions in the constructor.
 */
public class FileListDND1 extends JList implements DropTargetListener, DragSourceListener,DragGestureListener {

	/**
	 * Receives the server file list through setNode; refresh reaches the model through getModel
	 * rather than this field.
	 */
	FileListDND1Model dataModel;
    static final long serialVersionUID = 10L;
	/**
	 * Static, so it is shared by every instance and read only in the constructor; changing it
	 * affects only lists built afterwards.
	 */
	private static boolean installInputMapBindings = true;    
	/**
	 * Created during field initialization, so every instance, including one built with the
	 * no-argument constructor, registers itself as a drop target with this object as the listener.
	 */
	DropTarget dropTarget = new DropTarget(this,this);
	 DragSource dragSource = DragSource.getDefaultDragSource();
	 /**
	  * Set to this list when a drag starts here and cleared in dragDropEnd or by a self-drop; drop
	  * compares against it to reject dropping a list's own files back onto it.
	  */
	 private FileListDND1 listSource = null;   
	private JExplorerDND jExplorerDND;
	private DNDUI parentUI;
	FileFacade fileFacade;
	/**
	 * Snapshot of the server entries for the current context, compared by name against dropped
	 * files; stays null if the initial load fails.
	 */
	List serverFileList = null;
	
	/**
	 * Chunk size in bytes obtained from the facade, used for upload chunks and for sizing the
	 * download progress bar.
	 */
	int READSIZE;
	
	/**
	 * Builds a facade without explorer context; this path registers no drag gesture, loads no
	 * files and sets no model.
	 */
	public FileListDND1(){
		fileFacade = new FileFacade();
		READSIZE = fileFacade.getReadSize();
	}
	
	public FileListDND1(JExplorerDND jExplorerDND) {
		
		 // Makes this list a drag source, so dragGestureRecognized is called when the user starts
		 // dragging a selection.
		 dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY_OR_MOVE,this);
		
		 this.jExplorerDND = jExplorerDND;
		fileFacade = new FileFacade(jExplorerDND);
		READSIZE = fileFacade.getReadSize();
		
		// Any failure is reported in a dialog and construction continues, leaving serverFileList
		// null and passing null to the model.
		try {
			serverFileList
					= fileFacade.getFileList(jExplorerDND.getClogProjId(),
							jExplorerDND.getClogTaskSpecId(), jExplorerDND
									.getClogSpecType(), jExplorerDND.getClogTaskId());
		
		}
		catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,"从文件服务器获取文件发生错误："+ex.getMessage()
					 +";源:"+getClass().toString()+"  FileListDND1",
                      "错误提示", JOptionPane.ERROR_MESSAGE);
		}
		
		dataModel = new FileListDND1Model();
		dataModel.setNode(serverFileList);
		setModel(dataModel);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellRenderer(new MyCellRenderer1());
        
        addMouseListener(new FileMouseListener(this));
        
        // Maps the standard shortcuts to the TransferHandler action names; the action map below
        // binds those names to the actions, and that binding is installed whatever the flag says.
        if (installInputMapBindings) {
            InputMap imap = getInputMap();
            imap.put(KeyStroke.getKeyStroke("ctrl X"),
                     TransferHandler.getCutAction().getValue(Action.NAME));
            imap.put(KeyStroke.getKeyStroke("ctrl C"),
                     TransferHandler.getCopyAction().getValue(Action.NAME));
            imap.put(KeyStroke.getKeyStroke("ctrl V"),
                     TransferHandler.getPasteAction().getValue(Action.NAME));
        }

        /*
         * Add actions for cut, copy, and paste. Use the actions
         * provided by TransferHandler.
         */
        ActionMap map = getActionMap();
        map.put(TransferHandler.getCutAction().getValue(Action.NAME),
                TransferHandler.getCutAction());
        map.put(TransferHandler.getCopyAction().getValue(Action.NAME),
                TransferHandler.getCopyAction());
        map.put(TransferHandler.getPasteAction().getValue(Action.NAME),
                TransferHandler.getPasteAction());
	}
	
	/**
	 * Writes one download log entry per file in the transferable's file list, in order, and stops
	 * at the first directory, so entries before it are logged and the rest are not. Any failure,
	 * including a missing file-list flavor, is shown in a dialog.
	 */
	public void writeMultiDownloadFileLog(Transferable data) {
		try {
			List fileList = (List) data
					.getTransferData(DataFlavor.javaFileListFlavor);
			for (int i = 0; i < fileList.size(); i++) {
				File mydragFile = (File) fileList.get(i);
				if (mydragFile.isDirectory())
					return;
				writeLog(mydragFile.getName(), "下载");
			}

		} catch (Exception e) {

			JOptionPane.showMessageDialog(null, "记录下载文件日志发生错误："
					+ e.getMessage(), "错误提示", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	  /**
	   * Called when a drag that started here ends; only a successful drop logs the exported files
	   * as downloaded, while listSource is cleared in every case so the next drop is judged
	   * afresh.
	   */
	  public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent){
		  
		  if (dragSourceDropEvent.getDropSuccess()){
           writeMultiDownloadFileLog(dragSourceDropEvent.getDragSourceContext().getTransferable());
          }
		  listSource = null;
	  }

	  public void dragEnter(DragSourceDragEvent dragSourceDragEvent){
	  }

	  public void dragExit(DragSourceEvent dragSourceEvent){
	  }

	  public void dragOver(DragSourceDragEvent dragSourceDragEvent){
	  }

	  public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent){
	  }

	/**
	 * Accepts any drag entering the list as copy or move; the data flavor is checked only at drop
	 * time.
	 */
	public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
		dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	/**
	 * Resets the parent UI status when a drag leaves, so parentUI must already be set.
	 */
	public void dragExit(DropTargetEvent dropTargetEvent) {
		parentUI.setInitialStatus();
		
	}

	public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
		
	}

	public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
		 
	}

	/**
	 * Steps run in this order: reject a drop whose drag started in this same list, check upload
	 * rights, require the Java file-list flavor, accept, refuse any directory, then upload and
	 * complete. Each Exception shows a dialog, resets status and cursor and rejects the drop,
	 * while Errors only show a dialog and reset the UI.
	 */
	public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {
		try {
			// listSource equals this instance only while this list's own drag is in progress,
			// which catches files dragged out of the list and dropped back on it.
			if(listSource!=null&&listSource.equals(this)){
				System.out.println("the same drag!");
				listSource=null;
				parentUI.setInitialStatus();
				dropTargetDropEvent.rejectDrop();
				return;
			}
			
			// checkRights has already shown its message and reset the status when it returns
			// false.
			if(!checkRights()){
				return;
			}
			
			Transferable tr = dropTargetDropEvent.getTransferable();			
            if(tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
                dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List fileList = (List)tr.getTransferData(DataFlavor.javaFileListFlavor);
                // The whole drop is refused if any entry is a directory; no file from it is
                // uploaded.
                if(!isPureFile(fileList)){
                	JOptionPane.showMessageDialog(null,"不支持目录拖放！","错误提示",JOptionPane.ERROR_MESSAGE);
                	return;
                }
                saveFiles(fileList);
                dropTargetDropEvent.getDropTargetContext().dropComplete(true);
                                
          }
            else{
                System.err.println("Rejected");
                dropTargetDropEvent.rejectDrop();
            }
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "不能连接到文件服务器，请联系管理员！错误描述："
					+e.getMessage()+";源:"+getClass().toString()+"  drop",
					"错误提示", JOptionPane.ERROR_MESSAGE);
			parentUI.setInitialStatus();
			parentUI.setCursor(null);
			dropTargetDropEvent.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			JOptionPane.showMessageDialog(null,"不支持此类文件！错误描述："
					+ufe.getMessage()+";源:"+getClass().toString()+"  drop",
					"错误提示", JOptionPane.ERROR_MESSAGE);
			parentUI.setInitialStatus();
			parentUI.setCursor(null);
			dropTargetDropEvent.rejectDrop();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,"上传文件发生错误："+ex.getMessage()
					 +";源:"+getClass().toString()+"  drop",
                     "错误提示", JOptionPane.ERROR_MESSAGE);
			parentUI.setInitialStatus();
			parentUI.setCursor(null);
			dropTargetDropEvent.rejectDrop();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"上传文件发生严重错误：" +
					"JVM内存不足，请联系管理员增加JVM内存！","错误提示",
					JOptionPane.ERROR_MESSAGE);
			parentUI.setInitialStatus();
		}catch(Error e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"上传文件发生严重错误："+e.getMessage()
					 +";源:"+getClass().toString()+"  drop",
					 "错误提示",JOptionPane.ERROR_MESSAGE);
			parentUI.setInitialStatus();
			parentUI.setCursor(null);
		}
	}
	
	
	/**
	 * Returns false as soon as one entry is a directory; an empty list returns true.
	 */
	public boolean isPureFile(List fileList) {
		
		for (int i = 0; i < fileList.size(); i++) {
			File mydragFile = (File) fileList.get(i);
			if(mydragFile.isDirectory())
				return false;
		}
		
		return true;
	}

	
	/**
	 * Uploads each dropped file according to needMakeVersion: a match the user agreed to version
	 * becomes a new version at once, a match marked with a comment is skipped, and a file with no
	 * match is uploaded and queued. Queued entries are stored by one saveFileToDB call under a
	 * catalog entity built from the explorer's context, then logged. Example: dropping new a.txt
	 * and existing b.txt (user says yes) uploads both, versions b.txt immediately and saves only
	 * a.txt through saveFileToDB.
	 */
	public void saveFiles(List fileList) throws Exception{
		parentUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		parentUI.getProgressBar().setVisible(true);
		// Forces a synchronous repaint so the wait cursor and progress bar appear before the
		// blocking upload loop.
		parentUI.paintAll(parentUI.getGraphics());

		
		File mydragFile = null;
		boolean isMakeNewVersion=false;
		
		DTFileCatalogEntity dtFileCatalogEntity = new DTFileCatalogEntity();
		HashSet<DTFileEntity> fileSet = new HashSet<DTFileEntity>();
		dtFileCatalogEntity.setClogDeptCode(jExplorerDND.getClogDeptCode());
		dtFileCatalogEntity.setClogLever(jExplorerDND.getClogLever());
		dtFileCatalogEntity.setClogProjId(jExplorerDND.getClogProjId());
		dtFileCatalogEntity.setClogSpecType(jExplorerDND.getClogSpecType());
		dtFileCatalogEntity.setClogTaskId(jExplorerDND.getClogTaskId());
		dtFileCatalogEntity.setClogTaskSpecId(jExplorerDND.getClogTaskSpecId());
		dtFileCatalogEntity.setClogType(jExplorerDND.getClogType());
		
		for (int i = 0; i < fileList.size(); i++) {
			mydragFile = (File) fileList.get(i);
			
			DTFileEntity dtFileEntity = needMakeVersion(mydragFile,serverFileList);
			// A null comment means the user chose a new version; an entry with any comment, such
			// as GiveUp or ExistSame, matches neither branch and is skipped.
			if(dtFileEntity!=null && dtFileEntity.getFileComment()==null){
				makeNewVersion(dtFileEntity,mydragFile);
				isMakeNewVersion = true;
			}else if(dtFileEntity==null){
				// The physical name is derived from the user code and original name, and the same
				// name is used for the chunk upload and the database record.
				String physFileName = FileUtility.getSysFileName(jExplorerDND.getUserCode(),mydragFile.getName());
				saveDistributeFiles(mydragFile,jExplorerDND.getFilePath(),physFileName);
				
				dtFileEntity = new DTFileEntity();

				// Stores the platform's icon for the local file, converted to bytes by the facade.
				dtFileEntity.setFileIcon(FileFacade.getIconByte((ImageIcon) FileSystemView
						.getFileSystemView().getSystemIcon(mydragFile)));
				
				dtFileEntity.setFileInUser(jExplorerDND.getUserCode());
				dtFileEntity.setUserName(jExplorerDND.getUserName());
				dtFileEntity.setFileName(mydragFile.getName());
				dtFileEntity.setFilePhysicalName(physFileName);
				dtFileEntity.setFilePathUrl(jExplorerDND.getFilePath());
				dtFileEntity.setFileSize(mydragFile.length());
				fileSet.add(dtFileEntity);
			}
		}
		
		if(fileSet.size()>0){
			dtFileCatalogEntity.setDtFileEntity(fileSet);
			fileFacade.saveFileToDB(dtFileCatalogEntity);
			writeMultiFileUploadLog(fileSet);
		}
		// Initial status is shown only when nothing at all was uploaded, for example when every
		// dropped file was skipped; otherwise the upload-complete status is shown.
		if(!isMakeNewVersion&&fileSet.size()<=0){				
			parentUI.setInitialStatus();
		}
		else{
			parentUI.setUploadCompleteStatus();	
		}
		
		parentUI.setCursor(null);
		getToolkit().beep();
		
		// Reloads serverFileList, so entries that were given comments in the old list are replaced
		// before the next drop.
		refresh();

		
	}
	/**
	 * Uploads the file under a fresh physical name, then saves a version record that carries only
	 * the existing file ID plus uploader, size and physical name, and logs the upload. The passed
	 * entity is read only for its ID; reassigning the parameter leaves the caller's object
	 * unchanged.
	 */
	private void makeNewVersion(DTFileEntity dtFileEntity,File mydragFile) throws Exception {
		
			String physFileName = FileUtility.getSysFileName(jExplorerDND.getUserCode(),mydragFile.getName());
			saveDistributeFiles(mydragFile,jExplorerDND.getFilePath(),physFileName);
			
			Long fileID = dtFileEntity.getFileID();
			dtFileEntity = new DTFileEntity();
			dtFileEntity.setFileID(fileID);
			dtFileEntity.setFileInUser(jExplorerDND.getUserCode());
			dtFileEntity.setUserName(jExplorerDND.getUserName());
			dtFileEntity.setFileSize(mydragFile.length());
			dtFileEntity.setFilePhysicalName(physFileName);
			fileFacade.saveFileNewVersionToDB(dtFileEntity);
			writeLog(mydragFile.getName(),"上传");
		
	}

	/*
	 * Returns the server entry with the same name, or null if there is none.
	 * A non-null file comment ("GiveUp" or "ExistSame") marks the entry as not to be versioned.
	 */
	public DTFileEntity needMakeVersion(File mydragFile,List serverFileList) throws Exception{
		// Only the first name match counts; the user is asked only when canMakeFileVersion allows
		// it, and the outcome is written into the comment of the entity held in serverFileList
		// itself.
		DTFileEntity dtFileEntity=null;
		for (int j = 0; j < serverFileList.size(); j++) {
			dtFileEntity = (DTFileEntity) serverFileList.get(j);
			if (mydragFile.getName().equals(
					dtFileEntity.getFileName())) {

				if (fileFacade.canMakeFileVersion(jExplorerDND.getUserCode(), dtFileEntity)) {
					if (JOptionPane.showConfirmDialog(null, "已存在相同的文件名：" +
							mydragFile.getName()+",是否生成新版本？", "",
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						return dtFileEntity;
					} else{
						dtFileEntity.setFileComment("GiveUp");
						return dtFileEntity;
					}
				} else{
					JOptionPane.showMessageDialog(null, "已存在相同的文件名,此文件不能保存！", "错误提示",
							JOptionPane.ERROR_MESSAGE);
					dtFileEntity.setFileComment("ExistSame");
					return dtFileEntity;
				}
			}
		}
		
		return null;
	}

	/**
	 * writeLog handles its own errors, so this handler only sees failures while iterating the set;
	 * HashSet iteration gives no fixed log order.
	 */
	public void writeMultiFileUploadLog(HashSet<DTFileEntity> fileSet) {
		try {
			Iterator fileList = fileSet.iterator();
			DTFileEntity file;
			while(fileList.hasNext()){
				file = (DTFileEntity)fileList.next();
				writeLog(file.getFileName(),"上传");
			}
		} catch (Exception e) {e.printStackTrace();
		
			JOptionPane.showMessageDialog(null,"记录上传文件日志发生错误:"
								  +e.getMessage(),
								  "错误提示",JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	
	
	
	/**
	 * Sends the file in READSIZE chunks, each saveFileToServer call passing the same path and
	 * physical name, and advances the progress bar once per chunk. Example with READSIZE 1024 and
	 * a 2500-byte file: uploadCount 2, modValue 452, maximum 3; two 1024-byte chunks are sent,
	 * then a 452-byte array with the rest.
	 */
	public void saveDistributeFiles(File file, String filePath,String physFileName) throws Exception {

		parentUI.setUploadStatus(file.getName());
		// One buffer is reused for every full chunk; the tail gets its own array of the exact
		// remaining size so that the final call carries only the remaining bytes.
		byte[] b = new byte[READSIZE];
		int i = 0;
		long uploadCount=file.length()/READSIZE;
		long modValue=file.length()%READSIZE;
		
		if(modValue!=0){
			parentUI.getProgressBar().setMaximum((int)uploadCount + 1);
		}else
			parentUI.getProgressBar().setMaximum((int)uploadCount);
		
		// Closed in the finally block even when a chunk upload throws.
		FileInputStream in = new FileInputStream(file);
		try{
			for(int j=0;j<uploadCount;j++){
				i++;
				in.read(b);
				fileFacade.saveFileToServer(b,filePath,physFileName);
				parentUI.updateProgress(i);
			}
			//last part
			if(modValue!=0){
				i++;
				b = new byte[(int)modValue];
				in.read(b);
				fileFacade.saveFileToServer(b,filePath,physFileName);	
				parentUI.updateProgress(i);
			}
		}finally{
			in.close();
		}
		
	}
	
	
	

	
	/**
	 * Asks the facade whether this user may act on the current project, task specialty and spec
	 * type, passing the read flag. On refusal, the explorer's own message is used only when isRead
	 * is set and the message is non-null, otherwise a default no-upload-rights text; the status is
	 * reset and false returned.
	 */
	public boolean checkRights() throws Exception{
		if(!fileFacade.isPass(jExplorerDND.getClogProjId(),
				  jExplorerDND.getClogTaskSpecId(),
				  jExplorerDND.getUserCode(),
				  jExplorerDND.getClogSpecType().intValue(),
				  jExplorerDND.isRead())){
			String msg;
			if(jExplorerDND.isRead()&&jExplorerDND.getNoRightMessage()!=null)
				msg = jExplorerDND.getNoRightMessage();
			else
				msg = "你没有权限上传文件！";
			JOptionPane.showMessageDialog(null,msg);
			parentUI.setInitialStatus();
			return false;
		}else
			return true;
		
	}
	
	/**
	 * Downloads the entry to a random local file and opens it with FileHelperImp.execFile; errors
	 * are printed and rethrown to the caller, and the cursor is reset in every case.
	 */
	public void viewFileFromServer(DTFileEntity fileNode,DNDUI parentUI)
		throws Exception{
	
		try{
			File file = getVisualFileHandler(fileNode,parentUI,false);
			FileHelperImp.execFile(file);		
		
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{	
			parentUI.setCursor(null);
		}
	}
	
	
	/**
	 * Downloads an entry by asking getFileStream for the bytes at offset i, writing each returned
	 * array and moving the offset by its length, until a null array ends the loop. isDownload
	 * chooses between getFileHandler and getRandomFileHandler for the local file, which is named
	 * after the last path segment of the entry's name.
	 */
	public File getVisualFileHandler(DTFileEntity fileNode,DNDUI parentUI,boolean isDownload) 
									throws Exception ,FileNotFoundException,IOException{
		File file = null;
		parentUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		parentUI.getProgressBar().setVisible(true);
		parentUI.setDownloadStatus(fileNode.getFileName());		
		parentUI.paintAll(parentUI.getGraphics());
		long uploadCount=0;
		// The progress maximum is the expected chunk count: with READSIZE 1024, a 500-byte file
		// gives 1, 2048 bytes give 2 and 2049 give 3; a zero-byte file also gives 1.
		if(fileNode.getFileSize()<this.READSIZE){
			uploadCount=1;
		}
		else{
			uploadCount=fileNode.getFileSize()/this.READSIZE;
			long modValue=fileNode.getFileSize()%this.READSIZE;
			uploadCount=(modValue==0)?uploadCount:uploadCount+1;
		}
		
		parentUI.getProgressBar().setMaximum((int)uploadCount);
		
		int readCount=0;
		long i=0;
		String localName = localFileName(fileNode.getFileName());
		if(isDownload)
			file = FileHelperImp.getFileHandler(localName);
		else
			file = FileHelperImp.getRandomFileHandler(localName);
		FileOutputStream out = new FileOutputStream(file);				
		// The value -1 ends the loop; otherwise i is the number of bytes written so far and serves
		// as the next offset.
		while(i!=-1){
			byte[] b = fileFacade.getFileStream(fileNode.getFilePathUrl(),
					                            fileNode.getFilePhysicalName(),i);       
			if(b!=null){
				out.write(b);  				
				i+=b.length;
				readCount++;
				parentUI.updateProgress(readCount);
			}else
				i=-1;
		}
		out.close();
		parentUI.setDownloadCompleteStatus();
		
		return file;
	}
	
	/**
	 * Strips everything up to the last slash or backslash: a/b\c.txt gives c.txt, and a name with
	 * neither gives the whole name because lastIndexOf returns -1. Null returns null.
	 */
	private static String localFileName(String name) {
		if (name == null)
			return null;
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(sep + 1);
	}
	
	
	
	
	/**
	 * Handles only the first dropped file whose name matches a server entry and returns true once
	 * such a match is found, whether it was versioned, declined or refused; false means no dropped
	 * file matched. Unlike saveFiles, a confirmed match is uploaded, recorded as a new version,
	 * logged and refreshed right here.
	 */
	public boolean isMakeVersion(List fileList,List serverFileList)  throws Exception{
		boolean rtn = false;
			for (int i = 0; i < fileList.size(); i++) {
				File mydragFile = (File) fileList.get(i);
				for (int j = 0; j < serverFileList.size(); j++) {
					DTFileEntity dtFileEntity = (DTFileEntity) serverFileList.get(j);
					if (mydragFile.getName().equals(
							dtFileEntity.getFileName())) {

						if (fileFacade.canMakeFileVersion(jExplorerDND.getUserCode(), dtFileEntity)) {
							if (JOptionPane.showConfirmDialog(null, "已存在相同的文件名：" +
									mydragFile.getName()+",是否生成新版本？", "",
									JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
								parentUI.setUploadStatus(mydragFile.getName());
								parentUI.setCursor(Cursor
										.getPredefinedCursor(Cursor.WAIT_CURSOR));
								parentUI.getProgressBar().setVisible(true);
								parentUI.paintAll(parentUI.getGraphics());
								String physFileName = FileUtility.getSysFileName(jExplorerDND.getUserCode(),mydragFile.getName());
								saveDistributeFiles(mydragFile,jExplorerDND.getFilePath(),physFileName);
								
								Long fileID = dtFileEntity.getFileID();
								dtFileEntity = new DTFileEntity();
								dtFileEntity.setFileID(fileID);
								dtFileEntity.setFileInUser(jExplorerDND.getUserCode());
								dtFileEntity.setUserName(jExplorerDND.getUserName());
								dtFileEntity.setFileSize(mydragFile.length());
								dtFileEntity.setFilePhysicalName(physFileName);
								fileFacade.saveFileNewVersionToDB(dtFileEntity);
								writeLog(mydragFile.getName(),"上传");
								parentUI.setUploadCompleteStatus();	
								parentUI.setCursor(null);
								refresh();
							} else
								parentUI.setInitialStatus();
						} else{
							JOptionPane.showMessageDialog(null, "已存在相同的文件名！", "错误提示",
									JOptionPane.ERROR_MESSAGE);
							parentUI.setInitialStatus();
						}
						// Set on any match so the outer loop stops after this file.
						rtn = true;
						break;
					}
				}
				if(rtn)
					return rtn;
			}	
			return rtn;
		}
	
	/**
	 * Downloads every selected entry to a local file before the drag begins, so the transferable
	 * holds real files that a drop target can copy. This runs synchronously, and the drag does not
	 * start if any download fails. listSource is set just before startDrag so that drop can
	 * recognize a self-drop.
	 */
	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
		
		if(getSelectedIndex()==-1){
			return;
		}
		Object obj = getSelectedValue();
               
        if(obj==null){
            System.out.println("Nothing selected - beep");
            getToolkit().beep();
            
        }
        else{
            //build the object which is to be exported
    		ArrayList<File> list = new ArrayList<File>();
    		int[] index = getSelectedIndices();
    		try{
    			for(int i=0;i<index.length;i++){
    				DTFileEntity fileNode = (DTFileEntity)getModel().getElementAt(index[i]);
    				list.add(getVisualFileHandler(fileNode,this.parentUI,true));
    			}
    			
    			MyFileHandler  fileHandler = new MyFileHandler();
    			Transferable transferable = fileHandler.new FileTransferable(list); 
                
                //set an internal variable which represents the
                //source of the DnD-operation
                listSource = this;
 
                //start the DnD
                dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, transferable, this);
    			
    		}catch (Exception ex) {
    			ex.printStackTrace();
    			JOptionPane.showMessageDialog(null,"获取文件发生错误："+ex.getMessage()
    					 +";源:"+getClass().toString()+"  dragGestureRecognized",
                         "错误提示", JOptionPane.ERROR_MESSAGE);
    		}catch(OutOfMemoryError e){
    			e.printStackTrace();
    			JOptionPane.showMessageDialog(null,"下载文件发生严重错误：" +
    					"JVM内存不足，请联系管理员增加JVM内存！","错误提示",
    					JOptionPane.ERROR_MESSAGE);
    		}catch(Error e){
    			e.printStackTrace();
    			JOptionPane.showMessageDialog(null,"下载文件发生严重错误："+e.getMessage()
   					 +";源:"+getClass().toString(),
   					 "错误提示",JOptionPane.ERROR_MESSAGE);
    		}finally{
    			// Resets the cursor set by getVisualFileHandler whether or not the drag started.
    			parentUI.setCursor(null);
    		}
            
        }
	}
	
	/**
	 * Reloads the list for the explorer's current project, task specialty, spec type and task,
	 * replaces serverFileList and the model's node, and calls updateUI to redraw. If fetching
	 * fails, the previous list and model are kept.
	 */
	public void refresh(){
		try {
			List fileList
					= fileFacade.getFileList(jExplorerDND.getClogProjId(),
							jExplorerDND.getClogTaskSpecId(), jExplorerDND
									.getClogSpecType(), jExplorerDND.getClogTaskId());
			this.serverFileList = fileList;
			FileListDND1Model model = (FileListDND1Model)this.getModel();
			model.setNode(fileList);
			this.updateUI();
		
		}
		catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,"获取文件发生错误："+ex.getMessage()
					 +";源:"+getClass().toString()+"  refresh",
                     "错误提示", JOptionPane.ERROR_MESSAGE);
		}

		
	}
	
	/**
	 * Reports one action to the web application by building a GET URL for loggerEdit.do and
	 * opening a stream to it, which sends the request. The content names the upload path,
	 * specialty and file name, with spaces removed and & replaced by _. The type is a prefix
	 * chosen by whether spec type is 1, followed by the action word; errors are shown in a dialog
	 * and not rethrown.
	 */
	public void writeLog(String fileName,String fileActionType){
		String loggContent;
		try{
			String action="save";
			loggContent=jExplorerDND.getUploadPath()+"且上传专业为"+
			           jExplorerDND.getUploadSpecName()+"的资料--"+
			           fileName.replaceAll(" ","").replaceAll("&","_")+
			           "--被"+fileActionType;
			String loggProjCode = jExplorerDND.getClogProjId()+"";
			String loggSpecCode = jExplorerDND.getClogTaskSpecId()+"";
			String loggUserCode = jExplorerDND.getUserCode();
			StringBuffer sb = new StringBuffer();
			if(jExplorerDND.getClogSpecType().shortValue()==1){
				sb.append("互提资料");	
			}	
			else{
				sb.append("专业内资料");
			}
			sb.append(fileActionType);
			String logType = sb.toString();
			
			// Type and content are URL-encoded as UTF-8, and the encoded content is wrapped in
			// single quotes; the project, specialty and user codes are appended unencoded.
			String url = 
				jExplorerDND.getWebRootUrl()+"/resource/loggerEdit.do?"+
			    "action="+action+"&"+"loggType="+URLEncoder.encode(logType,"UTF-8")+"&"
			    +"loggContent="+"'"+URLEncoder.encode(loggContent,"UTF-8")+"'&loggProjCode="+
			    loggProjCode+"&loggSpecCode="
				+loggSpecCode+"&loggUserCode="+loggUserCode;
			URL webUrl = new URL(url);
			webUrl.openStream();	
			}
			catch(Exception e){e.printStackTrace();
				JOptionPane.showMessageDialog(null,"记录日志发生错误："+e.getMessage()
						 +";源:"+getClass().toString()+"  writeLog",
						 "错误提示",JOptionPane.ERROR_MESSAGE);
			}
	}
	

    /**
     * Takes effect only for lists constructed after the call, since the constructor reads the flag
     * once.
     */
    public static void setInstallInputMapBindings(boolean flag) {
        installInputMapBindings = flag;
    }

    public static boolean getInstallInputMapBindingds() {
        return installInputMapBindings;
    }

    /**
     * Uses only getSelectedIndex, the smallest selected index, and joins that entry's path URL and
     * name with the local separator; returns null when nothing is selected.
     */
    public String getSelectedFilesName(){
    	if(isSelectionEmpty())
    		return null;
    	int index = getSelectedIndex();
    	DTFileEntity file = (DTFileEntity)getModel().getElementAt(index);
    	
    	return file.getFilePathUrl()+File.separatorChar+file.getFileName();
    	
    }
  
    
    

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static boolean isInstallInputMapBindings() {
		return installInputMapBindings;
	}

	public DNDUI getParentUI() {
		return parentUI;
	}

	/**
	 * Must be called before drags, drops or double clicks reach this list, since those handlers
	 * use parentUI directly.
	 */
	public void setParentUI(DNDUI parentUI) {
		this.parentUI = parentUI;
	}
	public JExplorerDND getJExplorerDND() {
		return jExplorerDND;
	}

	public void setJExplorerDND(JExplorerDND explorerDND) {
		jExplorerDND = explorerDND;
	}

	public FileFacade getFileFacade() {
		return fileFacade;
	}

	public void setFileFacade(FileFacade fileFacade) {
		this.fileFacade = fileFacade;
	}
	


}

/**
 * Opens a server file on double click by passing the entry under the pointer to
 * viewFileFromServer; failures are shown in a dialog and the parent UI status is reset.
 */
class FileMouseListener1 extends MouseAdapter{
	FileListDND1 list;
	public FileMouseListener1(FileListDND1 list){
		this.list=list;
	}
	public void mouseClicked(MouseEvent e) {
		
		if (e.getClickCount() == 2) {
			// locationToIndex returns the nearest cell, so a double click below the last entry
			// opens the last entry.
			int index = list.locationToIndex(e.getPoint());
			DTFileEntity fileNode = (DTFileEntity)list.getModel().getElementAt(index);
			try {
				list.viewFileFromServer(fileNode, list.getParentUI());
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null,"查看文件发生错误："+ex.getMessage()
						 +";源:"+getClass().toString()+"  mouseClicked",
						 "错误提示",JOptionPane.ERROR_MESSAGE);
				list.getParentUI().setInitialStatus();
			}catch(OutOfMemoryError e1){
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null,"查看文件发生严重错误：" +
						"JVM内存不足，请联系管理员增加JVM内存！","错误提示",
						JOptionPane.ERROR_MESSAGE);
				list.getParentUI().setInitialStatus();
				list.getParentUI().setCursor(null);
			}catch(Error e1){
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null,"查看文件发生严重错误："+e1.getMessage()
						 +";源:"+getClass().toString()+"  mouseClicked",
						 "错误提示",JOptionPane.ERROR_MESSAGE);
				list.getParentUI().setInitialStatus();
				list.getParentUI().setCursor(null);
			}
			
		}
	}
	
}
