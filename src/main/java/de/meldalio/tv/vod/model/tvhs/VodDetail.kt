package de.meldalio.tv.vod.model.tvhs

/** A VOD item's details as the VOD mappers name them: the content information of its details. */
typealias VodDetail = VodDetailsContentInformation
