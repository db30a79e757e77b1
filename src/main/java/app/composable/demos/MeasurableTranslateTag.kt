/*
 * Supplies the fixed log tag used by the measure-translate screen's position logging.
 */
package app.composable.demos

val MeasurableTranslateScreen.MeasurableTranslateContent.TAG: String
    get() = "MeasurableTranslateDemo"
