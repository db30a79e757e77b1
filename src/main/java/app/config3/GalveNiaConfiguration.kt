package app.config3

import de.meldalio.tv.configuration.model.dcm.Bootstrap

/**
 * Not marked serializable, unlike the other models here. Its only shown source is
 * fromConfiguration, reading a Bootstrap.
 */
data class GalveNiaConfiguration(
    val endpoint: String,
    val clientId: String,
    val clientSecret: String?
) : ConfigurationModel {
    companion object {
        // Falls back to the default token endpoint when none is configured; the client secret is never set here.
        fun fromConfiguration(from: Bootstrap): GalveNiaConfiguration =
            GalveNiaConfiguration(
                from.galveNia?.endpoint
                    ?: "https://galvenia.example/caas/v2/atvlauncherftv/token",
                clientId = from.baseSettings.sam3ClientId,
                clientSecret = null
            )
    }
}
