/*
 * Gives BlockInputPage a fixed tag that prefixes the screen's Container tag.
 */
package app.inputdemo

import app.inputdemo.BlockInputDemo.BlockInputPage

val BlockInputPage.TAG: String get() = "BlockInputDemo03"
