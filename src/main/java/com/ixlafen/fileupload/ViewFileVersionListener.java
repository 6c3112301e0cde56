/*
 * On a left-button press, shows the selected version from a FileVersionList by delegating the
 * fetch and the download log to its source FileListDND1, while progress and status use the version
 * list's own parent UI. Failures show a dialog, hide the bar and reset status.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ViewFileVersionListener extends MouseAdapter {
	private FileVersionList fileDND = null;

    public ViewFileVersionListener(FileVersionList fileDND) {
        this.fileDND = fileDND;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
				DTFileEntity fileNode = (DTFileEntity) fileDND.getModel()
						.getElementAt(fileDND.getSelectedIndex());
				// The source list does the fetch, but the version panel's UI is passed in, so
				// progress appears in the version window.
				fileDND.getSourceFileDND().viewFileFromServer(fileNode, fileDND.getParentUI());
				fileDND.getSourceFileDND().writeLog(fileNode.getFileName(), "下载");
			} catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "查看文件发生错误：" + ex.getMessage(), "错误提示",
                        JOptionPane.ERROR_MESSAGE);
                fileDND.getParentUI().getProgressBar().setVisible(false);
                fileDND.getParentUI().setInitialStatus();
            }
        }
    }
}
