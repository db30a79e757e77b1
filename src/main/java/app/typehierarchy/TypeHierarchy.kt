/*
 * Walks a class's non-interface superclass chain by reflection and caches each result per class in
 * a shared map.
 */
package app.typehierarchy

import kotlin.reflect.KClass
import kotlin.reflect.full.superclasses

private val hierarchyCache: HashMap<KClass<*>, List<KClass<*>>> = HashMap()

// The class itself followed by its chain of non-interface superclasses.
fun KClass<*>.hierarchy(): List<KClass<*>> {
    hierarchyCache[this]?.let {
        return it
    }
    val resultList = mutableListOf<KClass<*>>()
    var criteriaList = listOf(this)
    // Each step takes the first non-interface superclass and stops at an empty list. For example,
    // class B : A() gives [B, A, Any].
    while (criteriaList.isNotEmpty()) {
        val current = criteriaList[0]
        resultList.add(current)
        criteriaList = current
            .superclasses
            .filterNot { it.isInterface() }
    }
    return resultList.toList()
        .also {
            hierarchyCache[this] = it
        }
}

fun KClass<*>.isInterface(): Boolean = this.java.isInterface
