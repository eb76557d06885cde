package app.chart.highlight;

import java.util.ArrayList;

import p4.i_2;

/**
 * Picks, across all data sets, the entry at one index whose value is nearest the touch.
 */
public final class RadarHighlighter extends ChartHighlighter<n4.c_2>
{
    public RadarHighlighter(n4.c_2 chart)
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

		v4.c_2 pOut = v4.c_2.b(0f, 0f);

		// A null data set list counts as empty, which leaves no candidates and a null result.
		for (int i = 0; ; i++)
		{
			ArrayList dataSets = ((i_2) chart.getData()).i;
			if (i >= (dataSets == null ? 0 : dataSets.size()))
			{
				break;
			}

			s4.d_2 dataSet = ((i_2) chart.getData()).a(i);

			// The same entry index is read from every data set.
			p4.b_2 entry = dataSet.y(dataSetIndex);

			float y1 = (entry.e - chart.getYChartMin());

			v4.e_2.d(chart.getCenterOffsets(), (y1) * factor, chart.getRotationAngle() + (sliceangle * dataSetIndex) * 1f, pOut);

			dataSet.X();
			// Each candidate holds the entry index as x, its value as y, and the data set index i.
			highlightBuffer.add(new Highlight(dataSetIndex, entry.e, i));
		}

		// touched position scaled by the chart factor
		float angle = chart.k(x, y) / chart.getFactor();

		// find the highlight whose y-value is closest
		float closestDistance = Float.MAX_VALUE;
		// Strict < keeps the first candidate on ties.
		for (int i = 0; i < highlightBuffer.size(); i++)
		{
			Highlight candidate = highlightBuffer.get(i);
			float distance = Math.abs(candidate.yPosition - angle);
			if (distance < closestDistance)
			{
				high = candidate;
				closestDistance = distance;
			}
		}

		// Null when there were no data sets.
		return high;
	}

}
