/*
 * Read-only panel listing one file's details in six stacked rows: type icon, name, size in KB,
 * uploader, upload time and version position. Every value is read once from the given DTFileEntity
 * in the constructor, so later changes to that entity are not shown.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

class FileDetailUI
    extends JPanel {
    static final long serialVersionUID = 1000893L;
    static int LEFT_WIDTH = 200;
    static int RIGHT_WIDTH = 400;
    static int WINDOW_HEIGHT = 200;

    public FileDetailUI(DTFileEntity fileNode) {
        this.setPreferredSize(new Dimension(RIGHT_WIDTH, WINDOW_HEIGHT));
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        setOpaque(true);
        // Six rows, one for each component added below; adding a row means raising this count.
        this.setLayout(new GridLayout(6, 1));

        //类型
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel lbltype = new JLabel("文件类型：");
        iconPanel.add(lbltype);
        //文件类型图标
        iconPanel.add(new JLabel(new ImageIcon(fileNode.getFileIcon())));
        this.add(iconPanel);
        //文件名
        JLabel lblFileName = new JLabel();
        lblFileName.setText(" 文件名称：" + fileNode.getFileName());
        this.add(lblFileName);
        //文件大小
        JLabel lblFileSize = new JLabel();
        // Integer division drops the remainder, and anything under 1024 bytes is shown as 1. For
        // example, 500 bytes gives 1 KB, 3000 bytes gives 2 KB and 0 bytes gives 1 KB.
        long fileSize = fileNode.getFileSize() / 1024 == 0 ? 1 : fileNode.
            getFileSize() / 1024;
        lblFileSize.setText( " 文件大小：" +
                      fileSize + "KB");
        this.add(lblFileSize);
        //上传人
        JLabel lblCreateUser = new JLabel();
        lblCreateUser.setText( " 上传人：" + fileNode.getUserName());
        this.add(lblCreateUser);
        //上传时间
        JLabel lblCreateTime = new JLabel();
        lblCreateTime.setText( " 上传时间：" +
            fileNode.getFileInDate().toLocaleString());
        this.add(lblCreateTime);
        //版本信息
        this.add(new JLabel(
            " 当前版本：第"+ fileNode.getFileVersionNumber() +
            "版 / 共" + fileNode.getTotalFileVersionNum() +
            "版"));

    } //FileDetailUI

}
