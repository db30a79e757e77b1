package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID

/**
 * Reports a failed result to the system monitoring and hands the result on unchanged.
 */
fun <T> Result<T>.reportResult(classID: TypedCodeID, codeID: CodeIDBase): Result<T> =
    onFailure { SystemMonitoringEvents.reportError(it, classID, codeID, null) }
