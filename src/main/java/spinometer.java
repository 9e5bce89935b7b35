import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import cydeRel.graphScreen;

/**
 * Applet that holds the graphScreen above a control panel, parses the inputs and passes button and
 * view changes on to the screen.
 */
public class spinometer extends Applet
implements ActionListener, ItemListener, MouseListener {
    graphScreen screen; //actual part of the applet that does all the graphing
    Panel inst; //used to hold the buttons and text boxes
    Panel scrnPan; //used as a background panel for the screen
    TextField numPho; //the # of photons text field
    TextField sigma_x; //sigma x text field
    TextField sigma_y; //sigma y text field
    TextField sigma_z; //sigma z text field
    Button start; //start the experiment
    Button reset; //wipe the screen clean
    Button moveLeft; //move to left
    Button moveRight; //move to right
    Button about; //toggles the introductory text
    Choice view; //how to view the graph
    int photons; //number of photons
    int viewMode; //which part of the graph to view
    double sigX; //sigma x for upcoming experiment
    double sigY; //sigma y
    double sigZ; //sigma z

    public Insets insets() { //just for use in laying out GUI components
        return new Insets(15, 15, 15, 15);
    }

    public void init() {
        setBackground(new Color(0.7F, 0.7F, 0.7F));
        setLayout(new BorderLayout(10, 10)); //the applet is essentially 2 components: the
        // graphScreen object and the button panel. These lines initialize the BorderLayout.

        scrnPan = new Panel(new FlowLayout(FlowLayout.CENTER, 10,
                10)); //set up scrnPan with correct background color
        scrnPan.setBackground(new Color(0.8F, 0.8F, 0.8F));
        screen = new graphScreen(); //create a new graphScreen object
        screen.setBackground(new Color(0.0F, 0.0F, 0.0F)); //set the screen background to BLACK
        GridBagLayout gridbag = new GridBagLayout(); //initializes the GridBagLayout that will be used to hold the controls
        GridBagConstraints c = new GridBagConstraints(); //a constraints object for GridBagLayout
        inst = new Panel(gridbag); //create the inst() panel
        inst.setBackground(new Color(0.8F, 0.8F, 0.8F)); //set background of inst panel to the right shade of gray

        start = new Button("Start Experiment"); //define start button
        reset = new Button("Reset"); //define reset button
        moveLeft = new Button("||"); //defines the moveLeft button
        moveRight = new Button("<"); //defines the moveRight button
        about = new Button("About"); //define about button
        // These defaults must match the ones restored on reset in actionPerformed.
        numPho = new TextField("20000", 10); //create a new number photons text field with default value of 20000
        sigma_x = new TextField("0.03", 10); //define sigma_x
        sigma_y = new TextField("0.03", 10); //sigma_y
        sigma_z = new TextField("0.125", 10); // sigma_z
        view = new Choice(); //defines the choice box of the type of view you want
        view.addItem("X"); //add the X labels to the choice box
        view.addItem("Y"); //Y labels
        view.addItem("Z"); //Z labels
        view.addItem("All"); //All labels
        // Index 2 is Z; the Choice indexes 0..3 line up with graphScreen's viewMode values,
        // including 3 for All.
        viewMode = 2; //what to view at startup
        view.select(2); //set the initial viewMode to Z

        c.insets = new Insets(5, 5, 5, 5); //add 5 pixel spaces around all components

        //The following lines determine where the components will be placed in the applet. There is only one rule: you MUST
        //set the gridwidth back to 1 when you're done adding components with a certain gridwidth.

        c.ipadx = 2;
        c.ipady = 2;
        // The rows come out as the scroll buttons with the view choice, then sigma X and Y, then
        // sigma Z and the photon count, then start, reset and about.
        inst.add(moveRight, c);
        inst.add(new Label("View:"), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        inst.add(view, c);
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        inst.add(moveLeft, c);
        c.gridwidth = 1;
        // The non-breaking spaces keep each label on one line.
        inst.add(new Label("Sigma\u00A0X:"), c);
        inst.add(sigma_x, c);
        inst.add(new Label("Sigma\u00A0Y:"), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        inst.add(sigma_y, c);
        c.gridwidth = 1;
        inst.add(new Label("Sigma\u00A0Z:"), c);
        inst.add(sigma_z, c);
        inst.add(new Label("Number\u00A0of\u00A0Photons:"), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        inst.add(numPho, c);
        c.gridwidth = 2;
        inst.add(start, c);
        c.gridwidth = 1;
        inst.add(reset, c);
        inst.add(about, c);
        scrnPan.add(screen); //add the graphScreen to scrnPan (this centers the graphScreen)
        add("North", scrnPan); //add the screens to the north of the container (the screens will be grouped together)
        add("South", inst); //add the inst container to the south of the container

        about.addActionListener(this); //attach an actionListener to the about button
        // The scroll buttons use mouse clicks rather than actions, so actionPerformed skips them.
        moveLeft.addMouseListener(this); //attach a mouseListener to the scroll buttons
        moveRight.addMouseListener(this);
        reset.addActionListener(this); //attach an actionListener to the reset button
        start.addActionListener(this); //add actionListener to start
        view.addItemListener(this); //add itemListener to view
    }

    public void actionPerformed(ActionEvent e) { //the start, reset, and about buttons all trigger this method
        if (e.getSource() == reset) { //if it was the reset button that was pressed, reinitialize everything
            screen.reset(); //call the screen.reset method to reset the screens
            numPho.setText("20000"); //reset # of photons text field back to default
            sigma_x.setText("0.03"); //reset values of sigma x, y, z
            sigma_y.setText("0.03");
            sigma_z.setText("0.125");
            view.select(2); //reset viewMode to Z
            viewMode = 2;
            // With the data cleared, this leaves scrollPos at -300 and returns false, so its
            // result is not needed.
            screen.setViewMode(viewMode); //hand the reset viewMode on to the screen
            moveRight.setLabel("<"); //do a little label adjusting
            moveLeft.setLabel("||");
        } else if (e.getSource() != moveLeft && e.getSource() != moveRight) { //the arrow buttons are handled in mouseClicked
            if (e.getSource() == start) {
                if (checkParameters()) { //only start if the parameters are valid
                    screen.retrieveValues(photons, sigX, sigY, sigZ); //call the screen method to generate points
                    moveRight.setLabel("<");

                    moveLeft.setLabel("||");
                }
            } else if (e.getSource() == about) {
                screen.toggleIntro();
            }
        }
    }

    public void destroy() { //called by the host when the applet is closed
        // The scroll thread exits within one 100 ms step once its reference is dropped.
        screen.stop(); //end the scroll manager thread
    }

    public void itemStateChanged(ItemEvent e) { //this method is called whenever an item is selected in the view Choice box.
        // Reselecting the current item also fires an event, and this check skips it.
        if (view.getSelectedIndex() != viewMode) { //make sure the value really changed
            viewMode = view.getSelectedIndex(); //reset viewMode
            // setViewMode stops the scrolling, so both buttons go back to their arrow labels.
            if (screen.setViewMode(viewMode)) { //if the screen is not calculating points set it so that it displays the correct graph
                moveRight.setLabel("<"); //fix labels on arrow buttons
                moveLeft.setLabel(">");
            }
        }
    }

    public void mousePressed(MouseEvent e) { /*do nothing*/
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) { //if the user clicks on one of the moving arrow buttons
        int scroll = 0; //a temporary variable
        if (e.getSource() == moveLeft) {
            // moveLeft makes scrollPos grow and moveRight makes it shrink; the returned rate
            // decides the labels.
            scroll = screen.setScrollval(30);
        } else if (e.getSource() == moveRight) {
            scroll = screen.setScrollval(-30);
        }
        // "||" marks the direction that is running and can be pressed to stop it. A rate of 7,
        // returned while there is nothing to scroll, matches no branch and leaves the labels as
        // they are.
        if (scroll == -30) { //relabel buttons accordingly
            moveRight.setLabel("||");
            moveLeft.setLabel(">");
        } else if (scroll == 0) {
            moveRight.setLabel("<");
            moveLeft.setLabel(">");
        } else if (scroll == 30) {
            moveRight.setLabel("<");
            moveLeft.setLabel("||");
        }
    }

    public boolean checkParameters() { //we know the start button was pressed, and we want to validate the parameters the user entered
        // Text that is not a number throws NumberFormatException out of this method instead of
        // returning false.
        Integer tmpPhoton = new Integer(numPho.getText()); //parsed value of the numPho field
        Double tmpSigX = new Double(sigma_x.getText());
        Double tmpSigY = new Double(sigma_y.getText());
        Double tmpSigZ = new Double(sigma_z.getText());
        photons = tmpPhoton.intValue(); //photons is now the value that the user entered
        sigX = tmpSigX.doubleValue();
        sigY = tmpSigY.doubleValue();
        sigZ = tmpSigZ.doubleValue();

        //now check that the user input makes sense (the number of photons is greater than 0, and sigma values are valid doubles)
        if (photons >= 1 && !tmpSigX.isNaN() && !tmpSigY.isNaN() && !tmpSigZ.isNaN()) {
            return true;
        } else {
            return false;
        }
    }
}
