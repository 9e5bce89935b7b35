/*
 * Checks the traces getVals returns for zero and strong parameters, and that makeA and makeB split
 * a normalised state's probability between two outcomes.
 */
package cydeRel;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class spnModelTest {
    spnModel spn = new spnModel();

    @Test
    public void noMeasurementLeavesTheSourceState() {
        // With every parameter zero, all hundred points must read -1, 0 and 0 in the three traces.
        Vector[] v = spn.getVals(100, 0, 0, 0);
        for (int z = 0; z < 100; z++) {
            assertEquals(-1, ((Double) v[0].elementAt(z)).doubleValue(), 1e-9);
            assertEquals(0, ((Double) v[1].elementAt(z)).doubleValue(), 1e-9);
            assertEquals(0, ((Double) v[2].elementAt(z)).doubleValue(), 1e-9);
        }
    }

    @Test
    public void strongMeasurementGivesAnEigenvalue() {
        // Only the magnitude is checked, so each point of the third trace may sit at +1 or -1.
        Vector[] v = spn.getVals(100, 0.03, 0.03, Math.PI / 2);
        for (int z = 0; z < 100; z++) {
            assertEquals(1, Math.abs(((Double) v[2].elementAt(z)).doubleValue()), 1e-9);
        }
    }

    @Test
    public void outcomeProbabilitiesSumToOne() {
        double[][][] sigmaY = new double[2][2][2]; //sigma_y, laid out as getVals does
        sigmaY[1][0][1] = -1;
        sigmaY[0][1][1] = 1;
        double[][][] c = {{{0.6, 0.0}, {0.0, 0.8}}}; //a normalised state with a complex part
        for (double theta = 0; theta < 1.6; theta += 0.4) {
            double[][][] a = spn.mult2x2by1x2(spn.makeA(sigmaY, theta), c);
            double[][][] b = spn.mult2x2by1x2(spn.makeB(sigmaY, theta), c);
            // Each probability is the transpose times the vector, so for c the total is 0.36 +
            // 0.64 = 1, and it must hold at theta 0, 0.4, 0.8 and about 1.2.
            double sum = spn.mult2x1by1x2(spn.transpose1x2(a), a)[0][0][0] + spn.mult2x1by1x2(spn.transpose1x2(b), b)[0][0][0];
            assertEquals(1, sum, 1e-9);
        }
    }
}
