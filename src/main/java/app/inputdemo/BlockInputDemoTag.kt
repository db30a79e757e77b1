package app.inputdemo

/**
 * Fixed tag string for BlockInputDemo04, matching its name.
 */
val BlockInputDemo04.Companion.TAG: String
    get() = "BlockInputDemo04"
