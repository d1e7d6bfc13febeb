/*
 * Main window controller that ties the shapes list, the canvas mouse gestures and window-close
 * requests to the workspace data, the key-letter mapping dialog and the parameters dialog. File
 * actions go through newAction, which offers to save modified data before clearWorkspace resets
 * everything. Opening reads either an image or a serialized Workspace, and saving writes the
 * Workspace after updateState copies the live GUI state into it. Press, drag and release share the
 * movingKey, resizingKey and draggingMouse flags to draw a new key, move the selected KeyButton or
 * resize it. Each data-changing action records an AbstractUndoableEdit, refreshes the undo/redo
 * menu items and sets fileModified, which the new and close paths check before discarding data.
 */
package tnt.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import tnt.Constants;
import tnt.metrics.KeyButton;
import tnt.metrics.ModelDefinition;

/**
 * Implements the TnTFrame interface (see TnTFrame.java).
 * Coordinates all events/actions and operates on the applications data structures.
 * This is where "the glue" comes together...
 */

class TnTImp extends TnTFrame implements ListSelectionListener, MouseInputListener, WindowListener
{
	// **********************
	// DATA
	// **********************
	protected boolean fileModified;				// TnT data has been changed
	/**
	 * Copied into workspace.color by updateState and replaced from a loaded workspace;
	 * setColorAction changes it and records a ColorEdit, whose undo and redo set it back and forth.
	 */
	protected Color  color;						// Stroke color
	/**
	 * Created in iniFileDialogs; whichever filter is current when the user approves decides
	 * whether openAction treats the file as an image or a workspace.
	 */
	protected JFileChooser openFileChooser;
	protected JFileChooser saveFileChooser;
	/**
	 * Null means no selection; only setSelected assigns it, and edit, delete, move and resize all
	 * do nothing while it is null.
	 */
	protected KeyButton selected;				// Currently selected KeyButton
	/**
	 * Holds the letter-to-key mapping; every edit snapshots getKeyMapping before and after the
	 * change so undo and redo can restore whole mapping strings.
	 */
	protected KeyLetterDialog mapping;
	/**
	 * Replaced by a fresh instance in clearWorkspace and filled by updateState just before export
	 * or metrics calculation read it.
	 */
	protected ModelDefinition modelDef;
	protected ParametersDialog parameters;
	protected String	  imageFileName;		// Fullpath to background image file
	/**
	 * Null until a workspace is opened or saved; while null, saveAction falls through to
	 * saveAsAction.
	 */
	protected File        workspaceFile;		// Current workspace file
	/**
	 * Recreated in clearWorkspace, so undo history never spans two workspaces; the edits it holds
	 * refer to dataModel positions of the current data.
	 */
	protected UndoManager undoManager;
	protected Workspace   workspace;
	/**
	 * Gesture flags: mousePressed sets moving or resizing, mouseDragged sets draggingMouse, and
	 * mouseReleased clears all three, so each press-drag-release starts from a clean state.
	 */
	private boolean movingKey;
	private boolean resizingKey;
	/**
	 * Tells a drag apart from a plain click; without a drag, mouseReleased records no edit and
	 * creates no key.
	 */
	private boolean draggingMouse;
	/**
	 * Press position, used as the fixed corner of a new key rectangle while it is dragged out.
	 */
	private int mouseDownX;
	private int mouseDownY;
	/**
	 * Canvas preferred size taken in loadImage; drag and release coordinates are clamped to
	 * 0..max. Before an image is loaded both are 0, so every coordinate clamps to 0.
	 */
	private int maxCanvasX;
	private int maxCanvasY;
	/**
	 * Compared by reference in openAction, so the same instances added to the choosers must be
	 * kept here.
	 */
	private FileFilter imageFilter;
	private FileFilter wsFilter;
	/**
	 * Bounds of the selected key at press time: the undo state for MoveResizeKeyEdit and, when
	 * resizing, the corner that stays fixed.
	 */
	private Rectangle2D prevBounds;
	// **********************
	
	// **********************
	// INTERFACE
	// **********************
	public TnTImp()
	{		
		// With DO_NOTHING_ON_CLOSE the frame never closes on its own; windowClosing decides
		// whether to exit, and exitAction depends on that.
		addWindowListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The overridden setTitle turns an empty state into the bare application name.
		setTitle("");

		// Set the window icon image, if it's there
		try {
			// Any failure loading the icon is swallowed by the empty catch, leaving the default
			// window icon.
			this.setIconImage( new ImageIcon(ClassLoader.getSystemResource(Constants.ICON_PATH)).getImage() );
		} catch (Exception e) {
		}
		
		// Events-dispatching since AWT-EventQueue thread
		shapesList.addListSelectionListener(this);
		// The canvas delivers click, press, release, drag and move events to the handlers below.
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		
		// Objects construction
		workspace = new Workspace();					// New empty workspace
		// The parameters dialog starts bound to this first workspace; clearWorkspace and
		// loadWorkspace later push a new one in through loadFromWorkspace.
		parameters = new ParametersDialog(this,workspace);
		mapping = new KeyLetterDialog(this);
		
		// Must run after mapping and parameters exist, because clearWorkspace calls into both.
		clearWorkspace();								// Init state variables 
		
		// Initialization
		color = Constants.COLOR;
		// The color field must be set first, since the menu radio item is chosen by comparing it
		// with the fixed colors.
		iniColorSelection();				// Init color menu
		// Creates the choosers and the two filters that openAction and saveAsAction rely on.
		iniFileDialogs();					// Init file choosers
		
		statusHelp.setText("Select \"File\" \u2192 \"Open\" to open an image or a workspace file.");
		// Sizes the frame to its components' preferred sizes after all text is set.
		pack();
	}
	// **********************
	
	// **********************
	// PROTECTED FUNCTIONS: GUI actions triggered through events
	// **********************
	
	// Display a confirmation dialog,
	// saves changes if appropriate
	// Return whether successful or not.
	@Override
	protected boolean newAction()
	{
		// Stays true unless the user cancels or the save fails; callers treat false as abort.
		boolean result = true;
		if(fileModified)		// There may be something to save!
		{
			Toolkit.getDefaultToolkit().beep();
			// Yes saves and clears only when the save succeeded; No discards the changes and
			// clears; Cancel or closing the dialog leaves everything as is and returns false.
			int action = JOptionPane.showConfirmDialog(this,
					"Do you want to save the workspace before proceeding?",
					"Save Dialog",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if( action == JOptionPane.YES_OPTION )
			{
				result = saveAction();
				if(result)			// Save was successful
					clearWorkspace();
			}
			else if(action == JOptionPane.NO_OPTION)
				clearWorkspace();
			else
				result = false;
		}
		else
			clearWorkspace();
		
		// When nothing was modified the workspace is cleared without a prompt and true is
		// returned.
		return result;
	}
	
	
	// Display a dialog to select an image/workspace file to open.
	// Return whether successful or not.
	@Override
	protected boolean openAction()
	{
		// The current workspace is cleared before the file dialog appears, so cancelling the
		// chooser still leaves an empty workspace.
		boolean result = newAction();
		if(!result)		// An error occurred
			return result;	
					
		// Select a file to open/load
		result = ( JFileChooser.APPROVE_OPTION == openFileChooser.showOpenDialog(this) );
		File file = openFileChooser.getSelectedFile();
		
		// Insist on readable file!
		while(result && !file.canRead())
		{
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(this,
					"The selected file cannot be read." +
					"\n\nPlease select a file to open.",
					"File Warning",
					JOptionPane.INFORMATION_MESSAGE );
				result = ( JFileChooser.APPROVE_OPTION == openFileChooser.showOpenDialog(this) );
				file = openFileChooser.getSelectedFile();
		}
		
		// Leave if fileChooser cancelled
		if(!result)
			return result;
		
		// Open the file, loading workspace/image
		FileFilter filter = (FileFilter) openFileChooser.getFileFilter();
		// The chooser's current filter, not the file extension, decides how the file is read.
		if(filter == imageFilter)		// An image file was chosen
		{
			imageFileName = file.getPath();
			statusHelp.setText("Reading image file...");
			// loadImage also enables the menu items that need data.
			loadImage( new ImageIcon(imageFileName) );
			setTitle(file.getName());
		}
		else if(filter == wsFilter)		// A workspace file was chosen
		{
			statusHelp.setText("Reading workspace file...");
			// Declared outside the try so the finally block can close it.
			ObjectInputStream is = null;
			try
			{
				is = new ObjectInputStream( new FileInputStream( file ) )
				{
					// Every class descriptor in the stream goes through this check before loading;
					// a rejected name throws InvalidClassException, an IOException, which the
					// first catch below reports.
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
					{
						if( !isWorkspaceClass(desc.getName()) )
							throw new InvalidClassException(desc.getName(), "Unexpected class in workspace file");
						return super.resolveClass(desc);
					}
				};
				// Replaces all state with the deserialized workspace; the title is set only after
				// that succeeded.
				loadWorkspace( (Workspace) is.readObject() );
				setTitle(file.getName());
				workspaceFile = file;
			}
			catch(IOException e)		// Unspecified problem reading file
			{
				// The stream error is shown with its cause, or "Unknown" when getCause is null.
				result = false;
				JOptionPane.showMessageDialog(
						this,
						"The following error occured:" +
						"\n\n" + e.toString() +
						"\n\n" +
						"Cause:\n" +
						( (e.getCause() != null) ? e.getCause() : "Unknown" ),
						"Error",
						JOptionPane.ERROR_MESSAGE);
			}
			catch(ClassNotFoundException e)		// File was corrupted
			{
				result = false;
				JOptionPane.showMessageDialog(
						this,
						"The data file has been corrupted." +
						"\nThe stored data could not be retrieved." ,
						"Error",
						JOptionPane.ERROR_MESSAGE);
			}
			finally {
				// Closes the stream whatever happened; an error while closing is ignored.
				try { if ( is != null ) is.close(); }
				catch ( IOException e ) {} }
		}
		
		// Set on every path that reaches here, whether or not loading succeeded.
		statusHelp.setText("To define a key/button, drag the mouse over the corresponding area of the image.");
		return result;
	}
	// **********************
	
	
	// Write the workspace data to the current file.
	// Return whether successful or not.
	@Override
	protected boolean saveAction()
	{
		boolean result = true;
		// Copies keys, mapping, color, image path and parameters into the workspace object so the
		// serialized data matches what is on screen.
		updateState();
		
		// saveAsAction sets workspaceFile and then calls back into this method to do the actual
		// write.
		if(workspaceFile == null)			// Do Save As instead
			result = saveAsAction();
		else if( !workspaceFile.canWrite() )
		{
			// A file that exists but is not writable sends the user to Save As for a new location.
			JOptionPane.showMessageDialog(this,
					"The previously selected file location is not writable." +
					"\n\nPlease select a new file location for saving.",
					"File Warning",
					JOptionPane.INFORMATION_MESSAGE );
			result = saveAsAction();
		}
		else
		{
			// Write workspace data to disk
			statusHelp.setText("Writing workspace data to disk...");
			ObjectOutputStream os = null;
			try
			{
				// FileOutputStream replaces the file contents with the new serialized workspace.
				os = new ObjectOutputStream( new FileOutputStream( workspaceFile ) );
				os.writeObject( workspace );
				os.flush();
				os.close();
				// Cleared only after writing, flushing and closing all succeeded, so a failed
				// write keeps the unsaved-changes prompt.
				fileModified = false;
			}
			catch(IOException e)
			{
				result = false;
				JOptionPane.showMessageDialog(
						this,
						"The following error occured:" +
						"\n\n" + e.toString() +
						"\n\n" +
						"Cause:\n" +
						( (e.getCause() != null) ? e.getCause() : "Unknown" ),
						"Error",
						JOptionPane.ERROR_MESSAGE);
			}
			finally {
				// Repeats the close for the failure path; an error while closing is ignored.
				try { if ( os != null ) os.close(); }
				catch ( IOException e ) {} }
			statusHelp.setText("");
		}
		// False on a write failure or when the nested Save As was cancelled.
		return result;
	}
	
	
	// Display a dialog to save the workspace in a user-specified location
	// File name should be the "selected" by user
	// Return whether successful or not.
	@Override
	protected boolean saveAsAction()
	{
		boolean validFile = false;
		
		// Select a file for saving
		validFile = ( JFileChooser.APPROVE_OPTION == saveFileChooser.showSaveDialog(this) );
		File file = saveFileChooser.getSelectedFile();
		// Forces the workspace extension: "keys" becomes "keys.tnt", while "Keys.TNT" is kept
		// since the test is case-insensitive.
		if(file != null && !file.getName().toLowerCase().endsWith(Constants.TNT_EXT))
			file = new File( file.getPath() + Constants.TNT_EXT );
		
		// File exists?
		boolean okay = false;
		
		// Repeats until an accepted location is found or the user cancels; each failed attempt
		// reopens the chooser at the bottom of the loop.
		while(validFile && !okay)
		{
			// An existing file needs overwrite confirmation and write permission; answering No
			// simply reopens the chooser.
			if( file.exists() )
			{
				Toolkit.getDefaultToolkit().beep();
				int action = JOptionPane.showConfirmDialog( this,
						"The file you've chosen already exists." +
						"\n\nDo you want to overwrite it?" ,
						"File Warning",
						JOptionPane.YES_NO_OPTION );
				
				if(action == JOptionPane.YES_OPTION)
				{
					if( file.canWrite() )
						okay = true;
					else
					{
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(this,
								"The selected file location is not writable." +
								"\n\nPlease select a new file location for saving.",
								"File Warning",
								JOptionPane.INFORMATION_MESSAGE );
					}
				}
			}
			else
			{
				// Create new file
				try
				{
					// Creating the empty file now lets saveAction's canWrite check pass, since
					// canWrite is false for a file that does not exist; a false return because the
					// file already exists still counts as okay.
					file.createNewFile();
					okay = true;
				}
				catch(IOException e)
				{
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(this,
							"The selected file cannot be created." +
							"\n\nPlease select a new file location for saving.",
							"File Warning",
							JOptionPane.INFORMATION_MESSAGE );
				}
			}
			if(!okay)
			{
				// Same approve test and extension rule as the first prompt.
				validFile = ( JFileChooser.APPROVE_OPTION == saveFileChooser.showSaveDialog(this) );
				file = saveFileChooser.getSelectedFile();
				if(file != null && !file.getName().toLowerCase().endsWith(Constants.TNT_EXT))
					file = new File( file.getPath() + Constants.TNT_EXT );
			}
		}
		
		// Save workspace in the specified file
		if(validFile && okay)
		{
			// With workspaceFile set to an existing, checked file, saveAction takes its write
			// branch instead of coming back here.
			workspaceFile = file;
			validFile = saveAction();
			setTitle(file.getName());
		}
		
		// False if the fileChooser was cancelled or the write failed
		return validFile;
	}
	
	
	// Display a dialog to specify export options,
	// and then export the TnT data
	@Override
	protected void exportAction()
	{		
		// Refreshes workspace and modelDef so the export dialog sees current data.
		updateState();
		new ExportDialog(this, workspace, modelDef).setVisible(true);
	}
	
	
	// Exit the application, after some checks
	@Override
	protected void exitAction()
	{
		// Only the windowClosing() function does something,
		// so simulate a close request.
		dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );
	}
	
	
	// Undo the last operation performed
	@Override
	protected void undoAction()
	{
		// Undoes the most recent edit and updates the menu texts to the next undo and redo names.
		undoManager.undo();
		refreshUndoRedo();
		
		// This only happens for actions other than
		// changing the color...
		setSelected(-1);
		shapesList.repaint();
		// Any undo counts as a change that needs saving.
		fileModified = true;
	}
	
	
	// Redo the last operation undo-ed
	@Override
	protected void redoAction()
	{
		// Unlike undo, the current selection is kept; it is shown again with the redone edit.
		undoManager.redo();
		refreshUndoRedo();
		setSelected(dataModel.indexOf(selected));
		shapesList.repaint();
		fileModified = true;
	}
	
	
	// Change scrollablePanel drawing color to any pre-selected colors
	@Override
	protected void setColorAction(Color c)
	{
		// Update color
		Color oldColor = color;
		// The field and the canvas change together; the ColorEdit stores both colors so undo and
		// redo can swap them.
		color = c;
		canvas.changeColor(color);
		
		// Undo/Redo capability
		undoManager.addEdit( new ColorEdit(oldColor, c) );
		refreshUndoRedo();
		fileModified = true;
	}
	
	
	// Opens a dialog to choose a custom color.
	// Sets the custom color as the stroke color of shapes.
	@Override
	protected void setCustomColorAction()
	{
		// showDialog returns null on cancel, so no color change and no undo edit happen then.
		Color tmp = JColorChooser.showDialog(this, "Custom Line Color", color);
		if(tmp != null)
			setColorAction(tmp);
	}
	
	
	// Opens a separate dialog to change calculation parameters
	@Override
	protected void parameterAction()
	{		
		// okPressed is read after setVisible returns; the |= keeps an earlier modified flag set
		// even when this dialog was cancelled.
		parameters.setVisible(true);
		fileModified |= parameters.okPressed();
	}
	
	
	// Starts metrics calculation process,
	// checks that all letters are mapped!
	@Override
	protected void calculateAction()
	{
		setSelected(-1);		// Keeps true mapping with keyMap
		// Returns the letters that have no key; an empty string means every letter is mapped.
		String tmp = mapping.notMapped();
		if( tmp.length() > 0 )
		{		
			JOptionPane.showMessageDialog(
					this,
					"The following letters have not been mapped to keys:\n\n" +
					tmp + "\n\n" +
					"(Note that " +
					Constants.NEXT + " and " +
					Constants.SPACE + " represent the NEXT and SPACE\nkeys, respectively.)",
					"Information",
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			updateState();
			// Runs with the modelDef that updateState has just refreshed and the word-frequency
			// file currently set in the parameters dialog.
			new MetricsCalculation(this, KeyLetterDialog.LETTERS, mapping.getKeyMapping(), parameters.getWordFreqFile(), modelDef).start();
		}	
	}

	
	// Opens a window to display the User Manual
	@Override
	protected void userManualAction()
	{
		// Shows the help frame starting at its index page.
		HelpFrame.getHelpFrame(HelpFrame.MAIN_PAGE).setVisible(true);
	}
	
	
	// Simple window to display the name of the application
	@Override
	protected void aboutAction()
	{
		// Uses the same icon resource as the window icon.
		JOptionPane.showMessageDialog(
				this,
				"TnToolkit - version " + Constants.VERSION + "\n" +
				"Copyright \u00A9 " + Constants.CPY_RT_YEAR + "\n" +
				"Alex Sample and Jordan Example",
				
				"About TnToolkit",
				JOptionPane.PLAIN_MESSAGE,
				new ImageIcon(ClassLoader.getSystemResource(Constants.ICON_PATH)));
	}
	
	
	// Opens a small window to change KeyButton mapping.
	// It always refers to the currently Selected key.
	@Override
	protected void editKeyAction()
	{
		// Without a selection the action does nothing.
		if( selected != null )
		{
			// KeyMapping before the changes
			String oldKeyMapping = mapping.getKeyMapping();

			// Modify mapping for selected key
			mapping.setVisible(true, selected);
			// Read after the dialog closes; these hold the user's new values for the selected key.
			char keyID = mapping.getKeyID();
			String chars = mapping.getChars();
			int thumb = mapping.getThumb();
			
			// Old parameters for selected key
			boolean toDo =
				(keyID != '\0') && (chars.length() > 0) &&
				( (keyID != selected.key) || (!chars.equals(selected.chars)) || (thumb != selected.thumb) );
						
			// An edit is recorded only with a non-empty key id and chars and a change in at least
			// one of key, chars or thumb; reopening and confirming the same values records
			// nothing.
			if(toDo)
			{
				// Undo/Redo capability
				undoManager.addEdit( new EditMappingEdit(selected, 
						 selected.key, selected.chars, selected.thumb, 
						 keyID, chars, thumb,
						 oldKeyMapping, mapping.getKeyMapping()) );
				refreshUndoRedo();
				
				// Update mapping
				selected.key = keyID;
				// The edit above was built from the old field values, so these assignments must
				// come after it.
				selected.chars = chars;
				selected.thumb = thumb;
				// Both the list and the canvas draw the key's fields, so both are repainted.
				shapesList.repaint();
				canvas.repaint();
				fileModified = true;
			}
		}
	}
	
	
	// Deletes the currently Selected KeyButton.
	// Deletes corresponding mapping also.
	@Override
	protected void deleteKeyAction()
	{
		if( selected != null )
		{
			// Confirmation dialog
			int action = JOptionPane.showConfirmDialog( this,
					"Are you sure you want to delete the selected key?" +
					"\n" + "     " + selected.toString(), 
					"Confirm Deletion", 
					JOptionPane.YES_NO_OPTION );
			// Anything other than Yes, including closing the dialog, leaves the key in place.
			if(action == JOptionPane.YES_OPTION)
			{					
				// Retrieve index of key to delete
				int index = dataModel.indexOf(selected);
				
				// Delete key mapping
				String oldKeyMapping = mapping.getKeyMapping();
				// The mapping is changed before the second snapshot so the edit stores both before
				// and after strings.
				mapping.deleteKey(selected.key);

				// Undo/Redo capability
				undoManager.addEdit( new DeleteKeyEdit(selected, index, oldKeyMapping, mapping.getKeyMapping()) );
				
				// Delete from datamodel
				dataModel.removeElementAt(index);
				// Clears selected, which would otherwise still point at the removed key.
				setSelected(-1);			// Will also reset gui!
				
				// Undo/Redo capability
				refreshUndoRedo();
				// The undo edit keeps the removed KeyButton and its index, so undo reinserts it at
				// the same place.
				fileModified = true;
			}
		}
	}
	
	
	// Define a new key as specifed by the inc. Rectangle2D.Double params
	protected void addKeyAction(Rectangle2D.Double r)			// Rectangle specifying position and dims of new key
	{
		// KeyMapping before the changes
		String oldKeyMapping = mapping.getKeyMapping();
		
		// Opened with no key, so the dialog starts for a new definition rather than editing one.
		mapping.setVisible(true);
		char keyID = mapping.getKeyID();
		String chars = mapping.getChars();
		int thumb = mapping.getThumb();
		// Without both a key id and at least one character, the dragged rectangle is dropped and
		// no key is created.
		if(keyID != '\0' && chars.length() > 0)		// A mapping has been done
		{
			// Create new KeyButton and update data model
			KeyButton keyButton = new KeyButton(keyID, chars, r.x, r.y, r.width, r.height, thumb);
			// New keys go at index 0; mouseClicked scans from the last index down, so where keys
			// overlap a key at a higher index is found first.
			dataModel.add(0, keyButton);
			
			// Undo/Redo capability
			undoManager.addEdit( new NewKeyEdit(keyButton, 0, oldKeyMapping, mapping.getKeyMapping()) );
			// NewKeyEdit stores index 0, which undo removes and redo reinserts at.
			refreshUndoRedo();
			
			// Select newly added key
			setSelected(0);
			// The status hint changes only once the last unmapped letter is assigned.
			fileModified = true;
			
			// Uses the same notMapped test as calculateAction.
			if( mapping.notMapped().length() == 0 )		// All letters are now mapped!
				statusHelp.setText("To calculate metrics, select \"Metrics\" \u2192 \"Calculate\".");
		}		
	}
	// **********************
	

	// **********************
	// PROTECTED FUNCTIONS: low-level
	// **********************
	
	// Set the currently Selected KeyButton.
	// Updates Gui and associated functionnalities
	// accordingly.
	protected void setSelected(int index)
	{
		// Any out-of-range index, such as -1 or the list size, clears the selection.
		if( index >= 0 && index < dataModel.getSize() )
		{
			selected = (KeyButton) dataModel.elementAt(index);
			// Selecting in the list fires valueChanged, which calls back here with the same index;
			// the list selection is then unchanged, so no further event follows.
			shapesList.setSelectedValue(selected, true);
			// Focus moves to the list when something is selected and to the canvas otherwise, so
			// key events reach the right component.
			shapesList.requestFocusInWindow();		// Receive key events
		}
		else
		{
			selected = null;
			shapesList.clearSelection();
			canvas.requestFocusInWindow();		// Receive key events
		}
		
		// The canvas is given the raw index, -1 included, for highlighting.
		canvas.setSelected(index);
		updateInfoLabels();
		// Edit and delete buttons follow whether a key is selected.
		editKeyButton.setEnabled(selected != null);
		deleteKeyButton.setEnabled(selected != null);
	}
	
		
	// Ensure the application state (workspace) is up-to-date.
	// Needed before saving data or for checking modifications.
	protected void updateState()
	{
		// Update modelDef and workspace
		parameters.saveToModelDefinition(modelDef);
		// Both the parameters dialog and the list model write into modelDef, which export and
		// calculation then read.
		dataModel.saveToModelDefinition(modelDef);
		
		parameters.saveToWorkspace(workspace);
		workspace.imageFileName = imageFileName;
		workspace.color = color;
		// Takes an array of the current KeyButtons for serialization.
		workspace.keys = dataModel.getKeyButtonArray();
		workspace.mapping = mapping.getKeyMapping();
	}
	
	
	// Called after the dialog box prompting for saving data
	// to clear the Application's data and reset the GUI.
	protected void clearWorkspace()
	{		
		// Reset everything to default state
		setTitle("");
		workspaceFile = null;
		// Selection is cleared before the list is emptied so selected never refers to a removed
		// key.
		setSelected(-1);
		dataModel.clear();
		// A null image clears the canvas background.
		canvas.setImage(null);
		
		workspace = new Workspace();		// New empty workspace
		// The mapping dialog and parameters dialog are reset from the fresh workspace's default
		// values.
		mapping.setMapping(workspace.mapping);
		parameters.loadFromWorkspace(workspace);
		
		modelDef = new ModelDefinition();
		// A new UndoManager drops all history, since its edits refer to the discarded data.
		undoManager = new UndoManager();
		refreshUndoRedo();
		// A freshly cleared workspace has nothing to save.
		fileModified = false;
		setMenuItemsEnabled(false);			// After data has been cleared!
		
		// Reset GUI
		mouseLocation.setText("");
	}
	
	
	// Load the given image as the background for the canvas
	protected void loadImage(ImageIcon img)
	{
		// The canvas's preferred size reflects the new image and becomes the clamping limit for
		// drag coordinates.
		canvas.setImage(img);
		Dimension d = canvas.getPreferredSize();
		maxCanvasX = d.width;
		maxCanvasY = d.height;

		// Enables save, export, color and metrics menus now that an image is loaded.
		setMenuItemsEnabled(true);			// After data has been loaded
	}
	
	
	// Load the given workspace into the application and set state variables
	protected void loadWorkspace(Workspace ws)
	{			
		// Make sure imageFileName can be found
		if( !( new File(ws.imageFileName).canRead() ) )
		{
			// Only a warning: loading continues and the unreadable path is still handed to the
			// canvas.
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(this,
					"The following image file specified in the" +
					"\nworkspace cannot be read:" +
					"\n" + ws.imageFileName +
					"\n\n" + "Consequently, new keys cannot be defined.",
					"File Warning",
					JOptionPane.INFORMATION_MESSAGE );
		}
		
		// Make sure calculation file can be found
		if( !( new File(ws.wordfreqFile).canRead() ) )
		{
			// Only a warning; the word-frequency path is kept and can be changed through the
			// parameters dialog.
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(this,
					"The following word-frequency file specified in" +
					"\nthe workspace cannot be read:" +
					"\n" + ws.wordfreqFile + 
					"\n\n" + "Specify a different file " + 
					"(\"Metrics\" \u2192 \"Parameters...\")" + 
					"\n" + "before calculating metrics.",
					"File Warning",
					JOptionPane.INFORMATION_MESSAGE );
		}
			
		// Reset GUI, data, and state variables
		clearWorkspace();
		
		// Load workspace parameters
		workspace = ws;
		// imageFileName
		imageFileName = ws.imageFileName;
		// Sets the canvas image and the clamping limits used by mouse drags.
		loadImage( new ImageIcon(imageFileName) );
		// color
		color = ws.color;
		// The canvas color and the selected color menu item are both synced to the loaded color.
		canvas.changeColor(color);
		iniColorSelection();
		// keys
		dataModel.loadFromArray(ws.keys);
		// mapping
		mapping.setMapping(ws.mapping);
		// parameters
		parameters.loadFromWorkspace(ws);
		
		// Repeated because clearWorkspace above disabled the menus.
		setMenuItemsEnabled(true);			// After data has been loaded
	}
	// **********************

	
	// **********************
	// PRIVATE FUNCTIONS: Helper operations
	// **********************
	
	// Whether a class named in a workspace file belongs to the
	// packages that make up the workspace data
	private static boolean isWorkspaceClass(String name)
	{
		// Names come from ObjectStreamClass: a plain class name, or an array form such as "[I" or
		// "[Ltnt.metrics.KeyButton;".
		String n = name;
		// Strips array dimensions: "[[D" becomes "D".
		while(n.startsWith("["))
			n = n.substring(1);
		// A single remaining letter is a primitive element type, so "[I" and "[[D" are accepted.
		if(n.length() <= 1)					// Primitive array component
			return true;
		// Unwraps an object array element: "Ltnt.metrics.KeyButton;" becomes
		// "tnt.metrics.KeyButton".
		if(n.startsWith("L") && n.endsWith(";"))
			n = n.substring(1, n.length() - 1);
		int dot = n.lastIndexOf('.');
		// The text before the last dot; a name without a dot gets the empty package, which none of
		// the tests below accept.
		String pkg = (dot < 0) ? "" : n.substring(0, dot);
		// Accepts tnt and its subpackages, java.lang, java.util and java.awt with its subpackages;
		// "java.util.ArrayList" passes, but "java.util.concurrent.X" fails because java.util must
		// match exactly.
		return pkg.equals("tnt") || pkg.startsWith("tnt.")
			|| pkg.equals("java.lang") || pkg.equals("java.util")
			|| pkg.equals("java.awt") || pkg.startsWith("java.awt.");
	}
	
	private void iniColorSelection()
	{
		// Exact equality with a fixed color picks its radio item; any other color, such as one
		// from the chooser, selects the custom item.
		if(color.equals(Color.black))
			blackLineMenuItem.setSelected(true);
		else if(color.equals(Color.blue))
			blueLineMenuItem.setSelected(true);
		else if(color.equals(Color.green))
			greenLineMenuItem.setSelected(true);
		else if(color.equals(Color.magenta))
			magentaLineMenuItem.setSelected(true);
		else if(color.equals(Color.red))
			redLineMenuItem.setSelected(true);
		else if(color.equals(Color.yellow))
			yellowLineMenuItem.setSelected(true);
		else
			customLineMenuItem.setSelected(true);		
	}
	
	
	private void iniFileDialogs()
	{
		// Select current directory as default
		openFileChooser = new JFileChooser(".");
		saveFileChooser = new JFileChooser(".");
		
		// Only one file to open and no need for "AcceptAllFileFilter"
		openFileChooser.setMultiSelectionEnabled(false);
		saveFileChooser.setMultiSelectionEnabled(false);
		
		// Add FileFilters
		openFileChooser.setAcceptAllFileFilterUsed(false);
		// With the accept-all filter off, the current filter is always imageFilter or wsFilter,
		// which openAction's two branches rely on.
		saveFileChooser.setAcceptAllFileFilterUsed(false);
		
		final String imageExtensions[] = new String[] 
				{ ".gif", ".jpeg", ".jpg", ".png" };
		// Matches the ".tnt" suffix saveAsAction appends.
		final String wsExtensions[] = new String[] { Constants.TNT_EXT };
		imageFilter = new FileFilter("Image Files", imageExtensions);
		wsFilter    = new FileFilter("TnT Workspace Files", wsExtensions);
		// The save chooser offers only the workspace filter, so saved files are always workspaces.
		saveFileChooser.addChoosableFileFilter(wsFilter);			// Only workspace files
		openFileChooser.addChoosableFileFilter(wsFilter);			// Images, as well as
		// Added last and then selected, the image filter is the open chooser's current filter initially.
		openFileChooser.addChoosableFileFilter(imageFilter);		// Workspace files
		openFileChooser.setFileFilter(imageFilter);
	}
	
	
	// Used to set the correct text and enabled state after
	// updating the UndoManager
	private void refreshUndoRedo()
	{
		// UndoManager builds the text from the next edit's presentation name, e.g. "Undo New Key",
		// or just "Undo" when there is none.
		undoMenuItem.setText( undoManager.getUndoPresentationName() );
		undoMenuItem.setEnabled( undoManager.canUndo() );
		redoMenuItem.setText( undoManager.getRedoPresentationName() );
		redoMenuItem.setEnabled( undoManager.canRedo() );		
	}

	
	// Sets meunItemsEnabled after removing or loading data
	private void setMenuItemsEnabled(boolean active)
	{
		// Disabled while no image or workspace is loaded, so save, export and metrics cannot run
		// on empty data.
		saveMenuItem.setEnabled(active);
		saveAsMenuItem.setEnabled(active);
		exportMenuItem.setEnabled(active);
		
		blackLineMenuItem.setEnabled(active);
		blueLineMenuItem.setEnabled(active);
		greenLineMenuItem.setEnabled(active);
		magentaLineMenuItem.setEnabled(active);
		redLineMenuItem.setEnabled(active);
		yellowLineMenuItem.setEnabled(active);
		customLineMenuItem.setEnabled(active);
		
		parametersMenuItem.setEnabled(active);
		calculateMenuItem.setEnabled(active);
	}
	
	
	// Display the appropriate information
	private void updateInfoLabels()
	{
		// Empty labels when nothing is selected.
		if(selected == null)
		{
			cxValueLabel.setText("");
			cyValueLabel.setText("");
			twValueLabel.setText("");
			xValueLabel.setText("");
			yValueLabel.setText("");
			wValueLabel.setText("");
			hValueLabel.setText("");
		}
		else
		{
			// Shows the selected key's center, TW value and raw bounds; mouseDragged calls this so
			// the numbers track a move or resize.
			cxValueLabel.setText("" + selected.getCenterX());
			cyValueLabel.setText("" + selected.getCenterY());
			twValueLabel.setText("" + selected.getTW());
			xValueLabel.setText("" + selected.x);
			yValueLabel.setText("" + selected.y);
			wValueLabel.setText("" + selected.width);
			hValueLabel.setText("" + selected.height);
		}
	}

	@Override
	public void setTitle(String appState)
	{
		// An empty state gives the bare name; "a.png" gives the name followed by " - a.png".
		String separator = ( (appState.length() > 0) ? " - " : "" );
		super.setTitle("TnToolkit" + separator + appState);
	}
	// **********************
	
	
	// **********************
	// PUBLIC FUNCTIONS: Event Listeners
	// **********************
	// Methods required by the Listener interfaces implemented
	// (both public and private fields referenced)
	
	// ListSelectionListener
	public void valueChanged( ListSelectionEvent e )
	{
		// Ignores intermediate events while the list selection is still changing and acts only on
		// the final one.
		if(!e.getValueIsAdjusting())
			setSelected( shapesList.getSelectedIndex() );
	}
	
	// MouseListeners
	public void mouseClicked(MouseEvent e)
	{		
		// Clicks arrive after press and release, so a press that cleared the selection is followed
		// here by a fresh hit test.
		Point p = new Point( e.getX(), e.getY() );
			
		// Work from end to beginning to find object on top
		int index = -1;
		// Scans from the last index down and stops at the first key containing the point; no hit
		// leaves -1, which clears the selection.
		for( int i = (dataModel.getSize()-1); i >= 0 && index == -1; i-- )
		{
			if( ( (KeyButton) dataModel.elementAt(i) ).contains(p) )
				index = i;
		}
		setSelected( index );
	}

	public void mouseDragged(MouseEvent e)
	{
		// Marks this gesture as a drag so mouseReleased acts on it.
		draggingMouse = true;
		int x = e.getX();
		int y = e.getY();
		
		// Ensure bounds
		x = ( x < 0 ) ? 0 : x;
		// Clamps to the image area: with maxCanvasX 640, x=700 becomes 640 and x=-5 becomes 0.
		x = ( x > maxCanvasX ) ? maxCanvasX : x;
		y = ( y < 0 ) ? 0 : y;
		y = ( y > maxCanvasY ) ? maxCanvasY : y;
		
		// Update drawing
		if(selected == null)		// Creating new key
		{
			// Normalises the rectangle so the drag can go in any direction: press (100,50) dragged
			// to (60,80) gives x0=60, y0=50, w=40, h=30.
			int x0 = (x < mouseDownX) ? x : mouseDownX;
			int y0 = (y < mouseDownY) ? y : mouseDownY;
			int w  = Math.abs(x - mouseDownX);
			int h  = Math.abs(y - mouseDownY);
			
			pointLocation.setText( "(x0,y0)=(" + x0 + "," + y0 + ")" );
			dimension.setText	 ( "(w,h)=("   + w  + "," + h  + ")" );
		}
		else if(movingKey)
		{
			// The key's top-left corner is placed at the clamped cursor.
			selected.x = x;
			selected.y = y;
		}
		else if(resizingKey)
		{
			// The press-time top-left corner stays fixed and the opposite corner follows the
			// cursor; setFrameFromDiagonal normalises, so dragging past the fixed corner flips the
			// rectangle.
			Point2D.Double w1 = new Point2D.Double( prevBounds.getX(), prevBounds.getY() );
			Point2D.Double w2 = new Point2D.Double(x, y);
			selected.setFrameFromDiagonal(w1, w2);
		}
		
		// Update guis
		mouseLocation.setText( "(x,y)=(" + x + "," + y + ")" );
		// Refreshes the numbers and redraws while the key moves or resizes.
		updateInfoLabels();
		canvas.repaint();
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void mouseMoved(MouseEvent e)
	{
		// Reports raw, unclamped coordinates, unlike the drag handlers.
		mouseLocation.setText( "(x,y)=(" + e.getX() + "," + e.getY() + ")" );
	}

	public void mousePressed(MouseEvent e)
	{
		// Stored on every press; it anchors a new key rectangle even when the press starts a move
		// or resize.
		mouseDownX = e.getX();
		mouseDownY = e.getY();
		// Move and resize apply only with a selected key; otherwise the press clears the selection
		// and a following drag draws a new key.
		if(canvas.getMouseMode() == ScrollablePaintPanel.MOVE_ACTION
				&& selected != null)
		{
			movingKey = true;
			// getBounds2D snapshots the pre-move bounds for the undo edit.
			prevBounds = selected.getBounds2D();
		}
		else if(canvas.getMouseMode() == ScrollablePaintPanel.RESIZE_ACTION
				&& selected != null)
		{
			// Same snapshot, here also serving as the fixed corner while resizing.
			resizingKey = true;
			prevBounds = selected.getBounds2D();
		}
		else
			setSelected(-1);
	}

	public void mouseReleased(MouseEvent e)
	{
		// Clamped the same way as in mouseDragged.
		int x = e.getX();
		int y = e.getY();
		
		// Ensure bounds
		x = ( x < 0 ) ? 0 : x;
		x = ( x > maxCanvasX ) ? maxCanvasX : x;
		y = ( y < 0 ) ? 0 : y;
		y = ( y > maxCanvasY ) ? maxCanvasY : y;
		
		// A move or resize is recorded only after a real drag; a press and release in move mode
		// without motion adds no edit.
		if( (movingKey || resizingKey) && draggingMouse )		// MOVED/RESIZED: update model accordingly
		{
			MoveResizeKeyEdit ub = new MoveResizeKeyEdit( selected,
					prevBounds,
					selected.getBounds2D(),
					(movingKey ? MoveResizeKeyEdit.MOVE : MoveResizeKeyEdit.RESIZE) );
			// The key already has its new bounds from the drag, so the edit only stores old and
			// new rectangles.
			undoManager.addEdit(ub);
			refreshUndoRedo();
			fileModified = true;
		}
		else if( !movingKey && !resizingKey && draggingMouse )		// NEW KEY CREATED
		{			
			// Reached only when the press cleared the selection; the rectangle runs from the press
			// point to the clamped release point.
			Point2D.Double w1 = new Point2D.Double(mouseDownX, mouseDownY);
			Point2D.Double w2 = new Point2D.Double(x, y);
			Rectangle2D.Double r = new Rectangle2D.Double();
			r.setFrameFromDiagonal(w1, w2);
			// The mapping dialog may still yield no key, in which case nothing is added.
			addKeyAction(r);
			
			// Update drawing
			canvas.clearOutline();
		}
		
		// Reset
		statusHelp.setText("");
		pointLocation.setText("");
		dimension.setText("");
		// Clears all gesture state so the next press starts fresh.
		prevBounds = null;
		draggingMouse = false;
		movingKey = resizingKey = false;
	}

	// WindowListener
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowClosing(WindowEvent e)
	{
		// With no unsaved changes the application exits without a prompt.
		boolean toDo = true;
		if(fileModified)		// There may be something to save!
		{
			Toolkit.getDefaultToolkit().beep();
			int action = JOptionPane.showConfirmDialog(this,
					"Do you want to save the workspace before proceeding?",
					"Save Dialog",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Yes exits only if the save succeeds, so a cancelled Save As keeps the window open;
			// Cancel keeps it open; No and closing the dialog exit without saving.
			if(action == JOptionPane.YES_OPTION)
				toDo = saveAction();
			else if(action == JOptionPane.CANCEL_OPTION)
				toDo = false;
			else
				toDo = true;
		}
		// System.exit ends the whole JVM, not just this frame.
		if(toDo)
			System.exit(0);
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	// **********************
	
	
	// **********************
	// ACTION TRIGGERED: Edits classes to keep track of GUI interactions
	// **********************

	// Undo/Redo capability
	// Used for new keys
	class NewKeyEdit extends AbstractUndoableEdit
	{
		/**
		 * Position where the key was inserted; undo removes by this index, relying on UndoManager
		 * undoing later edits first so the list is in the same state.
		 */
		private int index;
		private KeyButton key;
		private String oldMapping;
		private String newMapping;
		
		public NewKeyEdit(KeyButton key, int index, String oldMapping, String newMapping)
		{
			this.key = key;
			this.index = index;
			this.oldMapping = oldMapping;
			this.newMapping = newMapping;
		}
		
		@Override
		public void undo() throws CannotUndoException
		{
			// The mapping string snapshot is restored as a whole, not patched per letter.
			dataModel.removeElementAt(index);
			mapping.setMapping(oldMapping);
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			// Puts the same KeyButton object back at its original index.
			dataModel.insertElementAt(key, index);
			mapping.setMapping(newMapping);
		}
		
		@Override
		public boolean canUndo()
		{
			// Always true, so UndoManager never refuses this edit based on this edit's own state.
			return true;
		}
		
		@Override
		public boolean canRedo()
		{
			return true;
		}
		
		@Override
		public String getPresentationName()
		{
			// Shown in the undo and redo menu items by refreshUndoRedo.
			return "New Key";
		}
	}
	
	// Undo/Redo capability
	// Used when deleting keys
	class DeleteKeyEdit extends AbstractUndoableEdit
	{
		/**
		 * Position the key was removed from; undo reinserts there and redo removes it again.
		 */
		private int index;
		private KeyButton key;
		private String oldMapping;
		private String newMapping;
		
		public DeleteKeyEdit(KeyButton key, int index, String oldMapping, String newMapping)
		{
			this.key = key;
			this.index = index;
			this.oldMapping = oldMapping;
			this.newMapping = newMapping;
		}
		
		@Override
		public void undo() throws CannotUndoException
		{
			// Restores the key and the mapping from before the deletion.
			dataModel.insertElementAt(key, index);
			mapping.setMapping(oldMapping);
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			dataModel.removeElementAt(index);
			// Reapplies the mapping snapshot taken after the key was deleted.
			mapping.setMapping(newMapping);
		}
		
		@Override
		public boolean canUndo()
		{
			return true;
		}
		
		@Override
		public boolean canRedo()
		{
			return true;
		}
		
		@Override
		public String getPresentationName()
		{
			return "Delete Key";
		}
	}
	
	// Undo/Redo capability
	// Used when editing mapping of keys
	class EditMappingEdit extends AbstractUndoableEdit
	{
		/**
		 * Both old and new key id, chars, thumb and whole mapping strings are kept, so undo and
		 * redo just swap complete states.
		 */
		private char oldID, newID;
		private String oldChars, newChars;
		private String oldMapping, newMapping;
		private int oldThumb, newThumb;
		/**
		 * The KeyButton object itself is changed in place, so this works while that same object is
		 * in the list.
		 */
		private KeyButton key;
		
		public EditMappingEdit(KeyButton key,
				               char oldID, String oldChars, int oldThumb,
				               char newID, String newChars, int newThumb, 
				               String oldMapping, String newMapping)
		{
			this.key = key;
			this.oldID = oldID;
			this.oldChars = oldChars;
			this.oldThumb = oldThumb;
			this.newID = newID;
			this.newChars = newChars;
			this.newThumb = newThumb;
			
			this.oldMapping = oldMapping;
			this.newMapping = newMapping;
		}
		
		@Override
		public void undo() throws CannotUndoException
		{
			// Restores the three key fields and then the full mapping string.
			key.key = oldID;
			key.chars = oldChars;
			key.thumb = oldThumb;
			
			mapping.setMapping(oldMapping);
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			// Reapplies the values the user confirmed in editKeyAction.
			key.key = newID;
			key.chars = newChars;
			key.thumb = newThumb;
			
			mapping.setMapping(newMapping);
		}
		
		@Override
		public boolean canUndo()
		{
			return true;
		}
		
		@Override
		public boolean canRedo()
		{
			return true;
		}
		
		@Override
		public String getPresentationName()
		{
			return "Mapping";
		}
	}
	
	// Undo/Redo capability
	// Used for moving or resizing keys
	class MoveResizeKeyEdit extends AbstractUndoableEdit
	{
		/**
		 * Only picks the presentation name; undo and redo work the same for both types.
		 */
		public static final boolean MOVE = false;
		public static final boolean RESIZE = true;
		
		private boolean type;
		private KeyButton key;
		/**
		 * Full rectangles from getBounds2D at press and release time.
		 */
		private Rectangle2D oldBounds, newBounds;
		
		public MoveResizeKeyEdit(KeyButton key, Rectangle2D oldBounds, Rectangle2D newBounds, boolean type)
		{
			this.key = key;
			this.oldBounds = oldBounds;
			this.newBounds = newBounds;
			this.type = type;
		}
		
		@Override
		public void undo() throws CannotUndoException
		{
			// setRect replaces position and size at once, so one path covers both move and resize.
			key.setRect(oldBounds);
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			key.setRect(newBounds);
		}
		
		@Override
		public boolean canUndo()
		{
			return true;
		}
		
		@Override
		public boolean canRedo()
		{
			return true;
		}
		
		@Override
		public String getPresentationName()
		{
			// MOVE gives "Move", RESIZE gives "Resize" in the undo menu.
			return (type==MOVE) ? "Move" : "Resize";
		}
	}
	
	// Undo/Redo capability
	// Used for setting line color
	class ColorEdit extends AbstractUndoableEdit
	{
		/**
		 * The stroke colors before and after setColorAction.
		 */
		private Color oldColor, newColor;
		
		public ColorEdit(Color oldColor, Color newColor)
		{
			this.oldColor = oldColor;
			this.newColor = newColor;
		}
		
		@Override
		public void undo() throws CannotUndoException
		{
			// Restores the stroke color from before the change, with its menu item.
			color = oldColor;
			canvas.changeColor(color);
			iniColorSelection();
		}
		
		@Override
		public void redo() throws CannotRedoException
		{
			// Reapplies the color chosen in setColorAction.
			color = newColor;
			canvas.changeColor(color);
			iniColorSelection();
		}
		
		@Override
		public boolean canUndo()
		{
			return true;
		}
		
		@Override
		public boolean canRedo()
		{
			return true;
		}
		
		@Override
		public String getPresentationName()
		{
			// Shown in the undo and redo menu items by refreshUndoRedo.
			return "Set Color";
		}
	}
	// **********************
}
