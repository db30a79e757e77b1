package app.rx.extensions

import de.meldalio.rxjava.extensions.ObservableCompletedError
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetryExtensionsTest {

    @Test
    fun consecutiveRetriesAreCountedAgainAfterAnItem() {
        var attempt = 0
        val iterations = mutableListOf<Int>()
        // Fails twice, emits, then fails twice more before it completes.
        val source = Observable.defer {
            attempt++
            when (attempt) {
                1, 2, 4, 5 -> Observable.error(RuntimeException("attempt $attempt"))
                3 -> Observable.just(3).concatWith(Observable.error(RuntimeException("after item")))
                else -> Observable.just(attempt)
            }
        }

        source.retryWhenWithHandler("test") { errors ->
            errors.map { (_, iteration) -> iterations += iteration; Unit }
        }.test().assertValues(3, 6).assertComplete()

        assertEquals(listOf(0, 1, 0, 1, 2), iterations)
    }

    @Test
    fun awaitFirstFallsBackOnlyWhenNothingWasPublished() = runBlocking {
        assertEquals(1, Observable.just(1, 2).awaitFirst(item = 9))
        assertEquals(9, Observable.empty<Int>().awaitFirst(item = 9))
        assertThrows(ObservableCompletedError::class.java) { runBlocking { Observable.empty<Int>().awaitFirst() } }
        Unit
    }
}
