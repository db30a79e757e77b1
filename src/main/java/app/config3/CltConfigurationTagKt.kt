/*
 * Gives the CltConfiguration companion a constant tag string, "CltConfiguration".
 */
package app.config3

inline fun CltConfiguration.Factory.getTag() = "CltConfiguration"
