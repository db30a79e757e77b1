/*
 * Data class implementation of CodeIDBase pairing an integer id with a title.
 */
package app.codeid

public data class CodeID(override val id: Int, override val title: String) :
    CodeIDBase
