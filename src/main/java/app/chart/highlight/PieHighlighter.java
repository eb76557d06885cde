package app.chart.highlight;

import com.github.mikephil.charting.charts.PieChart;

public final class PieHighlighter extends ChartHighlighter<PieChart>
{
    public PieHighlighter(PieChart chart)
    {
        super(chart);
    }

	@Override
	public final Highlight getHighlight(float x, float y, int dataSetIndex)
	{
        s4.d_2 set = chart.getData().e();

        float xVal = set.y(dataSetIndex).e;
        set.X();

		// The entry index becomes x, the entry value becomes y, and the data set index is always
		// 0.
		return new Highlight(dataSetIndex, xVal, 0);
    }

}
