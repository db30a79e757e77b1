package dnscache

/**
 * Request tag with the id of one client operation; log lines of the call carry it.
 */
data class OperationId(val id: Int)
