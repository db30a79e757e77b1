/*
 * Lists the updater modes, each carrying a lowercase string value.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable
import configuration.dcm.UpdaterModeAdapter

/**
 * Encoding and decoding go through UpdaterModeAdapter rather than the default enum serializer.
 */
@Serializable(with = UpdaterModeAdapter::class)
enum class UpdaterMode(val value: String) {
    Accedo("accedo"),
    Telekom("telekom"),
    Disabled("disabled");
}
