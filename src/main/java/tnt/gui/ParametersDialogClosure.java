/*
 * Runnable showing a ParametersDialog over a new Frame with default Workspace.
 */
package tnt.gui;

import java.awt.Frame;

class ParametersDialogClosure implements Runnable {
  public void run() {
    ParametersDialog dlg = new ParametersDialog(new Frame(), new Workspace());
    dlg.setVisible(true);
  }
}
