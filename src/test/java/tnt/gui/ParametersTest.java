/*
 * Checks the Metric Parameters dialog. Its field verifier refuses numbers that are not whole, OK
 * leaves the values for the window's updateState to copy into the model definition, and Cancel
 * puts back what the dialog showed when it opened. A saved workspace restores its parameters when
 * it is reopened. Each test starts the program with a picture, keeps the window's parameters
 * dialog, shows it modally from the menu and awaits that action after OK or Cancel closes it.
 */
package tnt.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tnt.gui.SwingDriver.answer;
import static tnt.gui.SwingDriver.call;
import static tnt.gui.SwingDriver.chooseFile;
import static tnt.gui.SwingDriver.click;
import static tnt.gui.SwingDriver.dialog;
import static tnt.gui.SwingDriver.disposeAll;
import static tnt.gui.SwingDriver.later;
import static tnt.gui.SwingDriver.openImage;
import static tnt.gui.SwingDriver.picture;
import static tnt.gui.SwingDriver.run;
import static tnt.gui.SwingDriver.showing;
import static tnt.gui.SwingDriver.start;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Metrics → Parameters. */
class ParametersTest {

    @TempDir
    File dir;

    TnTImp w;

    /**
     * The window's own dialog, reused each time the menu item shows it.
     */
    ParametersDialog p;

    @BeforeEach
    void open() throws Exception {
        w = start();
        openImage(w, picture(dir));
        p = call(() -> w.parameters);
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /** Opens Metrics → Parameters and waits for the dialog. */
    CompletableFuture<Void> showParameters() throws Exception {
        // The dialog is modal, so the click runs later and this returns once the dialog is up,
        // leaving the caller to await the future.
        CompletableFuture<Void> shown = later(() -> w.parametersMenuItem.doClick());
        dialog("Metric Parameters");
        return shown;
    }

    /** Types into a field and leaves it, as the user does; answers whether the field let go. */
    boolean type(JTextField field, String text) throws Exception {
        return call(() -> {
            field.setText(text);
            // The verifier is asked directly whether focus may move to the OK button; false means
            // it refuses the text.
            return field.getInputVerifier().shouldYieldFocus(field, p.okButton);
        });
    }

    @Test
    void okPutsWholeNumbersIntoTheModelAndCancelRestores() throws Exception {
        CompletableFuture<Void> shown = showParameters();
        assertFalse(type(p.leftSlopeField, "7.5"));
        // With the refused 7.5 still in the field, OK leaves the dialog showing.
        click(p, "OK");
        assertTrue(showing("Metric Parameters"));

        assertTrue(type(p.leftSlopeField, "70"));
        run(() -> p.catComboBox.setSelectedItem("Custom"));
        // The custom value 300 reaches the model as 0.3, a division by 1000.
        assertTrue(type(p.tECustom, "300"));
        File wordfreq = new File(dir, "words.txt");
        wordfreq.createNewFile();
        click(p, "Browse...");
        // A null filter name leaves the chooser's current filter in place.
        chooseFile(null, wordfreq);
        SwingDriver.waitFor(() -> wordfreq.getPath().equals(p.filePathField.getText()));
        click(p, "OK");
        SwingDriver.await(shown);
        assertEquals(wordfreq.getPath(), call(() -> p.getWordFreqFile()));

        // The model definition takes the dialog's values only when the window updates its state.
        run(() -> w.updateState());
        assertEquals(70.0, (double) call(() -> w.modelDef.leftSlope));
        assertEquals(0.3, (double) call(() -> w.modelDef.tE));
        assertEquals(176.0, (double) call(() -> w.modelDef.rightIntercept));

        shown = showParameters();
        run(() -> p.catComboBox.setSelectedItem("Typical"));
        // Choosing a preset category fills its preset field, here 230 for Typical.
        assertEquals("230", call(() -> p.tEPreset.getText()));
        assertTrue(type(p.leftSlopeField, "80"));
        click(p, "Cancel");
        SwingDriver.await(shown);

        // Cancel drops the 80 and the Typical choice, leaving the values accepted earlier.
        assertEquals("70", call(() -> p.leftSlopeField.getText()));
        assertEquals("Custom", call(() -> p.catComboBox.getSelectedItem()));
        run(() -> w.updateState());
        assertEquals(70.0, (double) call(() -> w.modelDef.leftSlope));
        assertEquals(0.3, (double) call(() -> w.modelDef.tE));
    }

    @Test
    void openedWorkspaceShowsItsParameters() throws Exception {
        CompletableFuture<Void> shown = showParameters();
        assertTrue(type(p.leftSlopeField, "99"));
        run(() -> p.catComboBox.setSelectedItem("Novice"));
        click(p, "OK");
        SwingDriver.await(shown);
        // The workspace is saved as "params" and reopened below as "params.tnt", so the test
        // expects the extension to be added.
        CompletableFuture<Void> save = later(() -> w.saveAsMenuItem.doClick());
        chooseFile(null, new File(dir, "params"));
        SwingDriver.await(save);

        shown = showParameters();
        // The change to 50 is made after saving, so reopening should bring back 99.
        assertTrue(type(p.leftSlopeField, "50"));
        click(p, "OK");
        SwingDriver.await(shown);

        CompletableFuture<Void> open = later(() -> w.openMenuItem.doClick());
        // No declines to save that change before the workspace is opened.
        answer("Save Dialog", "No");
        chooseFile("TnT Workspace", new File(dir, "params.tnt"));
        SwingDriver.await(open);

        shown = showParameters();
        assertEquals("99", call(() -> p.leftSlopeField.getText()));
        assertEquals("Novice", call(() -> p.catComboBox.getSelectedItem()));
        // 700 is the preset shown for Novice.
        assertEquals("700", call(() -> p.tEPreset.getText()));
        click(p, "OK");
        SwingDriver.await(shown);
        run(() -> w.updateState());
        assertEquals(99.0, (double) call(() -> w.modelDef.leftSlope));
    }
}
