/*
 * Supplies the fixed tag prefix for the page's container.
 */
package demo.optionpanel

val OptionPanelTestsContent.TestPageContent.TAG: String
    get() = "OptionPanelTests"
