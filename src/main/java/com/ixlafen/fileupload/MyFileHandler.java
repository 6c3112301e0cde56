/*
 * Handles drag and drop for a FileListDND1 list: dragging out turns the selected file entries into
 * local files via getVisualFileHandler, and dropping in uploads local files through saveFiles. The
 * last export's source list and file list are remembered so that importData can spot the same
 * export being dropped back onto its own list and ignore it. Both paths report failures in dialogs
 * and reset the status of parentUI, which must be set through setParentUI first.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

public class MyFileHandler extends TransferHandler {
	static final long serialVersionUID = 13L;
	private JExplorerDND jExplorerDND;
	/**
	 * Source list and file list of the most recent export, kept so importData can recognize that
	 * export coming back to the same list.
	 */
	private FileListDND1 listSource = null;
	private ArrayList<File> exportFiles = null;
	/**
	 * Status panel whose cursor, progress bar and status text are reset after drags and drops;
	 * createTransferable and importData call it directly, so it must be set before either runs.
	 */
	private DNDUI parentUI;

	public MyFileHandler() {
		super();
	}

	public MyFileHandler(JExplorerDND jExplorerDND) {
		this();
		this.jExplorerDND = jExplorerDND;
	}

	/**
	 * Accepts the drop if any offered flavor equals javaFileListFlavor; an empty flavor array
	 * gives false.
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		// Only a list of files can be dropped here.
		for (int i = 0; i < flavors.length; ++i)
			if (DataFlavor.javaFileListFlavor.equals(flavors[i])) return true;
		return false;
	}

	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int action) {
	}

	/**
	 * Runs after a drag from the list ends; the source is cast to FileListDND1 and the transferred
	 * data is handed to its multi-download log.
	 */
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		FileListDND1 fileListDND = (FileListDND1) source;
		fileListDND.writeMultiDownloadFileLog(data);
	}

	/**
	 * Lets the drag gesture offer both copy and move.
	 */
	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}

	/**
	 * Converts each selected DTFileEntity into a File in selection order, so selecting rows 0 and
	 * 2 yields a two-element list.
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		ArrayList<File> list = new ArrayList<File>();
		FileListDND1 fileListDND = (FileListDND1) c;
		int[] index = fileListDND.getSelectedIndices();
		try {
			for (int i = 0; i < index.length; i++) {
				DTFileEntity fileNode = (DTFileEntity) fileListDND.getModel()
						.getElementAt(index[i]);
				list.add(fileListDND.getVisualFileHandler(fileNode, this.parentUI, true));
			}
			// Recorded only after every selected entry converted, so a failure partway leaves the
			// previous export state in place.
			this.listSource = fileListDND;
			this.exportFiles = list;
		} catch (Exception ex) {
			// On failure a dialog is shown, the progress bar hidden and the status reset; the
			// partly filled list is still returned below.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "下载文件发生错误："
					+ ex.getMessage() + ";源:" + this.getClass().toString(), "错误提示",
					JOptionPane.ERROR_MESSAGE);
			this.parentUI.getProgressBar().setVisible(false);
			this.parentUI.setInitialStatus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "下载文件发生严重错误：JVM内存不足，请联系管理员增加JVM内存！",
					"错误提示", JOptionPane.ERROR_MESSAGE);
			this.parentUI.getProgressBar().setVisible(false);
			this.parentUI.setInitialStatus();
		} catch (Error e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "下载文件发生严重错误："
					+ e.getMessage() + ";源:" + this.getClass().toString(), "错误提示",
					JOptionPane.ERROR_MESSAGE);
			this.parentUI.getProgressBar().setVisible(false);
			this.parentUI.setInitialStatus();
		} finally {
			// The cursor is cleared whether conversion succeeded or not.
			this.parentUI.setCursor(null);
		}
		// The Transferable holds the same list object stored in exportFiles, which the identity
		// check in importData depends on.
		return new FileTransferable(list);
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		// Return if the drop is in a format not handled, by
		// checking to see if the specified flavor is among those
		// supported.
		boolean rtn = false;
		FileListDND1 fileListDND = (FileListDND1) comp;
		try {
			if (!canImport(comp, t.getTransferDataFlavors())) return false;
			// Compared with == rather than equals: a drag from this list dropped on it again
			// carries the very same list object, so it is dropped and listSource cleared.
			if (this.listSource != null && this.listSource.equals(fileListDND)
					&& t.getTransferData(DataFlavor.javaFileListFlavor) == this.exportFiles) {
				System.out.println("the same copy!");
				this.listSource = null;
				this.parentUI.setInitialStatus();
				return false;
			}
			// The rights check runs before the data is read; when it fails the drop ends with no
			// dialog from here.
			if (!fileListDND.checkRights()) return false;
			List fileList = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
			// Directories are rejected: isPureFile must accept the whole list before any file is
			// saved.
			if (!fileListDND.isPureFile(fileList)) {
				JOptionPane.showMessageDialog(null, "不支持目录拖放！", "错误提示",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			fileListDND.saveFiles(fileList);
		} catch (ClassNotFoundException e) {
			// Each failure type gets its own dialog; ClassNotFoundException is reported as a
			// failure to reach the file server.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "不能连接到文件服务器，请联系管理员！错误描述："
					+ e.getMessage() + ";源:" + this.getClass().toString(),
					"错误提示", JOptionPane.ERROR_MESSAGE);
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			JOptionPane.showMessageDialog(null, "不支持此类文件上传！错误描述："
					+ ufe.getMessage() + ";源:" + this.getClass().toString(),
					"错误提示", JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "获取文件发生错误："
					+ ex.getMessage() + ";源:" + this.getClass().toString(), "错误提示",
					JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "上传文件发生严重错误：JVM内存不足，请联系管理员增加JVM内存！",
					"错误提示", JOptionPane.ERROR_MESSAGE);
		} catch (Error e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "上传文件发生严重错误："
					+ e.getMessage() + ";源:" + this.getClass().toString(), "错误提示",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Status is reset on every exit, including the early returns inside the try.
			this.parentUI.setInitialStatus();
		}
		return rtn;
	}

	/**
	 * Offers only javaFileListFlavor, and getTransferData hands back the held list itself.
	 */
	class FileTransferable implements Transferable {
		private ArrayList<File> list;

		FileTransferable(ArrayList<File> list) {
			this.list = list;
		}

		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return list;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.javaFileListFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return DataFlavor.javaFileListFlavor.equals(flavor);
		}
	}

	public DNDUI getParentUI() {
		return parentUI;
	}

	/**
	 * Call this before the handler is used for any drag or drop.
	 */
	public void setParentUI(DNDUI parentUI) {
		this.parentUI = parentUI;
	}
}
