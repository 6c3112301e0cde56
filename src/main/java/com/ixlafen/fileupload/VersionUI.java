/*
 * Builds the panel for one file's versions: a scrolling FileVersionList in the center and, at the
 * bottom, a status row with a text label and a hidden progress bar. The list gets this panel as
 * its parent UI, and the status methods inherited from DNDUI change the label and bar, then paint
 * at once through the component's current Graphics instead of waiting for a queued repaint.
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

class VersionUI extends DNDUI {

	static final long serialVersionUID = 2L;
	/**
	 * Sizes in pixels; the panel and its scroll pane both prefer 600 by 400.
	 */
	static int LEFT_WIDTH = 200;
	static int RIGHT_WIDTH = 600;
	static int WINDOW_HEIGHT = 400;
	FileVersionList list;
	JLabel statusLabel;
	JProgressBar progressBar;

	JPanel statusPanel;
	
	public VersionUI(Long fileId, FileListDND1 sourceFileDND) {
		super();
		this.setPreferredSize(new Dimension(RIGHT_WIDTH, WINDOW_HEIGHT));
		this.setBorder(new BevelBorder(BevelBorder.LOWERED));
		this.setOpaque(true);
		this.setLayout(new BorderLayout());
		// fileId and the source list go to the version list, and setParentUI links it back so it
		// can drive this panel's status.
		list = new FileVersionList(fileId, sourceFileDND);
		list.setParentUI(this);

		list.setDoubleBuffered(true);
		JScrollPane listView = new JScrollPane(list);
		listView.setPreferredSize(new Dimension(RIGHT_WIDTH, WINDOW_HEIGHT));
		listView.setBackground(Color.WHITE);
		this.add(listView, BorderLayout.CENTER);

		statusPanel = new JPanel();

		statusPanel.setLayout(new FlowLayout());
		statusLabel = new JLabel("请双击查看文件版本或右键菜单查看及更换版本!");
		statusLabel.setOpaque(true);
		statusPanel.add(statusLabel);

		// Range 0 to 100 with painted text, so updateProgress(45) shows 45%.
		progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		progressBar.setOpaque(true);
		statusPanel.add(progressBar);
		this.add(statusPanel, BorderLayout.SOUTH);
	}

	@Override
	public void setInitialStatus() {
		statusLabel.setText("请双击查看文件版本或右键菜单查看及更换版本!");
		progressBar.setVisible(false);
		// Repaints the whole panel right away so the label and hidden bar show without delay.
		update(this.getGraphics());
	}

	@Override
	public void setDownloadStatus(String fileName) {
		statusLabel.setText("正在下载文件:" + fileName);
		this.paintAll(this.getGraphics());
	}

	@Override
	public void setDownloadCompleteStatus() {
		statusLabel.setText("文件下载完成！");
		statusLabel.update(statusLabel.getGraphics());
	}

	@Override
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void updateProgress(int value) {
		// Expects a percentage within the bar's 0 to 100 range.
		progressBar.setValue(value);
		progressBar.update(progressBar.getGraphics());
	}

}
