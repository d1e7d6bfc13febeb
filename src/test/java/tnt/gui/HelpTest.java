/*
 * Checks the help window and the About box through the main window's Help menu. The manual test
 * waits for each page to load both its address and its content, follows a link by firing a
 * hyperlink event, then walks back, forward and home through the history. The About test reads the
 * option pane's message and icon before dismissing it.
 */
package tnt.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tnt.gui.SwingDriver.call;
import static tnt.gui.SwingDriver.click;
import static tnt.gui.SwingDriver.dialog;
import static tnt.gui.SwingDriver.disposeAll;
import static tnt.gui.SwingDriver.later;
import static tnt.gui.SwingDriver.message;
import static tnt.gui.SwingDriver.run;
import static tnt.gui.SwingDriver.start;
import static tnt.gui.SwingDriver.waitFor;

import java.net.URL;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Help → User Manual and Help → About. */
class HelpTest {

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /**
     * Matching the address alone could pass before the new text is in place, so a body tag in the
     * text is required as well.
     */
    static void waitForPage(HelpFrame help, String page) throws Exception {
        waitFor(() -> String.valueOf(help.htmlPane.getPage()).endsWith("help/" + page)
                && help.htmlPane.getText().contains("<body"));
    }

    /** The first link of the page shown whose target is the given page. */
    static URL link(HelpFrame help, String target) throws Exception {
        return call(() -> {
            HTMLDocument doc = (HTMLDocument) help.htmlPane.getDocument();
            // Anchors are visited in document order and the raw href must equal the target
            // exactly; the match is resolved against the document's base, and null comes back when
            // no anchor matches.
            for (HTMLDocument.Iterator a = doc.getIterator(HTML.Tag.A); a.isValid(); a.next()) {
                Object href = a.getAttributes().getAttribute(HTML.Attribute.HREF);
                if (target.equals(href)) {
                    return new URL(doc.getBase(), target);
                }
            }
            return null;
        });
    }

    @Test
    void userManualShowsContentsAndNavigates() throws Exception {
        TnTImp w = start();
        run(() -> w.userManualMenuItem.doClick());
        // The ternary answers null until the frame is showing, so waitFor keeps polling.
        HelpFrame help = waitFor(() -> HelpFrame.singleton.isShowing() ? HelpFrame.singleton : null);

        waitForPage(help, "index.html");
        String text = call(() -> help.htmlPane.getText());
        assertTrue(text.contains("User Manual"), text);
        assertFalse(text.contains("cannot be loaded"), text);

        URL results = link(help, "results.html");
        assertNotNull(results);
        // An ACTIVATED event is what a click on the link would send to the pane's listeners.
        run(() -> help.htmlPane.fireHyperlinkUpdate(
                new HyperlinkEvent(help.htmlPane, HyperlinkEvent.EventType.ACTIVATED, results)));
        waitForPage(help, "results.html");

        run(() -> help.backButton.doClick());
        waitForPage(help, "index.html");
        run(() -> help.forwardButton.doClick());
        waitForPage(help, "results.html");
        run(() -> help.homeButton.doClick());
        waitForPage(help, "index.html");
        // After going home the history still holds earlier pages, so back stays enabled.
        assertTrue(call(() -> help.backButton.isEnabled()));

        run(() -> help.closeButton.doClick());
        assertFalse(call(() -> help.isShowing()));
    }

    @Test
    void aboutShowsNameVersionAndIcon() throws Exception {
        TnTImp w = start();
        // About opens a modal pane, so the click runs later and is awaited only after OK closes
        // it.
        CompletableFuture<Void> about = later(() -> w.aboutMenuItem.doClick());
        JDialog d = dialog("About TnToolkit");

        assertTrue(message(d).startsWith("TnToolkit - version 1.1a"));
        assertNotNull(call(() -> SwingDriver.find(d, JOptionPane.class).getIcon()));
        click(d, "OK");
        SwingDriver.await(about);
    }
}
