/*
 * Supplies the fixed tag string for the system properties demo content.
 */
package app.demo.system

internal val SystemPropertiesDemoScreen.SystemPropertiesDemoContent.tag: String
  inline get() = "SystemPropertiesDemo"
