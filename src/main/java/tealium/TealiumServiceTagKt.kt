/*
 * A fixed name, used both as the Tealium instance key and as the log tag.
 */
package tealium

fun TealiumService.getTag(): String = "TealiumService"
