package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

/**
 * A listing's recording policy per mode; no field is read yet, unknown keys are ignored.
 */
@Serializable
class ListingRecordingPolicyInfo
