package tnt.gui;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;

public class TnTApp {
    public static void main(String[] args) {
        TnTFrame window=new TnTImp();
        Dimension dtScrDim=new Dimension(); // dimension of screen
        
        // get screen size information and set screen dimension
        try {
            dtScrDim=Toolkit.getDefaultToolkit().getScreenSize();
        }
            catch (HeadlessException e) {}

        Dimension dtsize=window.getSize();  // dimension of window
       
        // compute centering coordinates
        int x=dtScrDim.width/2-dtsize.width/2; 
        int y=dtScrDim.height/2-dtsize.height/2;
       
        // set location of window to center of screen
        window.setLocation(x<0? 0:x,y<0? 0:y);
        window.setVisible(true);   // display window
    }
}
