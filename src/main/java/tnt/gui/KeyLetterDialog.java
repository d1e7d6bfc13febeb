package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import tnt.Constants;
import tnt.metrics.KeyButton;

/** A simple dialog for defining a key. A key can contain one or more characters
* either from the regular alphabet or one of the special characters: Next/Amphibious (N)
* or Space (S). The internal representation of the mapping holds one key identifier
* per entry of {@link #LETTERS}, with an empty character for letters not yet mapped.
*/
public class KeyLetterDialog extends JDialog implements ActionListener, ItemListener, WindowListener {
	public static final String LETTERS = "abcdefghijklmnopqrstuvwxyzNS";
	private final char EMPTY_CHAR = 0;

	protected StringBuilder keys;

	protected JRadioButton letterKey, nextKey, spaceKey;
	protected JRadioButton leftThumb, rightThumb, bothThumbs;
	protected JCheckBox[] chkBoxes;
	protected JTextField idField;
	protected JButton okButton, cancelButton;

	private char editedKey;
	private StringBuilder chars;

	/** Constructs a new key-letter dialog. The contents of the dialog are layed-out
	* and all components are placed appropriately.
	* @param owner the frame which owns this dialog.
	*/
	public KeyLetterDialog(Frame owner) {
		super(owner, "Key Definition", true);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this);
		chars = new StringBuilder();
		keys = new StringBuilder();
		keys.setLength(LETTERS.length());
		chkBoxes = new JCheckBox[LETTERS.length()-2];

		iniSelections();

		// layout dialog contents
		JPanel upperPanel = new JPanel(new BorderLayout());
		upperPanel.add(createMappingPanel(), BorderLayout.CENTER);
		upperPanel.add(createThumbPanel(), BorderLayout.SOUTH);

		// expanded panel making the dialog bigger
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel rightPanel = new JPanel();
		JPanel leftPanel = new JPanel();
		mainPanel.add(rightPanel, BorderLayout.EAST);
		mainPanel.add(leftPanel, BorderLayout.WEST);
		mainPanel.add(upperPanel, BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		// add contents to the frame
		this.setContentPane(mainPanel);

		this.setResizable(false);
		this.pack();
	}

	/** Constructs a new key-letter dialog. The contents of the dialog are layed-out
	* and all components are placed appropriately.
	* @param owner the frame which owns this dialog.
	* @param mapping the key mapping string.
	*/
	public KeyLetterDialog(Frame owner, String mapping) {
		this(owner);
		setMapping(mapping);
	}

	/** Formats the specified mapping string. Spaces are turned into empty characters.
	* @param mapping the key mapping string.
	* @return the formatted keymapping.
	*/
	private StringBuilder format(String mapping) {
		StringBuilder buffer = new StringBuilder(mapping);

		for(int i=0; i<buffer.length(); i++) {
			if(buffer.charAt(i) == ' ')
				buffer.setCharAt(i, EMPTY_CHAR);
		}
		buffer.setLength(LETTERS.length());
		return buffer;
	}

	/** Creates the various checkboxes and sets their characteristics (e.g. labels and mnemonics). */
	private void iniSelections() {
		String label = "";

		// letter check boxes
		for(int i=0; i<chkBoxes.length; i++) {
			label = "" + LETTERS.charAt(i);
			chkBoxes[i] = new JCheckBox(label);
			chkBoxes[i].addItemListener(this);
		}

		// next and space keys
		letterKey = new JRadioButton("letter", true);
		letterKey.addItemListener(this);
		nextKey = new JRadioButton("NEXT");
		nextKey.addItemListener(this);
		nextKey.setMnemonic(KeyEvent.VK_N);
		spaceKey = new JRadioButton("SPACE");
		spaceKey.addItemListener(this);
		spaceKey.setMnemonic(KeyEvent.VK_S);
		ButtonGroup keyMapGroup = new ButtonGroup();
		keyMapGroup.add(letterKey);
		keyMapGroup.add(nextKey);
		keyMapGroup.add(spaceKey);

		// thumb radio buttons
		leftThumb = new JRadioButton("Left", true);
		leftThumb.addItemListener(this);
		leftThumb.setMnemonic(KeyEvent.VK_L);
		rightThumb = new JRadioButton("Right");
		rightThumb.addItemListener(this);
		rightThumb.setMnemonic(KeyEvent.VK_R);
		bothThumbs = new JRadioButton("Both");
		bothThumbs.addItemListener(this);
		bothThumbs.setMnemonic(KeyEvent.VK_B);
		ButtonGroup thumbGroup = new ButtonGroup();
		thumbGroup.add(leftThumb);
		thumbGroup.add(rightThumb);
		thumbGroup.add(bothThumbs);
	}

	/** Creates and returns the mapping panel for use in the frame.
	* This panel contains all the checkboxes, the special key radio buttons, as well as
	* the identifier text field.
	* @return the newly created mapping panel.
	*/
	private JPanel createMappingPanel() {
		JPanel specialKeys = new JPanel();
		specialKeys.add(letterKey);
		specialKeys.add(nextKey);
		specialKeys.add(spaceKey);

		JPanel letterPanel = new JPanel(new GridLayout(4,7));
        for(JCheckBox c : chkBoxes)
			letterPanel.add(c);

		JPanel idPanel = new JPanel();
		JLabel idLabel = new JLabel("Identifier:");
		idField = new JTextField(1);
		idPanel.add(idLabel);
		idPanel.add(idField);

		JPanel mappingPanel = new JPanel(new BorderLayout());
		mappingPanel.setBorder(new TitledBorder("Mapping"));
		mappingPanel.add(specialKeys, BorderLayout.NORTH);
		mappingPanel.add(letterPanel, BorderLayout.CENTER);
		mappingPanel.add(idPanel, BorderLayout.SOUTH);
		return mappingPanel;
	}

	/** Creates and returns the thumb-assignment panel for use in the frame. This panel contains all
	* the thumb radio buttons, i.e., left, right, and both.
	* @return the newly created thumb-assignment panel.
	*/
	private JPanel createThumbPanel() {
		JPanel thumbPanel = new JPanel();
		thumbPanel.setBorder(new TitledBorder("Thumb Assignment"));
		thumbPanel.add(leftThumb);
		thumbPanel.add(rightThumb);
		thumbPanel.add(bothThumbs);
		return thumbPanel;
	}

	/** Creates and returns the button panel for use in the frame. This panel contains both
	* the OK and cancel buttons.
	* @return the newly created button panel.
	*/
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		okButton.setPreferredSize(cancelButton.getPreferredSize());

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	/** Re-sets the user-input in the dialog. Mainly this is the following:
	* <ol>
	*   <li>the edited key and the selected characters
	*   <li>special key radio buttons
	*   <li>identifier text field
	* </ol>
	* This method is called before the dialog is made visible or when the dialog is cancelled/closed.
	*/
	private void resetInput(){
		editedKey = 0;

		// reset the radio buttons
		letterKey.setSelected(true);
		idField.setEnabled(true);

		// reset the selected characters
		chars.delete(0, chars.length());

		// reset the identifier text field
		idField.setText("");
	}

	/** Updates the mapping panel and enables/disables the checkboxes accordingly.
	* Checkboxes associated with keys assigned to the same letter/character are checked and hence disabled.
	*/
	private void presentSelections() {

		// check to see which letter keys have been defined -> need to disable those keys
		for(int i=0; i<chkBoxes.length; i++) {
			if(keys.charAt(i) != EMPTY_CHAR) {
				chkBoxes[i].setSelected(true);
				chkBoxes[i].setEnabled(false);
			}
			else {
				chkBoxes[i].setSelected(false);
				chkBoxes[i].setEnabled(true);
			}
		}
		nextKey.setEnabled(keys.charAt(LETTERS.indexOf(Constants.NEXT)) == EMPTY_CHAR);
		spaceKey.setEnabled(keys.charAt(LETTERS.indexOf(Constants.SPACE)) == EMPTY_CHAR);
	}

	/** Prepares mapping panel to edit/view the given letter. Checkboxes associated with keys assigned to
	* the same letter/character are enabled. All other boxes are disabled.
	* @param key the letter/character to edit.
	*/
	private void enableForEdit(char key) {
		editedKey = key;

		presentSelections();
		idField.setText(""+key);

		// enable just the keys that are assigned to the specified letter/character
		if(key == Constants.NEXT) {
			nextKey.setEnabled(true);
			nextKey.setSelected(true);
		}
		else if(key == Constants.SPACE) {
			spaceKey.setEnabled(true);
			spaceKey.setSelected(true);
		}
		else {
			for(int i=0; i<chkBoxes.length; i++) {
				if(keys.charAt(i) == key) {
					chkBoxes[i].setEnabled(true);
					chars.append(LETTERS.charAt(i));
				}
			}
		}
	}

	/** Enables the OK button if appropriate controls have been "pressed"/"selected".
	* The controls are checkboxes and all letter/character assignments.
	* @see #resetInput()
	*/
	private void enableOK() {
		boolean enable = nextKey.isSelected() || spaceKey.isSelected();

		for(JCheckBox c : chkBoxes)
			enable |= (c.isEnabled() && c.isSelected());

		enable &= (getKeyID() != 0);
		okButton.setEnabled(enable);
		okButton.setDefaultCapable(true);
	}

	/** Finds the corresponding checkbox from the checkbox list based on the specified dummy.
	* @param dummy a checkbox instance to find in the list.
	* @return the index of the dummy in the checkbox list if it exists, else returns -1.
	*/
	private int findChkBox(JCheckBox dummy) {
		int index = -1;

		for(int i=0; i<chkBoxes.length && index==-1; i++)
			if(chkBoxes[i] == dummy)
				index = i;

		return index;
	}

	/** Handles the closing of dialog and cleans up/resets components of the dialog. Resets data and
	* hides dialog.
	* @see #resetInput()
	*/
	private void closeAction() {
		resetInput();
		this.setVisible(false);
	}

	/** Sets the mapping of keys to the given specifier. Each position holds the identifier of the key
	* the corresponding entry of {@link #LETTERS} is mapped to; a space marks an unmapped letter.
	* @param keyMapping the desired mapping of keys.
	* @throws NullPointerException if parameter is null.
	*/
	public void setMapping(String keyMapping) {
		this.keys = format(keyMapping);
	}

	/** Sets the visibility of the dialog. The location of the dialog is set to be in the middle of
	* the owners bounds. All associated data/instances are reset with a call to {@link #resetInput()},
	* prior to changing the visibility of the dialog.
	* @param b true to make visible, false to make invisible.
	* @see #resetInput()
	*/
	public void setVisible(boolean b) {
		setVisible(b, null);
	}
	
	/** Sets the visibility of the dialog. The location of the dialog is set to be in the middle of
	* the owners bounds. All associated data/instances are reset with a call to {@link #resetInput()},
	* prior to changing the visibility of the dialog.
	* @param b true to make visible, false to make invisible.
	* @param button the button whose item to edit. If null, then creating a new button otherwise editing.
	* @see #resetInput()
	*/
	public void setVisible(boolean b, KeyButton button) {
		if(b){
			resetInput();

			if(button != null) {
				enableForEdit(button.key);
				switch(button.thumb) {
					case KeyButton.LEFT_THUMB:		leftThumb.setSelected(true);
								break;
					case KeyButton.RIGHT_THUMB:		rightThumb.setSelected(true);
								break;
					case KeyButton.BOTH_THUMBS:		bothThumbs.setSelected(true);
								break;
				}
			}
			else
				presentSelections();
			enableOK();

			Point here = this.getOwner().getLocation();
			Dimension dim = this.getOwner().getSize();

			int x = here.x+dim.width/2-this.getWidth()/2;
			x = (x < 0) ? 0 : x;
			int y = here.y+dim.height/2-this.getHeight()/2;
			y = (y < 0) ? 0 : y;
			this.setLocation(x, y);
			super.setVisible(true);
		}
		else {
			super.setVisible(false);
		}
	}

	/** Deletes the specified character from a key if it is defined.
	* @param letter the letter to be deleted.
	**/
	public void deleteKey(char letter) {
		String str = ""+letter;
		int index = keys.indexOf(str);

		while(index > -1) {
			keys.setCharAt(index, EMPTY_CHAR);
			index = keys.indexOf(str);
		}
	}

	/** Returns the identifier of a key given the selected special key type or the identifier field. The type
	* of special key identifier takes precedence. If there is no defined special key then the
	* identifier field is used. If neither of these have been chosen, then the identifier is an empty character.
	* @return the identifier of a key.
	*/
	public char getKeyID() {
		char id = 0;

		// a key can either be special, i.e., next/space or can be a letter key
		if(nextKey.isSelected())
			id = Constants.NEXT;
		else if(spaceKey.isSelected())
			id = Constants.SPACE;
		else {
			String str = idField.getText().toLowerCase().trim();
			id = (str.length() > 0) ? str.charAt(0) : 0;
		}
		return id;
	}

	/** Returns the characters selected for the key being defined.
	* If a special key has been specified, this is just that special character.
	* @return the selected characters, an empty string if none has been selected.
	*/
	public String getChars() {
		return chars.toString();
	}

	/** Returns the index of the selected radio button, where left maps to 0, right to 1,
	* and both to 2.
	*/
	public int getThumb() {
		if(leftThumb.isSelected()) return KeyButton.LEFT_THUMB;
		if(rightThumb.isSelected()) return KeyButton.RIGHT_THUMB;
		return KeyButton.BOTH_THUMBS;
	}

	/** Returns the letters that have not been mapped to a key yet.
	* @return the letters that have not been mapped to a key yet.
	*/
	public String notMapped() {
		StringBuilder notMapped = new StringBuilder();

		for(int i=0; i<keys.length(); i++)
			if(keys.charAt(i) == EMPTY_CHAR)
				notMapped.append(LETTERS.charAt(i));
		return notMapped.toString();
	}

	/** Returns the keymapping string as set/changed by this frame.
	* @return the final keymapping.
	*/
	public String getKeyMapping() {
		return keys.toString();
	}

	public void actionPerformed(ActionEvent e) {
		int index = -1;


		// user has selected/pushed OK button
		if(e.getSource() == okButton) {

			// when editing an existing key, remove its previous mapping first
			String mapped = keys.toString();
			if(editedKey != 0)
				deleteKey(editedKey);

			char keyID = getKeyID();

			if(keys.indexOf(""+keyID) < 0) {
				// selections are turned off, so add as default
				if(keyID == Constants.NEXT || keyID == Constants.SPACE) {
					chars.delete(0, chars.length());
					chars.append(keyID);
				}

				index=0;
				for(int i=0; i< chars.length(); i++) {
					index = LETTERS.indexOf(""+chars.charAt(i));
					keys.setCharAt(index, keyID);
				}
				this.setVisible(false);
			}
			else {
				// a refused identifier leaves the edited key's mapping as it was
				keys.replace(0, keys.length(), mapped);
				String msg = "The specified identifier is already in use." + '\n';
				msg += "Please enter a unique character.";
				JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		// user has selected/pushed cancel button
		else if(e.getSource() == cancelButton) {
			closeAction();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if(!isVisible())
			return;

		Object item = e.getSource();
		char letter = 0;
		int index = -1;

		// check to see if user is trying to set up a special key
		if(item instanceof JRadioButton) {

			// user wants a letter key
			if(item == letterKey && letterKey.isSelected()) {
				presentSelections();
				idField.setEnabled(true);
			}

			// user wants a Next/Amphibious or Space key
			else if((item == nextKey && nextKey.isSelected()) || (item == spaceKey && spaceKey.isSelected())) {

				// so disable all letters
				for(JCheckBox chk : chkBoxes)
					chk.setEnabled(false);

				// turn off the id field
				idField.setEnabled(false);
			}
		}

		// user is assigning a letter/character to a key
		else if(item instanceof JCheckBox && (index=findChkBox((JCheckBox)item)) > -1) {

			letter = LETTERS.charAt(index);
			JCheckBox chk = chkBoxes[index];

			// add associated character to buffer
			if(chk.isSelected())
				chars.append(letter);

			// remove associated character from buffer
			else if(!chk.isSelected())
				chars.deleteCharAt(chars.indexOf(""+letter));

			// set the key identifier according to following rules:
			// 1) id is blank -> may be on first check or second with same characteristics
			//		- set to first character check
			//		- if no checkbox selected set identifier to null
			String id = idField.getText().trim();
			if(id.equals("") || id.equals(""+letter))
				idField.setText((chars.length()>0) ? ""+chars.charAt(0) : "");
		}

		// in all cases enable the OK button if appropriate
		enableOK();
	}

	/* Activation of the window.
	* Nothing to do here.
    */
	public void windowActivated(WindowEvent e) { }

	/* Window has been closed.
	* Nothing to do here.
    */
	public void windowClosed(WindowEvent e) { }

	/* Window is being closed, so close the dialog.
	* @see #closeAction()
    */
	public void windowClosing(WindowEvent e) {
		closeAction();
	}

	/* Deactivation of the window.
	* Nothing to do here.
    */
	public void windowDeactivated(WindowEvent e) { }

	/* Deiconification of the window.
	* Nothing to do here.
    */
	public void windowDeiconified(WindowEvent e) { }

	/* Iconification of the window.
	* Nothing to do here.
    */
	public void windowIconified(WindowEvent e) { }

	/* Opened the window.
	* Nothing to do here.
    */
	public void windowOpened(WindowEvent e) { }
}
