/*
 * Drives the main window through its workspace, export and exit menus and checks the saved files,
 * the window state and the dialogs each action opens. Before each test a picture is opened and one
 * key is defined, so every test starts with unsaved work, and afterwards all windows are disposed.
 * Saved workspaces are checked by deserializing the .tnt file straight into a Workspace. Each menu
 * click that opens a modal dialog is started with later, the dialogs are answered from the test
 * thread, and only then is the click awaited.
 */
package tnt.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tnt.gui.SwingDriver.answer;
import static tnt.gui.SwingDriver.answerTo;
import static tnt.gui.SwingDriver.call;
import static tnt.gui.SwingDriver.chooseFile;
import static tnt.gui.SwingDriver.click;
import static tnt.gui.SwingDriver.defineKey;
import static tnt.gui.SwingDriver.dialog;
import static tnt.gui.SwingDriver.disposeAll;
import static tnt.gui.SwingDriver.later;
import static tnt.gui.SwingDriver.openFile;
import static tnt.gui.SwingDriver.openImage;
import static tnt.gui.SwingDriver.picture;
import static tnt.gui.SwingDriver.run;
import static tnt.gui.SwingDriver.showing;
import static tnt.gui.SwingDriver.start;
import static tnt.gui.SwingDriver.waitFor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tnt.metrics.KeyButton;

/** The main window's jobs on workspace files, export and exit. */
class WorkspaceTest {

    /**
     * JUnit makes a fresh folder for each test; it holds the test picture and every workspace the
     * test saves.
     */
    @TempDir
    File dir;

    File image;

    TnTImp w;

    @BeforeEach
    void open() throws Exception {
        // The defined key makes the workspace dirty, which is why New and Exit ask about saving in
        // the tests below.
        w = start();
        image = picture(dir);
        openImage(w, image);
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Right");
    }

    @AfterEach
    void close() throws Exception {
        // Closing every window here keeps dialogs and frames from one test out of the next.
        disposeAll();
    }

    /** File → Save As… into the folder under the given name. */
    File saveAs(String name) throws Exception {
        // The click goes through later so that this thread can answer the file chooser it opens;
        // await then waits for the save to finish.
        CompletableFuture<Void> save = later(() -> w.saveAsMenuItem.doClick());
        chooseFile(null, new File(dir, name));
        SwingDriver.await(save);
        // Only the bare name is typed in the chooser, so the returned file depends on the window
        // adding the .tnt extension.
        return new File(dir, name + ".tnt");
    }

    /**
     * A workspace file is read as one serialized Workspace object, so a test can compare its
     * fields directly.
     */
    static Workspace read(File f) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (Workspace) in.readObject();
        }
    }

    @Test
    void saveWritesAndOpenRestoresTheWorkspace() throws Exception {
        run(() -> w.redLineMenuItem.doClick());

        File f = saveAs("keys");

        Workspace saved = read(f);
        assertEquals(image.getPath(), saved.imageFileName);
        assertEquals(Color.red, saved.color);
        assertEquals(1, saved.keys.length);
        assertEquals("abc", saved.keys[0].chars);
        assertEquals("TnToolkit - keys.tnt", call(() -> w.getTitle()));

        // File → Save writes the changes to the same file
        defineKey(w, new Rectangle(100, 20, 40, 30), "def", "3", "Left");
        run(() -> w.saveMenuItem.doClick());
        assertEquals(2, read(f).keys.length);

        run(() -> w.newMenuItem.doClick());
        assertEquals(0, (int) call(() -> w.dataModel.getSize()));

        // Clearing with New first means every key and setting seen below has to come from the
        // file.
        openFile(w, "TnT Workspace", f);

        assertEquals("TnToolkit - keys.tnt", call(() -> w.getTitle()));
        assertEquals(2, (int) call(() -> w.dataModel.getSize()));
        // The canvas size can only match again if the picture named in the workspace was loaded
        // again.
        assertEquals(300, (int) call(() -> w.canvas.getPreferredSize().width));
        assertEquals(Color.red, call(() -> w.canvas.color));
        assertTrue(call(() -> w.redLineMenuItem.isSelected()));
        String mapping = call(() -> w.mapping.getKeyMapping());
        // With abc on key 2 and def on key 3, the letters a to f map to 2, 2, 2, 3, 3, 3.
        assertEquals("222333", mapping.substring(0, 6));
        assertEquals(KeyButton.RIGHT_THUMB, read(f).keys[1].thumb);
        assertEquals(f, call(() -> w.workspaceFile));

        // after New, Save asks for a file name and leaves the opened file as it was
        run(() -> w.newMenuItem.doClick());
        openFile(w, "Image", image);
        defineKey(w, new Rectangle(10, 20, 40, 30), "x", "9", "Left");
        // After New the window has no workspace file, so Save behaves like Save As and opens the
        // chooser.
        CompletableFuture<Void> save = later(() -> w.saveMenuItem.doClick());
        chooseFile(null, new File(dir, "other"));
        SwingDriver.await(save);
        assertEquals(2, read(f).keys.length);
        assertEquals(1, read(new File(dir, "other.tnt")).keys.length);
    }

    @Test
    void openWarnsOfAnUnreadablePicture() throws Exception {
        File f = saveAs("keys");
        image.delete();
        run(() -> w.newMenuItem.doClick());

        CompletableFuture<Void> open = later(() -> w.openMenuItem.doClick());
        chooseFile("TnT Workspace", f);
        // The saved picture was deleted above, so the warning must name its path.
        assertTrue(answer("File Warning", "OK").contains(image.getPath()));
        SwingDriver.await(open);

        // The key list still loads even though the picture cannot be read.
        assertEquals(1, (int) call(() -> w.dataModel.getSize()));
    }

    @Test
    void undoOfColorChangeIsSavedWithTheWorkspace() throws Exception {
        run(() -> w.redLineMenuItem.doClick());
        run(() -> w.undoMenuItem.doClick());

        File f = saveAs("undone");
        // The undone red change must not leak into the file: black is both saved and checked in
        // the menu.
        assertEquals(Color.black, read(f).color);
        assertTrue(call(() -> w.blackLineMenuItem.isSelected()));

        run(() -> w.redoMenuItem.doClick());
        run(() -> w.saveMenuItem.doClick());
        assertEquals(Color.red, read(f).color);
        assertTrue(call(() -> w.redLineMenuItem.isSelected()));
    }

    @Test
    void newOffersToSaveUnsavedChanges() throws Exception {
        answerTo(w.newMenuItem, "Save Dialog", "Cancel");
        assertEquals(1, (int) call(() -> w.dataModel.getSize()));

        // Yes, then a save that cannot be written, keeps the workspace
        File full = new File(dir, "full.tnt");
        // Writes to /dev/full fail with ENOSPC, so the save fails and the error text reads "No
        // space left".
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        CompletableFuture<Void> clear = later(() -> w.newMenuItem.doClick());
        answer("Save Dialog", "Yes");
        chooseFile(null, full);
        // The link already exists as a file, so choosing it raises a File Warning before the
        // write.
        answer("File Warning", "Yes");
        assertTrue(answer("Error", "OK").contains("No space left"));
        SwingDriver.await(clear);
        // Because the save failed, New does not go ahead and the one key is kept.
        assertEquals(1, (int) call(() -> w.dataModel.getSize()));

        answerTo(w.newMenuItem, "Save Dialog", "No");
        assertEquals(0, (int) call(() -> w.dataModel.getSize()));
        assertEquals("TnToolkit", call(() -> w.getTitle()));
        // Once New discards the work, nothing is left to save and Save is disabled.
        assertFalse(call(() -> w.saveMenuItem.isEnabled()));
    }

    @Test
    void exitOffersToSaveAndCancelKeepsTheWindow() throws Exception {
        answerTo(w.exitMenuItem, "Save Dialog", "Cancel");

        assertTrue(call(() -> w.isShowing()));
        assertEquals(1, (int) call(() -> w.dataModel.getSize()));
    }

    @Test
    void exportShowsMappingDigitizationAndModelDefinition() throws Exception {
        CompletableFuture<Void> export = later(() -> w.exportMenuItem.doClick());
        JDialog d = dialog("Export Data");
        JTabbedPane tabs = call(() -> SwingDriver.find(d, JTabbedPane.class));

        assertEquals("Key-Letter Mapping|Keyboard Digitization|Model Definition", call(() ->
                tabs.getTitleAt(0) + "|" + tabs.getTitleAt(1) + "|" + tabs.getTitleAt(2)));
        String mapping = call(() -> ((OutputPanel) tabs.getComponentAt(0)).copyText);
        assertTrue(mapping.startsWith("abcdefghijklmnopqrstuvwxyzNS\n222"), mapping);
        // The 40 by 30 rectangle at (10, 20) has its centre at 30.0 and 35.0; the row starts with
        // the key's label 2 and its letters abc.
        assertEquals("2\tabc\t30.0\t35.0\t30.0\n", call(() -> ((OutputPanel) tabs.getComponentAt(1)).copyText));
        String model = call(() -> ((OutputPanel) tabs.getComponentAt(2)).copyText);
        assertTrue(model.contains("# right thumb letter assignments (leave blank if none)\n2\n"), model);
        assertTrue(model.contains("# left thumb slope\n64.0\n"), model);

        click(call(() -> (OutputPanel) tabs.getComponentAt(1)), "Copy Panel");
        // The clipboard can be updated after the click returns, so the test polls it instead of
        // reading it once.
        waitFor(() -> "2\tabc\t30.0\t35.0\t30.0\n".equals(Toolkit.getDefaultToolkit()
                .getSystemClipboard().getData(DataFlavor.stringFlavor)));

        click(d, "Close");
        SwingDriver.await(export);
        assertFalse(showing("Export Data"));
    }
}
