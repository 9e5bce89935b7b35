/*
 * Drives the spinometer applet without a window: tests call its listener methods with hand-built
 * events and read the screen's package-private state by reflection. Experiments finish in the
 * background, so runExperiment polls the screen's calculating flag before the point vectors are
 * read. Colour checks paint the screen into a 600 by 400 off-screen image and scan every pixel.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class spinometerTest { //drives the applet through its own listeners, as javaws does
    spinometer app;

    @Before
    public void setUp() {
        app = new spinometer();
        app.init();
    }

    @After
    public void tearDown() {
        app.destroy();
    }

    static Object get(Object o, String name) throws Exception { //reads one of the screen's package-private fields
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    void press(Component b) {
        // The event's source is the given button and its command string is empty.
        app.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
    }

    void click(Component b) {
        app.mouseClicked(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    }

    void choose(int index) {
        // Choice.select fires no ItemEvent by itself, so the listener is called with a hand-made
        // one.
        app.view.select(index);
        app.itemStateChanged(new ItemEvent(app.view, ItemEvent.ITEM_STATE_CHANGED, app.view.getItem(index), ItemEvent.SELECTED));
    }

    Vector[] runExperiment(String photons) throws Exception { //presses Start Experiment and waits for the points
        app.numPho.setText(photons);
        press(app.start);
        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms for at most 20 s, and the assertion after the loop turns a hang into a
        // failure.
        while ((Boolean) get(app.screen, "calculating") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse((Boolean) get(app.screen, "calculating"));
        return (Vector[]) get(app.screen, "graphPoints");
    }

    @Test
    public void startExperimentComputesEachAxisPhotonByPhoton() throws Exception {
        Vector[] points = runExperiment("50");
        Vector[] raw = (Vector[]) get(app.screen, "rawData");
        for (int x = 0; x < 3; x++) {
            assertEquals(50, raw[x].size());
            assertEquals(50, points[x].size());
            for (int z = 0; z < 50; z++) { //an expectation value in [-1, 1] maps to screen y 379 .. 19
                double v = ((Double) raw[x].elementAt(z)).doubleValue();
                assertTrue(v >= -1 - 1e-9 && v <= 1 + 1e-9);
                // For example, v = 0.5 must plot at 199 - 90 = 109.
                assertEquals(199 - 180 * v, ((Double) points[x].elementAt(z)).doubleValue(), 1e-9);
            }
        }
        assertFalse((Boolean) get(app.screen, "showIntro"));
        // A finished run leaves the trace scrolling at rate 30, with the left button showing the
        // pause label.
        assertEquals(30, get(app.screen, "scrollRate"));
        assertEquals("<", app.moveRight.getLabel());
        assertEquals("||", app.moveLeft.getLabel());
    }

    @Test
    public void invalidParametersStartNothing() throws Exception {
        // Zero photons and, separately, a NaN sigma_y must each be refused, leaving the screen
        // empty with its intro.
        app.numPho.setText("0");
        press(app.start);
        app.numPho.setText("10");
        app.sigma_y.setText("NaN");
        press(app.start);
        assertFalse((Boolean) get(app.screen, "calculating"));
        assertTrue((Boolean) get(app.screen, "emptyScreen"));
        assertTrue((Boolean) get(app.screen, "showIntro"));
    }

    boolean[] colours(int view) throws Exception { //which of red, green, blue and the single trace colour the screen draws
        choose(view);
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        app.screen.paint(img.getGraphics());
        boolean[] seen = new boolean[4];
        // Color(1F, 1F, 0.9F) is (255, 255, 230), and masking both sides with 0xFFFFFF drops alpha
        // so only RGB is compared.
        int[] rgb = {0xFF0000, 0x00FF00, 0x0000FF, new java.awt.Color(1F, 1F, 0.9F).getRGB() & 0xFFFFFF};
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                for (int c = 0; c < 4; c++) {
                    seen[c] |= (img.getRGB(x, y) & 0xFFFFFF) == rgb[c];
                }
            }
        }
        return seen;
    }

    @Test
    public void viewChoiceReachesTheScreen() throws Exception {
        runExperiment("400");
        // View 3 draws red, green and blue but not the single trace colour, and view 0 does the
        // opposite.
        assertArrayEquals(new boolean[] {true, true, true, false}, colours(3));
        assertEquals(3, get(app.screen, "viewMode"));
        assertEquals("<", app.moveRight.getLabel());
        assertEquals(">", app.moveLeft.getLabel());
        assertArrayEquals(new boolean[] {false, false, false, true}, colours(0));
        assertEquals(0, get(app.screen, "viewMode"));
    }

    @Test
    public void scrollButtonsSetTheRateAndLabels() throws Exception {
        click(app.moveLeft); //nothing to scroll yet: labels stay
        assertEquals("||", app.moveLeft.getLabel());
        runExperiment("50");
        // After a run the left button reads "||", so this click pauses and both buttons then offer
        // a direction.
        click(app.moveLeft); //pause
        assertEquals(0, get(app.screen, "scrollRate"));
        assertEquals("<", app.moveRight.getLabel());
        assertEquals(">", app.moveLeft.getLabel());
        click(app.moveRight);
        assertEquals(-30, get(app.screen, "scrollRate"));
        assertEquals("||", app.moveRight.getLabel());
        assertEquals(">", app.moveLeft.getLabel());
        click(app.moveLeft);
        assertEquals(30, get(app.screen, "scrollRate"));
        assertEquals("<", app.moveRight.getLabel());
        assertEquals("||", app.moveLeft.getLabel());
    }

    @Test
    public void aboutTogglesTheIntroText() throws Exception {
        // The intro starts shown, so the first press hides it and the second brings it back.
        press(app.about);
        assertFalse((Boolean) get(app.screen, "showIntro"));
        press(app.about);
        assertTrue((Boolean) get(app.screen, "showIntro"));
    }

    @Test
    public void resetRestoresDefaultsAndClearsTheScreen() throws Exception {
        // A non-default sigma_x, so the check at the end proves that reset wrote 0.03 back.
        app.sigma_x.setText("1");
        Vector[] points = runExperiment("50");
        choose(3);
        press(app.reset);
        assertEquals("20000", app.numPho.getText());
        assertEquals("0.03", app.sigma_x.getText());
        assertEquals(2, app.view.getSelectedIndex());
        assertEquals(2, get(app.screen, "viewMode"));
        // points was fetched before reset, so its empty first vector shows that reset clears the
        // existing vectors in place.
        assertEquals(0, points[0].size());
        assertTrue((Boolean) get(app.screen, "emptyScreen"));
    }

    @Test
    public void destroyEndsTheScrollManager() throws Exception {
        // The thread is read before destroy, and tearDown later calls destroy a second time.
        Thread sm = (Thread) get(app.screen, "sm");
        app.destroy();
        long end = System.currentTimeMillis() + 2000; //no join(): run() holds the thread's own monitor
        while (sm.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(sm.isAlive());
    }
}
