package app.service

import f7.ServiceConnectionFactory

/** Binds the connection's service, runs [block] with it and unbinds again, also when [block] throws. */
suspend fun <T, R> withBoundService(connection: ServiceConnectionFactory<T>, block: suspend (T) -> R): R =
    connection.use(block)
