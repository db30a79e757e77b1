package app.typehierarchy

/**
 * Something registered that can be released again.
 */
interface Disposable {
    fun dispose()
}
