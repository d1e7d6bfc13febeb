package tnt.gui;

import java.io.File;

/**
 * Defines filter for accepted file types in dialog displays
 *
 */
public class FileFilter extends javax.swing.filechooser.FileFilter {
    
    private String description;
    private String[] extensions;
    
    public FileFilter(String desc, String[] ext) {
        description = desc;
        extensions = ext;
    }
    
    /**
     * Modified accept method that only accepts files with extensions 
     * specified by the FileFilter object.
     * 
     * @param f file
     * @return boolean, true if the file is accepted, false otherwise
     */
    @Override
    public boolean accept(final File f) {
        if (f.isDirectory()) {
            // Always accept directories
            return true;
        } else {
            boolean answer = false;
            
            for (String ext : extensions) {
                // Return true if the extension for the current 'ext' 
                // matches the extension for file f
                answer |= f.getName().toLowerCase().endsWith(ext);
            }
            return answer;
        }
    }
    
    /**
     * @return 'description' as a string formatted for display in the file
     * select interface
     */
    @Override
    public String getDescription() {
        StringBuilder s = new StringBuilder();
        
        s.append(description + " (");
        for (int i = 0; i < extensions.length - 1; i++) {
            s.append("*" + extensions[i] + ", ");
        }
        s.append("*" + extensions[extensions.length - 1] + ")");
        
        return s.toString();
    }
}
