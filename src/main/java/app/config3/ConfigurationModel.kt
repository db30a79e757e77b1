package app.config3

/**
 * Common type of every configuration the configuration service hands out.
 */
interface ConfigurationModel
