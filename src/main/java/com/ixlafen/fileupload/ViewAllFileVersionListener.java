/*
 * On a left-button press, opens a version explorer for the file currently selected in the given
 * FileListDND1, showing an error dialog if the lookup or opening fails.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ViewAllFileVersionListener extends MouseAdapter {
	private FileListDND1 fileDND = null;

    public ViewAllFileVersionListener(FileListDND1 fileDND) {
        this.fileDND = fileDND;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
				// Reads the list's current selection, not the row under the pointer.
				DTFileEntity fileNode = (DTFileEntity) fileDND.getModel().getElementAt(fileDND.getSelectedIndex());
				// Open the version explorer for the selected file
		    	new JVersionExplorer(fileNode.getFileID(), fileDND);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, "查看文件版本发生错误：" + ex.getMessage(), "错误提示",
                        JOptionPane.ERROR_MESSAGE);
			}
        }
    }
}
