package app.inputdemo

/**
 * Fixed tag string for ChannelNumberInputFieldDemo, matching its name.
 */
val ChannelNumberInputFieldDemo.Companion.TAG: String
    get() = "ChannelNumberInputFieldDemo"
