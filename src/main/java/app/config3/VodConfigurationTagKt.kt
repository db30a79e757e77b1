/*
 * Gives the VodConfiguration companion a constant tag string, "VodConfiguration".
 */
package app.config3

inline fun VodConfiguration.Factory.getTag() = "VodConfiguration"
