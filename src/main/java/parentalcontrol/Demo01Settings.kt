/*
 * Holds a separate ConsoleLog.LogLines instance for each Demo01Settings object.
 */
package parentalcontrol

import app.lane.ConsoleLog

internal class Demo01Settings {
    val settings = ConsoleLog.LogLines()
}
