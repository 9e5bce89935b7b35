/*
 * Checks that the screen's scrolling keeps scrollPos within the span that ten stored points allow,
 * in both directions.
 */
package cydeRel;

import static org.junit.Assert.*;

import org.junit.Test;

public class graphScreenTest {
    @Test
    public void scrollingStopsAtBothEndsOfTheTrace() throws Exception {
        graphScreen gs = new graphScreen();
        for (int z = 0; z < 10; z++) {
            gs.graphPoints[0].addElement(new Double(199));
        }
        gs.scrollPos = -300;
        gs.scrollRate = 30;
        gs.scrolling = true;
        // The pause lets the screen move scrollPos by itself, and with ten points it must halt at
        // -290.
        Thread.sleep(400);
        assertEquals(10 - 300, gs.scrollPos); //never past the last point
        gs.scrollRate = -30;
        Thread.sleep(400);
        assertEquals(-300, gs.scrollPos); //never before the start
        gs.stop();
    }
}
