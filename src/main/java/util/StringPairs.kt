package util

/** The pairs as plain key/value strings, in their order. */
fun List<Pair<String, String>>.toStringPairs(): List<Pair<String, String>> = map { (key, value) -> key to value }
