package app.chart.highlight;

import java.util.ArrayList;

import com.github.mikephil.charting.charts.PieRadarChartBase;

/**
 * Base for highlighters that turn a touch position and an index into a Highlight.
 */
public abstract class ChartHighlighter<T extends PieRadarChartBase> implements Highlighter
{
    /**
     * the chart the highlights are computed for
     */
    public T chart;

    /**
     * buffer for the candidate highlights of one lookup
     */
    public ArrayList<Highlight> highlightBuffer = new ArrayList<>();

	/**
	 * Keeps the chart as given; subclasses clear the buffer before each lookup.
	 */
	public ChartHighlighter(T chart)
	{
		this.chart = chart;
	}

    /**
     * Returns the corresponding Highlight for a given x and y value in relation to the chart.
     */
    public abstract Highlight getHighlight(float x, float y, int dataSetIndex);
}
