/*
 * Swing panel for the upload view, built from a JExplorerDND in three bands. The top band shows
 * the upload path and spec name. The centre holds a drag-and-drop FileListDND1 with a
 * MyFileHandler as its transfer handler. The bottom is a status bar with a text label and a
 * progress bar that starts hidden. The list and handler both get this panel as their parent UI, so
 * code working on them can reach the status setters below. Those setters paint straight through
 * the components' Graphics instead of queueing a repaint.
 */
package com.ixlafen.fileupload;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

class DNDUI
    extends JPanel {
    static final long serialVersionUID = 100089L;
    static int LEFT_WIDTH = 200;
    /**
     * Sizes in pixels: RIGHT_WIDTH and WINDOW_HEIGHT set this panel's and the list scroll pane's
     * preferred size.
     */
    static int RIGHT_WIDTH = 600;
    static int WINDOW_HEIGHT = 400;
    FileListDND1 list1;
    JLabel statusLabel;
    JProgressBar progressBar;
    JPanel statusPanel;

    /**
     * Builds no child components, so list1, statusLabel, progressBar and statusPanel stay null
     * with this constructor.
     */
    public DNDUI() {
    }

    public DNDUI(JExplorerDND jExplorerDND) {

        this.setPreferredSize(new Dimension(RIGHT_WIDTH, WINDOW_HEIGHT));
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        setOpaque(true);
        this.setLayout(new BorderLayout());

        //路径
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        titlePanel.add(new JLabel("上传路径：" + jExplorerDND.getUploadPath()));
        titlePanel.add(new JLabel("    上传专业：" + jExplorerDND.getUploadSpecName()));

        // The title row sits in its own scroll pane fixed at 35 px high, so a long path scrolls
        // instead of growing the panel.
        JScrollPane titleView = new JScrollPane(titlePanel);
        titleView.setPreferredSize(new Dimension(RIGHT_WIDTH, 35));

        this.add(titleView, BorderLayout.NORTH);

        //列表
        MyFileHandler myFileHandler = new MyFileHandler(jExplorerDND);//抓放处理类
        // FileMouseListener, for one, calls the status methods through the list's getParentUI, so
        // this link must be set before the list is used.
        myFileHandler.setParentUI(this);

        list1 = new FileListDND1(jExplorerDND);//可接收拖放和拷贝的列表
        list1.setParentUI(this);

        list1.setTransferHandler(myFileHandler); //将自己的抓放类放入到List中
        list1.setDoubleBuffered(true);
        JScrollPane listView = new JScrollPane(list1);
        listView.setPreferredSize(new Dimension(RIGHT_WIDTH, WINDOW_HEIGHT));
        listView.setBackground(Color.WHITE);

        this.add(listView, BorderLayout.CENTER);
        //statusBar
        statusPanel = new JPanel();
        statusPanel.setLayout(new FlowLayout());

        statusLabel = new JLabel("请直接拖拽文件或使用CTRL+C与CTRL+V上传下载文件!");
        statusLabel.setOpaque(true);

        statusPanel.add(statusLabel);

        // The range is 0 to 100, so updateProgress takes a percentage. The bar stays invisible
        // until shown and setInitialStatus hides it again.
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);
        progressBar.setOpaque(true);
        statusPanel.add(progressBar);

        this.add(statusPanel, BorderLayout.SOUTH);

    } //DNDUI

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * update and paintAll draw immediately with the components' own Graphics, so the text appears
     * at once rather than when the event queue next repaints.
     */
    public void setUploadStatus(String fileName) {
        statusLabel.setText("正在上传文件:" + fileName);
        statusLabel.update(statusLabel.getGraphics());
        paintAll(this.getGraphics());
    }

    public void setUploadCompleteStatus() {

        statusLabel.setText("文件上传成功！");
        statusLabel.update(statusLabel.getGraphics());

    }

    /**
     * Restores the idle hint and hides the progress bar; FileMouseListener calls this after a
     * single click or a failed view.
     */
    public void setInitialStatus() {
        statusLabel.setText("请直接拖拽文件或使用CTRL+C与CTRL+V上传下载文件!");
        progressBar.setVisible(false);
        this.update(this.getGraphics());
    }

    public void setDownloadStatus(String fileName) {
        statusLabel.setText("正在下载文件:" + fileName);
        paintAll(this.getGraphics());
    }

    public void setDownloadCompleteStatus() {

        statusLabel.setText("文件下载完成！");
        statusLabel.update(statusLabel.getGraphics());

    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * value is on the 0 to 100 scale set in the constructor, and the bar is painted at once.
     */
    public void updateProgress(int value) {
        progressBar.setValue(value);
        progressBar.update(progressBar.getGraphics());
    }

}
