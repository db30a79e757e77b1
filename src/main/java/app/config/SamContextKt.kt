/*
 * Supplies the constant log tag that SamContext reads through its companion.
 */
package app.config

val SamContext.Companion.tag: String
    get() = "AndroidServiceClientContextSam"
