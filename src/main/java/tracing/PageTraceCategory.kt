package tracing

/** The debug category of the pages' Rx traces. */
object PageTraceCategory
