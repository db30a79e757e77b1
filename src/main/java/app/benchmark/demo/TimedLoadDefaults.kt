package app.benchmark.demo

import app.monitoring.context.SystemMonitoringParameter
import feeds.LogicalChannel
import java.util.Calendar

/**
 * The load benchmark's prepare step: the first channel, today and one parameter (TimestampedSample).
 */
internal suspend fun TimedLoadDefaults(): Triple<LogicalChannel, Calendar, SystemMonitoringParameter> =
  TimestampedSample()()
