/*
 * Adds a TAG property to GridTestScreen's companion that returns a fixed string.
 */
package app.gridtest.ui

internal val GridTestScreen.Companion.TAG: String
    get() = "GridTest01"
