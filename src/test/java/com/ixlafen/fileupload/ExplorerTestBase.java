/*
 * Shared harness for the explorer tests. A class-wide guard starts TSProjectManageServer once per
 * JVM, and params() loads the applet's page parameters with a fresh task id, so each call names a
 * new catalog. open() starts the applet through AppletHost and returns its FileListDND1. Every UI
 * action runs on the event thread through onEdt, usually wrapped in answering, whose Swing Timer
 * closes each option dialog and collects its message. Other helpers make random input files, read
 * back stored bytes, slice LOGS, fire mouse events and menu items, and watch the CMD_LOG file for
 * files that were opened.
 */
package com.ixlafen.fileupload;

import com.ixlafen.applethost.AppletHost;
import com.ixlafen.fileservice.DTFileEntity;
import com.ixlafen.tsprojectmanage.TSProjectManageServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.Timeout;

/**
 * Runs the explorer as its users do: the TSProjectManage stand-in server, the applet in the
 * applet host, and the user's answers to the dialogs it shows.
 */
public abstract class ExplorerTestBase {
    /**
     * Root where the file service keeps uploads; stored() resolves filePathUrl and the physical
     * name under it. Without the fileservice.store property the File constructor throws
     * NullPointerException and the class fails to initialize.
     */
    static final File STORE = new File(System.getProperty("fileservice.store"));
    /**
     * Folder under the JVM temp directory where downloaded and opened files are expected to
     * appear.
     */
    static final File DOWNLOADS = new File(System.getProperty("java.io.tmpdir"), "TSProjectUpload");
    /**
     * Read and set only inside the synchronized startServer, so the server starts once no matter
     * how many test classes run in this JVM.
     */
    private static boolean started;
    /**
     * Each params() call takes the next value, so every call names a new catalog; starting from
     * the clock makes it unlikely to repeat the ids of an earlier run against the same store.
     */
    private static long lastTaskId = System.currentTimeMillis();

    /**
     * Caps each test at 60 seconds, so a dialog that no answer closes fails the test instead of
     * hanging the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (!started) {
            TSProjectManageServer.start();
            started = true;
        }
    }

    /** The page parameters of stubs/applet.properties on a new catalog, with these changed. */
    static Properties params(String... keyValues) throws Exception {
        Properties params = new Properties();
        params.load(new InputStreamReader(new FileInputStream("stubs/applet.properties"), StandardCharsets.UTF_8));
        // Example: with lastTaskId at 5000, this call gives clogTaskId 5001 and filePath
        // 1001/2001/5001.
        long taskId = ++lastTaskId;
        params.setProperty("clogTaskId", "" + taskId);
        params.setProperty("filePath", "1001/2001/" + taskId);
        // The pairs are applied after the fresh ids, so a caller may override those too; an odd
        // number of arguments throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2)
            params.setProperty(keyValues[i], keyValues[i + 1]);
        return params;
    }

    static FileListDND1 open(Properties params) throws Exception {
        // The applet is built and started on the event thread, as Swing requires.
        JExplorerDND applet = onEdt(() -> AppletHost.open(params));
        // Relies on the applet's first content-pane component being a DNDUI, and on its list1
        // field.
        return ((DNDUI) applet.getContentPane().getComponent(0)).list1;
    }

    /** Runs the action on the event thread, answering each dialog it shows with the answer; returns their messages. */
    static List<String> answering(Object answer, Callable<?> action) throws Exception {
        List<String> messages = new ArrayList<String>();
        // Fires every 100 ms on the event thread. While the action sits inside a modal dialog,
        // that dialog's event loop keeps dispatching these ticks, so the answer still arrives.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (JOptionPane pane : find(w, JOptionPane.class)) {
                        messages.add(pane.getMessage().toString());
                        pane.setValue(answer);
                    }
        });
        timer.start();
        try {
            // The action runs while the timer is active, so the dialogs it opens are recorded in
            // the order they appear.
            onEdt(action);
        } finally {
            // Stopped even when the action throws, so the timer can't answer dialogs of a later
            // test.
            timer.stop();
        }
        return messages;
    }

    /**
     * Returns the action's result; a checked exception thrown on the event thread reaches the
     * caller wrapped in InvocationTargetException, as invokeAndWait reports it.
     */
    static <T> T onEdt(Callable<T> action) throws Exception {
        // When already on the event thread, as inside answering, the action runs directly, because
        // invokeAndWait called from that thread throws an Error.
        if (SwingUtilities.isEventDispatchThread())
            return action.call();
        // A one-element array carries the result out of the Runnable.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = action.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    /** Pastes the files onto the list, as Ctrl+V does. */
    static List<String> paste(FileListDND1 list, Object answer, File... files) throws Exception {
        // The returned list holds the dialog texts and is empty when the paste raised none.
        return answering(answer, () -> list.getTransferHandler().importData(list, outside(files)));
    }

    /** The files as another program hands them on: a file list that this list didn't copy. */
    static Transferable outside(File... files) {
        // A fresh MyFileHandler owns the FileTransferable, so the list's own handler didn't create
        // it; the files are copied into a mutable ArrayList.
        return new MyFileHandler().new FileTransferable(new ArrayList<File>(Arrays.asList(files)));
    }

    static File newFile(String name, int size) throws Exception {
        // Each file gets its own new temp folder under target, so two files with the same name,
        // such as a.txt in the version tests, can exist side by side.
        File dir = Files.createTempDirectory(new File("target").toPath(), "in").toFile();
        byte[] b = new byte[size];
        // Random content lets byte comparisons tell apart files of equal size.
        new Random().nextBytes(b);
        File file = new File(dir, name);
        Files.write(file.toPath(), b);
        return file;
    }

    static DTFileEntity entry(FileListDND1 list, String name) {
        // Linear search on the display name: the first match wins, and null means no entry has
        // that name.
        for (int i = 0; i < list.getModel().getSize(); i++) {
            DTFileEntity file = (DTFileEntity) list.getModel().getElementAt(i);
            if (name.equals(file.getFileName()))
                return file;
        }
        return null;
    }

    static byte[] stored(DTFileEntity file) throws Exception {
        // The path is STORE, then filePathUrl, then filePhysicalName; e.g. filePath 1001/2001/5001
        // puts the bytes in that folder under STORE.
        return Files.readAllBytes(new File(new File(STORE, file.getFilePathUrl()), file.getFilePhysicalName()).toPath());
    }

    static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    static List<Map<String, String>> logsSince(int from) {
        // Locks LOGS while copying and returns a copy rather than the live subList view; from must
        // lie between 0 and the current size.
        synchronized (TSProjectManageServer.LOGS) {
            return new ArrayList<Map<String, String>>(TSProjectManageServer.LOGS.subList(from, TSProjectManageServer.LOGS.size()));
        }
    }

    static void select(FileListDND1 list, String name) throws Exception {
        onEdt(() -> {
            // false leaves the list's scroll position as it is.
            list.setSelectedValue(entry(list, name), false);
            return null;
        });
    }

    static void doubleClick(FileListDND1 list) throws Exception {
        // A real double-click also sends press and release events, but only this MOUSE_CLICKED
        // with clickCount 2 is sent.
        mouse(list, MouseEvent.MOUSE_CLICKED, 2);
    }

    /** Sends a left-button mouse event to the component, answering the dialogs it shows. */
    static void mouse(Component c, int id, int clickCount) throws Exception {
        answering(JOptionPane.OK_OPTION, () -> {
            // (5,5) lies near the top-left corner, on the first row of a list.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0,
                    5, 5, clickCount, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Right-clicks the list and returns the item of the menu it shows. */
    static JMenuItem menuItem(FileListDND1 list, String text) throws Exception {
        return onEdt(() -> {
            // popupTrigger true with BUTTON3 is what a right-click carries; the list has to show
            // its JPopupMenu during this dispatch for the next line to find it.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    5, 5, 1, true, MouseEvent.BUTTON3));
            // The popup just shown is the first element of the menu selection path. It is hidden
            // at once so it doesn't stay open over later steps, but its items can still be
            // searched.
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            popup.setVisible(false);
            for (JMenuItem item : find(popup, JMenuItem.class))
                if (item.getText().equals(text))
                    return item;
            // No item has that text.
            return null;
        });
    }

    /** Presses the menu item, as a click on it does. */
    static void press(JMenuItem item) throws Exception {
        // Only MOUSE_PRESSED is sent, so only listeners that act on a press see it; any dialogs it
        // opens are answered with OK.
        mouse(item, MouseEvent.MOUSE_PRESSED, 1);
    }

    /** Presses the menu item and returns the window of that class that it opened. */
    static <T extends Window> T openWindow(JMenuItem item, Class<T> type) throws Exception {
        // Windows that existed before the press are left out, so an older window of the same class
        // is never returned.
        List<Window> before = Arrays.asList(Window.getWindows());
        press(item);
        // Checked right after the press returns, so only windows made visible during the press are
        // found; otherwise null.
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing() && !before.contains(w))
                return type.cast(w);
        return null;
    }

    static List<String> labels(Container c) {
        List<String> texts = new ArrayList<String>();
        // Texts come in the depth-first order of find().
        for (JLabel label : find(c, JLabel.class))
            texts.add(label.getText());
        return texts;
    }

    /** The file that the next line of the cmd stand-in's log names, once `cmd /k start` was called. */
    static File opened(int linesBefore) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 seconds, for the log to grow past linesBefore.
        for (int i = 0; i < 100 && openedCount() <= linesBefore; i++)
            Thread.sleep(100);
        // Index linesBefore is the first line added after the count. With 3 lines before, it waits
        // for 4 and returns the line at zero-based index 3. If the log never grows, get throws.
        return new File(Files.readAllLines(new File(System.getenv("CMD_LOG")).toPath()).get(linesBefore));
    }

    static int openedCount() throws Exception {
        File log = new File(System.getenv("CMD_LOG"));
        // A log that doesn't exist yet counts as 0 lines.
        return log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
    }

    /**
     * Depth-first: each child is added before its own descendants, and c itself is not checked.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }
}
