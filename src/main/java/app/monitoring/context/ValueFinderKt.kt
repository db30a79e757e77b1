/*
 * Returns the first provider whose runtime class equals index exactly, so subclasses do not match;
 * otherwise it returns null.
 */
package app.monitoring.context

fun <T : ValueProvider<*>> List<ValueProvider<*>>.findByClass(index: Class<T>): T? {
    return firstOrNull { it.javaClass == index } as T?
}
