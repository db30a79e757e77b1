package app.collections

/** The collection, or null when it is null or empty (as the VOD mappers read optional lists). */
fun <C : Collection<*>> C?.nullIfEmpty(): C? = if (isNullOrEmpty()) null else this
