/*
 * Supplies the fixed tag string used to build the settings screen's container id.
 */
package app.demo.system

val SystemSettingsDemoScreen.Companion.tag: String
  inline get() = "SystemSettingsDemo"
