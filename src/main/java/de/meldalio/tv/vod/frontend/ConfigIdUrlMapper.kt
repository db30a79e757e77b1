package de.meldalio.tv.vod.frontend

import Jc.k_2
import app.config3.VodConfiguration

internal class ConfigIdUrlMapper(private val id: String) : k_2<VodConfiguration, String> {
    override fun apply(config: VodConfiguration): String = buildConfigUrl(config)

    private fun buildConfigUrl(config: VodConfiguration): String {
        // Every "{id}" is replaced. Without the placeholder, all ids map to one URL.
        val url = config.vodDetailLinkTemplate.replace("{id}", id)
        return url
    }
}
