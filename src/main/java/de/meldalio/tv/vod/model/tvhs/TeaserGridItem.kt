/*
 * Models one teaser tile for a grid as a kotlinx serializable data class implementing GridItem,
 * bundling optional texts, image links, color strings, colored headlines, nested button items and
 * tracking data. It only holds data, with no methods of its own.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import tvhs.model.GridItem
import vod.output.ColoredHeadline
import vod.output.Link
import serializers2.GridItemSerializer

@Serializable
data class TeaserGridItem(@Required override val type: GridItemType = GridItemType.TypeTeaser,
                          val details: Link? = null,
                          val id: String? = null,
                          val label: String? = null,
                          val title: String? = null,
                          val subtitle: String? = null,
                          val description: String? = null,
                          val image: Link? = null,
                          val iconImage: Link? = null,
                          val tileColor: String? = null,
                          val stageTitle: String? = null,
                          val stageImage: Link? = null,
                          val channelLogo: Link? = null,
                          val stagePartnerLogoImage: Link? = null,
                          val phoneStageImage: Link? = null,
                          val headline: String? = null,
                          val coloredHeadlines: List<ColoredHeadline>? = null,
                          val gradientImage: Link? = null,
                          val buttons: List<@Serializable(with = GridItemSerializer::class) GridItem>? = null,
                          val copyright: String? = null,
                          val copyrightColor: String? = null,
                          val titleTreatmentImage: Link? = null,
                          override val trackingInformation: TrackingInformation? = null) : GridItem
