package app.service

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemoServiceTest {
    @Test
    fun boundClientsShareOneServiceAndItsCounter() {
        val controller = Robolectric.buildService(DemoService::class.java, Intent()).create()
        val first = controller.get().onBind(Intent())
        val second = controller.get().onBind(Intent())
        assertSame(first.service, second.service)
        assertEquals("Hello World! 0", first.service.nextGreeting())
        assertEquals("Hello World! 1", second.service.nextGreeting())
        controller.unbind().destroy()
    }
}
