/*
 * Number formatter specialised for Float that supplies the NaN test the base class needs; the
 * constructors only forward the optional pattern and null string.
 */
package client.formatter;

public class FloatObjectFormatter extends NumberObjectFormatter<Float> {

    public FloatObjectFormatter() {
        super();
    }
    
    public FloatObjectFormatter(String pattern) {
        super(pattern);
    }
    
    public FloatObjectFormatter(String pattern, String nullString) {
        super(pattern, nullString);
    }
    
    @Override
    protected boolean isNaN(Float value) {
        return value.isNaN();
    }

}
