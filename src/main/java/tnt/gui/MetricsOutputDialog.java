/*
 * Builds a modal dialog that shows the results held by a TnKSPC and a TnWPM object in four tabs.
 * Each create method reads text or arrays from those objects, lays them out, and wraps the layout
 * in an OutputPanel together with a plain-text version for the clipboard. The kspc and wpm fields
 * must be assigned before the create methods run, because those methods read them. Both the Close
 * button and the window's close control go through the same yes/no confirmation. setVisible sizes
 * the dialog, caps its height and centres it over its owner before showing it.
 */
package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import tnt.Constants;
import tnt.metrics.TnKSPC;
import tnt.metrics.TnWPM;
import tnt.metrics.WordFreqKs;

/**
 * A pop up window that displays data on the current metrics.
 */
public class MetricsOutputDialog extends JDialog implements WindowListener
{
    //data memebers of this class
    protected JButton closeButton;
    protected JButton helpButton;
    /**
     * Supplies data to three of the four tabs: KSPC values, ambiguous word sets and the keystroke
     * table.
     */
    protected TnKSPC kspc;
    /**
     * Read only by the WPM tab.
     */
    protected TnWPM wpm;
    
    //static constants
    protected static final int H_GAP = 10;
    protected static final int V_GAP = 10;
    /**
     * Only the height is capped in setVisible; the width always follows the preferred size.
     */
    protected static final int MAX_HEIGHT = 600;    
    
    /**
     * Builds the modal results dialog with one tab per kind of metric data.
     * 
     * @param parent The owning frame
     * @param kspc The KSPC metrics to display
     * @param wpm The WPM metrics to display
     */
    public MetricsOutputDialog(Frame parent, TnKSPC kspc, TnWPM wpm)
    {
        // The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden or
        // disposed.
        super(parent, "Calculated Metrics", true);
        // The frame's close control does not dispose the dialog directly. windowClosing sends it
        // to closeAction, so the user is asked to confirm first.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        
        // The panel builders below dereference these fields, so the assignments have to come
        // before them.
        this.kspc = kspc;
        this.wpm = wpm;
        
        //setup and add panels to the tabbed pane
        JTabbedPane pane = new JTabbedPane();
        JPanel kspcPanel = createKSPCPanel();
        JPanel wpmPanel = createWPMPanel();
        JPanel ambigPanel = createAmbigSetPanel();
        JPanel keystrokePanel = createKeystrokePanel();
        
        pane.addTab("KSPC Data", kspcPanel);
        pane.addTab("WPM Data", wpmPanel);
        pane.addTab("Ambiguous Sets", ambigPanel);
        pane.addTab("Keystroke Data", keystrokePanel);
        
        //set tab shortcuts
        pane.setMnemonicAt(0, KeyEvent.VK_K);   //KSPC
        pane.setMnemonicAt(1, KeyEvent.VK_W);   //WPM
        pane.setMnemonicAt(2, KeyEvent.VK_A);   //ambiguous words
        pane.setMnemonicAt(3, KeyEvent.VK_S);   //spreadsheet table
        pane.setSelectedIndex(0);
                
        //setup buttons
        AbstractAction closeAction = new AbstractAction("Close")
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                closeAction();
            }
        };
        AbstractAction helpAction = new AbstractAction("Help")
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                helpAction();
            }
        };
        
        //setup button panel and add the buttons
        JPanel buttonPanel = new JPanel();
        closeButton = new JButton(closeAction);
        helpButton = new JButton(helpAction);
        // Gives the Help button the Close button's preferred size, so the two buttons have equal
        // dimensions.
        helpButton.setPreferredSize(closeButton.getPreferredSize());
        buttonPanel.add(closeButton);
        buttonPanel.add(helpButton);
        
        JPanel eastPanel = new JPanel();
        JPanel westPanel = new JPanel();
        
        // These empty panels only pad the left and right sides of the tabbed pane.
        this.add(eastPanel, BorderLayout.EAST);
        this.add(westPanel, BorderLayout.WEST);
        this.add(pane, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);
        
        // Sizes the dialog to its preferred size. setVisible recomputes the size later and may cap
        // the height.
        pack();
    }
    
    /**
     * Formats a label string to have a nonsquished newline and tab character.
     * 
     * @param s The string to format
     * @return the HTML formated string
     */
    private String labelFormat(String s)
    {
        // A plain JLabel does not render newlines, so the text is turned into HTML with each
        // newline replaced by a break. No closing html tag is added. For example, "a\n\tb" becomes
        // "<html>a<br>" followed by eight &nbsp; and then "b".
        s = "<html>" + s.replace("\n", "<br>");
        // HTML collapses ordinary whitespace, so each tab is expanded into eight non-breaking
        // spaces to keep the indentation visible.
        s = s.replace("\t","&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        
        return s;
    }
    
    /**
     * Method for handling actions for the close button.
     */
    protected void closeAction()
    {
        int answer = JOptionPane.showConfirmDialog(this, 
                "Are you finished with these results?",
                "Confirm Close", JOptionPane.YES_NO_OPTION);
        // Only a Yes answer disposes the dialog. No, or dismissing the confirmation, leaves the
        // results open.
        if(answer == JOptionPane.YES_OPTION) this.dispose();
    }
    
    /**
     * Method for handling actions for the help button.
     */
    protected void helpAction()
    {
        // Shows the help frame obtained for the "results.html" page.
        HelpFrame.getHelpFrame("results.html").setVisible(true);
    }
    
    /**
     * Creates the KSPC tab component.
     * 
     * @return the panel
     */
    protected JPanel createKSPCPanel()
    {
        String kspcString = kspc.kspcText();
        String kcmeString = kspc.kcmeText();
        String summaryString = kspc.summaryDataText();
        
        // The clipboard text is the raw, unformatted sections joined by blank lines, so the copied
        // text keeps its real newlines and tabs rather than HTML.
        String copyString = 
            kspcString + "\n\n" + kcmeString + "\n\n" + summaryString;
        
        JPanel kspcPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        kspcPanel.setBorder(BorderFactory.createTitledBorder("KSPC Values"));
        kspcPanel.add(new JLabel(labelFormat(kspcString)));
        // The maximum height is the preferred height plus 10, so the vertical BoxLayout cannot
        // stretch this section taller. Short.MAX_VALUE leaves the width effectively unbounded, so
        // the section fills the tab's width.
        kspcPanel.setMaximumSize(new Dimension(
                Short.MAX_VALUE,kspcPanel.getPreferredSize().height+10));
        
        JPanel kcmePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        kcmePanel.setBorder(BorderFactory.createTitledBorder(
                "Efficiency (relative to QWERTY)"));
        kcmePanel.add(new JLabel(labelFormat(kcmeString)));
        kcmePanel.setMaximumSize(new Dimension(
                Short.MAX_VALUE, kcmePanel.getPreferredSize().height+10));
        
        JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        summaryPanel.setBorder(BorderFactory.createTitledBorder(
                "Summary Data"));
        summaryPanel.add(new JLabel(labelFormat(summaryString)));
        summaryPanel.setMaximumSize(new Dimension(
                Short.MAX_VALUE, summaryPanel.getPreferredSize().height+10));
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(kspcPanel);
        panel.add(Box.createRigidArea(new Dimension(H_GAP,V_GAP)));
        panel.add(kcmePanel);
        panel.add(Box.createRigidArea(new Dimension(H_GAP,V_GAP)));
        panel.add(summaryPanel);
        panel.add(Box.createRigidArea(new Dimension(H_GAP,V_GAP)));
        // The glue takes up any leftover vertical space, which keeps the sections packed at the
        // top of the tab.
        panel.add(Box.createVerticalGlue());
        
        return new OutputPanel(panel,copyString);
    }
    
    /**
     * Creates the WPM tab component.
     * 
     * @return the panel
     */
    protected JPanel createWPMPanel()
    {
        String wpmString = wpm.wpmText();
        String breakdownString = wpm.breakdownText();
        String thumbString = wpm.thumbUsageText();
        
        String copyString = 
            wpmString + "\n\n" + breakdownString + "\n\n" + thumbString;
        
        JPanel wpmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        wpmPanel.setBorder(BorderFactory.createTitledBorder("WPM Prediction"));
        wpmPanel.add(new JLabel(wpmString));
        wpmPanel.setMaximumSize(new Dimension(
                Short.MAX_VALUE, wpmPanel.getPreferredSize().height+10));
        
        JPanel breakdownPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        breakdownPanel.setBorder(BorderFactory.createTitledBorder(
                "Performance Breakdown"));
        breakdownPanel.add(new JLabel(labelFormat(breakdownString)));
        breakdownPanel.setMaximumSize(new Dimension(
                Short.MAX_VALUE, breakdownPanel.getPreferredSize().height+10));
        
        JPanel thumbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        thumbPanel.setBorder(BorderFactory.createTitledBorder("Thumb Usage"));
        thumbPanel.add(new JLabel(labelFormat(thumbString)));
        thumbPanel.setMaximumSize(new Dimension(
                Short.MAX_VALUE, thumbPanel.getPreferredSize().height+10));
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(wpmPanel);
        panel.add(Box.createRigidArea(new Dimension(H_GAP,V_GAP)));
        panel.add(breakdownPanel);
        panel.add(Box.createRigidArea(new Dimension(H_GAP,V_GAP)));
        panel.add(thumbPanel);
        panel.add(Box.createVerticalGlue());
        
        return new OutputPanel(panel,copyString);
    }
    
    /**
     * Creates the ambiguous set tab component.
     * 
     * @return the panel
     */
    protected JPanel createAmbigSetPanel()
    {
        JLabel label = new JLabel("Sets of Words Requiring Disambiguation:");
        
        StringBuilder sb = new StringBuilder(Constants.BUFF_LARGE);
        
        // Puts each ambiguous set on its own line. The same string is shown in the text area and
        // copied. An empty array leaves both the area and the clipboard text empty.
        for(String s : kspc.getAmbigWords())
            sb.append(s).append('\n');
        
        String s = sb.toString();
        
        JTextArea area = new JTextArea(s);
        // With wrapping off, long lines extend sideways and are reached by horizontal scrolling.
        // The area is read-only, so its text always matches the copy text.
        area.setLineWrap(false);
        area.setEditable(false);
        
        JScrollPane scroll = new JScrollPane(area);
        scroll.setFocusable(true);
        
        JPanel panel = new JPanel(new BorderLayout(H_GAP,V_GAP));
        panel.add(label, BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);
        
        return new OutputPanel(panel,s);
    }
        
    /**
     * Creates the spreadsheet tab component.
     * 
     * @return the panel
     */
    protected JPanel createKeystrokePanel()
    {
        JLabel label = new JLabel("Word + Frequency + Keystroke Data:");
        
        WordFreqKs[] data = kspc.getWordFreqKs();
        
        // The table shows the data through the model, while the copy text below is built from each
        // entry's toString. The two are produced independently of each other.
        JTable table = new JTable(new CustomTableModel(data));
        // Column dragging is disabled, so the columns stay in the model's order.
        table.getTableHeader().setReorderingAllowed(false);
                
        JScrollPane scroll = new JScrollPane(table);
        scroll.setFocusable(true);
        StringBuilder sb = new StringBuilder(Constants.BUFF_LARGE);
        
        // Adds one line per WordFreqKs entry, in array order.
        for(WordFreqKs w : data)
            sb.append(w.toString()).append("\n");
        
        String s = sb.toString();
        
        JPanel panel = new JPanel(new BorderLayout(H_GAP,V_GAP));
        panel.add(label, BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);
        
        return new OutputPanel(panel,s);
    }
    
    /**
     * Overrides the default so as to set the size and position before 
     * becoming visible.
     * 
     * @param visible The requested visibility setting
     */
    @Override
    public void setVisible(boolean visible)
    {
        if(visible)
        {
            Dimension size = getPreferredSize();
            // Clamps the preferred height to MAX_HEIGHT. For example, 800x720 becomes 800x600,
            // while 800x500 is left unchanged.
            size.height = size.height > MAX_HEIGHT ? MAX_HEIGHT : size.height;
            setSize(size);
            Point parentLoc = getOwner().getLocation();
            Dimension parentSize = getOwner().getSize();
            
            // Centres the dialog on its owner. For example, with the owner at (100,50) sized
            // 800x600 and the dialog 400x300: x = 100+400-200 = 300 and y = 50+300-150 = 200.
            int x = parentLoc.x + parentSize.width/2-size.width/2;
            int y = parentLoc.y + parentSize.height/2-size.height/2;
            // Coordinates below zero are raised to zero, which keeps the top-left corner from
            // being placed off the left or top edge. The right and bottom edges are not checked.
            x = x < 0 ? 0 : x;
            y = y < 0 ? 0 : y;
            
            setLocation(x,y);
        }
        
        // Sizing and positioning happen before this call so the dialog appears in place. Because
        // the dialog is modal, showing it blocks here until it closes.
        super.setVisible(visible);
    }
    
    //methods from the implemented interface
    @Override
    public void windowActivated(WindowEvent we) {}
    @Override
    public void windowClosed(WindowEvent we) {}
    @Override
    public void windowClosing(WindowEvent we) {
        // Routes the window's close control to the same confirmation used by the Close button,
        // since the default close operation does nothing.
        closeAction();
    }    
    @Override
    public void windowDeactivated(WindowEvent we) {}
    @Override
    public void windowDeiconified(WindowEvent we) {}
    @Override
    public void windowIconified(WindowEvent we) {}
    @Override
    public void windowOpened(WindowEvent we) {}
}
