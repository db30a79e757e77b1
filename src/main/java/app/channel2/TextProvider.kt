/*
 * Declares an action context that can asynchronously load optional text.
 */
package app.channel2

interface TextProvider : ActionContext {
    suspend fun loadText(): String?
}
