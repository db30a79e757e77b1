package app.demo4

/**
 * typ is null for topic nodes and set only on leaf entries.
 */
data class DemoPortalItem(
    val level: Int,
    val path: String,
    val topic: String,
    val typ: vd.d_2<*>? = null,
)
