/*
 * Gives the KekConfiguration Factory companion a fixed string tag for the type.
 */
package app.config3

fun KekConfiguration.Factory.getTag(): String = "KekConfiguration"
