package app.systemmonitoring

/**
 * The result is toString(), then the frames inside brackets, one tab-indented frame per line.
 */
fun Throwable.describeThrowable(): String {
    // Only the first 10 stack frames are included
    return listOf(
        toString(),
        stackTrace.take(10).joinToString(separator = "\n\t", prefix = "[\n\t", postfix = "\n]")
    ).joinToString(separator = "\n")
}
