/*
 * Mouse handler for the version list: a left-button press opens a JFileDetail for the selected
 * version entity, and any failure is shown in an error dialog.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class FileVersionDetailListener
    extends MouseAdapter {
    private FileVersionList fileDND;

    public FileVersionDetailListener(FileVersionList fileDND) {
        this.fileDND = fileDND;
    }

    public void mousePressed(MouseEvent e) {

        if (e.getButton() == e.BUTTON1) { //确认是鼠标左键
            try {

                // The cast assumes the version list model holds DTFileEntity objects, as
                // CurrentVersionListener also does.
                DTFileEntity fileNode = (DTFileEntity)
                    fileDND.getModel().getElementAt(fileDND.getSelectedIndex());
                new JFileDetail(fileNode);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "查看当前文件版本信息出错："+ex.getMessage(), "错误提示",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

    }
}
