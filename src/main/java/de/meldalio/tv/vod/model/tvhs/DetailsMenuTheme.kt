package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * The menu part of a details page theme (DetailsTheme.menu); the answer's fields are not read.
 */
@Serializable
class DetailsMenuTheme
