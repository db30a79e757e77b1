/*
 * Turns one batch of monitoring events into attribute updates for SystemMonitoringEvents and
 * returns nothing downstream. The first tagging payload that holds a Page attribute supplies the
 * page context, which goes out through sendAttributes. After that, a click record goes to
 * updateAttributes, but only if some payload in the same batch has a ClickType of Button. The
 * click record is built from the page context, the click payload and any selected options. Without
 * a page payload nothing is sent, even when a button click is present.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.ValueProvider
import app.monitoring.context.BaseAttribute.Click as ClickAttribute
import app.monitoring.context.BaseAttribute.ClickChapter1 as ClickChapter1Attribute
import app.monitoring.context.BaseAttribute.ClickChapter2 as ClickChapter2Attribute
import app.monitoring.context.BaseAttribute.ClickSelectedInfo as ClickSelectedInfoAttribute
import app.monitoring.context.BaseAttribute.ClickType as ClickTypeAttribute
import app.monitoring.context.BaseAttribute.IsSelected as IsSelectedAttribute
import app.monitoring.context.BaseAttribute.ItemName as ItemNameAttribute
import app.monitoring.context.BaseAttribute.ItemType as ItemTypeAttribute
import app.monitoring.context.BaseAttribute.Page as PageAttribute
import app.monitoring.context.BaseAttribute.PageChapter1 as PageChapter1Attribute
import app.monitoring.context.BaseAttribute.PageChapter2 as PageChapter2Attribute
import app.monitoring.context.BaseAttribute.PageLayerType as PageLayerTypeAttribute
import app.monitoring.context.BaseAttribute.PageType as PageTypeAttribute
import app.monitoring.context.BaseAttribute.UIContentId as UIContentIdAttribute
import app.monitoring.context.BaseAttribute.UIContentType as UIContentTypeAttribute
import app.monitoring.context.findByClass
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAttributes
import de.meldalio.systemmonitoring.updateAttributes
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import valraren.UITaggingData

/**
 * Holds no state, so one instance can serve every batch; its signature matches the Function that
 * RxJava's flatMap-style operators accept.
 */
object ClickEventMapper : Function<List<SystemMonitoring.MonitoringEvent>, ObservableSource<out SystemMonitoring.UITaggingDataEvent<*>>> {
    override fun apply(events: List<SystemMonitoring.MonitoringEvent>): ObservableSource<out SystemMonitoring.UITaggingDataEvent<*>> {
        // Events of other types, and tagging events whose payload is not UITaggingData, are
        // dropped here, so a batch without such payloads produces no output.
        val taggingData = events
            .mapNotNull { it as? SystemMonitoring.UITaggingDataEvent<*> }
            .mapNotNull { it.taggingData as? UITaggingData<*> }

        // Matching uses exact class equality, so an element of a subclass of Page would not count.
        // When several payloads qualify, only the first in batch order is used, and listOfNotNull
        // leaves out any of its five page attributes that are missing.
        taggingData
            .firstOrNull { data -> data.data.any { it::class.java == PageAttribute::class.java } }
            ?.let { pageData ->
                sendAttributes(
                    SystemMonitoringEvents,
                    listOfNotNull(
                        pageData.data.findByClass(PageAttribute::class.java),
                        pageData.data.findByClass(PageChapter1Attribute::class.java),
                        pageData.data.findByClass(PageChapter2Attribute::class.java),
                        pageData.data.findByClass(PageTypeAttribute::class.java),
                        pageData.data.findByClass(PageLayerTypeAttribute::class.java),
                    )
                )
                //click event
                taggingData
                    .firstOrNull { data -> data.data.findByClass(ClickTypeAttribute::class.java)?.value == ClickTypes.Button }
                    ?.let { clickData ->
                        val selectedAttributes = clickData.data
                            .findByClass(ClickSelectedInfoAttribute::class.java)

                        // Option payloads are gathered only when the click carries a
                        // ClickSelectedInfo; otherwise the list stays empty and no selected info
                        // is rebuilt below.
                        val optionData = with (selectedAttributes) {
                            if (this != null) taggingData.filter { data ->
                                data.data.run {
                                    // A payload counts as a chosen option only when its ItemType
                                    // is in optionItemTypes and its IsSelected value is exactly
                                    // true; a missing IsSelected gives null and fails.
                                    findByClass(ItemTypeAttribute::class.java)?.value in optionItemTypes
                                            && findByClass(IsSelectedAttribute::class.java)?.value == true
                                }
                            } else emptyList()
                        }

                        // Page chapters are copied into ClickChapter1 and ClickChapter2, so a page
                        // payload with PageChapter2 but no PageChapter1 yields only ClickChapter2.
                        // Selected info is rebuilt as the names of the selected options followed
                        // by the click's own selected value, and is dropped if that list is empty.
                        val attributes: List<ValueProvider<*>?> = listOf (
                            pageData.data.findByClass(PageAttribute::class.java),
                            pageData.data.findByClass(PageChapter1Attribute::class.java),
                            pageData.data.findByClass(PageChapter2Attribute::class.java),
                            pageData.data.findByClass(PageTypeAttribute::class.java),
                            pageData.data.findByClass(PageLayerTypeAttribute::class.java),
                            clickData.data.findByClass(ClickTypeAttribute::class.java),
                            clickData.data.findByClass(ClickAttribute::class.java),
                            pageData.data.findByClass(PageChapter1Attribute::class.java)
                                ?.let { ClickChapter1Attribute(it.value) },
                            pageData.data.findByClass(PageChapter2Attribute::class.java)
                                ?.let { ClickChapter2Attribute(it.value) },
                            selectedAttributes?.let { selected ->
                                optionData.mapNotNull { it.data.findByClass(ItemNameAttribute::class.java)?.value }
                                    .plus(selected.value)
                                    .takeIf { it.isNotEmpty() }
                                    ?.let { ClickSelectedInfoAttribute(it) }
                            },
                            clickData.data.findByClass(UIContentIdAttribute::class.java),
                            clickData.data.findByClass(UIContentTypeAttribute::class.java),
                        )

                        // Absent attributes are removed here, and the remaining ones keep the
                        // order of the list above.
                        updateAttributes(SystemMonitoringEvents, attributes.filterNotNull())
                    }
            }


        // Always empty, because the results leave through sendAttributes and updateAttributes rather than
        // through the stream.
        return Observable.empty()
    }
}
