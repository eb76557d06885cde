/*
 * Empty generic class whose only role is to be a Highlighter.
 */
package app.chart.highlight;

public final class ChartHighlightBase<T> implements Highlighter
{
}
