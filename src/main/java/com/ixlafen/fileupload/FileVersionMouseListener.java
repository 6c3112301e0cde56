/*
 * Handles mouse clicks on a version list. A left double-click on a selected row opens that version
 * through ViewFileVersionListener. A right-click builds a new popup menu at the pointer each time,
 * with view, details and set-as-current items. Each item is enabled only when a row is selected.
 * The set-as-current item also needs a version permission check on fileId and the user code,
 * reached through the source list's explorer. Item actions are attached as mouse listeners, not
 * action listeners.
 */
package com.ixlafen.fileupload;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

class FileVersionMouseListener
    extends MouseAdapter {
    private FileVersionList fileDND;

    public FileVersionMouseListener(FileVersionList fileDND) {
        this.fileDND = fileDND;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == e.BUTTON1 && e.getClickCount() == 2) { //确认是鼠标左键双击
            if (fileDND.getSelectedIndex() != -1) {
                // The double-click reuses the menu item's handler by calling its mousePressed
                // directly with this click event.
                new ViewFileVersionListener(fileDND).mousePressed(e);
            }
        } else if (e.getButton() == e.BUTTON3) { //确认是鼠标右键
            JPopupMenu popup = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem("查看文件", FileHelperImp.createImageIcon("/com/ixlafen/fileupload/images/download.gif",
                    "查看文件"));
            if (fileDND.getSelectedIndex() == -1) {
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
                menuItem.addMouseListener(new ViewFileVersionListener(fileDND));
            }
            popup.add(menuItem);
            popup.addSeparator();
            menuItem = new JMenuItem("查看文件详情", FileHelperImp.createImageIcon("/com/ixlafen/fileupload/images/detailshow.gif",
                    "查看文件详情"));
            if (fileDND.getSelectedIndex() == -1) {
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
                menuItem.addMouseListener(new FileVersionDetailListener(fileDND));
            }
            popup.add(menuItem);
            popup.addSeparator();

            menuItem = new JMenuItem("设为当前版本", FileHelperImp.createImageIcon("/com/ixlafen/fileupload/images/viewallver.gif",
                    "设为当前版本"));
            // The item starts disabled, so a failed permission check or an empty selection leaves
            // it greyed out. The && skips the remote check when nothing is selected.
            menuItem.setEnabled(false);
            try {
                if (fileDND.getSelectedIndex() != -1 && fileDND.fileFacade.isVersionPass(fileDND.getFileId(),
                        fileDND.getSourceFileDND().getJExplorerDND().getUserCode())) {
                    menuItem.setEnabled(true);
                    menuItem.addMouseListener(new CurrentVersionListener(fileDND));
                }
            } catch (Exception ex) {
                // The error is reported, but the menu still opens with this item disabled.
                JOptionPane.showMessageDialog(null, "获取版本权限发生错误：" +
                                              ex.getMessage(), "错误提示",
                                              JOptionPane.ERROR_MESSAGE);
            }
            popup.add(menuItem);
            popup.addSeparator();

            popup.show(e.getComponent(), e.getX(), e.getY());
        }

    }
}
