package app.debug2

/**
 * Tag identifying this component.
 */
private const val DIAGNOSTIC_COMPONENT_TAG: String = "HiddenViewDiagnosticComponent"

/**
 * Returns the tag identifying this component.
 */
internal fun DiagnosticComponent.Companion.tag(): String = DIAGNOSTIC_COMPONENT_TAG
