/*
 * Checks uploads done by pasting: content reaching the store, the version prompt for same-named
 * files, and the refusals for missing rights and for folders. Every paste goes through answering,
 * so assertions on the returned list state which dialogs an upload raised. logsSince counts what
 * the server logged. Rights vary through the isRead, userCode and clogSpecType page parameters,
 * while each params() call gives a new catalog.
 */
package com.ixlafen.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlafen.tsprojectmanage.TSProjectManageServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.Test;

public class UploadTest extends ExplorerTestBase {

    @Test
    public void uploadsPastedFilesInChunks() throws Exception {
        FileListDND1 list = open(params());
        // READSIZE + 1000 bytes is longer than one READSIZE block by 1000 bytes, so the stored
        // copy must hold both the first block and the remainder.
        File big = newFile("big.bin", list.READSIZE + 1000);
        // The space, percent sign and hash must be escaped when sent in a URL; the list entry must
        // keep the name exactly as given.
        File small = newFile("说明 50%#1.txt", 10);
        int logs = TSProjectManageServer.LOGS.size();

        // An empty list means neither upload raised a dialog.
        assertEquals(Arrays.asList(), paste(list, JOptionPane.OK_OPTION, big, small));

        assertEquals(2, list.getModel().getSize());
        assertArrayEquals(bytes(big), stored(entry(list, "big.bin")));
        assertArrayEquals(bytes(small), stored(entry(list, "说明 50%#1.txt")));
        List<Map<String, String>> entries = logsSince(logs);
        assertEquals(2, entries.size());
        for (Map<String, String> entry : entries) {
            assertEquals("互提资料上传", entry.get("loggType"));
            assertEquals("zhangsan", entry.get("loggUserCode"));
            assertTrue(entry.get("loggContent").startsWith("'示例项目/给排水专业/施工图设计且上传专业为给排水的资料--"));
        }
        // The logged name has its space removed, unlike the list entry, which keeps it.
        assertTrue(entries.toString(), entries.toString().contains("--说明50%#1.txt--被上传'"));
    }

    @Test
    public void sameNamedFileBecomesANewVersionOfItsOwner() throws Exception {
        Properties params = params();
        FileListDND1 list = open(params);
        paste(list, JOptionPane.OK_OPTION, newFile("a.txt", 10));
        File second = newFile("a.txt", 20);
        int logs = TSProjectManageServer.LOGS.size();

        // YES accepts the new-version prompt, so the second a.txt replaces the first as version 2
        // of the same entry.
        List<String> messages = paste(list, JOptionPane.YES_OPTION, second);

        assertEquals(Arrays.asList("已存在相同的文件名：a.txt,是否生成新版本？"), messages);
        assertEquals(1, list.getModel().getSize());
        assertEquals(2, entry(list, "a.txt").getFileVersionNumber().intValue());
        assertArrayEquals(bytes(second), stored(entry(list, "a.txt")));
        // Only the accepted new version was logged.
        assertEquals(1, logsSince(logs).size());

        // NO declines the prompt, so the stored bytes stay those of version 2.
        paste(list, JOptionPane.NO_OPTION, newFile("a.txt", 30));
        assertArrayEquals(bytes(second), stored(entry(list, "a.txt")));

        // The same Properties object means the second applet opens the same catalog, as a
        // different user.
        params.setProperty("userCode", "lisi");
        FileListDND1 other = open(params);
        messages = paste(other, JOptionPane.OK_OPTION, newFile("a.txt", 40));
        // Another user's same-named file is refused outright, with no version prompt, and nothing
        // is logged: the count since the mark is still 1.
        assertEquals(Arrays.asList("已存在相同的文件名,此文件不能保存！"), messages);
        assertArrayEquals(bytes(second), stored(entry(list, "a.txt")));
        assertEquals(1, logsSince(logs).size());
    }

    @Test
    public void refusesUsersWithoutRightsAndFolders() throws Exception {
        File file = newFile("b.txt", 10);
        // isRead true refuses the paste before anything is stored.
        FileListDND1 readOnly = open(params("isRead", "true"));
        assertEquals(Arrays.asList("你只有查看权限，不能上传文件！"), paste(readOnly, JOptionPane.OK_OPTION, file));
        assertEquals(0, readOnly.getModel().getSize());

        // wangwu is refused with the page's own clogSpecType but allowed below when it is 2, so
        // upload rights depend on both user and specialty.
        FileListDND1 notListed = open(params("userCode", "wangwu"));
        assertEquals(Arrays.asList("你没有权限上传文件！"), paste(notListed, JOptionPane.OK_OPTION, file));
        assertEquals(0, notListed.getModel().getSize());

        // The same b.txt can be pasted again because this params() call names another new catalog.
        FileListDND1 ownSpecialty = open(params("userCode", "wangwu", "clogSpecType", "2"));
        assertEquals(Arrays.asList(), paste(ownSpecialty, JOptionPane.OK_OPTION, file));
        assertEquals(1, ownSpecialty.getModel().getSize());

        Properties params = params();
        FileListDND1 list = open(params);
        // A file plus its own folder: the whole paste is refused with one message. Not even the
        // plain file is stored, and the catalog's store folder is never created.
        List<String> messages = paste(list, JOptionPane.OK_OPTION, file, file.getParentFile());
        assertEquals(Arrays.asList("不支持目录拖放！"), messages);
        assertEquals(0, list.getModel().getSize());
        assertFalse(new File(STORE, params.getProperty("filePath")).exists());
        assertNull(entry(list, "b.txt"));
    }
}
