/*
 * Gives the BlockInputDemoContent companion a fixed tag string, used to build container tags.
 */
package app.inputdemo

val BlockInputDemoPages.BlockInputDemoContent.TAG: String
    get() = "BlockInputDemo01"
