/*
 * On a left-button press, opens a detail window for the file currently selected in the given
 * FileListDND1, showing an error dialog if that fails.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ViewFileDetailListener extends MouseAdapter {
	private FileListDND1 fileDND = null;

    public ViewFileDetailListener(FileListDND1 fileDND) {
        this.fileDND = fileDND;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
				// Uses the selected row rather than the pressed point.
				DTFileEntity fileNode = (DTFileEntity) fileDND.getModel().getElementAt(fileDND.getSelectedIndex());
				new JFileDetail(fileNode);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, "查看文件详情发生错误：" + ex.getMessage(), "错误提示",
                        JOptionPane.ERROR_MESSAGE);
			}
        }
    }
}
