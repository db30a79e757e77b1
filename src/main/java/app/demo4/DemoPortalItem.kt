/*
 * One portal entry: a topic node, or a demo leaf holding its intent class.
 */
package app.demo4

import kotlin.reflect.KClass

data class DemoPortalItem(
    val level: Int,
    val path: String,
    val topic: String,
    val typ: KClass<*>? = null,
)
