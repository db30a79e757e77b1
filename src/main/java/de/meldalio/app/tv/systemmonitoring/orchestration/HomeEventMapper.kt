package de.meldalio.app.tv.systemmonitoring.orchestration

import Gc.g_2
import Gc.j_2
import Jc.k_2
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingDataEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAttributes
import de.meldalio.systemmonitoring.updateAttributes
import app.monitoring.context.BaseAttribute
import monitoringcontext.findByClass
import valraren.UITaggingData

/**
 * Turns a batch of home page monitoring events into attribute sends through sendAttributes and
 * updateAttributes, rather than through the returned value.
 */
internal object HomeEventMapper : k_2<List<MonitoringEvent>, j_2<out UITaggingDataEvent<*>>> {
    override fun apply(events: List<MonitoringEvent>): j_2<out UITaggingDataEvent<*>> {
        // Keeps only data events whose tagging payload is a UITaggingData. Anything else is
        // dropped silently.
        val taggingEvents = events.mapNotNull { event ->
            (event as? UITaggingDataEvent<*>)?.taggingData as? UITaggingData
        }

        // Matches on the exact runtime class, so a subclass of PageAttribute does not count. If
        // several entries match, the first one wins.
        val startTag = taggingEvents.find { taggingEvent ->
            taggingEvent.data.any { it::class.java == BaseAttribute.PageAttribute::class.java }
        }

        // Without a page entry nothing is sent at all, not even the click data.
        if (startTag != null) {
            sendAttributes(SystemMonitoringEvents, listOfNotNull(
                startTag.data.findByClass(BaseAttribute.PageAttribute::class.java),
                startTag.data.findByClass(BaseAttribute.PageChapter1Attribute::class.java),
                startTag.data.findByClass(BaseAttribute.PageChapter2Attribute::class.java),
                startTag.data.findByClass(BaseAttribute.PageTypeAttribute::class.java),
                startTag.data.findByClass(BaseAttribute.PageLayerTypeAttribute::class.java),
                tileIndexSubject.u1()?.first?.let { BaseAttribute.ItemPositionZAttribute(it) },
                laneIndexSubject.u1()?.first?.let { BaseAttribute.LastFenveLorTileIdAttribute(it) },
                titleSubject.u1()?.first?.let { BaseAttribute.LastFenveLorTileNameAttribute(it) },
                subtitleSubject.u1()?.first?.let { BaseAttribute.LastTeaserItemAttribute(it) },
                labelSubject.u1()?.first?.let { BaseAttribute.LastTeaserItemIdAttribute(it) },
                stateLabelSubject.u1()?.first?.let { BaseAttribute.LastTeaserItemIdTypeAttribute(it) }
            ))
            // Only button clicks produce an update. Other click types are ignored.
            val clickTag =
                    taggingEvents.find { (it.data.findByClass(BaseAttribute.ClickTypeAttribute::class.java)?.value == ClickTypes.Button) }

            if (clickTag != null) {
                val clickSelectedInfo =
                        clickTag.data.findByClass(BaseAttribute.ClickSelectedInfoAttribute::class.java)

                // selected options and checked personal bar items
                val selectedItems: List<UITaggingData> = clickSelectedInfo?.let {
                    // An item whose IsSelected attribute is missing counts as not selected,
                    // because null is not equal to true.
                    val optionsOnSelectedPage =
                            taggingEvents.filter { it.data.findByClass(BaseAttribute.ItemTypeAttribute::class.java)?.value in optionItemTypes }
                                    .filter { it.data.findByClass(BaseAttribute.IsSelectedAttribute::class.java)?.value?.let { it } == true }

                    // Personal bar items are chosen by IsChecked, not IsSelected. A missing
                    // attribute again counts as unchecked.
                    val fenvelorItems =
                            taggingEvents.filter { it.data.findByClass(BaseAttribute.ItemTypeAttribute::class.java)?.value in fenveLorItemTypes }
                                    .filter { it.data.findByClass(BaseAttribute.IsCheckedAttribute::class.java)?.value?.let { it } == true }

                    return@let optionsOnSelectedPage + fenvelorItems
                } ?: emptyList()

                // Page attributes are taken from startTag and click attributes from clickTag, so
                // the two can come from different entries.
                updateAttributes(SystemMonitoringEvents, listOfNotNull(
                        startTag.data.findByClass(BaseAttribute.PageAttribute::class.java),
                        startTag.data.findByClass(BaseAttribute.PageChapter1Attribute::class.java),
                        startTag.data.findByClass(BaseAttribute.PageChapter2Attribute::class.java),
                        startTag.data.findByClass(BaseAttribute.PageTypeAttribute::class.java),
                        startTag.data.findByClass(BaseAttribute.PageLayerTypeAttribute::class.java),

                        clickTag.data.findByClass(BaseAttribute.ClickTypeAttribute::class.java),
                        clickTag.data.findByClass(BaseAttribute.ClickAttribute::class.java),
                        startTag.data.findByClass(BaseAttribute.PageChapter1Attribute::class.java)?.let {
                            // The click chapters are copied from the page chapters of startTag.
                            BaseAttribute.ClickChapter1Attribute(
                                    it.value
                            )
                        },
                        startTag.data.findByClass(BaseAttribute.PageChapter2Attribute::class.java)?.let {
                            BaseAttribute.ClickChapter2Attribute(
                                    it.value
                            )
                        },
                        clickSelectedInfo?.let { info ->
                            return@let (selectedItems.map { it.data.findByClass(BaseAttribute.ItemNameAttribute::class.java)?.value }
                                    .filterNotNull() + info.value)
                                    .takeIf { it.isNotEmpty() }?.let {
                                        // Holds the names of the selected items, skipping items
                                        // without a name, followed by the original selected info.
                                        // The attribute is left out when this combined list is
                                        // empty.
                                        BaseAttribute.ClickSelectedInfoAttribute(
                                                it
                                        )
                                    }
                        },
                        tileIndexSubject.u1()?.first?.let { BaseAttribute.ItemPositionZAttribute(it) },
                        laneIndexSubject.u1()?.first?.let { BaseAttribute.LastFenveLorTileIdAttribute(it) },
                        titleSubject.u1()?.first?.let { BaseAttribute.LastFenveLorTileNameAttribute(it) },
                        subtitleSubject.u1()?.first?.let { BaseAttribute.LastTeaserItemAttribute(it) },
                        labelSubject.u1()?.first?.let { BaseAttribute.LastTeaserItemIdAttribute(it) },
                        stateLabelSubject.u1()?.first?.let { BaseAttribute.LastTeaserItemIdTypeAttribute(it) }

                ))
            }
        }

        // This value is returned whether or not anything was sent.
        return g_2.u0()
    }
}
