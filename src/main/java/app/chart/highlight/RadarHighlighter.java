/*
 * For a touch on a radar chart and an entry index, collects one candidate per data set that holds
 * that entry's value. It then returns the candidate whose value lies nearest to the touch's
 * distance from the center divided by the chart factor.
 */
package app.chart.highlight;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public final class RadarHighlighter extends ChartHighlighter<RadarChart>
{
    public RadarHighlighter(RadarChart chart)
    {
		super(chart);
	}

	@Override
	public final Highlight getHighlight(float x, float y, int dataSetIndex)
	{
		Highlight high = null;

		// create a buffer array of Highlights with all possible values
		highlightBuffer.clear();

		chart.getAnimator();
		chart.getAnimator();

		float sliceangle = chart.getSliceAngle();
		float factor = chart.getFactor();

		MPPointF pOut = MPPointF.getInstance(0f, 0f);

		for (int i = 0; ; i++)
		{
			List dataSets = chart.getData().getDataSets();
			// The loop ends at the data-set count; a null list counts as zero sets, leaving the
			// buffer empty and the result null.
			if (i >= (dataSets == null ? 0 : dataSets.size()))
			{
				break;
			}

			IDataSet<?> dataSet = chart.getData().getDataSetByIndex(i);

			Entry entry = dataSet.getEntryForIndex(dataSetIndex);

			float y1 = (entry.getY() - chart.getYChartMin());

			Utils.getPosition(chart.getCenterOffsets(), (y1) * factor, chart.getRotationAngle() + (sliceangle * dataSetIndex) * 1f, pOut);

			dataSet.getAxisDependency();
			// The candidate keeps the entry index as x, the entry's value as y, and the data set's
			// position i as its data-set index.
			highlightBuffer.add(new Highlight(dataSetIndex, entry.getY(), i));
		}

		// touched position scaled by the chart factor
		float angle = chart.distanceToCenter(x, y) / chart.getFactor();

		// find the highlight whose y-value is closest
		float closestDistance = Float.MAX_VALUE;
		for (int i = 0; i < highlightBuffer.size(); i++)
		{
			Highlight candidate = highlightBuffer.get(i);
			// Example: factor 2 and a touch 100 px from the center give 50; values 40 and 55
			// differ by 10 and 5, so 55 wins. On a tie the strict less-than keeps the earlier data
			// set.
			float distance = Math.abs(candidate.yPosition - angle);
			if (distance < closestDistance)
			{
				high = candidate;
				closestDistance = distance;
			}
		}

		return high;
	}

}
