/*
 * Float formatter that encloses non-null values in vertical bars, so a base result of 2.5 becomes
 * '| 2.5 |'; null is passed to the base formatting unchanged.
 */
package client.formatter;

import java.io.Serializable;

public class FoldChangeFormatter extends FloatObjectFormatter implements Serializable {
	private static final long serialVersionUID = 1L;
	
    public FoldChangeFormatter() {
        super();
    }
    
    public FoldChangeFormatter(String pattern) {
        super(pattern);
    }
    
    public FoldChangeFormatter(String pattern, String nullString) {
        super(pattern, nullString);
    }
    
	@Override
	public String format(Float value) {
		return value != null
			? "| " + super.format(value) + " |"
			: super.format(value);
	}
}
