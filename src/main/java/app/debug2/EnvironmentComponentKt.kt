package app.debug2

/**
 * Tag identifying this component in navigation and log output.
 */
private const val ENVIRONMENT_COMPONENT_TAG: String = "HiddenViewEnvironmentComponent"

/**
 * Returns the tag identifying this component in navigation and log output.
 */
internal fun EnvironmentComponent.Companion.tag(): String = ENVIRONMENT_COMPONENT_TAG
