/*
 * Translates the app's Logger level into Tealium's LogLevel. Null and UNKNOWN map to PROD; for
 * example, WARN gives QA and DEBUG gives DEV.
 */
package tealium

import com.tealium.core.LogLevel
import de.meldalio.util.log.Logger

fun Logger.Level?.toLogLevel(): LogLevel = mapLevel()

private fun Logger.Level?.mapLevel(): LogLevel {
    return when (this) {
        null -> LogLevel.PROD
        Logger.Level.UNKNOWN -> LogLevel.PROD
        Logger.Level.VERBOSE -> LogLevel.DEV
        Logger.Level.DEBUG -> LogLevel.DEV
        Logger.Level.INFO -> LogLevel.QA
        Logger.Level.WARN -> LogLevel.QA
        Logger.Level.ERROR -> LogLevel.PROD
    }
}
