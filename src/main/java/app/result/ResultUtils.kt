/*
 * Unwraps a Result<T?> into non-null forms, treating a successful null value as an error.
 */
package app.result

fun <T> Result<T?>.getOrThrow(): T {
    if (isFailure) throw exceptionOrNull() ?: IllegalStateException()
    return getOrNull() ?: throw IllegalStateException()
}

fun <T> Result<T?>.getOrElse(onNull: () -> Nothing): Result<T> {
    return if (isSuccess)
        // onNull returns Nothing, so it has to throw.
        Result.success(getOrNull() ?: onNull())
    else
        Result.failure(exceptionOrNull() ?: IllegalStateException())
}
