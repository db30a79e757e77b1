package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/** The in-app purchase section of the bootstrap; nothing reads its content. */
@Serializable
class AmazonIapSettings
