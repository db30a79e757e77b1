/*
 * Attaches a fixed log tag to UnblockDemoScreen.UnblockDemoContent, the second demo's screen.
 */
package parentalcontrol

internal val UnblockDemoScreen.UnblockDemoContent.TAG
    get() = "UnblockDemo02"
