/*
 * Builds a detail URL by replacing every "{id}" in the configuration's VOD detail link template
 * with the construction-time id; a template without the placeholder comes back unchanged.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import app.config3.VodConfiguration

internal class ConfigIdUrlMapper(private val id: String) : Function<VodConfiguration, String> {
    override fun apply(config: VodConfiguration): String = buildConfigUrl(config)

    private fun buildConfigUrl(config: VodConfiguration): String {
        return config.vodDetailLinkTemplate.replace("{id}", id)
    }
}
