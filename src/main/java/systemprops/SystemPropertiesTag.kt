/*
 * Supplies the log tag that SystemPropertyReader passes to its error logger.
 */
package systemprops

val SystemPropertiesAccess.SystemPropertyReader.TAG: String
    get() = "SystemPropertiesProxy"
