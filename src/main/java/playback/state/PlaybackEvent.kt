package playback.state

import de.meldalio.systemmonitoring.SystemMonitoring

/** The playback monitoring event the title selectors read: its sub type, titled and labelled by its tracking name. */
typealias PlaybackEvent = SystemMonitoring.PlaybackEvent

internal val PlaybackEvent.subType get() = eventSubType
internal val SystemMonitoring.PlaybackEventSubType.title: CharSequence get() = subType
internal val SystemMonitoring.PlaybackEventSubType.label: CharSequence get() = subType
