/*
 * Lets a test run a plug-in on a second thread while the test thread answers its dialogs by
 * polling for showing Swing windows. run sets ImageJ batch mode, starts the plug-in, runs the
 * steps, waits up to 20 s and returns the current image. closeImage then undoes both the image and
 * batch mode. choose and press act on the event dispatch thread, and whitePixels turns the result
 * into comparable strings.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.macro.Interpreter;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.Assume;

/**
 * Runs an ImageJ plug-in from a test and drives its Swing windows: approves a file in the open
 * file chooser, or presses a button. Needs a display (Xvfb will do).
 */
final class PluginGui {

    private PluginGui() {
    }

    /** Skips the calling test when there is no display (or the JDK has no AWT for it). */
    static void assumeDisplay() {
        // A headless environment becomes an assumption failure, so the test is skipped instead of
        // failing.
        Assume.assumeFalse("needs a display (run under xvfb-run)", GraphicsEnvironment.isHeadless());
        try {
            Toolkit.getDefaultToolkit();
        }
        catch (Throwable t) {
            // Loading the toolkit can throw an Error, hence Throwable; that too only skips the
            // test.
            Assume.assumeNoException("needs a JDK with AWT", t);
        }
    }

    /** Waits up to 20 s for a showing component of the type (a window or a part of one). */
    static <T extends Component> T await(Class<T> type) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit; windows not yet showing are passed over, so a
        // dialog is found only once visible.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? _find(w, type, null) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " showed");
        // Not reached, since fail throws.
        return null;
    }

    /** The first component of the type in the tree, with the text if it is a button. */
    private static <T extends Component> T _find(Component c, Class<T> type, String text) {
        // A non-null text is read through a cast to AbstractButton, so text may only be passed
        // with a button type, as press does.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return type.cast(c);
        }
        // Depth first in component order; a leaf gets an empty array, so the loop simply ends.
        for (Component child : (c instanceof Container) ? ((Container) c).getComponents() : new Component[0]) {
            T found = _find(child, type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the file in the next file chooser that opens, and waits until it closes. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = await(JFileChooser.class);
        EventQueue.invokeAndWait(() -> {
            chooser.setSelectedFiles(new File[] {file});
            chooser.approveSelection();
        });
        // Waiting for the chooser to close keeps the next choose from finding this same chooser
        // still on screen and approving the wrong file.
        while (chooser.isShowing()) {
            Thread.sleep(20);
        }
    }

    /** Presses the button with the label in the window. */
    static void press(Window window, String label) throws Exception {
        // The click runs on the event dispatch thread, and invokeAndWait returns only after the
        // button's listeners have run.
        EventQueue.invokeAndWait(() -> _find(window, AbstractButton.class, label).doClick());
    }

    /** The test's part of a plug-in run: choosing files and pressing buttons. */
    interface Steps {
        void run() throws Exception;
    }

    /** Runs the plug-in in its own thread and gives the image it showed (in batch mode: no window). */
    static ImagePlus run(Runnable plugin, Steps steps) throws Exception {
        // Set before the thread starts so the plug-in's show() keeps the image without a window;
        // the flag is static and stays set until closeImage.
        Interpreter.batchMode = true;
        Thread thread = new Thread(plugin);
        thread.start();
        steps.run();
        thread.join(20000);
        // A plug-in still blocked on a dialog after 20 s fails the test here instead of hanging
        // it.
        assertFalse("the plug-in did not return", thread.isAlive());
        return WindowManager.getCurrentImage();
    }

    /** Closes the image the plug-in showed and leaves batch mode. */
    static void closeImage() {
        ImagePlus imp = WindowManager.getCurrentImage();
        if (imp != null) {
            // Cleared so close() treats the image as unmodified.
            imp.changes = false;
            imp.close();
        }
        Interpreter.batchMode = false;
    }

    /** The white pixels of every slice, as "slice:x,y". */
    static Set<String> whitePixels(ImagePlus imp) {
        Set<String> white = new TreeSet<String>();
        ImageStack stack = imp.getStack();
        for (int s = 1; s <= stack.getSize(); s++) {
            for (int y = 0; y < imp.getHeight(); y++) {
                for (int x = 0; x < imp.getWidth(); x++) {
                    // Only the low 24 colour bits are compared, so the top byte of an RGB pixel
                    // does not matter; slices are numbered from 1 as ImageStack counts them.
                    if ((stack.getProcessor(s).getPixel(x, y) & 0xffffff) == 0xffffff) {
                        white.add(s + ":" + x + "," + y);
                    }
                }
            }
        }
        return white;
    }

    /** Writes the text to the file and returns it. */
    static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
