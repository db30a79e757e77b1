/*
 * Gives InputFieldDemoContent a constant TAG used in the screen's container tag.
 */
package app.inputdemo

val InputFieldDemoScreen.InputFieldDemoContent.TAG: String
    get() = "InputFieldDemo"
