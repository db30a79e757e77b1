/*
 * Keeps a rolling window of the three latest keys: [A, B, C] plus D gives [B, C, D].
 */
package app.hiddenmenu

internal object KeySequenceAppender {
    
    fun appendKey(currentList: List<String>, key: String): List<String> {
        val truncated = currentList.takeLast(2)
        return truncated + key
    }
}
