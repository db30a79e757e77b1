/*
 * Attaches a fixed log tag to ParentalDemoPage.DemoPageContent, the first demo's screen.
 */
package parentalcontrol

internal val ParentalDemoPage.DemoPageContent.TAG
    get() = "UnblockDemo01"
