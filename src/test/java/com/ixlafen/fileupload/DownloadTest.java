package com.ixlafen.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixlafen.tsprojectmanage.TSProjectManageServer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import org.junit.Test;

public class DownloadTest extends ExplorerTestBase {

    @Test
    public void copiesSelectedFilesOutOfTheList() throws Exception {
        FileListDND1 list = open(params());
        File big = newFile("big-download.bin", list.READSIZE * 2 + 10);
        File small = newFile("图纸.dwg", 10);
        paste(list, JOptionPane.OK_OPTION, big, small);
        int logs = TSProjectManageServer.LOGS.size();
        Clipboard clipboard = new Clipboard("test");

        List<String> messages = answering(JOptionPane.OK_OPTION, () -> {
            list.setSelectionInterval(0, 1);
            list.getTransferHandler().exportToClipboard(list, clipboard, TransferHandler.COPY);
            return null;
        });

        assertEquals(Arrays.asList(), messages);
        List<File> files = (List<File>) clipboard.getData(DataFlavor.javaFileListFlavor);
        assertEquals(2, files.size());
        assertTrue(files.contains(new File(DOWNLOADS, "big-download.bin")));
        assertTrue(files.contains(new File(DOWNLOADS, "图纸.dwg")));
        assertArrayEquals(bytes(big), bytes(new File(DOWNLOADS, "big-download.bin")));
        assertArrayEquals(bytes(small), bytes(new File(DOWNLOADS, "图纸.dwg")));
        assertTrue(labels(list.getParentUI()).contains("文件下载完成！"));
        List<Map<String, String>> entries = logsSince(logs);
        assertEquals(2, entries.size());
        assertEquals("互提资料下载", entries.get(0).get("loggType"));
        assertTrue(entries.toString().contains("--图纸.dwg--被下载'"));
    }

    @Test
    public void doubleClickOpensTheFile() throws Exception {
        FileListDND1 list = open(params());
        File file = newFile("报告.pdf", 100);
        paste(list, JOptionPane.OK_OPTION, file);
        select(list, "报告.pdf");
        int logs = TSProjectManageServer.LOGS.size();
        int opened = openedCount();

        doubleClick(list);

        File shown = opened(opened);
        assertEquals(DOWNLOADS, shown.getParentFile());
        assertNotEquals("报告.pdf", shown.getName());
        assertTrue(shown.getName().endsWith(".pdf"));
        assertArrayEquals(bytes(file), bytes(shown));
        List<Map<String, String>> entries = logsSince(logs);
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).get("loggContent").endsWith("--报告.pdf--被下载'"));
    }
}
