package app.codeid

/**
 * An error identifier: the numeric id an error is reported under.
 */
interface ErrorId {
    fun id(): Int
}
