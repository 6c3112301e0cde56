/*
 * Checks the three ways a file leaves the list: a clipboard copy, a drag out, and a double-click
 * that opens it. Each test first uploads its files by pasting them, then notes the size of the
 * server's LOGS list and, for the double-click, the line count of the CMD_LOG file. It runs the
 * action on the event thread while every dialog is answered. It then compares the downloaded bytes
 * with the uploaded ones under DOWNLOADS and checks the log entries added since the mark.
 */
package com.ixlafen.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixlafen.tsprojectmanage.TSProjectManageServer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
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
        // READSIZE*2+10 bytes makes the file longer than two READSIZE blocks, so the byte
        // comparison after the download covers content past each block boundary and the 10-byte
        // tail.
        File big = newFile("big-download.bin", list.READSIZE * 2 + 10);
        // The non-ASCII name must come back unchanged, both as the downloaded file's name and
        // inside the log text.
        File small = newFile("图纸.dwg", 10);
        paste(list, JOptionPane.OK_OPTION, big, small);
        // Counting from here skips the entries that the two uploads above logged.
        int logs = TSProjectManageServer.LOGS.size();
        Clipboard clipboard = new Clipboard("test");

        List<String> messages = answering(JOptionPane.OK_OPTION, () -> {
            list.setSelectionInterval(0, 1);
            // Calls the handler as Swing's copy action does for Ctrl+C, but writes into a private
            // Clipboard, so the system clipboard is left alone.
            list.getTransferHandler().exportToClipboard(list, clipboard, TransferHandler.COPY);
            return null;
        });

        // No dialog appeared during the copy; the completion notice checked below is a JLabel in
        // the applet's panel, which answering never collects.
        assertEquals(Arrays.asList(), messages);
        // The unchecked cast rests on javaFileListFlavor data being a java.util.List of File, as
        // that flavor defines.
        List<File> files = (List<File>) clipboard.getData(DataFlavor.javaFileListFlavor);
        assertEquals(2, files.size());
        assertTrue(files.contains(new File(DOWNLOADS, "big-download.bin")));
        assertTrue(files.contains(new File(DOWNLOADS, "图纸.dwg")));
        // Equal arrays also mean equal length, so a lost tail or a repeated block would fail here.
        assertArrayEquals(bytes(big), bytes(new File(DOWNLOADS, "big-download.bin")));
        assertArrayEquals(bytes(small), bytes(new File(DOWNLOADS, "图纸.dwg")));
        assertTrue(labels(list.getParentUI()).contains("文件下载完成！"));
        List<Map<String, String>> entries = logsSince(logs);
        // One entry for each downloaded file; the first carries the download log type.
        assertEquals(2, entries.size());
        assertEquals("互提资料下载", entries.get(0).get("loggType"));
        assertTrue(entries.toString().contains("--图纸.dwg--被下载'"));

        // A third file pasted from outside still uploads after the copy, giving three entries as
        // the baseline for the next check.
        assertEquals(Arrays.asList(), paste(list, JOptionPane.OK_OPTION, newFile("回复.txt", 10)));
        assertEquals(3, list.getModel().getSize());
        // Pasting the list's own copied files back shows no dialog, even with YES ready as the
        // answer, and adds no entry: the count stays at 3.
        assertEquals(Arrays.asList(), answering(JOptionPane.YES_OPTION,
                () -> list.getTransferHandler().importData(list, clipboard.getContents(null))));
        assertEquals(3, list.getModel().getSize());
    }

    @Test
    public void dragsSelectedFilesOutOfTheList() throws Exception {
        FileListDND1 list = open(params());
        File file = newFile("拖出.dwg", 10);
        paste(list, JOptionPane.OK_OPTION, file);
        // The drag exports the selection, so the file is selected first.
        select(list, "拖出.dwg");
        File dropped = newFile("拖入.txt", 10);
        int logs = TSProjectManageServer.LOGS.size();
        // The one-element array lets the anonymous gesture below hand the Transferable back to
        // this method.
        Transferable[] dragged = new Transferable[1];

        List<String> messages = answering(JOptionPane.OK_OPTION, () -> {
            // The overridden startDrag records the Transferable instead of starting a platform
            // drag, which would need a real mouse; the recognizer and the single MOUSE_DRAGGED
            // event only serve to build a valid DragGestureEvent.
            DragGestureEvent gesture = new DragGestureEvent(DragSource.getDefaultDragSource()
                    .createDefaultDragGestureRecognizer(list, DnDConstants.ACTION_COPY, list),
                    DnDConstants.ACTION_COPY, new Point(5, 5),
                    Arrays.asList(new MouseEvent(list, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, 0, false))) {
                public void startDrag(Cursor cursor, Transferable transferable, DragSourceListener listener) {
                    dragged[0] = transferable;
                }
            };
            // The list must call startDrag from here; otherwise dragged[0] stays null and the
            // DragSourceContext built next throws NullPointerException.
            list.dragGestureRecognized(gesture);
            // Ends the drag as a successful COPY; the download log entry checked below belongs to
            // this drag.
            list.dragDropEnd(new DragSourceDropEvent(new DragSourceContext(gesture, null, null, null, dragged[0], list),
                    DnDConstants.ACTION_COPY, true));
            // A drop from another program in the same run: the overridden getTransferable hands
            // over a file list that this list didn't copy, and that file gets uploaded.
            list.drop(new DropTargetDropEvent(list.getDropTarget().getDropTargetContext(), new Point(5, 5),
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
                public Transferable getTransferable() {
                    return outside(dropped);
                }
            });
            return null;
        });

        assertEquals(Arrays.asList(), messages);
        List<File> files = (List<File>) dragged[0].getTransferData(DataFlavor.javaFileListFlavor);
        assertEquals(Arrays.asList(new File(DOWNLOADS, "拖出.dwg")), files);
        assertArrayEquals(bytes(file), bytes(files.get(0)));
        assertArrayEquals(bytes(dropped), stored(entry(list, "拖入.txt")));
        List<Map<String, String>> entries = logsSince(logs);
        assertEquals(2, entries.size());
        assertTrue(entries.get(0).get("loggContent").endsWith("--拖出.dwg--被下载'"));
        // The drag's download is logged before the drop's upload.
        assertTrue(entries.get(1).get("loggContent").endsWith("--拖入.txt--被上传'"));
    }

    @Test
    public void doubleClickOpensTheFile() throws Exception {
        FileListDND1 list = open(params());
        File file = newFile("报告.pdf", 100);
        paste(list, JOptionPane.OK_OPTION, file);
        select(list, "报告.pdf");
        int logs = TSProjectManageServer.LOGS.size();
        // The CMD_LOG line count before the click, so opened() can wait for the line that the
        // click adds.
        int opened = openedCount();

        // A single MOUSE_CLICKED with clickCount 2, sent at (5,5) over the selected first row.
        doubleClick(list);

        File shown = opened(opened);
        assertEquals(DOWNLOADS, shown.getParentFile());
        // The opened copy sits in DOWNLOADS under a name other than the stored one, but it keeps
        // the .pdf extension.
        assertNotEquals("报告.pdf", shown.getName());
        assertTrue(shown.getName().endsWith(".pdf"));
        assertArrayEquals(bytes(file), bytes(shown));
        List<Map<String, String>> entries = logsSince(logs);
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).get("loggContent").endsWith("--报告.pdf--被下载'"));
    }
}
