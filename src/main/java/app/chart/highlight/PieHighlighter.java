/*
 * Builds a pie chart Highlight from an entry index alone; the touch coordinates are not read.
 */
package app.chart.highlight;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

public final class PieHighlighter extends ChartHighlighter<PieChart>
{
    public PieHighlighter(PieChart chart)
    {
        super(chart);
    }

	@Override
	public final Highlight getHighlight(float x, float y, int dataSetIndex)
	{
        PieDataSet set = chart.getData().getDataSet();

        float xVal = set.getEntryForIndex(dataSetIndex).getY();
        set.getAxisDependency();

		// x holds the entry index, y the entry's value, and the data-set index is 0 because the
		// pie data holds a single data set.
		return new Highlight(dataSetIndex, xVal, 0);
    }

}
