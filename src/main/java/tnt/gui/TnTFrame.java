package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import tnt.Constants;

/**
 * Provides the user interface and the dispatching of menu and button actions
 * for the TnT program. This class builds the menus, status bar, drawing
 * canvas, and key information panel. The actions themselves are left to
 * subclasses.
 */

public abstract class TnTFrame extends JFrame implements ActionListener {
	/**
	 * Creates the frame and its menu bar. Calls methods to create status and
	 * info panels. Lays out components in GUI.
	 */
	public TnTFrame() {
		// Create menu bar and add top-level menus.
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createColorMenu());
		menuBar.add(createMetricsMenu());
		menuBar.add(createHelpMenu());
		setJMenuBar(menuBar);

		// Create the status panel and the canvas scroll pane.
		JPanel statusPanel = createStatusPanel();
		canvasScrollPane = createCanvasScrollPane();

		// Create a panel for the info panel and place a little space around it.
		Box infoBox = new Box(BoxLayout.X_AXIS);
		infoBox.add(Box.createHorizontalStrut(SPACE));
		infoBox.add(createInfoPanel());
		infoBox.add(Box.createHorizontalStrut(SPACE));

		// Lay out the components in the content pane.
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(canvasScrollPane, BorderLayout.CENTER);
		contentPane.add(statusPanel, BorderLayout.SOUTH);
		contentPane.add(infoBox, BorderLayout.EAST);
		setContentPane(contentPane);
	}

	/**
	 * Creates the File menu.
	 * 
	 * @return The File menu.
	 */
	protected JMenu createFileMenu() {
		JMenu menu;

		menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);

		newMenuItem = new JMenuItem("New");
		newMenuItem.addActionListener(this);
		newMenuItem.setMnemonic(KeyEvent.VK_N);
		newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				InputEvent.CTRL_MASK));

		openMenuItem = new JMenuItem("Open...");
		openMenuItem.addActionListener(this);
		openMenuItem.setMnemonic(KeyEvent.VK_O);
		openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				InputEvent.CTRL_MASK));

		saveMenuItem = new JMenuItem("Save");
		saveMenuItem.addActionListener(this);
		saveMenuItem.setMnemonic(KeyEvent.VK_S);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_MASK));

		saveAsMenuItem = new JMenuItem("Save As...");
		saveAsMenuItem.addActionListener(this);
		saveAsMenuItem.setMnemonic(KeyEvent.VK_A);

		exportMenuItem = new JMenuItem("Export...");
		exportMenuItem.addActionListener(this);
		exportMenuItem.setMnemonic(KeyEvent.VK_E);

		exitMenuItem = new JMenuItem("Exit");
		exitMenuItem.addActionListener(this);
		exitMenuItem.setMnemonic(KeyEvent.VK_X);
		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				InputEvent.CTRL_MASK));

		// Construct the menu and return it.
		menu.add(newMenuItem);
		menu.add(openMenuItem);
		menu.addSeparator();
		menu.add(saveMenuItem);
		menu.add(saveAsMenuItem);
		menu.addSeparator();
		menu.add(exportMenuItem);
		menu.addSeparator();
		menu.add(exitMenuItem);
		return menu;
	}

	/**
	 * Creates the Edit menu.
	 * 
	 * @return The Edit menu.
	 */
	protected JMenu createEditMenu() {
		JMenu menu;

		menu = new JMenu("Edit");
		menu.setMnemonic(KeyEvent.VK_E);

		undoMenuItem = new JMenuItem("Undo");
		undoMenuItem.addActionListener(this);
		undoMenuItem.setMnemonic(KeyEvent.VK_U);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
				InputEvent.CTRL_MASK));

		redoMenuItem = new JMenuItem("Redo");
		redoMenuItem.addActionListener(this);
		redoMenuItem.setMnemonic(KeyEvent.VK_R);
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
				InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));

		// Construct the menu and return it.
		menu.add(undoMenuItem);
		menu.add(redoMenuItem);
		return menu;
	}

	/**
	 * Creates the Color menu.
	 * 
	 * @return The Color menu.
	 */
	protected JMenu createColorMenu() {
		JMenu menu;
		ButtonGroup group;

		menu = new JMenu("Color");
		menu.setMnemonic(KeyEvent.VK_C);
		group = new ButtonGroup();

		blackLineMenuItem = new JRadioButtonMenuItem("Black");
		blackLineMenuItem.addActionListener(this);
		redLineMenuItem = new JRadioButtonMenuItem("Red");
		redLineMenuItem.addActionListener(this);
		yellowLineMenuItem = new JRadioButtonMenuItem("Yellow");
		yellowLineMenuItem.addActionListener(this);
		blueLineMenuItem = new JRadioButtonMenuItem("Blue");
		blueLineMenuItem.addActionListener(this);
		greenLineMenuItem = new JRadioButtonMenuItem("Green");
		greenLineMenuItem.addActionListener(this);
		magentaLineMenuItem = new JRadioButtonMenuItem("Magenta");
		magentaLineMenuItem.addActionListener(this);
		customLineMenuItem = new JRadioButtonMenuItem("Custom...");
		customLineMenuItem.addActionListener(this);

		group.add(blackLineMenuItem);
		group.add(blueLineMenuItem);
		group.add(greenLineMenuItem);
		group.add(magentaLineMenuItem);
		group.add(redLineMenuItem);
		group.add(yellowLineMenuItem);
		group.add(customLineMenuItem);

		menu.add(blackLineMenuItem);
		menu.add(blueLineMenuItem);
		menu.add(greenLineMenuItem);
		menu.add(magentaLineMenuItem);
		menu.add(redLineMenuItem);
		menu.add(yellowLineMenuItem);
		menu.addSeparator();
		menu.add(customLineMenuItem);
		return menu;
	}

	/**
	 * Creates the Metrics menu.
	 * 
	 * @return The Metrics menu.
	 */
	protected JMenu createMetricsMenu() {
		JMenu menu;

		menu = new JMenu("Metrics");
		menu.setMnemonic(KeyEvent.VK_M);

		parametersMenuItem = new JMenuItem("Parameters");
		parametersMenuItem.addActionListener(this);
		parametersMenuItem.setMnemonic(KeyEvent.VK_P);
		parametersMenuItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F2, 0));

		calculateMenuItem = new JMenuItem("Calculate");
		calculateMenuItem.addActionListener(this);
		calculateMenuItem.setMnemonic(KeyEvent.VK_C);
		calculateMenuItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F3, 0));

		// Construct the menu and return it.
		menu.add(parametersMenuItem);
		menu.add(calculateMenuItem);
		return menu;
	}

	/**
	 * Creates the Help menu.
	 * 
	 * @return The Help menu.
	 */
	protected JMenu createHelpMenu() {
		JMenu menu;

		menu = new JMenu("Help");
		menu.setMnemonic(KeyEvent.VK_H);

		userManualMenuItem = new JMenuItem("User Manual");
		userManualMenuItem.addActionListener(this);
		userManualMenuItem.setMnemonic(KeyEvent.VK_U);
		userManualMenuItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F1, 0));

		aboutMenuItem = new JMenuItem("About");
		aboutMenuItem.addActionListener(this);
		aboutMenuItem.setMnemonic(KeyEvent.VK_A);

		// Construct the menu and return it.
		menu.add(userManualMenuItem);
		menu.add(aboutMenuItem);
		return menu;
	}

	/**
	 * Creates the status panel for the application frame. The status panel is
	 * used to display status information to the user.
	 * 
	 * @return The status panel.
	 */
	protected JPanel createStatusPanel() {
		JPanel statusPanel;
		JPanel helpPanel; // Displays status and help messages.
		JPanel locationPanel; // Displays mouse location, point
								// location, and dimension.

		// Create sub panels to display the status messages.
		statusPanel = new JPanel();
		helpPanel = new JPanel();
		locationPanel = new JPanel();

		// Create message labels.
		statusHelp = new JLabel(" ");
		mouseLocation = new JLabel(" ");
		pointLocation = new JLabel(" ");
		dimension = new JLabel(" ");
		Dimension labelSize = new Dimension(STATUS_LABEL_WIDTH, mouseLocation
				.getPreferredSize().height);
		mouseLocation.setPreferredSize(labelSize);
		mouseLocation.setHorizontalAlignment(SwingConstants.LEFT);
		pointLocation.setPreferredSize(labelSize);
		pointLocation.setHorizontalAlignment(SwingConstants.LEFT);
		dimension.setPreferredSize(labelSize);
		dimension.setHorizontalAlignment(SwingConstants.LEFT);

		// Lay out the labels.
		statusPanel.setLayout(new GridLayout(2, 1));
		helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.X_AXIS));
		locationPanel.setLayout(new BoxLayout(locationPanel, BoxLayout.X_AXIS));

		// Add labels to sub panels.
		helpPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
		helpPanel.add(statusHelp);
		helpPanel.add(Box.createHorizontalGlue());
		locationPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
		locationPanel.add(mouseLocation);
		locationPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
		locationPanel.add(pointLocation);
		locationPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
		locationPanel.add(dimension);
		locationPanel.add(Box.createHorizontalGlue());

		// Build the status panel out of the sub panels.
		statusPanel.add(helpPanel);
		statusPanel.add(locationPanel);
		return statusPanel;
	}

	/**
	 * Factory method that creates the info panel, which displays information
	 * about the user's currently selected key.
	 * 
	 * @return the new info panel
	 */
	protected JPanel createInfoPanel() {
		cxValueLabel = new JLabel("");
		cyValueLabel = new JLabel("");
		twValueLabel = new JLabel("");
		xValueLabel = new JLabel("");
		yValueLabel = new JLabel("");
		wValueLabel = new JLabel("");
		hValueLabel = new JLabel("");

		editKeyButton = new JButton("Edit...");
		editKeyButton.addActionListener(this);
		editKeyButton.setMnemonic(KeyEvent.VK_E);

		deleteKeyButton = new JButton("Delete");
		deleteKeyButton.addActionListener(this);

		JPanel infoPanel = new InfoPanel();

		// Add a "Delete" action when the DEL key is released.
		KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0,
				true);
		Action deleteAction = new AbstractAction("Delete") {
			public void actionPerformed(ActionEvent e) {
				// delete the selected key
				deleteKeyAction();
			}
		};
		infoPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keystroke,
				deleteAction.getValue(Action.NAME));
		infoPanel.getActionMap().put(deleteAction.getValue(Action.NAME),
				deleteAction);

		return infoPanel;

	}

	/**
	 * Factory method that creates the canvas scroll pane, which is the user's
	 * main screen area where the drawing takes place.
	 * 
	 * @return the new canvas scroll pane
	 */
	protected JScrollPane createCanvasScrollPane() {
		JScrollPane scrollPane = new JScrollPane();

		// Create the data model that will be shared by the canvas and the
		// keys list
		dataModel = new KeyButtonListModel();

		// Pass the data model to the canvas
		canvas = new ScrollablePaintPanel(Constants.COLOR, dataModel);
		scrollPane.setViewportView(canvas);
		scrollPane.getViewport().setBackground(Color.gray);
		scrollPane.setPreferredSize(new Dimension(VIEWPORT_DIMENSIONS,
				VIEWPORT_DIMENSIONS));
		return scrollPane;
	}

	/**
	 * Handles action events from menu items and buttons. Events from other
	 * sources are ignored.
	 * 
	 * @param event
	 *            The action event.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// File Menu
		if (source == newMenuItem) {
			newAction();
		} else if (source == openMenuItem) {
			openAction();
		} else if (source == saveMenuItem) {
			saveAction();
		} else if (source == saveAsMenuItem) {
			saveAsAction();
		} else if (source == exportMenuItem) {
			exportAction();
		} else if (source == exitMenuItem) {
			exitAction();
		}

		// Edit Menu
		else if (source == undoMenuItem) {
			undoAction();
		} else if (source == redoMenuItem) {
			redoAction();
		}

		// Color Menu
		else if (source == blackLineMenuItem) {
			setColorAction(Color.black);
		} else if (source == blueLineMenuItem) {
			setColorAction(Color.blue);
		} else if (source == greenLineMenuItem) {
			setColorAction(Color.green);
		} else if (source == magentaLineMenuItem) {
			setColorAction(Color.magenta);
		} else if (source == redLineMenuItem) {
			setColorAction(Color.red);
		} else if (source == yellowLineMenuItem) {
			setColorAction(Color.yellow);
		} else if (source == customLineMenuItem) {
			setCustomColorAction();
		}

		// Metrics Menu
		else if (source == parametersMenuItem) {
			parameterAction();
		} else if (source == calculateMenuItem) {
			calculateAction();
		}

		// Help Menu
		else if (source == userManualMenuItem) {
			userManualAction();
		} else if (source == aboutMenuItem) {
			aboutAction();
		}

		// Other controls
		else if (source == editKeyButton) {
			editKeyAction();
		} else if (source == deleteKeyButton) {
			deleteKeyAction();
		}
	}

	/**
	 * Handles the File New action.
	 * 
	 * @return boolean value to indicate whether user wanted to save or not
	 */
	protected abstract boolean newAction();

	/**
	 * Handles the File Open action.
	 * 
	 * @return true if a file was opened
	 */
	protected abstract boolean openAction();

	/**
	 * Handles the File Save action.
	 * 
	 * @return boolean value to indicate whether the file was saved or not
	 */
	protected abstract boolean saveAction();

	/**
	 * Handles the File Save As action.
	 * 
	 * @return boolean value to indicate whether the file was saved or not
	 */
	protected abstract boolean saveAsAction();

	/**
	 * Handles the File Export action.
	 */
	protected abstract void exportAction();

	/**
	 * Exits the application. Called by the Exit menu item in the File menu.
	 */
	protected abstract void exitAction();

	/**
	 * Undoes the change that was previously made.
	 */
	protected abstract void undoAction();

	/**
	 * Redoes a change that was previously undone.
	 */
	protected abstract void redoAction();

	/**
	 * Sets the current drawing line color.
	 * 
	 * @param color
	 *            Color to be used for drawing lines.
	 */
	protected abstract void setColorAction(Color color);

	/**
	 * Sets the current drawing line color to a custom color.
	 */
	protected abstract void setCustomColorAction();

	/**
	 * Handles the Metrics Parameters action.
	 */
	protected abstract void parameterAction();

	/**
	 * Handles the Metrics Calculate action.
	 */
	protected abstract void calculateAction();

	/**
	 * Handles the Help User Manual action.
	 */
	protected abstract void userManualAction();

	/**
	 * Handles the Help About action.
	 */
	protected abstract void aboutAction();

	/**
	 * Edits the currently selected key.
	 */
	protected abstract void editKeyAction();

	/**
	 * Deletes the currently selected key.
	 */
	protected abstract void deleteKeyAction();

	// GUI Constants
	protected final int SPACE = 5; // Default GUI spacer.
	protected final int STATUS_LABEL_WIDTH = 150; // Width of labels
													// on bottom status panel.
	protected final int VIEWPORT_DIMENSIONS = 500;

	// Status Panel Controls
	protected JLabel statusHelp;
	protected JLabel mouseLocation;
	protected JLabel pointLocation;
	protected JLabel dimension;

	// File Menu Items
	protected JMenuItem newMenuItem;
	protected JMenuItem openMenuItem;
	protected JMenuItem saveMenuItem;
	protected JMenuItem saveAsMenuItem;
	protected JMenuItem exportMenuItem;
	protected JMenuItem exitMenuItem;

	// Edit Menu Items
	protected JMenuItem undoMenuItem;
	protected JMenuItem redoMenuItem;

	// Metrics Menu Items
	protected JMenuItem parametersMenuItem;
	protected JMenuItem calculateMenuItem;

	// Help Menu Items
	protected JMenuItem userManualMenuItem;
	protected JMenuItem aboutMenuItem;

	// Line Color Menu Items
	protected JRadioButtonMenuItem blackLineMenuItem;
	protected JRadioButtonMenuItem blueLineMenuItem;
	protected JRadioButtonMenuItem greenLineMenuItem;
	protected JRadioButtonMenuItem magentaLineMenuItem;
	protected JRadioButtonMenuItem redLineMenuItem;
	protected JRadioButtonMenuItem yellowLineMenuItem;
	protected JRadioButtonMenuItem customLineMenuItem;

	// User Interface Container
	protected ScrollablePaintPanel canvas;
	protected JScrollPane canvasScrollPane;

	// Data Model
	protected KeyButtonListModel dataModel;

	// Info panel components
	protected JList shapesList;

	protected JLabel cxValueLabel;
	protected JLabel cyValueLabel;
	protected JLabel twValueLabel;

	protected JLabel xValueLabel;
	protected JLabel yValueLabel;
	protected JLabel wValueLabel;
	protected JLabel hValueLabel;

	protected JButton editKeyButton;
	protected JButton deleteKeyButton;

	/**
	 * Panel that is added next to the canvas for button and key list controls
	 * as well as information about keys.
	 */
	class InfoPanel extends JPanel {
		InfoPanel() {
			// Arrange the main components vertically.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			// Add some extra space with this and additional calls to
			// createVerticalStrut().
			add(Box.createVerticalStrut(SPACE));

			// Add the key information sub panel.
			add(createKeyPanel());

			// Add a final spacer.
			add(Box.createVerticalStrut(SPACE));

			// Add empty space to absorb any leftover space
			add(Box.createVerticalGlue());
		}

		/**
		 * Creates a container for the keys list with edit and delete button
		 * controls.
		 * 
		 * @return the keys panel
		 */
		protected JComponent createKeyPanel() {
			// Lay out the main components vertically.
			// Button box on top of the keys list.
			Box box = new Box(BoxLayout.Y_AXIS);
			box.setBorder(new TitledBorder("Keys"));

			// Add edit and delete buttons next to one another.
			Box editDeleteBox = new Box(BoxLayout.X_AXIS);
			editDeleteBox.add(editKeyButton);
			editDeleteBox.add(Box.createHorizontalStrut(SPACE));
			editDeleteBox.add(deleteKeyButton);
			editDeleteBox.setMaximumSize(editDeleteBox.getPreferredSize());

			// Construct a list to hold all of the keys
			shapesList = new JList(dataModel);
			shapesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Wrap the list inside a scroll pane
			JScrollPane shapesListPane = new JScrollPane(shapesList);

			// Set sizes for shapesListPane
			shapesListPane.setPreferredSize(new Dimension(LIST_PANE));
			shapesListPane.setMinimumSize(new Dimension(LIST_PANE));
			shapesListPane.setMaximumSize(new Dimension(LIST_PANE));

			box.add(Box.createVerticalStrut(SPACE));
			box.add(editDeleteBox);
			box.add(Box.createVerticalStrut(10));
			box.add(shapesListPane);
			box.add(Box.createVerticalStrut(SPACE));

			// Add status information panels
			box.add(createDigitizationPanel());
			box.add(Box.createVerticalStrut(SPACE));
			box.add(createBoundsPanel());
			box.add(Box.createVerticalStrut(SPACE));

			return box;
		}

		/**
		 * Creates a small panel to hold the digitization value labels.
		 * 
		 * @return the digitization value panel
		 */
		protected JComponent createDigitizationPanel() {
			JPanel panel = new JPanel(null); // no layout manager
			panel.setBorder(new TitledBorder("Digitization"));

			// Add labels for the digitization values
			JLabel cxLabel = new JLabel("cx: ");
			cxLabel.setBounds(TEXT_POS1);
			JLabel cyLabel = new JLabel("cy: ");
			cyLabel.setBounds(TEXT_POS2);
			JLabel twLabel = new JLabel("tw:  ");
			twLabel.setBounds(TEXT_POS3);

			// Sets the bounds of the value labels
			cxValueLabel.setBounds(VALUE_POS1);
			cyValueLabel.setBounds(VALUE_POS2);
			twValueLabel.setBounds(VALUE_POS3);

			// Add the labels, then the value labels to a small sub panel.
			panel.add(cxLabel);
			panel.add(cxValueLabel);
			panel.add(cyLabel);
			panel.add(cyValueLabel);
			panel.add(twLabel);
			panel.add(twValueLabel);

			// Set sizes for this tiny panel of labels.
			panel.setPreferredSize(SUB_PANEL);
			panel.setMinimumSize(SUB_PANEL);
			panel.setMaximumSize(SUB_PANEL);

			return panel;
		}

		/**
		 * Creates a small panel to hold the outline bounds value labels.
		 * 
		 * @return the outline bounds value panel
		 */
		protected JComponent createBoundsPanel() {
			JPanel panel = new JPanel(null); // no layout manager
			panel.setBorder(new TitledBorder("Outline Bounds"));

			// Add labels for displaying bounds
			// coordinates
			JLabel xLabel = new JLabel("<html>x<sub>0</sub>: ");
			xLabel.setBounds(TEXT_POS1);
			JLabel yLabel = new JLabel("<html>y<sub>0</sub>: ");
			yLabel.setBounds(TEXT_POS2);
			JLabel wLabel = new JLabel("w:  ");
			wLabel.setBounds(TEXT_POS3);
			JLabel hLabel = new JLabel("h:  ");
			hLabel.setBounds(TEXT_POS4);

			// Sets the bounds of the value labels
			xValueLabel.setBounds(VALUE_POS1);
			yValueLabel.setBounds(VALUE_POS2);
			wValueLabel.setBounds(VALUE_POS3);
			hValueLabel.setBounds(VALUE_POS4);

			// Add the labels, then the value labels to a small
			// sub panel.
			panel.add(xLabel);
			panel.add(xValueLabel);
			panel.add(yLabel);
			panel.add(yValueLabel);
			panel.add(wLabel);
			panel.add(wValueLabel);
			panel.add(hLabel);
			panel.add(hValueLabel);

			// Set sizes for this tiny panel of labels.
			panel.setPreferredSize(SUB_PANEL);
			panel.setMinimumSize(SUB_PANEL);
			panel.setMaximumSize(SUB_PANEL);

			return panel;
		}

		private final int GAP = 30;
		private final int ORIGIN_X = 15;
		private final int ORIGIN_Y = 25;

		private final JLabel SAMPLE_TEXT_LABEL = new JLabel("ww: ");
		private final JLabel SAMPLE_VALUE_LABEL = new JLabel("88888.888");

		private final int LABEL_HEIGHT = SAMPLE_TEXT_LABEL.getPreferredSize().height;
		private final int TEXT_LABEL_WIDTH = SAMPLE_TEXT_LABEL
				.getPreferredSize().width;
		private final int VALUE_LABEL_WIDTH = SAMPLE_VALUE_LABEL
				.getPreferredSize().width;

		private final Rectangle TEXT_POS1 = new Rectangle(ORIGIN_X, ORIGIN_Y,
				TEXT_LABEL_WIDTH, LABEL_HEIGHT);
		private final Rectangle VALUE_POS1 = new Rectangle(ORIGIN_X
				+ TEXT_LABEL_WIDTH, ORIGIN_Y, VALUE_LABEL_WIDTH, LABEL_HEIGHT);
		private final Rectangle TEXT_POS2 = new Rectangle(ORIGIN_X
				+ TEXT_LABEL_WIDTH + VALUE_LABEL_WIDTH + GAP, ORIGIN_Y,
				TEXT_LABEL_WIDTH, LABEL_HEIGHT);
		private final Rectangle VALUE_POS2 = new Rectangle(ORIGIN_X
				+ 2 * TEXT_LABEL_WIDTH + VALUE_LABEL_WIDTH + GAP, ORIGIN_Y,
				VALUE_LABEL_WIDTH, LABEL_HEIGHT);

		private final Rectangle TEXT_POS3 = new Rectangle(ORIGIN_X, ORIGIN_Y
				+ LABEL_HEIGHT + 5, TEXT_LABEL_WIDTH, LABEL_HEIGHT);
		private final Rectangle VALUE_POS3 = new Rectangle(
				ORIGIN_X + TEXT_LABEL_WIDTH, ORIGIN_Y + LABEL_HEIGHT + 5,
				VALUE_LABEL_WIDTH, LABEL_HEIGHT);
		private final Rectangle TEXT_POS4 = new Rectangle(ORIGIN_X
				+ TEXT_LABEL_WIDTH + VALUE_LABEL_WIDTH + GAP, ORIGIN_Y
				+ LABEL_HEIGHT + 5, TEXT_LABEL_WIDTH, LABEL_HEIGHT);
		private final Rectangle VALUE_POS4 = new Rectangle(ORIGIN_X
				+ 2 * TEXT_LABEL_WIDTH + VALUE_LABEL_WIDTH + GAP, ORIGIN_Y
				+ LABEL_HEIGHT + 5, VALUE_LABEL_WIDTH, LABEL_HEIGHT);

		private final Dimension SUB_PANEL = new Dimension(2 * ORIGIN_X + 2
				* TEXT_LABEL_WIDTH + 2 * VALUE_LABEL_WIDTH + GAP, 2
				* (ORIGIN_Y + LABEL_HEIGHT));
		private final Dimension LIST_PANE = new Dimension(
				SUB_PANEL.width, 2 * SUB_PANEL.height);
	}
}
