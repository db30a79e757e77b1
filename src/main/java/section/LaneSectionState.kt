package section

/** The dialog body's column scope, under the name the dialog contents give it. */
typealias LaneSectionState = androidx.compose.foundation.layout.ColumnScope
