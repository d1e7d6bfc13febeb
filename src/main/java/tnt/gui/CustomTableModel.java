/*
 * Read-only Swing table model over a WordFreqKs array: one row per element, column names and count
 * taken from WordFreqKs.getFieldOrder(), and each cell returned as a string built from the word,
 * freq or ks field.
 */
package tnt.gui;

import javax.swing.table.AbstractTableModel;

import tnt.metrics.WordFreqKs;

class CustomTableModel extends AbstractTableModel {
    
    /**
     * The array is kept by reference, so rows reflect its current contents; a null array makes
     * getRowCount throw.
     */
    WordFreqKs[] wordfreqks;
    
    public CustomTableModel(
            final WordFreqKs[] wordfreqks) {
        this.wordfreqks = wordfreqks;
    }
    
    @Override
    public int getColumnCount() {
        return WordFreqKs.getFieldOrder().length;
    }
    
    @Override
    public int getRowCount() {
        return wordfreqks.length;
    }
    
    @Override
    public boolean isCellEditable(final int r, final int c) {
        return false;
    }
    
    @Override
    public String getColumnName(final int c) {
        return WordFreqKs.getFieldOrder()[c];
    }
    
    @Override
    public Object getValueAt(final int r, final int c) {
        String s = "";
        WordFreqKs row = wordfreqks[r];
        // Columns 0, 1 and 2 map to word, freq and ks; any other index leaves s as the empty
        // string.
        switch (c) {
        case 0:
            s += row.word;
            break;
        case 1:
            s += row.freq;
            break;
        case 2:
            s += row.ks;
            break;
        }
        return s;
    }
    
    @Override
    public void setValueAt(final Object object, final int i, final int j) {
        // Table is read-only, not editable
    }
}
