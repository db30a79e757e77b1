/*
 * Holds a separate ConsoleLog.LogLines instance for each Demo02Settings object.
 */
package parentalcontrol

import app.lane.ConsoleLog

internal class Demo02Settings {
    val settings = ConsoleLog.LogLines()
}
