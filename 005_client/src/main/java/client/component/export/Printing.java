package client.component.export;

/**
 * Optional interface for classes that are printable.
 */
public interface Printing {

    /** Returns <code>true</code> if printable, <code>false</code> otherwise. */
    boolean isPrintable();

    /** Sets the printable state to the given value. */
    void setPrintable(boolean printable);
    
}
