/*
 * Returns the fixed tag string naming the assistant configuration model.
 */
package app.config3

fun GoogleAssistantConfiguration.Companion.assistantTag() = "GoogleAssistantConfiguration"
