import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.Assume;

/**
 * Drives the Swing windows of the ImageJ plug-ins from a test: finds the open file chooser and
 * approves a file in it, or presses a button. Needs a display (Xvfb will do).
 */
final class PluginGui {

    private PluginGui() {
    }

    /** Skips the calling test when there is no display. */
    static void assumeDisplay() {
        Assume.assumeFalse("needs a display (run under xvfb-run)", GraphicsEnvironment.isHeadless());
    }

    /** Waits up to 20 s for a showing component of the type, in or as a window, and returns it. */
    static <T extends Component> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? _find(w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("no " + type.getSimpleName() + " showed", null);
        return null;
    }

    private static <T extends Component> T _find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = _find(child, type);
                if (found != null) {
                    return found;
                }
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
        while (chooser.isShowing()) {
            Thread.sleep(20);
        }
    }

    /** Presses the button with the label in the window. */
    static void press(Window window, String label) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (AbstractButton b : _buttons(window, new java.util.ArrayList<AbstractButton>())) {
                if (label.equals(b.getText())) {
                    b.doClick();
                }
            }
        });
    }

    private static java.util.List<AbstractButton> _buttons(Component c, java.util.List<AbstractButton> out) {
        if (c instanceof AbstractButton) {
            out.add((AbstractButton) c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                _buttons(child, out);
            }
        }
        return out;
    }
}
