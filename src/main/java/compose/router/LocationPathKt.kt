package compose.router

/** The location's path as the demo screens put it in their container tags: its id. */
val Location<*>.path: Int get() = id
