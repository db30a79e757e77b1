/*
 * Pairs a series guid with a count of its items.
 */
package recording

class SeriesItemCount(val seriesGuid: String, val numItems: Int)
