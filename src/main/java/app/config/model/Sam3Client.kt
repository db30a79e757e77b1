package app.config.model

import kotlinx.serialization.Serializable

/** One entry of a Sam3Config's clients; nothing reads its content. */
@Serializable
class Sam3Client
