/*
 * Mouse handler for the main file list. A left double-click downloads and opens the selected file
 * and logs it, and a single left click resets the status bar. A right click builds a popup with
 * three entries: view file, file details and all versions. Each entry has a classpath icon, and
 * its listener is attached only when a row is selected; with no selection all three appear
 * disabled. Errors while viewing are shown in a dialog and the status bar is reset.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

class FileMouseListener
    extends MouseAdapter {
    private FileListDND1 fileDND;

    public FileMouseListener(FileListDND1 fileDND) {
        this.fileDND = fileDND;
    }

    public void mouseClicked(MouseEvent e) {
        // A double click first fires an event with click count 1. That event goes to the
        // single-click branch and resets the status bar before this branch runs.
        if (e.getButton() == e.BUTTON1 && e.getClickCount() == 2) { //确认是鼠标左键双击
            try {
                if (fileDND.getSelectedIndex() != -1) {
                    DTFileEntity fileNode = (DTFileEntity)
                        fileDND.getModel().getElementAt(fileDND.getSelectedIndex());
                    // The view is logged as "下载" only if viewFileFromServer returns without
                    // throwing.
                    fileDND.viewFileFromServer(fileNode,fileDND.getParentUI());
                    fileDND.writeLog(fileNode.getFileName(),"下载");
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "查看文件发生错误：" +
                                              ex.getMessage(), "错误提示",
                                              JOptionPane.ERROR_MESSAGE);
                fileDND.getParentUI().setInitialStatus();
            }

      }else if(e.getButton() == e.BUTTON1 && e.getClickCount() == 1){
          fileDND.getParentUI().setInitialStatus();
      } else if (e.getButton() == e.BUTTON3) { //确认是鼠标右键
            JPopupMenu popup = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem("查看文件", FileHelperImp.createImageIcon("/com/ixlafen/fileupload/images/download.gif",
                    "查看文件"));
            if (fileDND.getSelectedIndex() == -1) {
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
                // The action is added as a MouseListener, not an ActionListener, so choosing the
                // entry with the keyboard runs nothing.
                menuItem.addMouseListener(new ViewFileListener(fileDND));
            }
            popup.add(menuItem);
            popup.addSeparator();
            menuItem = new JMenuItem("查看文件详情", FileHelperImp.createImageIcon("/com/ixlafen/fileupload/images/detailshow.gif",
                    "查看文件详情"));
            if (fileDND.getSelectedIndex() == -1) {
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
                menuItem.addMouseListener(new ViewFileDetailListener(fileDND));
            }
            popup.add(menuItem);
            popup.addSeparator();

            menuItem = new JMenuItem("查看所有版本", FileHelperImp.createImageIcon("/com/ixlafen/fileupload/images/viewallver.gif",
                    "查看所有版本"));
            if (fileDND.getSelectedIndex() == -1) {
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
                menuItem.addMouseListener(new ViewAllFileVersionListener(fileDND));
            }
            popup.add(menuItem);
            popup.addSeparator();

            // Shown at the click point, in the clicked component's coordinates.
            popup.show(e.getComponent(), e.getX(), e.getY());
        }

    }
}
