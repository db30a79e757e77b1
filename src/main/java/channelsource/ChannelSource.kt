package channelsource

/** The monitoring parameter that a channel list's loads carry, as the channel management page's loader (FetchRecordingsMapper) names it. */
typealias ChannelSource = app.monitoring.context.SystemMonitoringParameter
