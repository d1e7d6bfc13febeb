/*
 * Edits metric parameters in a modal dialog: a word-frequency file path, Fitts' law coefficients
 * and MHP timings taken from a preset category or typed as custom values. The constructor fills
 * the private fields from a Workspace, then builds panels whose widgets show those fields. OK runs
 * commitChanges to copy widget contents back into the fields, while Cancel or closing the window
 * runs cancelAction to put the fields back into the widgets. Committed values leave through
 * saveToWorkspace and saveToModelDefinition. One shared whole-number verifier controls whether OK
 * may commit, through the validInputs flag.
 */
package tnt.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import tnt.Constants;
import tnt.metrics.ModelDefinition;

public class ParametersDialog extends JDialog
                              implements ActionListener,
                                         WindowListener {
  protected static final int H_GAP = 5;         // horizontal gap
  protected static final int V_GAP = 5;         // vertical gap
  protected static final int FIELD_WIDTH = 5;   // width of fields
  /**
   * Card names that mhpCardLayout uses to switch between read-only preset labels and editable
   * custom text fields.
   */
  protected static final String LABEL_CARD = "preset";
  protected static final String FIELD_CARD = "custom";
  /**
   * Row indices into mhp_categories and mhpTimings; the combo box is built from mhp_categories, so
   * a selected combo index is also the matching timings row.
   */
  protected static final int ZRO = 0;             // null configuration
  protected static final int EXP = 1;             // expert configuration
  protected static final int TYP = 2;             // typical configuration
  protected static final int NOV = 3;             // novice configuration
  protected static final int US1 = 4;             // custom configuration

  /**
   * Column indices of the five timings inside each mhpTimings row, in the order tE, tP, tM, tC,
   * tS.
   */
  protected static final int T_E = 0;
  protected static final int T_P = 1;
  protected static final int T_M = 2;
  protected static final int T_C = 3;
  protected static final int T_S = 4;

  /**
   * Written by WholeNumberVerifier.shouldYieldFocus each time a verified field is left; the OK
   * button commits only while it is true.
   */
  protected boolean validInputs = true;         // flag to tell commitChanges that user fields are numbers
  protected CardLayout mhpCardLayout;           // for changing MHP-timings panels
  protected String[] mhp_categories = new String[5];
  /**
   * One row per category and one column per timing; rows ZRO to NOV are fixed by iniMHPTimings,
   * and row US1 comes from the workspace and is overwritten when a Custom commit happens.
   */
  protected int[][] mhpTimings = new int[mhp_categories.length][5];
  protected JButton browseButton;
  protected JButton cancelButton;
  protected JButton okButton;
  protected JComboBox<String> catComboBox;      // MHP parameters
  protected JFileChooser fileChooser;
  protected JLabel tEPreset;
  protected JLabel tPPreset;
  protected JLabel tMPreset;
  protected JLabel tCPreset;
  protected JLabel tSPreset;
  protected JPanel mhpValuesPanel;
  protected JTextField filePathField;
  protected JTextField leftIntField;
  protected JTextField leftSlopeField;
  protected JTextField rightIntField;
  protected JTextField rightSlopeField;
  protected JTextField tMinField;
  protected JTextField tECustom;
  protected JTextField tPCustom;
  protected JTextField tMCustom;
  protected JTextField tCCustom;
  protected JTextField tSCustom;

  private boolean leftOption;
  /**
   * Cleared every time the dialog is shown and set only after OK has committed, so callers read it
   * once the modal setVisible(true) returns.
   */
  private boolean ok;
  /**
   * A single instance shared by all ten numeric fields; its only side effect is writing
   * validInputs.
   */
  private WholeNumberVerifier verifier = new WholeNumberVerifier();

  /**
   * Committed category, used both as a row of mhpTimings and as the combo box index.
   */
  private int selectedMHPCategory;              // Number of selected category
  private int leftIntercept, rightIntercept,    // Fitts' law
              leftSlope, rightSlope,            // Fitts' law
              tMin;                             // Fitts' law
  /**
   * tE to tS hold the committed category's timings copied out of mhpTimings, so
   * saveToModelDefinition needs no knowledge of categories.
   */
  private int tE;                               // MHP timing (ms)
  private int tP;                               // MHP timing (ms)
  private int tM;                               // MHP timing (ms)
  private int tC;                               // MHP timing (ms)
  private int tS;                               // MHP timing (ms)
  private String wordfreqFile;

  /**
   * Starts from a newly constructed default Workspace.
   */
  public ParametersDialog(Frame parent) {
    this(parent, new Workspace());
  }

  public ParametersDialog(Frame f, Workspace wspace) {
    super(f, "Metric Parameters", true);

    // Closing the window does not dispose it; windowClosing sends it through cancelAction, which
    // reverts the widgets and only hides the dialog.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(this);

    // The presets must exist before loading, because loadFromWorkspace copies the selected
    // category's row into tE to tS; loading must also come before the panels are built, since they
    // read the fields. filePathField is still null here, so loadFromWorkspace skips cancelAction.
    iniMHPTimings();
    loadFromWorkspace(wspace);


    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

    centerPanel.add(createFilePanel());
    centerPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    centerPanel.add(createFittsPanel());
    centerPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    centerPanel.add(createMHPPanel());
    centerPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    centerPanel.add(Box.createVerticalGlue());

    JPanel contentPanel  = new JPanel(new BorderLayout());
    // Empty panels on the east and west act as side margins around the centre column.
    contentPanel.add(new JPanel(), BorderLayout.EAST);
    contentPanel.add(new JPanel(), BorderLayout.WEST);

    contentPanel.add(centerPanel, BorderLayout.CENTER);
    contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);

    setContentPane(contentPanel);
    setResizable(false);
    pack();
  }

  // ================================== Initializing Methods ===================================================
  /* ###################################
   * We hardcoded MHP perceptual timings
   * ###################################
   * All timings are in milliseconds
   */
  protected void iniMHPTimings() {
    // Fills the category names and the four preset rows; row US1 keeps Java's default zeros until
    // loadFromWorkspace writes it.
    mhp_categories[ZRO] = "None";
    mhp_categories[EXP] = "Expert";
    mhp_categories[TYP] = "Typical";
    mhp_categories[NOV] = "Novice";
    mhp_categories[US1] = "Custom";

    // Null Perceptual Timings
    mhpTimings[ZRO][T_E] = 0;
    mhpTimings[ZRO][T_P] = 0;
    mhpTimings[ZRO][T_M] = 0;
    mhpTimings[ZRO][T_C] = 0;
    mhpTimings[ZRO][T_S] = 0;

    // Expert Perceptual Timings
    mhpTimings[EXP][T_E] = 70;
    mhpTimings[EXP][T_P] = 50;
    mhpTimings[EXP][T_M] = 30;
    mhpTimings[EXP][T_C] = 25;
    mhpTimings[EXP][T_S] = 36;

    // Typical Perceptual Timings
    mhpTimings[TYP][T_E] = 230;
    mhpTimings[TYP][T_P] = 100;
    mhpTimings[TYP][T_M] = 70;
    mhpTimings[TYP][T_C] = 70;
    mhpTimings[TYP][T_S] = 47;

    // Novice Perceptual Timings
    mhpTimings[NOV][T_E] = 700;
    mhpTimings[NOV][T_P] = 200;
    mhpTimings[NOV][T_M] = 100;
    mhpTimings[NOV][T_C] = 170;
    mhpTimings[NOV][T_S] = 52;
  }

  /**
   * Builds a chooser that starts at the current wordfreqFile when that file exists, otherwise at
   * the default location, and restricts it to single ".txt" selections through FileFilter.
   */
  protected void iniFileChooser() {
    File wordfreq = new File(wordfreqFile);
    if (wordfreq.exists()) {
      fileChooser = new JFileChooser(wordfreq);
    } else {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle("Choose a Word-Frequency File");
    fileChooser.setMultiSelectionEnabled(false);
    String[] filter = {".txt"};
    fileChooser.setFileFilter(new FileFilter("Text Files", filter));
  }

  protected JPanel createFilePanel() {
    JPanel tmpPanel = new JPanel();
    tmpPanel.setBorder(BorderFactory.createTitledBorder("Word-Frequency File"));

    // Read-only, so the path changes only through the Browse button or a reload.
    filePathField = new JTextField(wordfreqFile, 20);
    filePathField.setEditable(false);

    browseButton = new JButton("Browse...");
    browseButton.addActionListener(this);
    browseButton.setMnemonic(KeyEvent.VK_B);


    JPanel btnPanel = new JPanel();
    btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));

    JPanel tmpBox1 = new JPanel();
    tmpBox1.setLayout(new FlowLayout(FlowLayout.RIGHT));
    tmpBox1.add(filePathField);

    JPanel tmpBox2 = new JPanel();
    tmpBox2.setLayout(new FlowLayout(FlowLayout.RIGHT));
    tmpBox2.add(browseButton);

    // Gives the button row the path row's width, so the right-aligned flow places the button under
    // the right edge of the field.
    tmpBox2.setPreferredSize(
            new Dimension(tmpBox1.getPreferredSize().width,
                    tmpBox2.getPreferredSize().height));
    btnPanel.add(tmpBox1);
    btnPanel.add(tmpBox2);

    tmpPanel.add(btnPanel);

    return tmpPanel;

  } // method

  protected JPanel createFittsPanel() {
    JPanel tmpPanel = new JPanel();
    tmpPanel.setBorder(BorderFactory.createTitledBorder("Fitts' Law Coefficients"));
    JLabel iLabel = new JLabel("Intercepts (bits): ");
    JLabel sLabel = new JLabel("Slope (ms/bit): ");
    JLabel tLabel = new JLabel("<html><i>t</i><sub>min</sub>(ms): ");

    // Fields are seeded from the values loaded before the panel is built; each one uses the shared
    // verifier, so only whole numbers can leave it.
    leftIntField = new JTextField("" + leftIntercept, FIELD_WIDTH);
    leftSlopeField = new JTextField("" + leftSlope, FIELD_WIDTH);
    rightIntField = new JTextField("" + rightIntercept, FIELD_WIDTH);
    rightSlopeField = new JTextField("" + rightSlope, FIELD_WIDTH);
    tMinField = new JTextField("" + tMin, FIELD_WIDTH);

    leftIntField.setHorizontalAlignment(SwingConstants.RIGHT);
    leftSlopeField.setHorizontalAlignment(SwingConstants.RIGHT);
    rightIntField.setHorizontalAlignment(SwingConstants.RIGHT);
    rightSlopeField.setHorizontalAlignment(SwingConstants.RIGHT);
    tMinField.setHorizontalAlignment(SwingConstants.RIGHT);

    leftIntField.setInputVerifier(verifier);
    leftSlopeField.setInputVerifier(verifier);
    rightIntField.setInputVerifier(verifier);
    rightSlopeField.setInputVerifier(verifier);
    tMinField.setInputVerifier(verifier);

    JLabel tmpLabel1 = new JLabel("Left");
    tmpLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    // The heading takes the field's preferred size, so "Left" and "Right" centre over their
    // columns.
    tmpLabel1.setPreferredSize(leftIntField.getPreferredSize());

    JLabel tmpLabel2 = new JLabel("Right");
    tmpLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    tmpLabel2.setPreferredSize(rightIntField.getPreferredSize());

    JPanel tmpPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    tmpPanel1.add(iLabel);
    tmpPanel1.add(leftIntField);
    tmpPanel1.add(rightIntField);

    JPanel tmpPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    tmpPanel2.add(sLabel);
    tmpPanel2.add(leftSlopeField);
    tmpPanel2.add(rightSlopeField);

    JPanel tmpPanel3 = new JPanel();
    tmpPanel3.add(tLabel);
    tmpPanel3.add(tMinField);

    JPanel tmpPanel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    tmpPanel4.add(tmpLabel1);
    tmpPanel4.add(tmpLabel2);

    // The heading row copies the intercept row's size, so both right-aligned rows put their items
    // in the same columns.
    tmpPanel4.setPreferredSize(tmpPanel1.getPreferredSize());

    JPanel tmpPanel5 = new JPanel();
    tmpPanel5.setLayout(new BoxLayout(tmpPanel5, BoxLayout.Y_AXIS));
    tmpPanel5.add(tmpPanel4);
    tmpPanel5.add(tmpPanel1);
    tmpPanel5.add(tmpPanel2);
    tmpPanel5.add(tmpPanel3);

    tmpPanel.add(tmpPanel5);

    return tmpPanel;

  } // method

  protected JPanel createMHPPanel() {
    JPanel tmpPanel = new JPanel(new BorderLayout());
    tmpPanel.setBorder(BorderFactory.createTitledBorder("MHP Timings (ms)"));

    JLabel catLabel = new JLabel("Category: ");
    // The combo box reports to actionPerformed, which calls setTimings to refresh the preset
    // labels or switch cards.
    catComboBox = new JComboBox<String>(mhp_categories);
    catComboBox.setEditable(false);
    catComboBox.addActionListener(this);

    JPanel catPanel = new JPanel();
    catPanel.add(catLabel);
    catPanel.add(catComboBox);

    //==============================================================
    // create panel for MHP parameters name
    JLabel tE = new JLabel("<html><i>t</i><sub>E</sub> : ", SwingConstants.RIGHT);
    JLabel tP = new JLabel("<html><i>t</i><sub>P</sub> : ", SwingConstants.RIGHT);
    JLabel tM = new JLabel("<html><i>t</i><sub>M</sub> : ", SwingConstants.RIGHT);
    JLabel tC = new JLabel("<html><i>t</i><sub>C</sub> : ", SwingConstants.RIGHT);
    JLabel tS = new JLabel("<html><i>t</i><sub>S</sub> : ", SwingConstants.RIGHT);

    JPanel timesCLabel = new JPanel(new GridLayout(5, 1, H_GAP, V_GAP));
    timesCLabel.add(tE);
    timesCLabel.add(tP);
    timesCLabel.add(tM);
    timesCLabel.add(tC);
    timesCLabel.add(tS);

    //==============================================================
    // create panels for MHP parameters' preset timings
    tEPreset = new JLabel("" + mhpTimings[selectedMHPCategory][T_E], SwingConstants.RIGHT);
    tPPreset = new JLabel("" + mhpTimings[selectedMHPCategory][T_P], SwingConstants.RIGHT);
    tMPreset = new JLabel("" + mhpTimings[selectedMHPCategory][T_M], SwingConstants.RIGHT);
    tCPreset = new JLabel("" + mhpTimings[selectedMHPCategory][T_C], SwingConstants.RIGHT);
    tSPreset = new JLabel("" + mhpTimings[selectedMHPCategory][T_S], SwingConstants.RIGHT);

    JPanel presetPanel = new JPanel(new GridLayout(5, 1, H_GAP, V_GAP));
    presetPanel.add(tEPreset);
    presetPanel.add(tPPreset);
    presetPanel.add(tMPreset);
    presetPanel.add(tCPreset);
    presetPanel.add(tSPreset);

    //==============================================================
    // create panel for MHP parameters custom timings
    tECustom = new JTextField("" + mhpTimings[US1][T_E], FIELD_WIDTH);
    tECustom.setInputVerifier(verifier);
    tECustom.setHorizontalAlignment(SwingConstants.RIGHT);

    tPCustom = new JTextField("" + mhpTimings[US1][T_P], FIELD_WIDTH);
    tPCustom.setInputVerifier(verifier);
    tPCustom.setHorizontalAlignment(SwingConstants.RIGHT);

    tMCustom = new JTextField("" + mhpTimings[US1][T_M], FIELD_WIDTH);
    tMCustom.setInputVerifier(verifier);
    tMCustom.setHorizontalAlignment(SwingConstants.RIGHT);

    tCCustom = new JTextField("" + mhpTimings[US1][T_C], FIELD_WIDTH);
    tCCustom.setInputVerifier(verifier);
    tCCustom.setHorizontalAlignment(SwingConstants.RIGHT);

    tSCustom = new JTextField("" + mhpTimings[US1][T_S], FIELD_WIDTH);
    tSCustom.setInputVerifier(verifier);
    tSCustom.setHorizontalAlignment(SwingConstants.RIGHT);

    JPanel customPanel = new JPanel();
    customPanel.setLayout(new BoxLayout(customPanel, BoxLayout.Y_AXIS));
    customPanel.add(tECustom);
    customPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    customPanel.add(tPCustom);
    customPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    customPanel.add(tMCustom);
    customPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    customPanel.add(tCCustom);
    customPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    customPanel.add(tSCustom);
    customPanel.add(Box.createRigidArea(new Dimension(H_GAP, V_GAP)));
    customPanel.add(Box.createVerticalGlue());

    //==============================================================
    // setting panels preferred sizes
    timesCLabel.setPreferredSize(new Dimension(
                                    timesCLabel.getPreferredSize().width,
                                    customPanel.getPreferredSize().height));

    //==============================================================
    // create panel for MHP timings values and set up the card layout
    mhpCardLayout = new CardLayout(H_GAP, V_GAP);
    mhpValuesPanel = new JPanel(mhpCardLayout);
    mhpValuesPanel.add(presetPanel, LABEL_CARD);
    mhpValuesPanel.add(customPanel, FIELD_CARD);

    JPanel p = new JPanel();
    p.add(timesCLabel);
    p.add(mhpValuesPanel);

    // add everything to main panel
    tmpPanel.add(catPanel, BorderLayout.NORTH);
    tmpPanel.add(p, BorderLayout.CENTER);

    // set selected MHP category
    if (selectedMHPCategory >= 0 && selectedMHPCategory < catComboBox.getItemCount()) {
      catComboBox.setSelectedIndex(selectedMHPCategory);
    }

    return tmpPanel;

  } // method

  protected JPanel createButtonPanel() {
    JPanel tmpPanel = new JPanel();

    okButton = new JButton("OK");
    okButton.addActionListener(this);
    okButton.setMnemonic(KeyEvent.VK_O);

    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    cancelButton.setMnemonic(KeyEvent.VK_C);

    // Makes OK as wide as Cancel so the two buttons match.
    okButton.setPreferredSize(cancelButton.getPreferredSize());

    tmpPanel.add(okButton);
    tmpPanel.add(cancelButton);

    return tmpPanel;

  } // method

  //==============================================================
  // private methods
  protected void cancelAction() {
    // Puts every widget back to the committed values, throwing away unsaved edits, then hides the
    // dialog. Re-selecting the category and calling setTimings refills the custom fields from row
    // US1, so edited custom text is discarded as well. loadFromWorkspace also uses this method to
    // refresh the widgets.
    filePathField.setText(wordfreqFile);

    leftIntField.setText("" + leftIntercept);
    leftSlopeField.setText("" + leftSlope);
    rightIntField.setText("" + rightIntercept);
    rightSlopeField.setText("" + rightSlope);
    tMinField.setText("" + tMin);

    catComboBox.setSelectedIndex(selectedMHPCategory);
    setTimings(selectedMHPCategory);
    setVisible(false);
  }

  // commit changes from GUI fields into objects
  private void commitChanges() {
    // Relies on the verifier having left only integer text in the fields, since Integer.parseInt
    // throws NumberFormatException otherwise. With Typical selected, tE becomes 230 and tS becomes
    // 47. With Custom selected, the five custom fields are first written into row US1 and then
    // copied out, so the custom values persist in the array for saveToWorkspace.
    wordfreqFile = filePathField.getText();

    leftIntercept = Integer.parseInt(leftIntField.getText());
    leftSlope = Integer.parseInt(leftSlopeField.getText());
    rightIntercept = Integer.parseInt(rightIntField.getText());
    rightSlope = Integer.parseInt(rightSlopeField.getText());
    tMin = Integer.parseInt(tMinField.getText());

    selectedMHPCategory = catComboBox.getSelectedIndex();

    if (selectedMHPCategory == US1) {
      mhpTimings[selectedMHPCategory][T_E] = Integer.parseInt(tECustom.getText());
      mhpTimings[selectedMHPCategory][T_P] = Integer.parseInt(tPCustom.getText());
      mhpTimings[selectedMHPCategory][T_M] = Integer.parseInt(tMCustom.getText());
      mhpTimings[selectedMHPCategory][T_C] = Integer.parseInt(tCCustom.getText());
      mhpTimings[selectedMHPCategory][T_S] = Integer.parseInt(tSCustom.getText());
    }

    tE = mhpTimings[selectedMHPCategory][T_E];
    tP = mhpTimings[selectedMHPCategory][T_P];
    tM = mhpTimings[selectedMHPCategory][T_M];
    tC = mhpTimings[selectedMHPCategory][T_C];
    tS = mhpTimings[selectedMHPCategory][T_S];

  }

  // set MHP parameters timings, according which MHP category is selected
  private void setTimings(int selectedCategory) {

    // Preset categories refresh the labels and show the label card; US1 refills the text fields
    // and shows the field card; any other index, such as -1 when nothing is selected, changes
    // nothing.
    switch (selectedCategory) {

      case ZRO:
      case EXP:
      case TYP:
      case NOV: {

        tEPreset.setText("" + mhpTimings[selectedCategory][T_E]);
        tPPreset.setText("" + mhpTimings[selectedCategory][T_P]);
        tMPreset.setText("" + mhpTimings[selectedCategory][T_M]);
        tCPreset.setText("" + mhpTimings[selectedCategory][T_C]);
        tSPreset.setText("" + mhpTimings[selectedCategory][T_S]);

        mhpCardLayout.show(mhpValuesPanel, LABEL_CARD);

      }
      break;
      case US1: {
        tECustom.setText("" + mhpTimings[selectedCategory][T_E]);
        tPCustom.setText("" + mhpTimings[selectedCategory][T_P]);
        tMCustom.setText("" + mhpTimings[selectedCategory][T_M]);
        tCCustom.setText("" + mhpTimings[selectedCategory][T_C]);
        tSCustom.setText("" + mhpTimings[selectedCategory][T_S]);

        mhpCardLayout.show(mhpValuesPanel, FIELD_CARD);

      }
      break;
    }

  }

  //==============================================================
  // public access methods
  public String getWordFreqFile() {
    return wordfreqFile;
  }

  public boolean okPressed() {
    return ok;
  }

  /**
   * Writes into the given object and returns that same object. Intercepts and slopes are copied
   * unchanged, while millisecond times are divided by 1000 into seconds; for example a Typical tE
   * of 230 becomes 0.23 and a tMin of 50 becomes 0.05.
   */
  public ModelDefinition saveToModelDefinition(ModelDefinition modelDefinition) {
    modelDefinition.leftOption = this.leftOption;

    modelDefinition.leftIntercept = this.leftIntercept;
    modelDefinition.leftSlope = this.leftSlope;
    modelDefinition.rightIntercept = this.rightIntercept;
    modelDefinition.rightSlope = this.rightSlope;

    modelDefinition.tMin = this.tMin / 1000d;

    modelDefinition.tE = this.tE / 1000d;
    modelDefinition.tP = this.tP / 1000d;
    modelDefinition.tM = this.tM / 1000d;
    modelDefinition.tC = this.tC / 1000d;
    modelDefinition.tS = this.tS / 1000d;

    return modelDefinition;

  } // method

  public void loadFromWorkspace(Workspace wspace) {

    // Only the custom timing row is stored in a workspace, because the preset rows come from
    // iniMHPTimings, which must already have run.
    wordfreqFile = wspace.wordfreqFile;

    leftOption = wspace.leftOption;

    leftIntercept = wspace.leftIntercept;
    leftSlope = wspace.leftSlope;
    rightIntercept = wspace.rightIntercept;
    rightSlope = wspace.rightSlope;

    tMin = wspace.tMin;

    selectedMHPCategory = wspace.selectedMHPCategory;

    mhpTimings[US1][T_E] = wspace.cust1_tE;
    mhpTimings[US1][T_P] = wspace.cust1_tP;
    mhpTimings[US1][T_M] = wspace.cust1_tM;
    mhpTimings[US1][T_C] = wspace.cust1_tC;
    mhpTimings[US1][T_S] = wspace.cust1_tS;

    // Derives the effective timings from the loaded category's row, so a workspace set to Expert
    // gives tE 70 here.
    this.tE = this.mhpTimings[selectedMHPCategory][T_E];
    this.tP = this.mhpTimings[selectedMHPCategory][T_P];
    this.tM = this.mhpTimings[selectedMHPCategory][T_M];
    this.tC = this.mhpTimings[selectedMHPCategory][T_C];
    this.tS = this.mhpTimings[selectedMHPCategory][T_S];

    // once the dialog is built, show the loaded values in its fields
    if (filePathField != null) {
      cancelAction();
    }
  }

  public Workspace saveToWorkspace(Workspace wspace) {
    // Stores committed values only, not unsaved widget text; the category is saved as its index,
    // together with the custom row.
    wspace.wordfreqFile = this.wordfreqFile;

    wspace.leftOption = this.leftOption;

    wspace.leftIntercept = this.leftIntercept;
    wspace.leftSlope = this.leftSlope;
    wspace.rightIntercept = this.rightIntercept;
    wspace.rightSlope = this.rightSlope;

    wspace.tMin = this.tMin;

    wspace.selectedMHPCategory = this.selectedMHPCategory;

    wspace.cust1_tE = this.mhpTimings[US1][T_E];
    wspace.cust1_tP = this.mhpTimings[US1][T_P];
    wspace.cust1_tM = this.mhpTimings[US1][T_M];
    wspace.cust1_tC = this.mhpTimings[US1][T_C];
    wspace.cust1_tS = this.mhpTimings[US1][T_S];

    return wspace;

  } // method

  // ================================= Frame Initializing Methods ==============================================
  public void setVisible(boolean option) {
    // On show, clears ok and centres the dialog over its owner, clamping negative coordinates to
    // 0. Example: owner at (100, 50) of size 800x600 with a 300x400 dialog gives x = 100 + 400 -
    // 150 = 350 and y = 50 + 300 - 200 = 150.
    if (option) {
      ok = false;

      Point parentPosition = this.getOwner().getLocation();
      Dimension parentDimension = this.getOwner().getSize();

      int x = parentPosition.x + (parentDimension.width / 2) - (this.getWidth() / 2);
      int y = parentPosition.y + (parentDimension.height / 2) - (this.getHeight() / 2);

      this.setLocation((x < 0 ? 0 : x), (y < 0 ? 0 : y));
    }
    super.setVisible(option);
  }

// ========================================= ActionListener Interface ====================================
  public void actionPerformed(ActionEvent e) {
    // Dispatches on the event source, since this single listener serves four components.
    Object source = e.getSource();
    if (source == browseButton) {

      // Opens the chooser at the path now in the field when it exists, so a freshly browsed file
      // is used even before OK.
      File wordfreq = new File(filePathField.getText());
      JFileChooser chooser;
      if (wordfreq.exists()) {
        chooser = new JFileChooser(wordfreq);
      } else {
        chooser = new JFileChooser();
      }
      chooser.setDialogTitle("Choose a Word-Frequency File");
      chooser.setMultiSelectionEnabled(false);
      String[] filter = {".txt"};
      chooser.setFileFilter(new FileFilter("Text Files", filter));

      if (chooser.showDialog(this, "OK") == JFileChooser.APPROVE_OPTION) {

        String path = chooser.getSelectedFile().getAbsolutePath();
        // Prefers a file with the same name under Constants.CORPORA_DIR when one exists there,
        // storing that path instead of the chosen absolute one.
        String local = Constants.CORPORA_DIR + chooser.getSelectedFile().getName();

        if (new File(local).exists()) {
          filePathField.setText(local);
        } else {
          filePathField.setText(path);
        }
      }
    } else if (source == catComboBox) {
      setTimings(catComboBox.getSelectedIndex());
    } else if (source == okButton) {
      // While the last verified field was invalid, OK does nothing and the dialog stays open.
      if (validInputs) {
        commitChanges();
        ok = true;
        this.setVisible(false);
      }
    } else if (source == cancelButton) {
      cancelAction();
    }
  }
// ============================================ WindowListener Interface =================================
  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
    // Closing the window acts like Cancel.
    cancelAction();
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  //  ======================================= Input Verifiers ===========================
  class WholeNumberVerifier extends InputVerifier {

    public boolean verify(JComponent input) {

      JTextField text = (JTextField) input;

      boolean WholeNumber = false;

      try {
        int val = Integer.parseInt(text.getText());

        if (val >= 0) {
          WholeNumber = true;
        }

      } catch (NumberFormatException e) {
      }

      return WholeNumber;

    }

    /**
     * The superclass runs verify. On failure the text is selected in red, a beep sounds and focus
     * stays in the field; on success the selection colour goes back to a default JTextField's
     * colour. Either way validInputs records the outcome.
     */
    public boolean shouldYieldFocus(JComponent input) {

      boolean flag = super.shouldYieldFocus(input);
      JTextField text = (JTextField) input;

      if (flag) {

        text.setSelectionColor(new JTextField().getSelectionColor());

        validInputs = true;

      } else {

        text.setSelectionColor(Color.red);
        text.selectAll();
        Toolkit.getDefaultToolkit().beep();

        validInputs = false;
      }

      return flag;
    }

  }

} // class
