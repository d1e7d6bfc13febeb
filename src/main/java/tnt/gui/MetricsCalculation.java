package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import tnt.metrics.ModelDefinition;
import tnt.metrics.TnKSPC;
import tnt.metrics.TnWPM;

/**
 * A class that performs the calculations for the KSPC and WPM metrics.
 **/
public class MetricsCalculation {
	private final int MAX_PROGRESS = 100;

	protected volatile boolean halt;

	// data of interest
	private Frame owner;
	private ModelDefinition model;
	private volatile MetricsOutputDialog outputResults;
	private String alpha, keys, wordfreqFile;
	private TnKSPC kspc;
	private TnWPM wpm;

	// threads
	protected CalculationThread calculateThread;
	protected ProgressThread progressThread;

	//progress dialog
	protected ProgressDialog progressDialog;
	protected Timer timer;

	/**
	 * Instantiates a new metrics calculation.
	 *
	 * @param parent the parent
	 * @param alpha the alphabet
	 * @param keys the keys
	 * @param wordfreqFile the word-frequency file
	 * @param model the model definition
	 */
	public MetricsCalculation(Frame parent, String alpha, String keys, String wordfreqFile, ModelDefinition model) {
		this.owner = parent;
		this.alpha = alpha;
		this.keys = keys;
		this.wordfreqFile = wordfreqFile;
		this.model = model;
		halt = false;

		// create the dialog and refresh timer
		progressDialog = new ProgressDialog();
		timer = new Timer(500, progressDialog);

		// create the calculations threads
		progressThread = new ProgressThread();
		calculateThread = new CalculationThread();
	}

	/**
	 * starts the calculation of KSPC & WPM
	 */
	public void start() {
		progressThread.start();
		calculateThread.start();
	}

	/**
	 * Returns the plain KSPC metric object.
	 *
	 * @return the KSPC metric object
	 */
	public TnKSPC getKSPC() {
		return (kspc != null && !halt) ? kspc : null;
	}

	/**
	 * Returns the plain WPM metric object.
	 *
	 * @return the WPM metric object
	 */
	public TnWPM getWPM() {
		return (wpm != null && !halt) ? wpm : null;
	}

	/**
	 * The <tt>CalculationThread</tt> calculates KSPC and WPM and displays the results.
	 */
	class CalculationThread extends Thread {
		public CalculationThread() { }

		public void run() {
			try {
				if(halt)
					return;

				kspc  = new TnKSPC(alpha, keys, wordfreqFile);

				if(halt)
					return;
				// calculate the Key-Stroke Per Character (KSPC) metric
				kspc.process();

				if(halt)
					return;

				// extract the word:freq mapping and place it in the model
				model.wordFreqKs = kspc.getWordFreqKs();

				// calculate the Word-Per-Minute (WPM) metric
				wpm = new TnWPM(model);
				if(halt)
					return;

				wpm.process();
				if(halt)
					return;

				// display calculated results
				outputResults = new MetricsOutputDialog(owner, kspc, wpm);

				// done with calculation dialog, clean-up and hide
				timer.stop();
				progressDialog.setVisible(false);

				// display the results in a dialog
				outputResults.setVisible(true);
			}
			catch(Exception e) {
				// error occurred, so halt threads
				halt = true;

				if(kspc != null)
					kspc.cancel();

				if(wpm != null)
					wpm.cancel();

				// done with calculation dialog, clean-up and hide
				timer.stop();
				progressDialog.setVisible(false);

				// display error message
				String msg = "The following error occured:\n\n" + e.toString() + "\n\n";
				msg += "Cause:\n" + ((e.getCause() != null) ? e.getCause() : "Unknown");
				JOptionPane.showMessageDialog(owner, msg, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The <tt>ProgressThread</tt> just displays the progress dialog.
	 */
	class ProgressThread extends Thread {
		public ProgressThread() { }

		public void run() {
			timer.start();
			progressDialog.setVisible(true);
		}
	}

	/**
	 * The progress dialog shows progress in calculating KSPC & WPM as a whole.
	 * The user may cancel the calculations when using this dialog.
	 **/
	class ProgressDialog extends JDialog implements ActionListener {
		protected static final int MIN_WIDTH = 250, MIN_HEIGHT=120;

		protected JButton cancelButton;
		protected JLabel statusLabel;
		protected JProgressBar progressBar;

		public ProgressDialog() {
			super(owner, "Progress", true);
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			statusLabel = new JLabel("Calculating...");
			progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);

			// create cancel button and registers it to the action listener
			AbstractAction cancelAction = new AbstractAction("Cancel") {
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			};
			cancelButton = new JButton(cancelAction);

			// layout the panels
			JPanel topPanel, midPanel, btmPanel, cntPanel;
			topPanel = new JPanel();
			topPanel.add(statusLabel);
			midPanel = new JPanel();
			midPanel.add(progressBar);
			btmPanel = new JPanel();
			btmPanel.add(cancelButton);

			cntPanel = new JPanel(new BorderLayout());
			cntPanel.add(topPanel, BorderLayout.NORTH);
			cntPanel.add(midPanel, BorderLayout.CENTER);
			cntPanel.add(btmPanel, BorderLayout.SOUTH);

			this.setContentPane(cntPanel);
			this.setResizable(false);
			this.pack();

			// the calculation may have ended before the progress thread showed this dialog
			this.addComponentListener(new ComponentAdapter() {
				public void componentShown(ComponentEvent e) {
					if(halt || outputResults != null) {
						timer.stop();
						setVisible(false);
					}
				}
			});

			// set location of dialog
			Point here = owner.getLocation();
			Dimension dim = owner.getSize();

			int x = here.x+dim.width/2-this.getWidth()/2;
			x = (x < 0) ? 0 : x;
			int y = here.y+dim.height/2-this.getHeight()/2;
			y = (y < 0) ? 0 : y;
			this.setLocation(x, y);
		}

		/**
		 * Sets the calculation status.
		 *
		 * @param status the new status
		 */
		public void setStatus(String status) {
			statusLabel.setText(status);
		}

		/**
		 * Sets the total progress of the calculation. Any value outside the range of (0..100]
		 * is taken as an indeterminate progress and progress string value is hidden from the user.
		 * Values within the range of (0..100], 0 exclusive and 100 inclusive, cause the progress string value to be displayed.
		 *
		 * @param value the new progress
		 */
		public void setProgress(int value) {
			if(value > 0 && value <= MAX_PROGRESS) {
				progressBar.setMaximum(MAX_PROGRESS);
				progressBar.setValue(value);
				progressBar.setIndeterminate(false);
				progressBar.setStringPainted(true);
			}
			else {
				progressBar.setIndeterminate(true);
				progressBar.setStringPainted(false);
			}
		}

		/**
		 * Cancels the entire calculation operation.
		 *
		 */
		public void cancel() {
			halt = true;
			setVisible(false);
		}

		/** React to the events triggered by the timer. Also, calculate the total progress.
		 *  The total progress is taken from the individual metric's progress.
		 **/
		public void actionPerformed(ActionEvent e) {
			// calculation has been canceled, so clean-up and hide
			if(halt) {
				if(kspc != null)
					kspc.cancel();

				if(wpm != null)
					wpm.cancel();

				// done with calculation dialog, clean-up and hide
				timer.stop();
				progressDialog.setVisible(false);
				return;
			}

			// the individual metric's progress
			int kspcProgress =  Math.round(MAX_PROGRESS * ((kspc != null) ? kspc.getProgress() : 0f));
			int wpmProgress =  Math.round(MAX_PROGRESS * ((wpm != null) ? wpm.getProgress() : 0f));

			// total of calculations has not started
			if((kspcProgress+wpmProgress) <= 0) {
				progressDialog.setStatus("Reading Word-Frequency File...");
				progressDialog.setProgress(-1);
			}

			// only KSPC calculation has been started
			else if(kspcProgress > 0 && wpmProgress <= 0) {
				progressDialog.setStatus("Calculating KSPC...");
				progressDialog.setProgress(kspcProgress);
			}

			// KSPC calculation has finished
			else if(wpmProgress > 0 && (kspcProgress+wpmProgress) < 2 * MAX_PROGRESS) {
				progressDialog.setStatus("Calculating WPM...");
				progressDialog.setProgress(wpmProgress);
			}

			// result formatting is about to begin (i.e., dialog is about to be closed)
			else if((kspcProgress+wpmProgress) >= 2 * MAX_PROGRESS) {
				progressDialog.setStatus("Formatting Results...");
				progressDialog.setProgress(MAX_PROGRESS+1);
			}
		}
	}
}
