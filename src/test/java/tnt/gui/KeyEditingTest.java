/*
 * Exercises key editing in the main window on a generated 300 by 200 picture: defining keys by
 * dragging, rejecting bad definitions, selecting, editing, deleting, moving and resizing keys,
 * undo and redo, and the outline color menu. Each test starts the program afresh, and small
 * helpers read the window's list model and letter mapping on the event thread. Keys are made
 * through SwingDriver.defineKey, which drags a rectangle and fills the modal Key Definition
 * dialog, so each drag's future is awaited only after the dialog is answered.
 */
package tnt.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tnt.gui.SwingDriver.answer;
import static tnt.gui.SwingDriver.answerTo;
import static tnt.gui.SwingDriver.call;
import static tnt.gui.SwingDriver.click;
import static tnt.gui.SwingDriver.defineKey;
import static tnt.gui.SwingDriver.dialog;
import static tnt.gui.SwingDriver.disposeAll;
import static tnt.gui.SwingDriver.drag;
import static tnt.gui.SwingDriver.fillKeyDialog;
import static tnt.gui.SwingDriver.later;
import static tnt.gui.SwingDriver.mouse;
import static tnt.gui.SwingDriver.openImage;
import static tnt.gui.SwingDriver.picture;
import static tnt.gui.SwingDriver.run;
import static tnt.gui.SwingDriver.start;
import static tnt.gui.SwingDriver.waitFor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tnt.metrics.KeyButton;

/** The main window's jobs on the picture and its keys. */
class KeyEditingTest {

    @TempDir
    File dir;

    /**
     * Set by each test when it starts the program, and read by every helper below.
     */
    TnTImp w;

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /**
     * The index is the key's position in the list model, not the order in which it was defined.
     */
    KeyButton key(int index) throws Exception {
        return call(() -> (KeyButton) w.dataModel.elementAt(index));
    }

    int keyCount() throws Exception {
        return call(() -> w.dataModel.getSize());
    }

    /** The identifier a letter is mapped to, or 0. */
    char mappedTo(char letter) throws Exception {
        // The mapping string has one position per entry of KeyLetterDialog.LETTERS; after defining
        // "abc" as '2', mappedTo('b') gives '2'.
        return call(() -> w.mapping.getKeyMapping().charAt(KeyLetterDialog.LETTERS.indexOf(letter)));
    }

    void startWithPicture() throws Exception {
        w = start();
        openImage(w, picture(dir));
    }

    @Test
    void startShowsTheMenusAndOpenShowsThePicture() throws Exception {
        w = start();
        JMenuBar bar = call(() -> w.getJMenuBar());
        String menus = call(() -> {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                names.append(bar.getMenu(i).getText()).append(' ');
            }
            return names.toString();
        });
        // The loop appends a space after every menu name, hence the trailing space.
        assertEquals("File Edit Color Metrics Help ", menus);
        assertEquals("TnToolkit", call(() -> w.getTitle()));
        assertFalse(call(() -> w.calculateMenuItem.isEnabled()));

        openImage(w, picture(dir));

        assertEquals("TnToolkit - keyboard.png", call(() -> w.getTitle()));
        // 300 and 200 are the sides of the image written by picture().
        assertEquals(300, (int) call(() -> w.canvas.getPreferredSize().width));
        assertEquals(200, (int) call(() -> w.canvas.bkgdImage.getIconHeight()));
        assertTrue(call(() -> w.calculateMenuItem.isEnabled()));
    }

    @Test
    void defineKeyMapsItsLettersAndRefusesCancelNoLettersAndUsedIdentifier() throws Exception {
        startWithPicture();

        // The drag runs from (10, 20) to (50, 50), which becomes the key's 40 by 30 bounds.
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Right");

        assertEquals(1, keyCount());
        KeyButton k = key(0);
        assertEquals('2', k.key);
        assertEquals("abc", k.chars);
        assertEquals(KeyButton.RIGHT_THUMB, k.thumb);
        assertEquals(new Rectangle2D.Double(10, 20, 40, 30), k.getBounds2D());
        assertEquals('2', mappedTo('b'));
        assertEquals("ID: 2 Chars: abc Thumb: right", call(() -> w.shapesList.getModel().getElementAt(0).toString()));

        // Cancel adds nothing
        CompletableFuture<Void> drag = drag(w.canvas, 60, 20, 100, 50);
        fillKeyDialog("def", "3", "Left", "Cancel");
        SwingDriver.await(drag);
        assertEquals(1, keyCount());
        // The character value 0 means the letter has no key.
        assertEquals(0, mappedTo('d'));

        // no letters: OK stays disabled
        drag = drag(w.canvas, 60, 20, 100, 50);
        JDialog d = dialog("Key Definition");
        run(() -> ((KeyLetterDialog) d).idField.setText("3"));
        // An identifier alone does not enable OK; at least one letter must be ticked.
        assertFalse(call(() -> ((KeyLetterDialog) d).okButton.isEnabled()));
        click(d, "Cancel");
        SwingDriver.await(drag);
        assertEquals(1, keyCount());

        // an identifier in use is refused with a message
        drag = drag(w.canvas, 60, 20, 100, 50);
        fillKeyDialog("def", "2", "Left", "OK");
        // The error pane comes over the still-open Key Definition dialog, which then needs its own
        // Cancel.
        assertTrue(answer("Error", "OK").contains("already in use"));
        click(dialog("Key Definition"), "Cancel");
        SwingDriver.await(drag);
        assertEquals(1, keyCount());
        assertEquals(0, mappedTo('d'));

        // letters ticked, then NEXT: one Cancel closes the dialog and adds nothing
        drag = drag(w.canvas, 60, 20, 100, 50);
        fillKeyDialog("ijN", "", "Left", "Cancel");
        SwingDriver.await(drag);
        assertEquals(1, keyCount());
        // An identifier can itself be a letter: here 'j' maps to 'i'.
        defineKey(w, new Rectangle(60, 20, 40, 30), "ij", "i", "Left");
        assertEquals('i', mappedTo('j'));
    }

    @Test
    void selectShowsTheKeysDigitization() throws Exception {
        startWithPicture();
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Left");
        defineKey(w, new Rectangle(100, 20, 20, 50), "def", "3", "Left");
        // A press on empty picture at (200, 150) leaves no key selected, so the labels are empty.
        run(() -> mouse(w.canvas, MouseEvent.MOUSE_PRESSED, 200, 150));
        assertEquals("", call(() -> w.cxValueLabel.getText()));

        // click the first key on the picture (now at index 1)
        run(() -> mouse(w.canvas, MouseEvent.MOUSE_CLICKED, 30, 30));

        assertEquals(1, (int) call(() -> w.shapesList.getSelectedIndex()));
        // For bounds (10, 20, 40, 30): cx = 10 + 40/2 = 30, cy = 20 + 30/2 = 35, and tw is 30, the
        // smaller side; the other key gives 20 for its 20 by 50 size.
        assertEquals("30.0 35.0 30.0 10.0 20.0 40.0 30.0", call(() -> w.cxValueLabel.getText() + " "
                + w.cyValueLabel.getText() + " " + w.twValueLabel.getText() + " "
                + w.xValueLabel.getText() + " " + w.yValueLabel.getText() + " "
                + w.wValueLabel.getText() + " " + w.hValueLabel.getText()));

        // select the other in the list
        run(() -> w.shapesList.setSelectedIndex(0));
        assertEquals("110.0 45.0 20.0", call(() -> w.cxValueLabel.getText() + " "
                + w.cyValueLabel.getText() + " " + w.twValueLabel.getText()));
        // Edit is enabled once a key is selected.
        assertTrue(call(() -> w.editKeyButton.isEnabled()));
    }

    @Test
    void editChangesTheSelectedKeysMapping() throws Exception {
        startWithPicture();
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Left");
        run(() -> w.shapesList.setSelectedIndex(0));

        CompletableFuture<Void> edit = later(() -> w.editKeyButton.doClick());
        // the key's letters are ticked; untick c, tick d, and move it to the right thumb
        fillKeyDialog("cd", "2", "Right", "OK");
        SwingDriver.await(edit);

        KeyButton k = key(0);
        // Clicking a checkbox toggles it, so "cd" unticks c and ticks d, leaving "abd".
        assertEquals("abd", k.chars);
        assertEquals(KeyButton.RIGHT_THUMB, k.thumb);
        assertEquals('2', mappedTo('d'));
        assertEquals(0, mappedTo('c'));

        // an identifier in use is refused, and Cancel then keeps the key's mapping
        defineKey(w, new Rectangle(100, 20, 40, 30), "ghi", "4", "Left");
        run(() -> w.shapesList.setSelectedIndex(1));
        edit = later(() -> w.editKeyButton.doClick());
        // Index 1 holds the earlier key "abd" with identifier 2; with no letters toggled, asking
        // for identifier 4, which "ghi" already uses, draws the error.
        fillKeyDialog("", "4", "Right", "OK");
        assertTrue(answer("Error", "OK").contains("already in use"));
        click(dialog("Key Definition"), "Cancel");
        SwingDriver.await(edit);
        // All three letters of the edited key still map to '2'.
        assertEquals("222", "" + mappedTo('a') + mappedTo('b') + mappedTo('d'));
    }

    @Test
    void deleteAsksThenRemovesTheKeyAndItsMapping() throws Exception {
        startWithPicture();
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Left");
        run(() -> w.shapesList.setSelectedIndex(0));

        // No leaves the key in place; Yes then removes it along with its letters' mapping.
        answerTo(w.deleteKeyButton, "Confirm Deletion", "No");
        assertEquals(1, keyCount());

        answerTo(w.deleteKeyButton, "Confirm Deletion", "Yes");
        assertEquals(0, keyCount());
        assertEquals(0, mappedTo('a'));
        // Deleting also clears the window's selected key.
        assertNull(call(() -> w.selected));
    }

    /** Drags a handle of the selected key once the canvas has painted it. */
    void dragHandle(boolean move, int x1, int y1) throws Exception {
        // The handle fields are filled by painting, so each poll paints the canvas at once and
        // waitFor retries until the chosen handle is non-null.
        Rectangle2D handle = waitFor(() -> {
            w.canvas.paintImmediately(new Rectangle(w.canvas.getSize()));
            return move ? w.canvas.moveHandle : w.canvas.resizeHandle;
        });
        // The drag starts from the handle's centre, truncated to whole pixels.
        SwingDriver.await(drag(w.canvas, (int) handle.getCenterX(), (int) handle.getCenterY(), x1, y1));
    }

    @Test
    void handlesMoveAndResizeTheSelectedKey() throws Exception {
        startWithPicture();
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Left");

        // No selection step comes first, so the test expects the newly defined key to be selected;
        // the move puts its corner on the drop point (60, 70) and keeps its 40 by 30 size.
        dragHandle(true, 60, 70);
        assertEquals(new Rectangle2D.Double(60, 70, 40, 30), key(0).getBounds2D());
        assertEquals("60.0", call(() -> w.xValueLabel.getText()));

        dragHandle(false, 130, 90);
        // The resize puts the opposite corner on the drop point: width 130 - 60 = 70 and height 90
        // - 70 = 20.
        assertEquals(new Rectangle2D.Double(60, 70, 70, 20), key(0).getBounds2D());
        // The Undo item's text names the last action.
        assertEquals("Undo Resize", call(() -> w.undoMenuItem.getText()));
    }

    @Test
    void undoAndRedoNewKeyDeletionMappingAndMove() throws Exception {
        startWithPicture();
        defineKey(w, new Rectangle(10, 20, 40, 30), "abc", "2", "Left");

        // Undoing a new key removes both the key and its letters' mapping; redo brings both back.
        run(() -> w.undoMenuItem.doClick());
        assertEquals(0, keyCount());
        assertEquals(0, mappedTo('a'));
        run(() -> w.redoMenuItem.doClick());
        assertEquals(1, keyCount());
        assertEquals('2', mappedTo('a'));

        run(() -> w.shapesList.setSelectedIndex(0));
        CompletableFuture<Void> edit = later(() -> w.editKeyButton.doClick());
        // Toggling c off leaves "ab", so the Undo item names a mapping change.
        fillKeyDialog("c", "2", "Left", "OK");
        SwingDriver.await(edit);
        assertEquals("Undo Mapping", call(() -> w.undoMenuItem.getText()));
        run(() -> w.undoMenuItem.doClick());
        assertEquals("abc", key(0).chars);
        assertEquals('2', mappedTo('c'));
        run(() -> w.redoMenuItem.doClick());
        assertEquals("ab", key(0).chars);
        assertEquals(0, mappedTo('c'));

        run(() -> w.shapesList.setSelectedIndex(0));
        dragHandle(true, 100, 100);
        run(() -> w.undoMenuItem.doClick());
        assertEquals(new Rectangle2D.Double(10, 20, 40, 30), key(0).getBounds2D());
        // The labels checked after redo describe the selected key, so the key is selected again
        // first.
        run(() -> w.shapesList.setSelectedIndex(0));
        run(() -> w.redoMenuItem.doClick());
        assertEquals(new Rectangle2D.Double(100, 100, 40, 30), key(0).getBounds2D());
        // After redo the key sits at (100, 100) with width 40, so cx = 100 + 40/2 = 120.
        assertEquals("120.0 100.0", call(() -> w.cxValueLabel.getText() + " " + w.xValueLabel.getText()));

        run(() -> w.shapesList.setSelectedIndex(0));
        answerTo(w.deleteKeyButton, "Confirm Deletion", "Yes");
        // Undoing the deletion restores the key and its mapping together.
        run(() -> w.undoMenuItem.doClick());
        assertEquals(1, keyCount());
        assertEquals('2', mappedTo('a'));
        run(() -> w.redoMenuItem.doClick());
        assertEquals(0, keyCount());
        assertEquals(0, mappedTo('a'));
    }

    @Test
    void colorMenuSetsThePresetOrCustomOutlineColor() throws Exception {
        startWithPicture();
        // Black is the outline color selected at start.
        assertTrue(call(() -> w.blackLineMenuItem.isSelected()));

        run(() -> w.redLineMenuItem.doClick());
        assertEquals(Color.red, call(() -> w.canvas.color));

        // The custom item opens a modal chooser, so its click runs later and is awaited after OK.
        CompletableFuture<Void> custom = later(() -> w.customLineMenuItem.doClick());
        JDialog d = dialog("Custom Line Color");
        Color chosen = new Color(10, 120, 200);
        // The color is set on the chooser itself, as picking it in the dialog would.
        run(() -> SwingDriver.find(d, JColorChooser.class).setColor(chosen));
        click(d, "OK");
        SwingDriver.await(custom);

        assertEquals(chosen, call(() -> w.canvas.color));
        assertTrue(call(() -> w.customLineMenuItem.isSelected()));
    }
}
