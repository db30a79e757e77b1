/*
 * Holds the text that each grid item in GridDataController carries as its data.
 */
package app.gridtest.ui

class CellText(val text: String)
