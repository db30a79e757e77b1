package de.meldalio.tv.configuration.model.dcm

/**
 * Tag extension
 */
val FeatureToggles.Companion.TAG : String
    get() = "FeatureToggles"
