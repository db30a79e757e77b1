/*
 * Gives ChannelNumberInputDemo's companion a fixed string tag through an extension property.
 */
package app.inputdemo

val ChannelNumberInputDemo.Companion.TAG: String
    get() = "ChannelNumberInputFieldDemo"
