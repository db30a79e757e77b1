/*
 * Adds a TAG property to GridFocusTest01's companion that returns a fixed string.
 */
package app.gridtest.ui

internal val GridFocusTest01.Companion.TAG: String
    get() = "GridFocusTest01"
