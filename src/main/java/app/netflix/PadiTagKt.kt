/*
 * Gives the PADITokenReceiver companion a constant string tag.
 */
package app.netflix

fun PADITokenReceiver.Companion.toTag(): String = "PADITokenReceiver"
