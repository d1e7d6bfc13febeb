/*
 * Runnable that opens an export dialog over a new frame, workspace and model definition, then
 * shows it.
 */
package tnt.gui;

import java.awt.Frame;

import tnt.metrics.ModelDefinition;

class ExportDialogClosure implements Runnable {
    
    @Override
    public void run() {
        new ExportDialog(
            new Frame(), new Workspace(), new ModelDefinition())
            .setVisible(true);
    }
}
