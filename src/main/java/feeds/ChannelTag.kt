/*
 * Gives LogicalChannel's companion a fixed tag string, which LogicalChannel.toString prints first.
 */
package feeds

val LogicalChannel.Companion.TAG: String
    get() = "LogicalChannel"
