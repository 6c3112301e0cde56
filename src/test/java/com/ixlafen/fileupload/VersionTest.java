/*
 * Checks a file's versions through the list's right-click menu: the details window, the versions
 * window with its own menu, and switching the current version. Each test builds a c.txt with two
 * versions by pasting two different files and accepting the second as a new version. It opens
 * windows by pressing menu items and reads their labels or list. The current version is the one
 * the version list's renderer draws in bold.
 */
package com.ixlafen.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlafen.fileservice.DTFileEntity;

import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JMenuItem;
import javax.swing.TransferHandler;

import org.junit.Test;

public class VersionTest extends ExplorerTestBase {
    /**
     * Set by fileWithTwoVersions; JUnit makes a new instance for each test method, so these values
     * never carry over between tests.
     */
    File first;
    File second;

    /** A file with two versions, both pasted by the catalog's user, selected in the list. */
    FileListDND1 fileWithTwoVersions(Properties params) throws Exception {
        FileListDND1 list = open(params);
        // 3000 and 10 bytes, so the two versions differ in both content and displayed size.
        first = newFile("c.txt", 3000);
        second = newFile("c.txt", 10);
        paste(list, JOptionPane.OK_OPTION, first);
        // YES accepts the new-version prompt, making second version 2 and the current one.
        paste(list, JOptionPane.YES_OPTION, second);
        select(list, "c.txt");
        return list;
    }

    FileVersionList versions(FileListDND1 list) throws Exception {
        // Right-clicks the list over the selected c.txt, opens the versions window from the menu
        // and takes its first FileVersionList.
        return find(openWindow(menuItem(list, "查看所有版本"), JVersionExplorer.class), FileVersionList.class).get(0);
    }

    /** Whether the cell is bold; on the event thread, which paints the list with the same renderer. */
    static boolean bold(FileVersionList versions, int index) throws Exception {
        // Asks the renderer for the cell as unselected and unfocused, so the font reflects the
        // version alone; the style must be exactly BOLD, not bold italic.
        return onEdt(() -> ((JLabel) versions.getCellRenderer().getListCellRendererComponent(versions,
                versions.getModel().getElementAt(index), index, false, false)).getFont().getStyle() == Font.BOLD);
    }

    @Test
    public void showsTheFileDetails() throws Exception {
        FileListDND1 list = fileWithTwoVersions(params());

        List<String> labels = labels(openWindow(menuItem(list, "查看文件详情"), JFileDetail.class));
        assertTrue(labels.toString(), labels.contains(" 文件名称：c.txt"));
        // The current 10-byte version shows as 1KB; the 3000-byte one shows as 2KB in the next
        // test.
        assertTrue(labels.contains(" 文件大小：1KB"));
        assertTrue(labels.contains(" 上传人：张三"));
        assertTrue(labels.contains(" 当前版本：第2版 / 共2版"));
    }

    @Test
    public void listsAllVersionsAndViewsOne() throws Exception {
        FileListDND1 list = fileWithTwoVersions(params());

        FileVersionList versions = versions(list);

        assertEquals(2, versions.getModel().getSize());
        // Versions are listed oldest first, and only the current one, at index 1, is bold.
        assertEquals(1, ((DTFileEntity) versions.getModel().getElementAt(0)).getFileVersionNumber().intValue());
        assertFalse(bold(versions, 0));
        assertTrue(bold(versions, 1));
        onEdt(() -> {
            versions.setSelectedIndex(0);
            return null;
        });
        int opened = openedCount();
        // The versions window has its own menu. Viewing version 1 opens a copy of the first file's
        // bytes, as recorded in CMD_LOG.
        press(menuItem(versions, "查看文件"));
        assertArrayEquals(bytes(first), bytes(opened(opened)));
        // These are the details of the selected version 1, whose 3000 bytes show as 2KB.
        assertTrue(labels(openWindow(menuItem(versions, "查看文件详情"), JFileDetail.class)).contains(" 文件大小：2KB"));
    }

    @Test
    public void setsTheCurrentVersion() throws Exception {
        Properties params = params();
        FileListDND1 list = fileWithTwoVersions(params);
        FileVersionList versions = versions(list);
        onEdt(() -> {
            versions.setSelectedIndex(0);
            return null;
        });

        // The uploader sets version 1 as current: the bold mark moves to index 0, and the main
        // list's entry reports version 1.
        press(menuItem(versions, "设为当前版本"));

        assertTrue(bold(versions, 0));
        assertFalse(bold(versions, 1));
        assertEquals(1, entry(list, "c.txt").getFileVersionNumber().intValue());
        Clipboard clipboard = new Clipboard("test");
        answering(JOptionPane.OK_OPTION, () -> {
            // select runs its onEdt call directly here, because this lambda already runs on the
            // event thread.
            select(list, "c.txt");
            list.getTransferHandler().exportToClipboard(list, clipboard, TransferHandler.COPY);
            return null;
        });
        List<File> files = (List<File>) clipboard.getData(DataFlavor.javaFileListFlavor);
        // Copying the file now downloads the bytes of the first version.
        assertArrayEquals(bytes(first), bytes(files.get(0)));

        // The same catalog opened as lisi, who didn't upload c.txt, must show the set-current item
        // disabled.
        params.setProperty("userCode", "lisi");
        FileListDND1 other = open(params);
        select(other, "c.txt");
        FileVersionList otherVersions = versions(other);
        onEdt(() -> {
            otherVersions.setSelectedIndex(0);
            return null;
        });
        JMenuItem item = menuItem(otherVersions, "设为当前版本");
        assertFalse(item.isEnabled());
    }
}
