/*
 * The companion object implements Singletons, so the interface name itself serves as an instance.
 */
package app.recordinglist

interface Singletons {
    object NoOp

    companion object : Singletons
}
