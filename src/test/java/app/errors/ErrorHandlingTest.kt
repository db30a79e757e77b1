package app.errors

import de.meldalio.errorhandling.UnknownError
import de.meldalio.net.http.HttpStatusCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorHandlingTest {

    @Test
    fun appErrorsAreRethrownOthersGoToTheAction() {
        val plain = IllegalStateException("plain")
        var handled: Throwable? = null
        Result.failure<Int>(plain).tryCatchLog("T") { handled = it }
        assertSame(plain, handled)

        val appError = UnknownError("unknown", null)
        assertThrows(UnknownError::class.java) { Result.failure<Int>(appError).tryCatchLog("T") }
        assertEquals(appError.errorID, appError.errorID())
        assertNull(plain.errorID())
    }

    @Test
    fun statusCodeOfAnErrorIsSetOnce() {
        val error = UnknownError("unknown", null)
        assertNull(error.httpStatusCode)
        error.httpStatusCode = null
        assertThrows(IllegalStateException::class.java) { error.httpStatusCode = HttpStatusCodes.NotFound }
        assertNull(error.httpStatusCode)
    }
}
