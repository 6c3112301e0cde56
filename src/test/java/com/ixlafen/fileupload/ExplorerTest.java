/*
 * Covers the explorer's start-up and support paths. A catalog whose files were saved straight
 * through FileFacade must show them in the list along with its header labels. An unreachable file
 * service must be reported in a dialog, and each MisUtil message overload must show one. The
 * config test class, run as its own process, must print the naming settings it was given. Dialog
 * texts are read through answering, which answers each dialog with OK.
 */
package com.ixlafen.fileupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlafen.applethost.AppletHost;
import com.ixlafen.fileservice.DTFileCatalogEntity;
import com.ixlafen.fileservice.DTFileEntity;
import com.ixlafen.fileupload.util.MisUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

import org.junit.Test;

public class ExplorerTest extends ExplorerTestBase {

    @Test
    public void showsTheCatalogsFiles() throws Exception {
        Properties params = params();
        FileFacade fileFacade = new FileFacade();
        HashSet<DTFileEntity> files = new HashSet<DTFileEntity>();
        // The files are saved through FileFacade rather than pasted, so the list's display is
        // checked without going through its upload path.
        for (String name : new String[] {"设计说明.doc", "plan.dwg"}) {
            File file = newFile(name, 100);
            // The bytes go under the catalog's filePath, and the entity below points at that same
            // path and physical name.
            fileFacade.saveFileToServer(bytes(file), params.getProperty("filePath"), name);
            DTFileEntity entity = new DTFileEntity();
            entity.setFileName(name);
            entity.setFilePhysicalName(name);
            entity.setFilePathUrl(params.getProperty("filePath"));
            entity.setFileSize(file.length());
            entity.setFileInUser("zhangsan");
            entity.setUserName("张三");
            entity.setFileIcon(FileFacade.getIconByte((ImageIcon) FileSystemView.getFileSystemView().getSystemIcon(file)));
            files.add(entity);
        }
        DTFileCatalogEntity catalog = new DTFileCatalogEntity();
        // Project 1001 and task specialty 2001 match the first two parts of the filePath that
        // params() builds, so the catalog and the stored files agree.
        catalog.setClogProjId(1001L);
        catalog.setClogTaskSpecId(2001L);
        catalog.setClogSpecType((short) 1);
        // The task id from params() makes this a new catalog, so the list opened below holds
        // exactly these two files.
        catalog.setClogTaskId(Long.valueOf(params.getProperty("clogTaskId")));
        catalog.setDtFileEntity(files);
        fileFacade.saveFileToDB(catalog);

        FileListDND1 list = open(params);

        // These entries are read back from the database; a size of 100 equals the bytes that
        // newFile wrote.
        assertEquals(2, list.getModel().getSize());
        assertEquals(100, entry(list, "设计说明.doc").getFileSize().longValue());
        assertTrue(entry(list, "plan.dwg") != null);
        List<String> labels = labels(list.getParentUI());
        // The leading spaces are part of the label text and must match exactly.
        assertTrue(labels.contains("上传路径：示例项目/给排水专业/施工图设计"));
        assertTrue(labels.contains("    上传专业：给排水"));
        assertTrue(labels.contains("请直接拖拽文件或使用CTRL+C与CTRL+V上传下载文件!"));
    }

    @Test
    public void reportsAFileServiceThatCantBeReached() throws Exception {
        Properties params = params("webRootUrl", "http://127.0.0.1:1/TSProjectManage");
        List<String> messages = answering(JOptionPane.OK_OPTION, () -> AppletHost.open(params));
        // Passing the message as the assert message shows the actual text when the prefix differs.
        assertTrue(messages.get(0), messages.get(0).startsWith("连接文件服务器出错"));
    }

    @Test
    public void showsMessages() throws Exception {
        // Each overload must show a dialog. answering closes each one with OK and records its text
        // in order, including the YES_NO one.
        List<String> messages = answering(JOptionPane.OK_OPTION, () -> {
            MisUtil.showMessage("一");
            MisUtil.showMessage("二", JOptionPane.ERROR_MESSAGE);
            MisUtil.showMessage("三", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            return null;
        });
        assertEquals(Arrays.asList("一", "二", "三"), messages);
    }

    @Test
    public void configTestPrintsTheServedSettings() throws Exception {
        // Runs the config test class in a child JVM with the current classpath, so the proxy
        // system properties apply only to that process.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=8090",
                "-cp", System.getProperty("java.class.path"), "com.ixlafen.fileupload.config.test")
                .redirectErrorStream(true).start();
        // Reading to the end waits until the child closes its output. Because stderr is merged, an
        // exception trace also ends up in out, where the assert messages show it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out, out.contains("java.naming.factory.initial=org.jnp.interfaces.NamingContextFactory"));
        assertTrue(out, out.contains("java.naming.factory.url.pkgs=org.jboss.naming:org.jnp.interfaces"));
        assertTrue(out, out.contains("java.naming.provider.url=jnp://127.0.0.1:1099"));
    }
}
