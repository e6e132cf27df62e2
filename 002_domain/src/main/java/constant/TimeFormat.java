package constant;

/**
 * Units in which the values of time properties are shown. Time values are stored in hours.
 */
public enum TimeFormat {
	MINUTES("min", "minutes", 1f / 60),
	HOURS("h", "hours", 1f),
	DAYS("d", "days", 24f),
	WEEKS("wk", "weeks", 24f * 7),
	MONTHS("mo", "months", 24f * 365.25f / 12),
	YEARS("y", "years", 24f * 365.25f);

	private final String shortUnit;
	private final String longUnit;
	private final float hours;

	private TimeFormat(String shortUnit, String longUnit, float hours) {
		this.shortUnit = shortUnit;
		this.longUnit = longUnit;
		this.hours = hours;
	}

	public String getShortUnit() {
		return shortUnit;
	}

	public String getLongUnit() {
		return longUnit;
	}

	/**
	 * @return the given number of hours in this unit
	 */
	public float fromHours(float value) {
		return value / hours;
	}
}
