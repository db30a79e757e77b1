/*
 * Wraps a suspend block that returns a ServiceResult so that monitoring events go out around it.
 * The block gets a SystemMonitorRequest, and its response and uri are read only after the block
 * has run or thrown. measurePerformance and measurePerformanceAndCaptureError send a start event,
 * then one end event marked Success or Failed with the elapsed time.
 * executeCallbackAndCaptureError and measurePerformanceAndCaptureError also report any thrown
 * error. Before rethrowing, they copy the endpoint, the status code and the response onto it.
 * Every path either returns the block's result unchanged or rethrows the original throwable.
 */
package app.userdata

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.errorhandling.BaseError
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.sendPerformanceEnd
import de.meldalio.systemmonitoring.sendPerformanceStart
import de.meldalio.tv.sam3.common.Sam3Error
import meta.info.cache.ServiceResult
import net.zennezo.stripQuery
import codec.StopWatch

/**
 * Executes the [block] and measures the time needed.
 */
suspend inline fun <T> SystemMonitorRequest.measurePerformance(
    block: suspend (SystemMonitorRequest) -> ServiceResult<T>
): ServiceResult<T> {

    // The title joins both titles with " | "; for example "Login" and "Fetch" give "Login |
    // Fetch". The same string is sent in both the start and the end event.
    val performanceTitle = "${classID.title} | ${codeID.title}"
    // The stopwatch starts before the start event is sent, so executionTime also covers the time
    // spent sending it.
    val stopWatch = StopWatch().start()

    SystemMonitoringEvents.sendPerformanceStart(
        classId = classID,
        codeId = codeID,
        performanceTitle = performanceTitle,
        callId = callId,
        parameterContext = parameterContext
    )
    // Catching Throwable also catches coroutine cancellation, so a cancelled block is recorded as
    // Failed and then rethrown.
    return try {
        val result = block(this)

        // Status, query, endpoint and headers come from response and uri as they are after the
        // block, and stay null if nothing set them; the data of the result goes along as
        // extraParams.
        SystemMonitoringEvents.sendPerformanceEnd(
            classId = classID,
            codeId = codeID,
            performanceTitle = performanceTitle,
            httpStatusCode = response?.statusCode,
            query = uri?.query,
            endPoint = uri?.stripQuery(),
            responseHeaders = response?.headers,
            executionTime = stopWatch.elapsedMillis(),
            performanceEventResultType = SystemMonitoring.PerformanceEventResultType.Success,
            extraParams = result.data,
            callId = callId,
            parameterContext = parameterContext
        )

        result

    } catch (error: Throwable) {
        // On failure no extraParams are sent and no error is reported here; only the Failed end
        // event goes out.
        SystemMonitoringEvents.sendPerformanceEnd(
            classId = classID,
            codeId = codeID,
            performanceTitle = performanceTitle,
            httpStatusCode = response?.statusCode,
            query = uri?.query,
            endPoint = uri?.stripQuery(),
            responseHeaders = response?.headers,
            executionTime = stopWatch.elapsedMillis(),
            performanceEventResultType = SystemMonitoring.PerformanceEventResultType.Failed,
            callId = callId,
            parameterContext = parameterContext
        )

        // Rethrowing the same instance keeps its type and stack trace for callers.
        throw error
    }
}

/**
 * Executes the [block] and reports any error it throws.
 */
suspend fun <T> SystemMonitoringEvents.executeCallbackAndCaptureError(
    classID: TypedCodeID,
    codeID: CodeIDBase,
    monitoringParams: SystemMonitoringParameter,
    block: suspend (SystemMonitorRequest) -> ServiceResult<T>
): ServiceResult<T> {

    // No start or end events are sent on this path; only thrown errors are recorded.
    val callId: String = monitoringParams.parameterData.callId
    val request: SystemMonitorRequest = SystemMonitorRequest(
        classID = classID,
        codeID = codeID,
        callId = callId,
        parameterContext = monitoringParams.parameterContext
    )

    try {
        return block(request)
    } catch (error: Throwable) {
        // The error is reported before the endpoint and status are attached to it, so the report
        // sees its fields as they were thrown.
        reportError(
            error = error,
            classID = classID,
            codeID = codeID,
            callId = callId
        )

        // The two checks are separate, so an error that is both a BaseError and a Sam3Error gets
        // both updates.
        when (error) {
            is BaseError -> {
                error.endPoint = request.uri?.stripQuery()
                error.httpStatusCode = request.response?.statusCode
            }
        }
        when (error) {
            is Sam3Error -> {
                // A restResponse that is already set is kept; the request's response only fills an
                // empty one.
                if (error.restResponse == null) {
                    error.restResponse = request.response
                }
            }
            else -> {
                // no-op
            }
        }

        throw error
    }
}

/**
 * Executes the [block] and measures the time needed.
 */
suspend fun <T> SystemMonitoringEvents.measurePerformanceAndCaptureError(
    classID: TypedCodeID,
    codeID: CodeIDBase,
    monitoringParams: SystemMonitoringParameter,
    block: suspend (SystemMonitorRequest) -> ServiceResult<T>
): ServiceResult<T> {

    val callId: String = monitoringParams.parameterData.callId
    val performanceTitle = "${classID.title} | ${codeID.title}"
    // Timing starts before the start event and before the request is built, unlike a request that
    // the caller passes in.
    val stopWatch = StopWatch().start()

    sendPerformanceStart(
        classId = classID,
        codeId = codeID,
        performanceTitle = performanceTitle,
        callId = callId,
        parameterContext = monitoringParams.parameterContext
    )

    val request: SystemMonitorRequest = SystemMonitorRequest(
        classID = classID,
        codeID = codeID,
        callId = callId,
        parameterContext = monitoringParams.parameterContext
    )

    try {
        // The request is created here, so the block is the only code that can fill its response
        // and uri before they are read.
        val result: ServiceResult<T> = block(request)

        sendPerformanceEnd(
            classId = classID,
            codeId = codeID,
            performanceTitle = performanceTitle,
            httpStatusCode = request.response?.statusCode,
            query = request.uri?.query,
            endPoint = request.uri?.stripQuery(),
            responseHeaders = request.response?.headers,
            executionTime = stopWatch.elapsedMillis(),
            performanceEventResultType = SystemMonitoring.PerformanceEventResultType.Success,
            extraParams = result.data,
            callId = callId,
            parameterContext = monitoringParams.parameterContext
        )

        return result
    } catch (error: Throwable) {
        // The Failed event is sent first and takes the request's values directly, before they are
        // copied onto the error.
        sendPerformanceEnd(
            classId = classID,
            codeId = codeID,
            performanceTitle = performanceTitle,
            httpStatusCode = request.response?.statusCode,
            query = request.uri?.query,
            endPoint = request.uri?.stripQuery(),
            responseHeaders = request.response?.headers,
            executionTime = stopWatch.elapsedMillis(),
            performanceEventResultType = SystemMonitoring.PerformanceEventResultType.Failed,
            callId = callId,
            parameterContext = monitoringParams.parameterContext
        )

        when (error) {
            is BaseError -> {
                error.endPoint = request.uri?.stripQuery()
                error.httpStatusCode = request.response?.statusCode
            }
        }
        when (error) {
            is Sam3Error -> {
                if (error.restResponse == null) {
                    error.restResponse = request.response
                }
            }
            else -> {
                // no-op
            }
        }

        // Unlike executeCallbackAndCaptureError, this path reports only after attaching endpoint,
        // status and response, so the report can include them.
        reportError(
            error = error,
            classID = classID,
            codeID = codeID,
            callId = callId
        )

        throw error
    }
}
