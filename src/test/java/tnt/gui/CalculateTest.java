/*
 * Drives the main window through a full metrics calculation. It opens a generated picture, defines
 * keys by dragging and filling the Key Definition dialog, and checks that calculating first
 * reports the one character left without a key. Once that key is added, it opens the results
 * dialog and checks its four tabs and figures against the word-frequency file. It then follows the
 * help window's home button with a real mouse click and confirms that closing the results asks
 * first. SwingDriver runs each action on the event thread and answers modal dialogs while the
 * action that opened them waits.
 */
package tnt.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tnt.gui.SwingDriver.answer;
import static tnt.gui.SwingDriver.answerTo;
import static tnt.gui.SwingDriver.call;
import static tnt.gui.SwingDriver.click;
import static tnt.gui.SwingDriver.defineKey;
import static tnt.gui.SwingDriver.dialog;
import static tnt.gui.SwingDriver.disposeAll;
import static tnt.gui.SwingDriver.later;
import static tnt.gui.SwingDriver.openImage;
import static tnt.gui.SwingDriver.picture;
import static tnt.gui.SwingDriver.showing;
import static tnt.gui.SwingDriver.start;
import static tnt.gui.SwingDriver.waitFor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tnt.Constants;

/** Metrics → Calculate with the default word-frequency file. */
class CalculateTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    @Test
    void calculateNamesUnmappedLettersThenShowsTheMetrics() throws Exception {
        TnTImp w = start();
        openImage(w, picture(dir));
        String[] letters = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz", "N"};
        String[] thumbs = {"Left", "Right", "Both"};
        for (int i = 0; i < letters.length; i++) {
            // The keys form a grid of three columns with 60 by 40 spacing; for example i = 4 gives
            // a 50 by 30 key at (70, 50) with identifier '5' and the Right thumb. "N" ticks the
            // NEXT key rather than a letter.
            defineKey(w, new Rectangle(10 + 60 * (i % 3), 10 + 40 * (i / 3), 50, 30),
                    letters[i], "" + (char) ('1' + i), thumbs[i % 3]);
        }

        // These keys cover every letter but not the space, so the message lists only S.
        String message = answerTo(w.calculateMenuItem, "Information", "OK");
        assertTrue(message.contains("mapped to keys:\n\nS\n"), message);

        // The space key goes below the grid, which ends at y = 120; its empty identifier matters
        // only if the dialog leaves the identifier field enabled.
        defineKey(w, new Rectangle(200, 130, 80, 30), "S", "", "Both");
        CompletableFuture<Void> calculate = later(() -> w.calculateMenuItem.doClick());
        MetricsOutputDialog results = (MetricsOutputDialog) dialog("Calculated Metrics");
        // The click's action is expected to finish while the results dialog is still showing, so
        // this returns before any Close.
        SwingDriver.await(calculate);

        JTabbedPane tabs = call(() -> SwingDriver.find(results, JTabbedPane.class));
        assertEquals("KSPC Data|WPM Data|Ambiguous Sets|Keystroke Data", call(() -> tabs.getTitleAt(0)
                + "|" + tabs.getTitleAt(1) + "|" + tabs.getTitleAt(2) + "|" + tabs.getTitleAt(3)));
        // The assertion treats each line of the word-frequency file as one word.
        long words = Files.lines(Paths.get(Constants.WORDFREQ_FILE)).count();
        assertEquals(words, results.kspc.getTotalWords());
        // With several letters on most keys, more than one keystroke per character is expected.
        assertTrue(results.kspc.getKSPC27() > 1);
        assertTrue(results.kspc.getAmbigWords().length > 0);
        String wpm = call(() -> ((OutputPanel) tabs.getComponentAt(1)).copyText);
        assertTrue(wpm.startsWith("wpm = ") && wpm.contains("Number of unique words = " + words), wpm);
        // substring(6) drops the six characters of "wpm = " so the rest parses as a number.
        double prediction = Double.parseDouble(results.wpm.wpmText().substring(6));
        assertTrue(prediction > 1 && prediction < 200, wpm);
        assertFalse(showing("Progress"));

        click(results, "Help");
        // waitFor keeps polling while the singleton is still null.
        HelpFrame help = waitFor(() -> HelpFrame.singleton);
        waitFor(() -> help.isShowing() && String.valueOf(help.htmlPane.getPage()).endsWith("help/results.html"));
        // the help window takes a real click while the results stay open
        Point contents = call(() -> help.homeButton.getLocationOnScreen());
        // The press lands 10 pixels right of and below the home button's top-left corner on
        // screen, so the event comes through the window system rather than doClick.
        Robot robot = new Robot();
        robot.mouseMove(contents.x + 10, contents.y + 10);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor(() -> String.valueOf(help.htmlPane.getPage()).endsWith("help/index.html"));

        click(results, "Close");
        // No must leave the results showing, which the next line checks before closing for real.
        answer("Confirm Close", "No");
        assertTrue(showing("Calculated Metrics"));
        click(results, "Close");
        answer("Confirm Close", "Yes");
        waitFor(() -> !results.isShowing());
    }
}
