/*
 * Number formatter specialised for Double that supplies the NaN test the base class needs; the
 * constructors only forward the optional pattern and null string.
 */
package client.formatter;

public class DoubleObjectFormatter extends NumberObjectFormatter<Double> {

    public DoubleObjectFormatter() {
        super();
    }
    
    public DoubleObjectFormatter(String pattern) {
        super(pattern);
    }
    
    public DoubleObjectFormatter(String pattern, String nullString) {
        super(pattern, nullString);
    }
    
    @Override
    protected boolean isNaN(Double value) {
        return value.isNaN();
    }

}
