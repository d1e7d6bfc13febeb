/*
 * Runs a KSPC calculation and then a WPM calculation on a background thread while a modal dialog
 * shows their progress. The constructor builds the dialog, a 500 ms Swing timer and two threads,
 * and start() launches both threads. CalculateThread builds TnKSPC from the alphabet, keys and
 * word-frequency file, copies its word-frequency keystroke data into the model, runs TnWPM, and
 * then opens MetricsOutputDialog. Each timer tick reads both calculators' progress to update the
 * dialog. The volatile halt flag, set by Cancel or by an error, is checked between stages and on
 * each tick, and it makes the getters return null.
 */
package tnt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

public class CalculateMetrics 
{
   //--- inner class: CalculateThread --------------------------------------------------
   class CalculateThread extends Thread
   {
      public CalculateThread() {}

      public void run()
      {
         try
         {
            // halt is checked only between stages, so a stage already in progress is stopped by
            // the cancel() calls made on the next timer tick, not here.
            if (halt) return;

            kspc = new TnKSPC(alpha, keys, wordfreqFile);

            if (halt) return;

            kspc.process();

            if (halt) return;

            // TnWPM reads wordFreqKs from the model, so this copy must happen before the WPM
            // object is built.
            model.wordFreqKs = kspc.getWordFreqKs();

            wpm = new TnWPM(model);

            if (halt) return;

            wpm.process();

            if (halt) return;

            outputResults = new MetricsOutputDialog(owner, kspc, wpm);

            // The timer is stopped before the dialog is hidden so that no later tick writes to the
            // progress dialog.
            timer.stop();
            progressDialog.setVisible(false);
            outputResults.setVisible(true);
         }

         catch(Exception e)
         {
            // Setting halt here makes getKSPC and getWPM return null and sends any tick already
            // queued down the cancel path.
            halt = true;

            if (kspc != null) kspc.cancel();
            if (wpm != null) wpm.cancel();

            timer.stop();
            progressDialog.setVisible(false);

            String errorMsg = "The following error occured:\n\n" +
                  e.toString() + "\n\n" +
                  "Cause:\n" +
                  (e.getCause() != null ? e.getCause() : "Unknown");

            JOptionPane.showMessageDialog(owner, errorMsg, "Error",
               JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   //--- inner class: ProgressThread ---------------------------------------------------
   class ProgressThread extends Thread
   {
      public ProgressThread() {}

      public void run()
      {
         // The dialog is modal, so setVisible(true) blocks this thread until the dialog is hidden;
         // the timer must therefore start first. Running this on its own thread lets start()
         // return.
         timer.start();
         progressDialog.setVisible(true);
      }
   }

   //--- inner class: ProgressDialog ---------------------------------------------------
   class ProgressDialog extends JDialog implements ActionListener
   {
      protected static final int MIN_WIDTH = 250;
      protected static final int MIN_HEIGHT = 120;

      protected JButton cancelButton;
      protected JLabel statusLabel;
      protected JProgressBar progressBar;

      public ProgressDialog()
      {
         super(owner, "Progress", true);

         // With closing disabled, the Cancel button is the only way for the user to stop the
         // calculation.
         setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

         statusLabel = new JLabel("Calculating...");

         progressBar = new JProgressBar();
         progressBar.setIndeterminate(true);

         AbstractAction a_cancel = new AbstractAction("Cancel")
         {
            public void actionPerformed(ActionEvent ae)
            {
               ProgressDialog.this.cancel();
            }
         };

         cancelButton = new JButton(a_cancel);

         JPanel statusPanel = new JPanel();
         statusPanel.add(statusLabel);
         JPanel progressPanel = new JPanel();
         progressPanel.add(progressBar);
         JPanel cancelPanel = new JPanel();
         cancelPanel.add(cancelButton);

         JPanel mainPanel = new JPanel(new BorderLayout());
         mainPanel.add(statusPanel, BorderLayout.NORTH);
         mainPanel.add(progressPanel, BorderLayout.CENTER);
         mainPanel.add(cancelPanel, BorderLayout.SOUTH);

         setContentPane(mainPanel);

         setResizable(false);

         pack();
         
         Point ownerLoc = owner.getLocation();
         Dimension ownerSize = owner.getSize();
         
         // Centres the dialog on the owner and clamps negative coordinates to 0. For example, an
         // owner at (100,100) of size 800x600 with a 250x120 dialog gives x = 100+400-125 = 375
         // and y = 100+300-60 = 340.
         int xPos = ownerLoc.x + ownerSize.width / 2 -
            getWidth() / 2;
         int yPos = ownerLoc.y + ownerSize.height / 2 -
            getHeight() / 2;
         
         setLocation(xPos < 0 ? 0 : xPos,
            yPos < 0 ? 0 : yPos);
      }

      public void setStatus(String status)
      {
         statusLabel.setText(status);
      }

      public void setProgress(int progress)
      {
         // Values from 1 to MAX_PROGRESS show a determinate bar with a percentage. Zero, negative
         // values and values above the maximum, such as the 101 used for formatting, switch the
         // bar to indeterminate.
         if (progress > 0 && progress <= MAX_PROGRESS)
         {
            progressBar.setMaximum(MAX_PROGRESS);
            progressBar.setValue(progress);
            progressBar.setIndeterminate(false);
            progressBar.setStringPainted(true);
         }
         else
         {
            progressBar.setIndeterminate(true);
            progressBar.setStringPainted(false);
         }
      }

      public void cancel()
      {
         // This only sets the flag. The calculators are cancelled and the timer stopped on the
         // next timer tick in actionPerformed.
         halt = true;
         setVisible(false);
      }

      public void actionPerformed(ActionEvent ae)
      {
         if (halt)
         {
            if (kspc != null) kspc.cancel();
            if (wpm != null) wpm.cancel();
            timer.stop();
            progressDialog.setVisible(false);
            return;
         }

         // Each progress value is scaled by 100 and rounded, so a reported 0.456 becomes 46.
         int kspcVal = Math.round(100 * (kspc != null ? kspc.getProgress() : 0));
         int wpmVal = Math.round(100 * (wpm != null ? wpm.getProgress() : 0));

         // The stage is chosen from both values. With both at 0, it is reading the file. With kspc
         // 30 and wpm 0, it is KSPC at 30. With kspc 100 and wpm 40, the sum is 140, which is
         // below 200, so it is WPM at 40. With both at 100, it is formatting.
         if (kspcVal + wpmVal <= 0)
         {
            progressDialog.setStatus("Reading Word-Frequency File...");
            progressDialog.setProgress(-1);
         }
         else if (kspcVal > 0 && wpmVal <= 0)
         {
            progressDialog.setStatus("Calculating KSPC...");
            progressDialog.setProgress(kspcVal);
         }
         else if (wpmVal > 0 && kspcVal + wpmVal < 2 * MAX_PROGRESS)
         {
            progressDialog.setStatus("Calculating WPM...");
            progressDialog.setProgress(wpmVal);
         }
         else if (kspcVal + wpmVal >= 2 * MAX_PROGRESS)
         {
            progressDialog.setStatus("Formatting Results...");
            progressDialog.setProgress(MAX_PROGRESS + 1);
         }
      }
   }

   private final int MAX_PROGRESS = 100;
   private Frame owner;
   private ModelDefinition model;
   private MetricsOutputDialog outputResults;
   private String alpha, keys, wordfreqFile;
   /**
    * volatile because the event thread writes it on cancel, the calculation thread writes it on
    * error, and both threads read it.
    */
   protected volatile boolean halt;
   private TnKSPC kspc;
   private TnWPM wpm;
   protected ProgressDialog progressDialog;   
   protected CalculateThread calculateThread;      
   protected ProgressThread progressThread;
   protected Timer timer;

   //--- constructor -------------------------------------------------------------------
   // owner - the parent frame for holding the progress dialog
   // alpha - the alphabet to test
   // keys - the arrangement of keys to test
   // wordfreqFile - the pathname/filename of the file containing the
   // word-frequency table used to calculate KSPC and WPM
   // model - the ModelDefinition of the model for use in WPM
   public CalculateMetrics(Frame owner, String alpha, String keys, String wordfreqFile,
      ModelDefinition model)
   {
      this.owner = owner;
      this.alpha = alpha;
      this.keys = keys;
      this.wordfreqFile = wordfreqFile;
      this.model = model;
      halt = false;

      // initialize timer, progress dialog, threads
      progressDialog = new ProgressDialog();
      // Ticks go to progressDialog.actionPerformed, but none arrive until ProgressThread starts
      // the timer.
      timer = new Timer(500, progressDialog);
      progressThread = new ProgressThread();
      calculateThread = new CalculateThread();
   }

   //--- start -------------------------------------------------------------------------
   public void start()
   {
      // The progress thread starts first so the timer is running before any calculation progress
      // exists.
      progressThread.start();
      calculateThread.start();
   }
   
   //--- getKSPC -----------------------------------------------------------------------
   public TnKSPC getKSPC()
   {
      // Returns null after a cancel or an error, even if the calculator object was already built.
      return kspc != null && !halt ? kspc : null;
   }
   
   //--- getWPM ------------------------------------------------------------------------
   public TnWPM getWPM()
   {
      return wpm != null && !halt ? wpm : null;
   }
   
}
