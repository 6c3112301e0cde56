/*
 * On a left-button press, has the given FileListDND1 fetch and show the selected file from the
 * server through its parent UI, then writes a download log entry; any failure shows a dialog and
 * resets the status.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ViewFileListener extends MouseAdapter {
	private FileListDND1 fileDND = null;

    public ViewFileListener(FileListDND1 fileDND) {
        this.fileDND = fileDND;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
				DTFileEntity fileNode = (DTFileEntity) fileDND.getModel()
						.getElementAt(fileDND.getSelectedIndex());
				fileDND.viewFileFromServer(fileNode, fileDND.getParentUI());
				// Logged only after the view call returns without throwing.
				fileDND.writeLog(fileNode.getFileName(), "下载");
			} catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "查看文件发生错误：" + ex.getMessage(), "错误提示",
                        JOptionPane.ERROR_MESSAGE);
                fileDND.getParentUI().setInitialStatus();
            }
        }
    }
}
