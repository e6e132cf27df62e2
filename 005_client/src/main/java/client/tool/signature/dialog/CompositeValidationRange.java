/*
 * Accepts a value lying in either of two ranges. The base range spans from the lower minimum to
 * the higher maximum, so 1..2 and 5..6 give 1..6, yet inside(3) is false because only the two
 * parts are checked.
 */
package client.tool.signature.dialog;

public class CompositeValidationRange extends ValidationRange
{
	private static final long serialVersionUID = 1L;
	private ValidationRange lower;
	private ValidationRange upper;

	public CompositeValidationRange(ValidationRange lower, ValidationRange upper)
	{
		super(Math.min(lower.getMin(), upper.getMin()), Math.max(lower.getMax(), upper.getMax()));
		
		this.lower  = lower;
		this.upper  = upper;
	}
	
	public CompositeValidationRange(float lowerMin, float lowerMax, float upperMin, float upperMax)
	{
		this(
				new ValidationRange(lowerMin, lowerMax), 
				new ValidationRange(upperMin, upperMax));
	}
	
	@Override
	public boolean inside(float value)
	{
		return lower.inside(value) || upper.inside(value);
	}
}
