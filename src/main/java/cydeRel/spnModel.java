package cydeRel;

import java.util.Vector;

/**
 * Matrices are stored as double[column][row][part], with part 0 real and part 1 imaginary; a "1x2"
 * is one column of two rows, that is, a column vector.
 */
public class spnModel //where the core of the simulation is done
{
    Vector[] values = new Vector[3]; //array to hold values

    public spnModel() {
        values[0] = new Vector();
        values[1] = new Vector();
        values[2] = new Vector();
    }

    /**
     * Runs pho photons through the x, y and z stages in turn and records one value per stage. It
     * clears and returns the model's own vectors, so results from an earlier call are lost.
     */
    public Vector[] getVals(int pho, double sigX, double sigY, double sigZ) { //carries out the simulation
        values[0].removeAllElements();
        values[1].removeAllElements();
        values[2].removeAllElements();

        double[] tmpNum = new double[2]; //complex scalar (real, imaginary) to pass to the multiplication method
        int numPhotons = pho; // number of photons to send
        double theta_x = sigX, theta_y = sigY, theta_z = sigZ; //measurement of the sqrt(<theta^2>) values

        double[][][] sigma_x = new double[2][2][2]; //define all the sigma matrices here
        double[][][] sigma_y = new double[2][2][2];
        double[][][] sigma_z = new double[2][2][2];

        //the last index selects the real [0] or imaginary [1] part
        sigma_z[0][0][0] = 1; //sigma_z
        sigma_z[1][0][0] = 0;
        sigma_z[0][1][0] = 0;
        sigma_z[1][1][0] = -1;

        sigma_x[0][0][0] = 0; // sigma_x
        sigma_x[1][0][0] = 1;
        sigma_x[0][1][0] = 1;
        sigma_x[1][1][0] = 0;

        // Column 1, row 0 holds -i and column 0, row 1 holds +i.
        sigma_y[0][0][0] = 0; //sigma_y
        sigma_y[1][0][1] = -1;
        sigma_y[0][1][1] = 1;
        sigma_y[1][1][0] = 0;

        double[][][] c = new double[1][2][2]; //the current spin state of the photon
        // The source state is (1, -1)/sqrt(2), which has length 1.
        c[0][0][0] = 1; //this is the source state
        c[0][1][0] = -1;
        tmpNum[0] = 1 / Math.sqrt(2); //prefactor
        c = multCorVal(c, tmpNum); //scale the source state by the prefactor
        double[][][] A_x; //A_x determines how the photon behaves
        // A = ((cos θ + i)I + i sin θ σ)/2 and B = (i/2)((cos θ - i)I + i sin θ σ). Since σ² = I,
        // A†A = (I + sin θ σ)/2 and B†B = (I - sin θ σ)/2, which sum to I. At θ = 0 both branches
        // have probability 1/2 and leave the state unchanged up to a phase.
        A_x = makeA(sigma_x, theta_x); //calls the A method to make the A_x matrix
        double[][][] B_x; //similarly, B_x
        B_x = makeB(sigma_x, theta_x); //calls the B method to make this matrix

        double[][][] A_y; //and A_y
        A_y = makeA(sigma_y, theta_y);
        double[][][] B_y; //B_y
        B_y = makeB(sigma_y, theta_y);

        double[][][] A_z; //A_z
        A_z = makeA(sigma_z, theta_z);
        double[][][] B_z; //B_z
        B_z = makeB(sigma_z, theta_z);

        //run the photon through the appropriate A and B matrices
        //get the Psi state from the A and B matrices
        //now get each value for the photon and store them in an array of vectors
        for (int z = 0; z < numPhotons; z++) {
            // Order matters: each stage acts on the state left by the previous one, and that state
            // carries over to the next photon.
            c = nextPsi(c, sigma_x, A_x, B_x, 0); //x coordinates
            c = nextPsi(c, sigma_y, A_y, B_y, 1); //y coordinates
            c = nextPsi(c, sigma_z, A_z, B_z, 2); //z coordinates
        }
        return values;
    }


    double[][][] makeA(double[][][] sigma, double theta) {
        double[][][] I = new double[2][2][2]; //identity matrix for 2x2 matrices
        I[0][0][0] = 1; //I_11
        I[1][1][0] = 1; //I_22
        double[][][] tmpMat; //intermediate matrix to make A
        double[] tmpNum = new double[2]; //complex scalar (real, imaginary) to pass to the multiplication method
        double[][][] A; //A determines how the photon behaves

        tmpNum[1] = 1;
        tmpNum[0] = Math.cos(theta); //cos(theta) + i
        A = multCorVal(I, tmpNum);
        tmpNum[1] = 0;
        tmpNum[0] = Math.sin(theta); //sin(theta)
        tmpMat = multCorVal(sigma, tmpNum);
        tmpNum[0] = 0;
        tmpNum[1] = 1; //i
        tmpMat = multCorVal(tmpMat, tmpNum);
        A = add2x2to2x2(A, tmpMat);
        tmpNum[1] = 0;
        tmpNum[0] = 1.0 / 2.0; //one half
        A = multCorVal(A, tmpNum);
        return A;
    }

    double[][][] makeB(double[][][] sigma, double theta) {
        double[][][] I = new double[2][2][2]; //identity matrix for 2x2 matrices
        I[0][0][0] = 1; //I_11
        I[1][1][0] = 1; //I_22
        double[][][] tmpMat; //intermediate matrix to make B
        double[] tmpNum = new double[2]; //complex scalar (real, imaginary) to pass to the multiplication method

        double[][][] B; //B matrix

        tmpNum[1] = -1;
        tmpNum[0] = Math.cos(theta); //cos(theta) - i
        B = multCorVal(I, tmpNum);
        tmpNum[1] = 0;
        tmpNum[0] = Math.sin(theta); //sin(theta)
        tmpMat = multCorVal(sigma, tmpNum);
        tmpNum[0] = 0;
        tmpNum[1] = 1; //i
        tmpMat = multCorVal(tmpMat, tmpNum);
        B = add2x2to2x2(B, tmpMat);
        tmpNum[1] = .5; //real part is still 0, so this is i/2
        B = multCorVal(B, tmpNum);
        return B;
    }

    //WHERE THE COMPLEX-ITY ABOUNDS (i.e.  THE ACTUAL PHOTON PROPAGATION SEQUENCE)
    double[][][] nextPsi(double[][][] c, double[][][] sigma, double[][][] A, double[][][] B, int i) {
        double[][][] tmp1x1; // 1x1 tmp matrix
        double[] tmpNum = new double[2]; //complex scalar to pass to the square root method
        double[][][] a; //state if it goes to A
        double[][][] b; //state if it goes to B
        a = mult2x2by1x2(A, c);//a is the spin state if it goes to A_x

        //PrQ=a'a for the probability that it goes in the above
        double[][][] PrQ;
        // a†a is |a|², the probability of the A branch for a normalized c; its imaginary part is
        // ignored.
        PrQ = mult2x1by1x2(transpose1x2(a), a);

        // Math.random lies in [0,1), so a PrQ of 0 never picks A and a PrQ of 1 always does, which
        // keeps the divisions below away from zero.
        double rand = Math.random();
        //determine which spin state to send it into
        if (rand < PrQ[0][0][0]) //it goes to A_x
                {
            // Dividing by the square root of the branch probability rescales the state to length
            // 1.
            c = divCorRealVal(a, rootComp(PrQ[0][0]));
        } else //it goes to B_x
        {
            b = mult2x2by1x2(B, c);
            // This holds because A†A + B†B = I, so the probability of B is 1 - PrQ.
            tmpNum[0] = 1 - PrQ[0][0][0]; //probability that it goes to B
            c = divCorRealVal(b, rootComp(tmpNum));
        }

        //expectation value c' sigma c for this axis
        tmp1x1 = mult2x1by1x2(mult2x1by2x2(transpose1x2(c), sigma), c);
        values[i].addElement(new Double(tmp1x1[0][0][0]));
        return c;
    }

    /**
     * Turns a column vector into its conjugated row vector, with shape [2][1][2].
     */
    double[][][] transpose1x2(double[][][] a) { //conjugate-transposes the 1x2 matrix a
        double[][][] c = new double[2][1][2];
        c[0][0][0] = a[0][0][0];
        c[0][0][1] = -a[0][0][1];
        c[1][0][0] = a[0][1][0];
        c[1][0][1] = -a[0][1][1];
        return c;
    }

    double[][][] multCorVal(double[][][] a, double[] b) { //multiplies an array of complex values (a) with a complex number (b)
        // Assumes a rectangular, non-empty array; it always returns new arrays and leaves a
        // unchanged.
        double[][][] c = new double[a.length][a[0].length][2]; //make c the same length in both dimensions as a
        for (int x = 0; x < a.length; x++) { //for all the x's in a (for all  x's in c)
            for (int y = 0; y < a[x].length; y++) { //for all the y's in a (for all  y's in c)
                c[x][y] = multComp(a[x][y], b);
            }
        }
        return c;
    }

  /**
   * Only the real part of b is used, and the imaginary part of b is ignored.
   */
  double[][][] divCorRealVal(double[][][] a, double[] b) { //divides an array of complex values (size [x][y][2]) by the real part of b
      double[][][] c = new double[a.length][a[0].length][2]; //c is the return matrix, which is the same size as the a matrix
      for (int x = 0; x < a.length; x++) { //for all the x's in a (for all  x's in c)
          for (int y = 0; y < a[x].length; y++) { //for all the y's in a (for all  y's in c)
              c[x][y][0] = a[x][y][0] / b[0]; //divide both the real and imaginary part of a by b
              c[x][y][1] = a[x][y][1] / b[0];
          }
      }
      return c;
  }

    double[][][] add2x2to2x2(double[][][] a, double[][][] b) {
        double[][][] c = new double[2][2][2];
        c[0][0] = addComp(a[0][0], b[0][0]);
        c[1][0] = addComp(a[1][0], b[1][0]);
        c[0][1] = addComp(a[0][1], b[0][1]);
        c[1][1] = addComp(a[1][1], b[1][1]);
        return c;
    }

    double[][][] mult2x2by2x2(double[][][] a, double[][][] b) {
        double[][][] c = new double[2][2][2];
        c[0][0] = addComp(multComp(a[0][0], b[0][0]), multComp(a[1][0], b[0][1]));
        c[0][1] = addComp(multComp(a[0][1], b[0][0]), multComp(a[1][1], b[0][1]));
        c[1][0] = addComp(multComp(a[0][0], b[1][0]), multComp(a[1][0], b[1][1]));
        c[1][1] = addComp(multComp(a[0][1], b[1][0]), multComp(a[1][1], b[1][1]));
        return c;
    }

    double[][][] mult2x1by2x2(double[][][] a, double[][][] b) {
        double[][][] c = new double[2][1][2];
        c[0][0] = addComp(multComp(a[0][0], b[0][0]), multComp(a[1][0], b[0][1]));
        c[1][0] = addComp(multComp(a[0][0], b[1][0]), multComp(a[1][0], b[1][1]));
        return c;
    }

    /**
     * Matrix times column vector: row r = a[0][r]·b[0][0] + a[1][r]·b[0][1].
     */
    double[][][] mult2x2by1x2(double[][][] a, double[][][] b) {
        double[][][] c = new double[1][2][2];
        c[0][0] = addComp(multComp(a[0][0], b[0][0]), multComp(a[1][0], b[0][1]));
        c[0][1] = addComp(multComp(a[0][1], b[0][0]), multComp(a[1][1], b[0][1]));
        return c;
    }

    /**
     * Row vector times column vector gives a single-element [1][1][2] result.
     */
    double[][][] mult2x1by1x2(double[][][] a, double[][][] b) {
        double[][][] c = new double[1][1][2];
        c[0][0] = addComp(multComp(a[0][0], b[0][0]), multComp(a[1][0], b[0][1]));
        return c;
    }

    double[] addComp(double[] a, double[] b) //inputs two complex numbers and returns their sum
    {
        double[] c = new double[2];
        c[0] = a[0] + b[0]; //real part
        c[1] = a[1] + b[1]; //imaginary
        return c;
    }

    double[] multComp(double[] Z1, double[] Z2) //multiplies two complex numbers and returns their product
    {
        double[] Zout = new double[2];
        Zout[0] = Z1[0] * Z2[0] - Z1[1] * Z2[1];
        Zout[1] = Z1[0] * Z2[1] + Z1[1] * Z2[0];
        return Zout;
    }

    /**
     * The imaginary part of the result is always 0 and the input's imaginary part is ignored; a
     * negative real part gives NaN.
     */
    double[] rootComp(double[] Z) //takes a real or unreal value and treats it like a real value and sqrts it
    {
        double[] Zout = new double[2];
        Zout[0] = Math.sqrt(Z[0]);
        return Zout;
    }
}
