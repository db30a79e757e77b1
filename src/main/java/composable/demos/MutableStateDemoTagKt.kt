package composable.demos

/**
 * Tag used to label the demo's log output.
 */
val MutableStateDemo.Companion.TAG: String
    get() = "MutableStateDemo"
