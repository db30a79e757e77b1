/*
 * Marks router intents that expose search context data.
 */
package de.meldalio.android.compose.intents

interface SearchBaseIntent : MainRouterIntent {
    val searchContextData : SearchContextData
}
