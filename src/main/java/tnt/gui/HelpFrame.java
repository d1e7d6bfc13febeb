package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import tnt.Constants;

/**
 * Help Frame used to display HTML web pages for information related to the
 * toolkit.
 * <p>
 * To create and display a help frame, call: <br>
 * <br>
 * <code>HelpFrame.getHelpFrame(String pageName).setVisible(true)</code>
 * <br>
 * <br>
 * This allows for only one HelpFrame to be present at any time.
 * <p>
 * HelpFrame makes use of two stacks to retain the browser history and
 * provide the navigation buttons of back and forward.
 * 
 * @see Stack
 */
public class HelpFrame extends JFrame implements ActionListener,
        HyperlinkListener {
    
    // instance variables
    
    /** singleton object of HelpFrame*/
    protected static HelpFrame singleton;
    
    /**The JEditorPane into which the help file will be placed */
    protected JEditorPane htmlPane;
    
    /**Close Help Frame button */
    protected JButton closeButton;
    
    /** buttons to navigate browsing stack */
    protected JButton backButton, homeButton, forwardButton;
    
    // declare stacks to deal with browser history
    protected Stack<URL> backHistory, forwardHistory;
    
    // constants
    
    protected static final int H_GAP = 10;
    protected static final int V_GAP = 5;
    
    protected static final int INI_WIDTH = 500;
    protected static final int INI_HEIGHT = 600;
    
    protected static final String ERROR_404_TEXT =
        "<h1>The specified help file cannot be loaded</h1>";
    
    public static final String MAIN_PAGE = "index.html";
    
    // constructors/factory method
    
    private HelpFrame() {
        // no call - constructor should be private
    }
    
    private HelpFrame(final String targetPage) {
        iniSingleton(targetPage);
    }
    
    public static HelpFrame getHelpFrame(final String targetPage) {
        if (singleton == null) {
            singleton = new HelpFrame(targetPage);
        } else if (singleton.isVisible()) {
            singleton.navToPage(targetPage);
        } else {
            singleton.setPage(targetPage);
        }
        
        return singleton;
    }
    
    // protected methods
    
    protected void iniSingleton(final String targetPage) {
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // usable beside modal dialogs, such as the results' Help
        this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        this.setSize(INI_WIDTH, INI_HEIGHT);
        this.setTitle("TnToolkit Help");
        
        JPanel framePanel = new JPanel(new BorderLayout());
        
        // spacer panels
        JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        framePanel.add(leftPanel, BorderLayout.EAST);
        framePanel.add(rightPanel, BorderLayout.WEST);
        
        // navigation panel
        JPanel navPanel = createNavPanel();
        framePanel.add(navPanel, BorderLayout.NORTH);
        
        // scroll pane showing the help page
        JScrollPane scroller = createHtmlScrollPane(targetPage);
        framePanel.add(scroller, BorderLayout.CENTER);
        
        // button panel align centered at the bottom
        JPanel buttonPanel = createButtonPanel();
        framePanel.add(buttonPanel, BorderLayout.SOUTH);
        
        backHistory = new Stack<URL>();
        forwardHistory = new Stack<URL>();
        refreshBackForward();
        
        this.setContentPane(framePanel);
    }
    
    private class HelpHyperlinkListener implements HyperlinkListener {
        
        @Override
        public void hyperlinkUpdate(final HyperlinkEvent event) {
            // Check that the event is the user has clicked a link
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    // Set the new HTML page
                    htmlPane.setPage(event.getURL());
                } catch (IOException ioe) {
                    // This code handles when the file doesn't exist
                    htmlPane.setText("<H1>The Help File Doesn't exist!"
                            + "</H1>");
                }
            }
        }
    }
    
    protected JPanel createNavPanel() {
        JPanel navPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, H_GAP,
                V_GAP));
        
        // Back button
        backButton =
                new JButton(new ImageIcon(ClassLoader
                        .getSystemResource("tnt/images/back.gif")));
        backButton.setMnemonic(KeyEvent.VK_LEFT);
        backButton.addActionListener(this);
        
        // Home button handling
        homeButton =
                new JButton("Contents", new ImageIcon(ClassLoader
                        .getSystemResource("tnt/images/home.gif")));
        homeButton.setMnemonic(KeyEvent.VK_HOME);
        homeButton.addActionListener(this);
        
        // Forward button
        forwardButton =
                new JButton(new ImageIcon(ClassLoader
                        .getSystemResource("tnt/images/forward.gif")));
        forwardButton.setMnemonic(KeyEvent.VK_RIGHT);
        forwardButton.addActionListener(this);
        
        // Adding all buttons
        navPanel.add(backButton);
        navPanel.add(homeButton);
        navPanel.add(forwardButton);
        
        return navPanel;
    }
    
    protected JScrollPane createHtmlScrollPane(final String targetPage) {
        // html page
        htmlPane = new JEditorPane();
        htmlPane.addHyperlinkListener(this);
        htmlPane.setContentType("text/html");
        htmlPane.setEditable(false);
        
        setPage(targetPage);
        
        return new JScrollPane(htmlPane);
    }
    
    protected JPanel createButtonPanel() {
        JPanel buttons = new JPanel();
        // close button
        closeButton = new JButton("Close");
        closeButton.setMnemonic('C');
        closeButton.addActionListener(this);
        buttons.add(closeButton);
        
        return buttons;
    }
    
    // public methods
    
    public boolean navToPage(final URL targetPage) {
        backHistory.push(htmlPane.getPage());
        forwardHistory.clear();
        refreshBackForward();
        return setPage(targetPage);
    }
    
    public boolean navToPage(final String targetPage) {
        backHistory.push(htmlPane.getPage());
        forwardHistory.clear();
        refreshBackForward();
        return setPage(targetPage);
    }
    
    @Override
    public void setVisible(final boolean visible) {
        if (visible && this.isVisible()) {
            this.setExtendedState(JFrame.NORMAL);
        }
        super.setVisible(visible);
    }
    
    // private methods
    
    private void refreshBackForward() {
        backButton.setEnabled(!backHistory.isEmpty());
        forwardButton.setEnabled(!forwardHistory.isEmpty());
    }
    
    private boolean setPage(final URL targetPage) {
        boolean success = false;
        
        // Attempts to set the new page
        try {
            htmlPane.setPage(targetPage);
            success = true;
        } catch (IOException ioe) {
            htmlPane.setText(ERROR_404_TEXT + "\n\nError:\n\n"
                    + ioe.toString());
        }
        
        return success;
    }
    
    private boolean setPage(final String targetPage) {
        boolean success = false;
        
        // Attempts to set the new page
        try {
            success = setPage(new URL("file:./" + Constants.HELP_DIR + targetPage));
        } catch (MalformedURLException me) {
            htmlPane.setText(ERROR_404_TEXT + "\n\nError:\n\n"
                    + me.toString());
        }
        
        return success;
    }
    
    @Override
    public void actionPerformed(final ActionEvent ev) {
        Object src = ev.getSource();
        if (src == closeButton) {
            dispose();
        } else if (src == homeButton) {
            try {
                navToPage(new URL("file:./" + Constants.HELP_DIR + MAIN_PAGE));
            } catch (MalformedURLException me) {
                htmlPane.setText(ERROR_404_TEXT + "\n\nError:\n\n"
                        + me.toString());
            }
        } else if (src == backButton && !backHistory.isEmpty()) {
            forwardHistory.push(htmlPane.getPage());
            setPage(backHistory.pop());
            refreshBackForward();
        } else if (src == forwardButton && !forwardHistory.isEmpty()) {
            backHistory.push(htmlPane.getPage());
            setPage(forwardHistory.pop());
            refreshBackForward();
        }
    }
    
    @Override
    public void hyperlinkUpdate(final HyperlinkEvent event) {
        // Check that the event is the user has clicked a link
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            navToPage(event.getURL());
        }
    }
}
