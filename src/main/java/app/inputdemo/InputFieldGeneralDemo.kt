/*
 * Supplies the fixed tag string that Content puts first in its container tag.
 */
package app.inputdemo

import app.inputdemo.InputFieldDemoScreen2.InputFieldGeneralDemoContent

val InputFieldGeneralDemoContent.TAG: String
    get() = "InputFieldGeneralDemo"
