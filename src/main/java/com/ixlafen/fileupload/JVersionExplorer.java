/*
 * Window holding a VersionUI for the given file id and source list. The constructor packs, centres
 * and shows it, and closing it disposes only this window.
 */
package com.ixlafen.fileupload;

import javax.swing.JFrame;

/**
 * 文件所有版本窗口
 */
class JVersionExplorer extends JFrame {
    static final long serialVersionUID = 100091L;

    public JVersionExplorer(Long fileId, FileListDND1 sourceFileDND) {
        super("文件所有版本");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        getContentPane().add(new VersionUI(fileId, sourceFileDND));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
