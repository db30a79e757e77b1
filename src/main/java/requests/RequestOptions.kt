package requests

import app.monitoring.context.SystemMonitoringParameter

/** The monitoring parameters a backend request carries, as the recording settings page names them. */
typealias RequestOptions = SystemMonitoringParameter
