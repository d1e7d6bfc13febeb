/*
 * Keeps a fixed HelpFrame reference and disposes that frame on every action event it receives.
 */
package tnt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener that closes the help frame. */
class HelpFrameClosure implements ActionListener {
    
    final HelpFrame helpFrame;
    
    HelpFrameClosure(final HelpFrame helpframe) {
        super();
        helpFrame = helpframe;
    }
    
    @Override
    public void actionPerformed(final ActionEvent ev) {
        helpFrame.dispose();
    }
}
