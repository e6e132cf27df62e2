package client.component;

import client.tooltip.GVToolTip;

import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.text.Document;

/**
 *
 * An enhanced JTextArea that allows for easier use.
 * 
 */
public class GVTextArea extends JTextArea {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * @see JTextArea#JTextArea(javax.swing.text.Document, String, int, int)
     */
    public GVTextArea() {
	// All constructors delegate to the four-argument one. A null document lets JTextArea create
	// its default one, and 0 rows or columns lets the size follow the text.
	this(null, null, 0, 0);
    }

    /**
     * @see JTextArea#JTextArea(javax.swing.text.Document, String, int, int)
     */
    public GVTextArea(String text) {
	this(null, text, 0, 0);
    }

    /**
     * @see JTextArea#JTextArea(javax.swing.text.Document, String, int, int)
     */
    public GVTextArea(int rows, int columns) {
	this(null, null, rows, columns);
    }

    /**
     * @see JTextArea#JTextArea(javax.swing.text.Document, String, int, int)
     */
    public GVTextArea(String text, int rows, int columns) {
	this(null, text, rows, columns);
    }

    /**
     * @see JTextArea#JTextArea(javax.swing.text.Document, String, int, int)
     */
    public GVTextArea(Document doc) {
	this(doc, null, 0, 0);
    }

    /**
     * @param doc the <code>Document</code>
     * @param text the text to be displayed, <code>null</code> if none
     * @param rows the number of rows >= 0
     * @param columns the number of columns >= 0
     */
    public GVTextArea(Document doc, String text, int rows, int columns) {
	// JTextArea rejects negative rows or columns with an IllegalArgumentException.
	super(doc, text, rows, columns);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#createToolTip()
     */
    @Override
    public JToolTip createToolTip() {
	// Returns a GVToolTip linked to this text area instead of a plain JToolTip.
	GVToolTip res = new GVToolTip();
	res.setComponent(this);
	return res;
    }
}
