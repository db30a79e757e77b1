package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID

/**
 * [reportError] in the form the EPG page model calls it: the event source, the class and code ids
 * and the intent's call id as the parameter.
 */
fun <E : Throwable> reportError(
    source: SystemMonitoringEvents,
    error: E,
    classId: TypedCodeID,
    code: CodeIDBase,
    parameter: String? = null
) = source.reportError(error, classId, code, parameter)
