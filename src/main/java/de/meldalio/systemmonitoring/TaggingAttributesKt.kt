package de.meldalio.systemmonitoring

import app.monitoring.context.BaseAttribute
import app.monitoring.context.ValueProvider

/**
 * The UI tagging mappers' senders: a page's attributes go out as a PageDisplayEvent, a page
 * layer's (the focused item with its viewport) as an ItemFocusEvent and a click's as a
 * ValraRenEvent. Only [BaseAttribute]s are sent.
 */
fun sendAttributes(events: SystemMonitoringEvents, attributes: List<ValueProvider<*>>) =
    events.sendUiAttributes(attributes.filterIsInstance<BaseAttribute<*>>())

fun sendLayerAttributes(events: SystemMonitoringEvents, attributes: List<ValueProvider<*>>) =
    events.sendUiAttributeEvent(attributes.filterIsInstance<BaseAttribute<*>>())

fun updateAttributes(events: SystemMonitoringEvents, attributes: List<ValueProvider<*>>) =
    events.sendUiAttributeList(attributes.filterIsInstance<BaseAttribute<*>>())
