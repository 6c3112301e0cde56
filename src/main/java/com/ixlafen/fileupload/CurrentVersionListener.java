/*
 * Mouse handler that, on a left-button press, makes the selected entry in a FileVersionList the
 * current version on the server. It then refreshes that list and the source list it was opened
 * from, and shows any failure in an error dialog.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * 设置当前的文件为当前版本
 */

class CurrentVersionListener extends MouseAdapter {
    private FileVersionList fileDND;

    public CurrentVersionListener(FileVersionList fileDND) {
        this.fileDND = fileDND;
    }

    public void mousePressed(MouseEvent e) {

        if (e.getButton() == e.BUTTON1) {//确认是鼠标左击
            try {
                // The selected element is cast to DTFileEntity, so the version list's model must
                // hold only such entities; a wrong type ends in the error dialog below.
                DTFileEntity fileNode = (DTFileEntity)
                    fileDND.getModel().getElementAt(fileDND.getSelectedIndex());
                fileDND.fileFacade.updateFileVersion(fileNode.getFileID(),
                                                    fileNode.getFileVerID());
                // Both lists are refreshed so each shows the new current version.
                fileDND.refresh();
                fileDND.getSourceFileDND().refresh();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "设为当前版本："+ex.getMessage(), "错误提示",
                                              JOptionPane.ERROR_MESSAGE);
            }

        }

    }


}
