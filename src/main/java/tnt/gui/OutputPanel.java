package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A simple container for the various panels returned in a results window.  
 * Contains a copy to clipboard button that copies the textToCopy associated
 * with this panel.  The text is copied by (actually by the action) first
 * creating a string selection with the build in package java.awt.datatransfer
 * and then copying it to the clip board.
 */
public class OutputPanel extends JPanel
{
    //data memebers of this class
    protected String copyText;      //the text which is copied to the clipboard
    protected JButton copyButton;   //the copy to clipboard button
    
    /**
     * Primary constructor for the output panel.
     * 
     * @param panel The panel to place in the center of the output panel
     * @param toCopy The string to copy to the clipboard
     */
    public OutputPanel(JPanel panel, String toCopy)
    {
        copyText = toCopy;
        
        //setup the copy action and button
        KeyStroke copyAccel = 
            KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, true);
        AbstractAction copyAction = new AbstractAction("Copy Panel")
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                copy();
            }
        };
        
        copyButton = new JButton(copyAction);
        copyButton.setMnemonic(KeyEvent.VK_C);
        
        //map ctrl+c action to this panel and associate it with the method call
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(copyAccel, 
                copyAction.getValue(Action.NAME));
        this.getActionMap().put(copyAction.getValue(Action.NAME), copyAction);
        
        //setup the button panel with copy button
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(copyButton);
             
        JPanel headerPanel = new JPanel();
        JPanel eastPanel = new JPanel();
        JPanel westPanel = new JPanel();
        
        this.setLayout(new BorderLayout());
        this.add(headerPanel, BorderLayout.NORTH); //header placeholder
        this.add(panel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.add(eastPanel, BorderLayout.EAST);
        this.add(westPanel, BorderLayout.WEST);
    }
    
    /**
     * The method that actually copies the string to the clip board.
     */
    protected void copy()
    {
        StringSelection data = new StringSelection(copyText);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                data, data);
    }
}
