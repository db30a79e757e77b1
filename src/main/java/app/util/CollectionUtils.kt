/*
 * Index-based list versions of filterNotNull and joinToString. filterNotNull copies the non-null
 * elements in order. joinToString runs a StringBuilder through the private joinTo, which writes
 * the prefix, the elements with separators, an optional truncation marker and the postfix, while
 * appendElement decides how each element becomes text.
 */
package app.util

fun <T> List<T?>.filterNotNull(): List<T> {
    // The capacity is sized to the whole list, so a single allocation is enough even when no
    // element is null.
    val list = ArrayList<T>(size)
    for (index in 0 until size) {
        val element = get(index)
        if (element != null) list.add(element)
    }
    return list
}


private fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when  {
        transform != null -> append(transform(element))
        // A null element matches CharSequence? and is appended by Appendable as the text "null".
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

private fun <T, A : Appendable> List<T>.joinTo(
    buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence,
    limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?
): A {
    buffer.append(prefix)
    var count = 0
    for (index in 0 until size) {
        val element = get(index)
        // The separator is written before the element is checked against limit. With limit 2 over
        // [a, b, c], the output is "a, b, ...": the third separator comes before the marker.
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else break
    }
    if (limit >= 0 && count > limit) buffer.append(truncated)
    buffer.append(postfix)
    return buffer
}

fun <T> List<T>.joinToString(
    separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "",
    limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null
): String {
    return joinTo(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()
}
