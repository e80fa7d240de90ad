/*
 * Runs InfixCalc under MicroEmulator's headless host and works its screens through the display as
 * key presses would: screen waits for a title, press fires a soft key by label, pick chooses a
 * list entry, and eval and option build on these. The one Form is fetched once and shared by all
 * tests. Each test but the last leaves that form reachable with its first settings restored, and
 * the test that ends the MIDlet runs last by name order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Drives InfixCalc in MicroEmulator's headless host as a user presses its keys; exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest {

    static Form main;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "unnamed.InfixCalc"});
        main = (Form) screen("InfixCalc");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable screen(String title) throws InterruptedException {
        Displayable d = null;
        // Polls up to 200 times at 25 ms, about five seconds, since a screen change need not show
        // at once; on timeout the failure names the title that is shown.
        for (int i = 0; i < 200; i++) {
            d = display().getCurrent();
            if (d != null && title.equals(d.getTitle())) return d;
            Thread.sleep(25);
        }
        fail("expected screen " + title + ", shown: " + (d == null ? null : d.getTitle()));
        return null;
    }

    static void press(String title, String label) throws InterruptedException {
        Displayable d = screen(title);
        // The soft key is looked up by label among the current UI's commands and sent to the
        // displayable that screen returned.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                return;
            }
        }
        fail("no soft key " + label + " on " + title);
    }

    static void pick(String title, int index) throws InterruptedException {
        List list = (List) screen(title);
        // A list choice is made by selecting the entry and then firing SELECT_COMMAND, as the
        // select key would.
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    static String eval(String formula) throws InterruptedException {
        // Waits for the form first, since an earlier step may still be on another screen; item 0
        // is the formula field and item 1 the result text.
        screen("InfixCalc");
        ((TextField) main.get(0)).setString(formula);
        press("InfixCalc", "Eval");
        return ((StringItem) main.get(1)).getText();
    }

    static void option(int entry, String title, int index) throws InterruptedException {
        press("InfixCalc", "Menu");
        pick("Menu", entry);
        ((List) screen(title)).setSelectedIndex(index, true);
        press(title, "Back");
    }

    @Test
    public void evalShowsTheResult() throws Exception {
        assertEquals(" = 3 ", eval("1+2"));
    }

    @Test
    public void helpOpensAndBackReturns() throws Exception {
        press("InfixCalc", "Menu");
        pick("Menu", 2);
        press("Help Screen", "Back");
        screen("InfixCalc");
    }

    @Test
    public void listShowsSelectionAndChangesMode() throws Exception {
        press("InfixCalc", "Menu");
        pick("Menu", 3);
        // Picking entry 1 shows an alert that names it Item 2, counting from one.
        pick("Implicit", 1);
        Alert alert = (Alert) screen("Implicit Selection");
        assertEquals("You selected Item 2", alert.getString());
        display().commandAction(Alert.DISMISS_COMMAND, alert);
        // Mode steps the list from Implicit to Exclusive to Multiple, each shown under its own
        // title.
        press("Implicit", "Mode");
        press("Exclusive", "Mode");
        press("Multiple", "Select");
        assertEquals("No items are selected.", ((Alert) screen("Explicit Selection")).getString());
        // The list has no key back to the form; only its Exit leaves it.
        display().setCurrent(main);
    }

    @Test
    public void options1SetsRadians() throws Exception {
        option(0, "sin,cos,... use", 1);
        assertEquals(" = 1 ", eval("sin(pi/2)"));
        // Restores degrees so tests that run later see the default unit.
        option(0, "sin,cos,... use", 0);
    }

    @Test
    public void options2SetsHex() throws Exception {
        option(1, "which number system?", 3);
        assertEquals(" = ff ", eval("255"));
        // Index 2 restores the number system the other tests expect.
        option(1, "which number system?", 2);
    }

    @Test
    public void zExitEndsTheMidlet() throws Exception {
        press("InfixCalc", "Menu");
        pick("Menu", 4);
        // Waits up to about five seconds for the current MIDlet to stop being InfixCalc.
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof InfixCalc; i++) Thread.sleep(25);
        assertNotSame(InfixCalc.class, MIDletBridge.getCurrentMIDlet().getClass());
    }
}
