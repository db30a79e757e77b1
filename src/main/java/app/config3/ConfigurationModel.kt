package app.config3

/**
 * Because the interface is sealed, every implementation must live in this module and package.
 */
sealed interface ConfigurationModel
