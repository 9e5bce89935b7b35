package cydeRel;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;
import java.util.Vector;

/**
 * Canvas that draws a 600x400 trace of the simulated values, 300 samples at a time and two pixels
 * apart, and scrolls it on a background thread.
 */
public class graphScreen extends Canvas { //where the graphing happens
  Vector[] rawData; //where to store the raw data output from the spnModel
  Vector[] graphPoints; //where to store the screen y coordinates computed from the raw data
  spnModel spn; //spnModel object that does the simulation
  int fsize = 13; //size of the font used to display the intro text

  /**
   * This can go as low as -300, and then part or all of the screen is left blank.
   */
  int scrollPos; //the position of the graphPoints arrays that is at the left edge of the screen
  int scrollRate; //how aggressively to scroll the display
  boolean calculating; //whether or not points are currently being calculated

int viewMode; //what graph to show (X, Y, Z, or All)
  scrollManager sm; //scroll thread manager
  boolean scrolling; //set to true once the output has been drawn; the scrollManager thread only scrolls while it is true
  boolean emptyScreen; //true while there is no data to show
  boolean showIntro; //whether to show introductory text
  Image offScreenBuffer; //offscreen image buffer (created but not drawn to)

  public graphScreen() { //constructor just sets a bunch of values to defaults, and runs scrollManager
      fsize = 13;
      scrollPos = 0;
      scrollRate = 0;
      calculating = false;
      emptyScreen = true;
      showIntro = true;
      viewMode = 2;
       scrolling = false;
      offScreenBuffer = createImage(600, 400); //initialize offScreenBuffer to the size of the screen
      rawData = new Vector[3]; //initialize rawData array
      graphPoints = new Vector[3]; //initialize graphPoints array
      rawData[0] = new Vector(); //initialize X raw data array
      rawData[1] = new Vector(); //initialize Y raw data array
      rawData[2] = new Vector(); //initialize Z raw data array
      graphPoints[0] = new Vector(); //initialize X graph point array
      graphPoints[1] = new Vector(); //initialize Y graph point array
      graphPoints[2] = new Vector(); //init Z graph point array
      spn = new spnModel(); //create a new spnModel object for doing the calculations
      sm = new scrollManager(this); //create the scroll manager object for this view
      sm.start(); //start the scroll manager thread
  }
    public Dimension getMinimumSize() { return new Dimension(600, 400); }
    public Dimension getPreferredSize() { return new Dimension(600, 400); }

    /**
     * The default update would clear the screen first; every branch of paint clears the 600x400
     * area itself.
     */
    public void update(Graphics g) { //called by repaint(); paints without clearing first
    paint(g);
  }

  synchronized public void paint(Graphics g) //do all the displaying here
  {
      // The intro text takes precedence over any data, and nothing below runs while it is shown.
      if (showIntro) {
          g.clearRect(0, 0, 600, 400);
          String toPrint; //text to print
          //this is all the introductory text for this applet
          String[] tmpStr = {"Triaxial ", "Spinometer ", "Simulation", "BREAK", "BREAK", "Java ", "Applet ", "by ",
                        "Jamie Doe ", "(jamie.doe@mail.example)", "BREAK", "BREAK", "Original ", "Matlab ", "simulations ",
                        "by ", "Robin Roe ", "(robin.roe@uni.example)", "BREAK", "and ", "Casey Poe ",
                        "(casey.poe@uni.example)", "BREAK"
          };
          //When tmpStr is prepared, there should be one space at the end of every word, so that when they
          //are added together, there is always one space.
          g.setColor(new Color(1F, 1F, 0.9F));
          toPrint = ""; //nothing to start with
          int totalWidth, width;
          width = 0;
          totalWidth = 0;
          int vPos; //y pos of the next line
          Font f = g.getFont();

          g.setFont(new Font(f.getName(), f.getStyle(), fsize)); //set the font size accordingly

          //this loop test to see the size of the tmpStr array's strings
          for (int z = 0; z < tmpStr.length; z++) {
              // 582 is the width less a 9-pixel margin on each side. The font shrinks and the scan
              // repeats until every token fits on one line; fsize stays reduced and is reused for
              // the calculating notice.
              if (g.getFontMetrics().stringWidth(tmpStr[z]) > 582) {
                  fsize--; // if it is too long then decrement the font and rerun the for loop
                  g.setFont(new Font(f.getName(), f.getStyle(), fsize));
                  z = 0;
              }
          }

          // The baseline of the first line sits 9 pixels below the top.
          vPos = 9 + g.getFontMetrics().getAscent();
          for (int z = 0; z < tmpStr.length; z++) { //loop over tmpStr
              width = g.getFontMetrics().stringWidth(tmpStr[z]);
              totalWidth += width;
              // A line is only drawn when a BREAK or an overflowing word arrives, so the array
              // must end with BREAK or its last line is never drawn.
              if (totalWidth < 582 && tmpStr[z] != "BREAK") { //too long? or is it a BREAK?
                  toPrint += tmpStr[z];
              } else { //now we realize we need to print what we have so far, then set the totalWidth to width of current string
                  //this forms basically the line wrapping mechanism
                  g.drawString(toPrint, 9, vPos); //draw the string accordingly
                  vPos += g.getFontMetrics().getHeight(); //increment y position
                  totalWidth = width; //set the total width to be the width of the current string
                  if (tmpStr[z] != "BREAK") //make sure we don't end up printing "break"
                  {
                      toPrint = tmpStr[z];
                  } else {
                      toPrint = "";
                  }
              }
          }
          return;
      }
      // calculating must be checked before emptyScreen, because retrieveValues clears emptyScreen
      // before any points exist.
      if (calculating) { //show a notice while the points are being calculated
          g.setColor(new Color(1F, 1F, 0.9F));
          Font f = g.getFont();
          g.setFont(new Font(f.getName(), f.getStyle(), fsize));

          g.clearRect(0, 0, 600, 400);
          g.drawString("Calculating...", 9, 9 + g.getFontMetrics().getAscent());
      } else if (emptyScreen) { //no data to draw yet
          g.clearRect(0, 0, 600, 400);
      } else {
          int tmpScrollPos = scrollPos; //copy scrollPos up front so a concurrent scroll step doesn't shear the drawing
          g.clearRect(0, 0, 600, 400);
          // viewMode 0 to 2 picks one axis directly; 3 overlays all three in red, green, blue
          // order, so Z ends up on top.
          if (viewMode == 3) { //if you have to draw points for all 3
              Color[] colors = {
                      new Color(1F, 0F, 0F), new Color(0F, 1F, 0F), new Color(0F, 0F, 1F)
              };
              //draw in order so later ones write over older ones
              for (int z = 0; z < 3; z++) {
                  g.setColor(colors[z]);
              // This needs at least one point; checkParameters only lets through photon counts of
              // 1 or more.
              int prevPos = (int) ((Double) graphPoints[z].elementAt(0)).doubleValue(); //start from the first point
              if (tmpScrollPos > 0) {
                  prevPos = (int) ((Double) graphPoints[z].elementAt(tmpScrollPos)).doubleValue();
              } //when scrolled, start from the point at the scroll position
              for (int coord = tmpScrollPos; coord < tmpScrollPos + 599; coord += 2) { //for every 2nd pixel along the x axis
                  // Pixel x = coord - tmpScrollPos runs 0..598 and the element is x/2 +
                  // tmpScrollPos, so 300 consecutive samples are shown. With scrollPos 100,
                  // samples 100..399 land at x 0..598; with -300 every index is negative and
                  // nothing is drawn.
                  int actCoord = (((coord - tmpScrollPos) / 2) + tmpScrollPos); //get the actual element that should be plotted
                  if (actCoord > -1) { //make sure actCoord is not negative
                      int currentPos = (int) ((Double) graphPoints[z].elementAt(actCoord)).doubleValue(); //get the Y coord to plot for this X coord
                      g.drawLine((coord - tmpScrollPos), prevPos, (coord - tmpScrollPos) + 2, currentPos);
                      prevPos = currentPos;
                  }
              }
          }
          } else {
              g.setColor(new Color(1F, 1F, 0.9F));
              int prevPos = (int) ((Double) graphPoints[viewMode].elementAt(0)).doubleValue(); //start from the first point
              if (tmpScrollPos > 0) {
                  prevPos = (int) ((Double) graphPoints[viewMode].elementAt(tmpScrollPos)).doubleValue();
              } //when scrolled, start from the point at the scroll position
              for (int coord = tmpScrollPos; coord < tmpScrollPos + 599; coord += 2) { //for every 2nd pixel along the x axis
                  int actCoord = (((coord - tmpScrollPos) / 2) + tmpScrollPos); //get the actual element that should be plotted
                  if (actCoord > -1) { //make sure actCoord is not negative
                      int currentPos = (int) ((Double) graphPoints[viewMode].elementAt(actCoord)).doubleValue(); //get the Y coord to plot for this X coord
                      g.drawLine((coord - tmpScrollPos), prevPos, (coord - tmpScrollPos) + 2, currentPos);
                      prevPos = currentPos;
                  }
              }
      }
          // Only from here on may scrollManager move the trace, so it never scrolls before the
          // first frame is drawn.
          scrolling = true;
      }
      }

  /**
   * Runs the simulation off the event thread and converts the result into screen coordinates.
   */
  static class calcHandler extends Thread { //when the calculations start we need a new thread
    int photons; //signifies how many photons are being sent
    double sigma_X, sigma_Y, sigma_Z; //values from input
    graphScreen GC;

    public calcHandler(graphScreen gc, int pho, double x, double y, double z) { //constructor stores #photons and all the sigmas in fields
        GC = gc;
      photons = pho;
      sigma_X = x;
      sigma_Y = y;
      sigma_Z = z;
    }

    synchronized public void run() //calls the spnModel's getVal method to generate all the points
  {
      // getVals returns the model's own vectors, so rawData shares them and the next run or reset
      // clears them.
      GC.rawData = GC.spn.getVals(photons, sigma_X, sigma_Y, sigma_Z); //all the raw values are stored in raw array
      for (int x = 0; x < 3; x++) {
          // Every photon adds one value to each axis, so the size of rawData[0] bounds all three.
          for (int z = 0; z < GC.rawData[0].size(); z++) {
              Double toAdd = (Double) GC.rawData[x].elementAt(z);
              // A value v maps to y = 199 - 180v: v = 1 gives 19, v = 0 gives 199 and v = -1 gives
              // 379, so larger values sit higher.
              GC.graphPoints[x].addElement(new Double((400 - ((toAdd).doubleValue() * 180 + 201))));
          }
      }
      // This is cleared only after every point has been added, so paint does not enter the data
      // branch while the vectors are still being filled.
      GC.calculating = false; //we're not calculating them anymore
      GC.emptyScreen = false; //there is data to show now
      GC.scrollRate = 30; // start the display scrolling
      // Starting at -300 with a rate of 30 samples per 100 ms tick, the trace enters at the right
      // edge and reaches the left edge after 10 ticks, about one second.
      GC.scrollPos = -300; //reset the position of the scroller
      GC.repaint();
  }

  }

    public void toggleIntro() {
        showIntro = !showIntro;
        repaint();
    }
  public void retrieveValues(int photo, double sigmaX, double sigmaY, double sigmaZ) {
    //called from applet when start button is pushed
    if (!calculating) { //if it's not already calculating something then recalculate
        showIntro = false;
      // reset clears calculating and sets emptyScreen, so the flags below must be set after it.
      reset(); //first reset everything on the graphs
      emptyScreen = false;
      calculating = true; //stop anything else from trying to calculate
      calcHandler cH = new calcHandler(this, photo, sigmaX, sigmaY, sigmaZ); //create a new calculation handler (thread)
      cH.start(); //start the thread running
    }
  }

  public void reset() { //resets the graph screen
      scrollRate = 0;
      scrollPos = 0;
      showIntro = false;
      scrolling = false;
      calculating = false;
      emptyScreen = true;
      rawData[0].removeAllElements(); //clear out the raw data vectors
      rawData[1].removeAllElements();
      rawData[2].removeAllElements();
      graphPoints[0].removeAllElements(); //clear out the graph point vectors
      graphPoints[1].removeAllElements();
      graphPoints[2].removeAllElements();
      repaint();
  }

  public int setScrollval(int toScroll) //called to tell the GC how much to scroll the graph
  {
      // Pressing the same direction twice stops the scrolling, and the other direction replaces
      // it. Rate 7 is forced while there is nothing to scroll, and callers treat it as matching
      // neither button.
      if (scrollRate == toScroll) { //if you're trying to go in the direction that it is already going
          scrollRate = 0;
      } else {
          scrollRate = toScroll;
      }
      if (calculating || emptyScreen) { //if points are being calculated or there is nothing to show
          scrollRate = 7;
      }
      return scrollRate;
  }

  public boolean setViewMode(int view) {
    viewMode = view; //change viewmode for the drawing code to see
    showIntro = false;
    scrollPos = 0;
      // With fewer than 300 points this goes negative; for example, 0 points gives -300, so the
      // trace starts at the right side.
      if (scrollPos > graphPoints[0].size() - 300) {
          scrollPos = (graphPoints[0].size() - 300);
      }
      scrollRate = 0;
      repaint();
      // This returns true only when data is on screen, and callers use it to relabel the scroll
      // buttons.
      if (calculating || emptyScreen) {
          return false;
      } else {
          return true;
      }
  }
    public void stop() { //drops the reference to the scroll manager
        sm = null;
    }

    static class scrollManager extends Thread {
    //manages the scrolling of the current display, runs throughout the life of the applet
    graphScreen GC;
    public scrollManager(graphScreen gc) { GC = gc; }
    synchronized public void run() {
        Thread thisThread = Thread.currentThread();
        // stop() nulls sm, so this loop ends within one 100 ms step.
        while (GC.sm == thisThread) { //until stop() drops the reference to this thread
            long time = new Date().getTime();
            if (GC.scrolling) { //if you're supposed to be doing something
                GC.scrollPos += GC.scrollRate;
                // The lower bound of -300 leaves the screen blank, and the upper bound of size-300
                // keeps the last drawn index at size-1.
                if (GC.scrollPos < -300) {
                    GC.scrollPos = -300; //if you try to go beyond the -300 point
                }
                //if you try to go to far (i.e. you'd have to draw past the end of the array)
                if (GC.scrollPos > (GC.graphPoints[0].size() - 300)) {
                    GC.scrollPos = (GC.graphPoints[0].size() - 300);
                }
                if (GC.scrollRate != 0) { //if there is something to draw
                    GC.repaint();
                }
            }
            int timelapse = (int)(100 - (new Date().getTime() - time)); //time left in this 100ms step
            // Thread.sleep rejects negative times, so a step that ran past 100 ms sleeps for 0.
            if (timelapse < 0) {
                timelapse = 0;
            }
            try {
                Thread.sleep (timelapse); //sleep for a little while so other people get a chance
            } catch (InterruptedException e) {}
        }
    }
    }
}
