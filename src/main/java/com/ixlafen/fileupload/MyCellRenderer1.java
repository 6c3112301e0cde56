/*
 * Draws each list entry as one reused opaque label with the file's icon and name. It adds a
 * tooltip giving name, uploader, upload time and size. Colours switch between white-on-dark-blue
 * when selected and black-on-white otherwise.
 */
package com.ixlafen.fileupload;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class MyCellRenderer1 extends JLabel implements ListCellRenderer {
	static final long serialVersionUID = 100011L;

	// constructor
	public MyCellRenderer1() {
        // Set the cell's background options
        setOpaque(true);
        setFont(new Font(null, Font.PLAIN, 16));
    }

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Every value in the list model must be a DTFileEntity, otherwise this cast throws
		// ClassCastException.
		DTFileEntity node = (DTFileEntity) value;
		setIcon(new ImageIcon(node.getFileIcon()));
		setText(node.getFileName());
		StringBuffer sb = new StringBuffer();
		// The first tooltip line ends with the platform line separator, while the later ones end
		// with "\r\n".
		sb.append("--文件名：" + (node.getFileName()) + "--" + System.getProperty("line.separator"));
		sb.append("--上传人：" + (node.getUserName()) + "--" + "\r\n");
		sb.append("--上传时间：" + (node.getFileInDate().toLocaleString()) + "--" + "\r\n");
		// Size is whole kilobytes rounded down, with a floor of 1. For example, 500 bytes gives 0,
		// which is shown as 1KB; 2560 bytes gives 2KB.
		sb.append("--文件大小：" + (node.getFileSize().longValue() / 1024 == 0? 1 : node.getFileSize().longValue() / 1024) + "KB"+ "--" + "\r\n");
		setToolTipText(sb.toString());
        // Set the color and other properties based on selection.
        setBackground(isSelected ? Color.BLUE.darker().darker() : Color.WHITE);
        setForeground(isSelected ? Color.WHITE : Color.BLACK);
        return this;
	}
}
