package com.ixlafen.fileupload.util;

import javax.swing.JOptionPane;

/**
 * 工具类
 * 
 */
public class MisUtil {
	/**
	 * 弹出消息对话框
	 * 
	 * @param message
	 */
	public static void showMessage(Object message) {
		JOptionPane jpane = new JOptionPane(message);
		// The dialog from createDialog is modal, so setVisible blocks until the user closes it. A
		// null parent centres it on screen.
		jpane.createDialog(null, "提示").setVisible(true);
	}

	/**
	 * 弹出消息对话框
	 * 
	 * @param message
	 * @param messageType
	 */
	public static void showMessage(Object message, int messageType) {
		JOptionPane jpane = new JOptionPane(message, messageType);
		// messageType takes JOptionPane constants such as ERROR_MESSAGE, which pick the icon.
		jpane.createDialog(null, "提示").setVisible(true);
	}

	/**
	 * 弹出消息对话框
	 * 
	 * @param message
	 * @param messageType
	 * @param optionType
	 */
	public static void showMessage(Object message, int messageType, int optionType) {
		JOptionPane jpane = new JOptionPane(message, messageType, optionType);
		// The user's button choice is not read, so it never reaches the caller.
		jpane.createDialog(null, "提示").setVisible(true);
	}
}
