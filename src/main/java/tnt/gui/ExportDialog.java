/*
 * Modal dialog that shows a workspace's key-letter mapping, its key digitization and a model
 * definition, each in its own tab. The constructor builds the tabs through createMappingPanel,
 * createKeysPanel and createModelPanel. Each of these pairs a display component with the raw
 * export string in an OutputPanel. It then adds a description label, side spacers and a Close
 * button, and packs the dialog. ws and md must be assigned before those builders run, because they
 * read them. setVisible clamps the packed size and centres the dialog over its owner before
 * showing it.
 */
package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import tnt.Constants;
import tnt.metrics.KeyButton;
import tnt.metrics.ModelDefinition;

public class ExportDialog extends JDialog {
    
    // constants
    
    protected static final int H_GAP = 10;
    protected static final int V_GAP = 10;
    
    /**
     * setVisible caps the height at MAX_HEIGHT and raises the width to at least MIN_WIDTH; the
     * width is never capped and the height is never raised.
     */
    protected static final int MAX_HEIGHT = 600;
    protected static final int MIN_WIDTH = 420;
    
    /**
     * labelFormat turns these newlines into <br>; the trailing &nbsp; gives an extra blank line
     * under the text in the HTML label.
     */
    protected static final String DESCRIPTION_TEXT =
        "If copied to appropriate text files, this data can be used as " +
        "input to the\ncommand-line version of the metrics.\nWith formatting " +
        "changes, they can also be used as input for pre-toolkit\nversions " +
        "of the metrics.\n&nbsp;";
    
    // instance variables
    
    protected Workspace ws;
    protected ModelDefinition md;
    
    protected JButton closeButton;
    
    // constructors/factory methods
    
    public ExportDialog(Frame owner, Workspace workspace,
            ModelDefinition modelDefinition) {
        super(owner, "Export Data", true);
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        // These fields are assigned before the panel builders below, which dereference ws and md.
        this.ws = workspace;
        this.md = modelDefinition;
        
        // creates panels to be displayed in tabbed pane
        JPanel mappingPanel = createMappingPanel();
        JPanel keysPanel = createKeysPanel();
        JPanel fullPanel = createModelPanel();
        
        // create tabbedPane and add panels to tabs
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab("Key-Letter Mapping", mappingPanel);
        tabPane.addTab("Keyboard Digitization", keysPanel);
        tabPane.addTab("Model Definition", fullPanel);
        tabPane.setMnemonicAt(0, KeyEvent.VK_K);
        tabPane.setMnemonicAt(1, KeyEvent.VK_D);
        tabPane.setMnemonicAt(2, KeyEvent.VK_M);
        tabPane.setSelectedIndex(0);
        
        // button panel
        JPanel buttons = new JPanel();
            // Close disposes the dialog, matching DISPOSE_ON_CLOSE, rather than merely hiding it.
            AbstractAction act = new AbstractAction("Close") {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    dispose();
                }
            };
            closeButton = new JButton(act);
            buttons.add(closeButton);
        
        // spacer and label panels
        JLabel descrLabel = new JLabel(labelFormat(DESCRIPTION_TEXT));
        JPanel descrPanel = new JPanel();
        descrPanel.add(descrLabel);
        JPanel spacerPanel1 = new JPanel();
        JPanel spacerPanel2 = new JPanel();
        
        // add components to frame and pack
        add(spacerPanel1, BorderLayout.EAST);
        add(spacerPanel2, BorderLayout.WEST);
        add(descrPanel, BorderLayout.NORTH);
        add(tabPane, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }
    
    // takes string, inserts HTML tags to display properly on a label
    private String labelFormat(String text) {
        // The <html> prefix makes JLabel render the text as HTML, where raw newlines would be
        // ignored; tabs become eight &nbsp; because HTML collapses whitespace. For example, "a\nb"
        // becomes "<html>a<br>b".
        text = "<html>" + text.replace("\n", "<br>");
        text = text.replace("\t",
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        return text;
    }
    
    protected JPanel createMappingPanel() {
        String mappingText = ws.mapping;
        
        // The export text has two lines: the letters row from KeyLetterDialog, then the mapping
        // string unchanged, with any \0 characters left in.
        String output = KeyLetterDialog.LETTERS + "\n" + mappingText;
        
        // for label display
        mappingText = mappingText.replace("\0", "&nbsp;");
        String labelText =
                "<html><tt>Letters:&nbsp;" + KeyLetterDialog.LETTERS + "<br>" +
                "KeyIDs:&nbsp;&nbsp;" + mappingText;
        
        JPanel mappingPanel = new JPanel();
            mappingPanel.setBorder(BorderFactory.createTitledBorder("Mapping"));
            mappingPanel.add(new JLabel(labelText, JLabel.RIGHT));
            
            // The height is fixed at the preferred height plus V_GAP while the width is unbounded,
            // so the BoxLayout never stretches the titled panel vertically; the glue below takes
            // up the extra space.
            Dimension maxSize = new Dimension(Short.MAX_VALUE,
                mappingPanel.getPreferredSize().height + V_GAP);
            mappingPanel.setMaximumSize(maxSize);
        
        // box panel
        JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
            boxPanel.add(mappingPanel);
            boxPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
            boxPanel.add(Box.createVerticalGlue());
        
        return new OutputPanel(boxPanel, output);
    }
    
    protected JPanel createKeysPanel() {
        String output;
        String labelText;
        // format output with each key's data on a separate line
        StringBuilder out = new StringBuilder(Constants.BUFF_SMALL);
        // A null or empty key array gives a placeholder message, used both as the export text and
        // as the label.
        if(ws.keys == null || ws.keys.length == 0) {
            output = "(No keys have yet been defined.)";
        } else {
            for (KeyButton b : ws.keys) {
                // Each key becomes one line, in ws.keys order; for example, three keys give three
                // lines, each ending in \n.
                out.append( b.toStringForExport() + "\n");
            }
            output = out.toString();
        }
        
        labelText = labelFormat(output);
        
        // key panel
        JPanel keyPanel = new JPanel();
            keyPanel.setBorder(BorderFactory.createTitledBorder("Key Data"));
            keyPanel.add(new JLabel(labelText));
            
            Dimension maxSize =
                new Dimension(Short.MAX_VALUE,
                        keyPanel.getPreferredSize().height + V_GAP);
            keyPanel.setMaximumSize(maxSize);
        
        // box panel
        JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
            boxPanel.add(keyPanel);
            boxPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
            boxPanel.add(Box.createVerticalGlue());
        
        return new OutputPanel(boxPanel, output);
    }
    
    protected JPanel createModelPanel() {
        String output = md.toString();
        
        // A read-only, non-wrapping text area in a scroll pane is used instead of a label, so
        // model text of any length or width can be scrolled.
        JTextArea text = new JTextArea(output);
        text.setLineWrap(false);
        text.setEditable(false);
        
        JScrollPane scrollPane = new JScrollPane(text);
        scrollPane.setFocusable(true);
        
        JPanel boxPanel = new JPanel(new BorderLayout(H_GAP, V_GAP));
        boxPanel.add(scrollPane, BorderLayout.CENTER);
        
        return new OutputPanel(boxPanel, output);
    }
    
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Sizing starts from the packed preferred size; for example, 380x750 becomes 420x600.
            Dimension dialogSize = getPreferredSize();
            
            dialogSize.height =
                    dialogSize.height > MAX_HEIGHT ? MAX_HEIGHT :
                        dialogSize.height;
            dialogSize.width =
                    dialogSize.width < MIN_WIDTH ? MIN_WIDTH :
                        dialogSize.width;
            
            setSize(dialogSize);
            
            Point ownerLocation = this.getOwner().getLocation();
            Dimension ownerSize = this.getOwner().getSize();
            
            int xPos;
            int yPos;
            
            // The dialog is centred on the owner. For example, an owner at x=100 with width 800
            // and a dialog width of 420 gives 100+400-210 = 290.
            xPos = ownerLocation.x + (ownerSize.width / 2) -
                    (dialogSize.width / 2);
            // Negative results are clamped to 0, so the top-left corner never lies left of or
            // above the screen origin.
            xPos = xPos < 0 ? 0 : xPos;
            
            yPos = ownerLocation.y + (ownerSize.height / 2) -
                    (dialogSize.height / 2);
            yPos = yPos < 0 ? 0 : yPos;
            
            setLocation(xPos, yPos);
        }
        // When hiding, sizing and positioning are skipped and the call is passed straight on.
        super.setVisible(visible);
    }
}
