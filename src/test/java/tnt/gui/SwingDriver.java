package tnt.gui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test the way a user does: actions run
 * on the event thread, and modal dialogs are answered through their own
 * controls while the action waits for them.
 */
final class SwingDriver {

    static final long TIMEOUT_MS = 15000;

    private SwingDriver() {
    }

    /** Starts the program as TnTApp does and returns its main window. */
    static TnTImp start() throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        TnTApp.main(new String[0]);
        return (TnTImp) waitFor(() -> Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof TnTImp && f.isShowing() && !before.contains(f))
                .findFirst().orElse(null));
    }

    /** Closes every window the test left open, without ending the JVM. */
    static void disposeAll() throws Exception {
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Polls a probe on the event thread until it answers non-null and not false. */
    static <T> T waitFor(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            T value = call(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting");
        return null;
    }

    static <T> T call(Callable<T> c) throws Exception {
        Object[] box = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                box[0] = c.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) box[0];
        return value;
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Starts an action on the event thread without waiting for the dialogs it opens. */
    static CompletableFuture<Void> later(Runnable action) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        return done;
    }

    static void await(CompletableFuture<Void> action) throws Exception {
        action.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /** Waits for a showing dialog with the given title. */
    static JDialog dialog(String title) throws Exception {
        return waitFor(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing()
                        && title.equals(((JDialog) w).getTitle()))
                .map(w -> (JDialog) w).findFirst().orElse(null));
    }

    static boolean showing(String title) throws Exception {
        return call(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog
                && w.isShowing() && title.equals(((JDialog) w).getTitle())));
    }

    /** The message of an option pane dialog. */
    static String message(JDialog d) throws Exception {
        return call(() -> String.valueOf(find(d, JOptionPane.class).getMessage()));
    }

    /** Waits for the option pane with the given title, returns its message and presses a button. */
    static String answer(String title, String buttonText) throws Exception {
        JDialog d = dialog(title);
        String text = message(d);
        click(d, buttonText);
        return text;
    }

    /** Presses a button, answers the option pane it opens and waits for its action; returns the pane's message. */
    static String answerTo(AbstractButton pressed, String title, String buttonText) throws Exception {
        CompletableFuture<Void> action = later(pressed::doClick);
        String text = answer(title, buttonText);
        await(action);
        return text;
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a button without waiting for the dialogs it opens. */
    static void click(Container c, String text) throws Exception {
        AbstractButton b = call(() -> button(c, text));
        later(b::doClick);
    }

    /** Answers an open file chooser with a file, after choosing the filter whose name starts with filterName. */
    static void chooseFile(String filterName, File file) throws Exception {
        JFileChooser chooser = waitFor(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing())
                .map(w -> find((JDialog) w, JFileChooser.class))
                .filter(c -> c != null).findFirst().orElse(null));
        run(() -> {
            if (filterName != null) {
                for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) {
                    if (f.getDescription().startsWith(filterName)) {
                        chooser.setFileFilter(f);
                    }
                }
            }
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Writes a plain keyboard picture. */
    static File picture(File dir) throws Exception {
        File f = new File(dir, "keyboard.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** File → Open… of a keyboard picture, with the filter the chooser starts with. */
    static void openImage(TnTImp w, File image) throws Exception {
        openFile(w, null, image);
    }

    /** File → Open… of a file, after choosing the filter whose name starts with filterName. */
    static void openFile(TnTImp w, String filterName, File file) throws Exception {
        CompletableFuture<Void> open = later(() -> w.openMenuItem.doClick());
        chooseFile(filterName, file);
        await(open);
    }

    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y,
                id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1));
    }

    /** Drags the mouse over the picture from one point to another. */
    static CompletableFuture<Void> drag(Component c, int x0, int y0, int x1, int y1) {
        return later(() -> {
            mouse(c, MouseEvent.MOUSE_MOVED, x0, y0);
            mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0);
            mouse(c, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
            mouse(c, MouseEvent.MOUSE_DRAGGED, x1, y1);
            mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1);
        });
    }

    /**
     * Fills the open Key Definition dialog: letters to tick (N or S for the
     * NEXT or SPACE key), the identifier unless it is a special key, and the
     * thumb; then presses the button named.
     */
    static void fillKeyDialog(String letters, String id, String thumb, String buttonText)
            throws Exception {
        JDialog d = dialog("Key Definition");
        KeyLetterDialog k = (KeyLetterDialog) d;
        run(() -> {
            for (char c : letters.toCharArray()) {
                if (c == 'N') {
                    k.nextKey.doClick();
                } else if (c == 'S') {
                    k.spaceKey.doClick();
                } else {
                    k.chkBoxes[KeyLetterDialog.LETTERS.indexOf(c)].doClick();
                }
            }
            if (k.idField.isEnabled()) {
                k.idField.setText(id);
            }
            button(d, thumb).doClick();
        });
        click(d, buttonText);
    }

    /** Defines a key by dragging over the picture and filling the Key Definition dialog. */
    static void defineKey(TnTImp w, Rectangle r, String letters, String id, String thumb)
            throws Exception {
        CompletableFuture<Void> drag = drag(w.canvas, r.x, r.y, r.x + r.width, r.y + r.height);
        fillKeyDialog(letters, id, thumb, "OK");
        await(drag);
    }
}
