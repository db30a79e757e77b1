/*
 * Turns a batch of monitoring events into attribute calls. It first keeps only the UI tagging
 * payloads, then looks for the first payload that carries a Page attribute. If one is found, its
 * page attributes and the current subject values are sent with sendAttributes. If the batch also
 * has a Button click, updateAttributes follows with page, click and selection data. The returned
 * source never emits, so results leave only through these two calls, and the send always runs
 * before the update.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingDataEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAttributes
import de.meldalio.systemmonitoring.updateAttributes
import app.monitoring.context.BaseAttribute
import app.monitoring.context.findByClass
import valraren.UITaggingData

internal object HomeEventMapper : Function<List<MonitoringEvent>, ObservableSource<out UITaggingDataEvent<*>>> {
    override fun apply(events: List<MonitoringEvent>): ObservableSource<out UITaggingDataEvent<*>> {
        // Events that are not UITaggingDataEvent, or whose taggingData is not UITaggingData, are
        // dropped; an empty result leads to no calls at all.
        val taggingEvents = events.mapNotNull { event ->
            (event as? UITaggingDataEvent<*>)?.taggingData as? UITaggingData<*>
        }

        // The runtime class must equal Page exactly, so a subclass instance would not match; only
        // the first matching payload is used.
        val startTag = taggingEvents.find { taggingEvent ->
            taggingEvent.data.any { it::class.java == BaseAttribute.Page::class.java }
        }

        if (startTag != null) {
            // listOfNotNull leaves out absent attributes; each subject contributes only when both
            // its value and value1 are non-null.
            sendAttributes(SystemMonitoringEvents, listOfNotNull(
                startTag.data.findByClass(BaseAttribute.Page::class.java),
                startTag.data.findByClass(BaseAttribute.PageChapter1::class.java),
                startTag.data.findByClass(BaseAttribute.PageChapter2::class.java),
                startTag.data.findByClass(BaseAttribute.PageType::class.java),
                startTag.data.findByClass(BaseAttribute.PageLayerType::class.java),
                tileIndexSubject.value?.value1?.let { BaseAttribute.ItemPositionZ(it) },
                laneIndexSubject.value?.value1?.let { BaseAttribute.LastFenveLorTileId(it) },
                titleSubject.value?.value1?.let { BaseAttribute.LastFenveLorTileName(it) },
                subtitleSubject.value?.value1?.let { BaseAttribute.LastTeaserItem(it) },
                labelSubject.value?.value1?.let { BaseAttribute.LastTeaserItemId(it) },
                stateLabelSubject.value?.value1?.let { BaseAttribute.LastTeaserItemIdType(it) }
            ))
            // The click payload is searched only when a start tag exists; it is the first payload
            // whose ClickType value equals ClickTypes.Button.
            val clickTag =
                    taggingEvents.find { (it.data.findByClass(BaseAttribute.ClickType::class.java)?.value == ClickTypes.Button) }

            if (clickTag != null) {
                val clickSelectedInfo =
                        clickTag.data.findByClass(BaseAttribute.ClickSelectedInfo::class.java)

                // selected options and checked personal bar items
                val selectedItems: List<UITaggingData<*>> = clickSelectedInfo?.let {
                    // A missing IsSelected counts as unselected, because comparing null with true
                    // gives false.
                    val optionsOnSelectedPage =
                            taggingEvents.filter { it.data.findByClass(BaseAttribute.ItemType::class.java)?.value in optionItemTypes }
                                    .filter { it.data.findByClass(BaseAttribute.IsSelected::class.java)?.value?.let { it } == true }

                    // Same rule as above, but it uses fenveLorItemTypes and IsChecked.
                    val fenvelorItems =
                            taggingEvents.filter { it.data.findByClass(BaseAttribute.ItemType::class.java)?.value in fenveLorItemTypes }
                                    .filter { it.data.findByClass(BaseAttribute.IsChecked::class.java)?.value?.let { it } == true }

                    // Options come first, then the checked items; without ClickSelectedInfo the
                    // whole list is empty.
                    return@let optionsOnSelectedPage + fenvelorItems
                } ?: emptyList()

                // The start tag's page attributes are repeated here, alongside the click's own
                // attributes.
                updateAttributes(SystemMonitoringEvents, listOfNotNull(
                        startTag.data.findByClass(BaseAttribute.Page::class.java),
                        startTag.data.findByClass(BaseAttribute.PageChapter1::class.java),
                        startTag.data.findByClass(BaseAttribute.PageChapter2::class.java),
                        startTag.data.findByClass(BaseAttribute.PageType::class.java),
                        startTag.data.findByClass(BaseAttribute.PageLayerType::class.java),

                        clickTag.data.findByClass(BaseAttribute.ClickType::class.java),
                        clickTag.data.findByClass(BaseAttribute.Click::class.java),
                        startTag.data.findByClass(BaseAttribute.PageChapter1::class.java)?.let {
                            // Both click chapters copy the start tag's page chapters, not values
                            // from the click payload.
                            BaseAttribute.ClickChapter1(
                                    it.value
                            )
                        },
                        startTag.data.findByClass(BaseAttribute.PageChapter2::class.java)?.let {
                            BaseAttribute.ClickChapter2(
                                    it.value
                            )
                        },
                        clickSelectedInfo?.let { info ->
                            return@let (selectedItems.map { it.data.findByClass(BaseAttribute.ItemName::class.java)?.value }
                                    .filterNotNull() + info.value)
                                    .takeIf { it.isNotEmpty() }?.let {
                                        // The item names of the selected items, skipping null
                                        // names, come first and the original ClickSelectedInfo
                                        // value follows. For example, selected items named A and B
                                        // give A, B, then the original value. If the combined list
                                        // is empty, the attribute is left out.
                                        BaseAttribute.ClickSelectedInfo(
                                                it
                                        )
                                    }
                        },
                        tileIndexSubject.value?.value1?.let { BaseAttribute.ItemPositionZ(it) },
                        laneIndexSubject.value?.value1?.let { BaseAttribute.LastFenveLorTileId(it) },
                        titleSubject.value?.value1?.let { BaseAttribute.LastFenveLorTileName(it) },
                        subtitleSubject.value?.value1?.let { BaseAttribute.LastTeaserItem(it) },
                        labelSubject.value?.value1?.let { BaseAttribute.LastTeaserItemId(it) },
                        stateLabelSubject.value?.value1?.let { BaseAttribute.LastTeaserItemIdType(it) }

                ))
            }
        }

        // The source never emits and never completes.
        return Observable.never()
    }
}
