/*
 * Window showing a FileDetailUI for one file entity, titled with its file name. The constructor
 * packs it, centres it on screen and shows it, and closing disposes only this window.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import javax.swing.JFrame;

/**
 * 文件详情窗口
 */
class JFileDetail extends JFrame {
    static final long serialVersionUID = 100090L;

    public JFileDetail(DTFileEntity fileNode) {
        super("文件详情：" + fileNode.getFileName());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        getContentPane().add(new FileDetailUI(fileNode));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
