package tnt.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

public class ScrollablePaintPanel extends JPanel implements MouseInputListener,
        Scrollable {
    
    ScrollablePaintPanel(Color color,
            ListModel dataModel) {
        this.color = color;
        this.dataModel = dataModel;
        mouseMode = NO_ACTION;
        tempOutline = new Rectangle2D.Double();
        addMouseMotionListener(this);
        addMouseListener(this);
        setFocusable(true); // enable this panel for keyboard focus 
    }

    ScrollablePaintPanel(ImageIcon bkgdImage,
            Color color,
            ListModel dataModel) {
        this(color,
                dataModel);
        setImage(bkgdImage);
    }
    
    public void setImage(ImageIcon image) {
        bkgdImage = image;
        
        if (bkgdImage == null) {
            panelHeight = 0;
            panelWidth = 0;
        } else {
            panelWidth = image.getIconWidth();
            panelHeight = image.getIconHeight();
        }
        this.setPreferredSize(new Dimension(panelWidth, panelHeight));
        revalidate();
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintOutlines(g);
    }
    
    private void paintOutlines(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(color); // paint with current color
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON); // improves line quality
        
        // paint background image
        if (bkgdImage != null) {
            g2.drawImage(bkgdImage.getImage(),0,0,this);
        }
        
        // get the outline from the model and paint it
        for (int i=0; i < dataModel.getSize(); i++) {
            g2.draw((Rectangle2D.Double)dataModel.getElementAt(i));
        }
        // paint the temporary(being drawn) outline if any
        if (!tempOutline.isEmpty()) {
        	// modify stroke for dashed, thick line
        	Stroke oldStroke = g2.getStroke();
        	float[] patterns = {10,5};
        	Stroke newStroke = 
        		new BasicStroke(3,BasicStroke.CAP_SQUARE,
        				BasicStroke.JOIN_MITER,10,patterns,0);
        	g2.setStroke(newStroke);
            g2.draw(tempOutline);
            g2.setStroke(oldStroke); // restore old stroke
        }
        if (selectedOutline != null) {
            Rectangle2D.Double r = selectedOutline;
            moveHandle = new Rectangle2D.Double(r.x,r.y,HANDLE_SIZE,HANDLE_SIZE);
            resizeHandle = new Rectangle2D.Double(r.x + r.width - HANDLE_SIZE,
                    r.y + r.height - HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
            g2.draw(moveHandle);
            g2.fill(moveHandle);
            g2.draw(resizeHandle);
            g2.fill(resizeHandle);
        }
    }
    
    public void setSelected(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < dataModel.getSize()) {
            selectedOutline = 
                (Rectangle2D.Double)dataModel.getElementAt(selectedIndex);
        } else {
            selectedOutline = null;
        }
        repaint();
    }
    
    public void changeColor(Color newColor) {
        color = newColor; // set new painting color
        repaint();        //repaint with new color
    }
    
    public int getMouseMode() {
        return mouseMode;
    }
    
    public void clearOutline() {
        tempOutline.setRect(EMPTY_RECT);
        repaint();
    }
    
    /********** MouseListener methods ***************/
    
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
        // set up the anchor point
        mouseDownX = e.getX();
        mouseDownY = e.getY();
    }
    
    public void mouseReleased(MouseEvent e) {}
    
    /********** MouseMotionListener methods ***************/

    
    public void mouseDragged(MouseEvent e) {
    	// paint temporary outline if no mouse mode active
        if (mouseMode == NO_ACTION) {         
            mouseX = e.getX();
            mouseY = e.getY();
        
            // set size of rectangle to draw
            tempOutline.setRect(
                    (mouseDownX < mouseX ? mouseDownX : mouseX),  // upper left x
                    (mouseDownY < mouseY ? mouseDownY : mouseY),  // upper left y
                    Math.abs(mouseDownX - mouseX),  // width                                                       
                    Math.abs(mouseDownY - mouseY)); // height                                                       
            repaint();
        }
    }

    public void mouseMoved(MouseEvent e) {
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        mouseMode = NO_ACTION;
        if (selectedOutline != null) { // for now only do this for selected outline
            mouseX = e.getX();
            mouseY = e.getY();
            Point p = new Point(mouseX,mouseY);

            if (moveHandle != null && moveHandle.contains(p)) {
            	// set mouse to move cursor
                setCursor(new Cursor(Cursor.MOVE_CURSOR)); 
                // record mouse mode
                mouseMode = MOVE_ACTION; 
            } else if (resizeHandle != null && resizeHandle.contains(p)) {
            	// set cursor to Southeast resize cursor
                setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
                // record mouse mode
                mouseMode = RESIZE_ACTION; 
            }
        }
    }

    /********** Scrollable methods ***************/
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation, int direction) {
        if (orientation == SwingConstants.VERTICAL) {
            return visibleRect.height;
        } else {
            return visibleRect.width;
        }    
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
            int orientation, int direction) {   
        return SCROLL_INCREMENT; // allows scrolling in 10-pixel increments        
    }

    public boolean getScrollableTracksViewportWidth() {
    	// don't track the viewport
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
    	// don't track the viewport
        return false;
    }
    
    // constants for moving mouse modes
    public static final int  NO_ACTION  = 0; 
    public static final int  MOVE_ACTION   = 1; 
    public static final int  RESIZE_ACTION   = 2; 
    public static final int SCROLL_INCREMENT = 10; // amount scrolled each time 
    // the ImageIcon for the background
    protected ImageIcon bkgdImage; 
    // the height and width of the panel
    protected int panelHeight;
    protected int panelWidth;
    // color of outlines
    protected Color color;
    // model storing the outline info
    protected ListModel dataModel;
    protected int mouseX;              // mouse x location 
    protected int mouseY;              // mouse y location 
    protected int mouseDownX;          // mouse down x coordinate
    protected int mouseDownY;          // mouse down y coordinate
    // dimensions of rectangle to paint to denote selection 
    protected Rectangle2D.Double selectedOutline;
    // dimensions of outline being drawn by user
    protected Rectangle2D.Double tempOutline;
    
    // handle for moving the selected outline
    protected Rectangle2D.Double moveHandle;
    // handle for resizing outline          
    protected Rectangle2D.Double resizeHandle; 
    protected final int HANDLE_SIZE = 5;
    private int mouseMode;
    // brief constant for empty rectangle
    private final Rectangle2D.Double EMPTY_RECT = new Rectangle2D.Double();    
          
}
