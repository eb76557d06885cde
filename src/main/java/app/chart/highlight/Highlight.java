package app.chart.highlight;

/**
 * A highlighted entry: its x and y values and the index of its data set.
 */
public final class Highlight
{
	/** the x-value of the highlighted value */
	public float xPosition;

	/** the y-value of the highlighted value */
	public float yPosition;

	/**
	 * Not set by the constructor, so it stays 0 unless assigned directly.
	 */
	public float pieX;

	public float yValue;

	/** the index of the data set the highlighted value belongs to */
	public int dataSetIndex;

	/**
	 * Sets x, y and the data set index; pieX and yValue keep their default 0.
	 */
	public Highlight(float x, float y, int dataSetIndex)
	{
		this.xPosition = x;
		this.yPosition = y;
		this.dataSetIndex = dataSetIndex;
	}

	@Override
	public final String toString()
	{
		// The stack index is always printed as -1, since this class keeps none.
		return "Highlight, x: " + xPosition + ", y: " + yPosition + ", dataSetIndex: " + dataSetIndex + ", stackIndex (only stacked barentry): " + -1;
	}

}
