package app.chart.highlight;

/**
 * Marks the chart highlighters, as MPAndroidChart's IHighlighter does; each highlighter here
 * declares its own lookup (ChartHighlighter.getHighlight), so the mark itself has no members.
 */
public interface Highlighter
{
}
