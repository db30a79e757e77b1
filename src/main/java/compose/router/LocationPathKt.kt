package compose.router

/** The location's path as the demo screens put it in their container tags: its id. */
val Location<*>.path: Int get() = id

/** The location's [Location.name] read as a property (the TV-provider demo's container id). */
val Location<*>.name: String get() = name()
