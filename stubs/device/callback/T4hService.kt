package device.callback

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

/**
 * Stand-in for the AIDL interface of the remote control's T4H service (a vendor service on the G7
 * and G8C boxes, bound by the action "pt.multiverso.tech4homesoftwaredemo.t4hservice"; no registry
 * serves it): pairs with the remote by its MAC address and writes its backlight and motion-sensor
 * settings, each answer coming back through the callback of its call (the callbacks are the
 * tree's device.callback interfaces). Only the members the app calls. The JVM host has no such
 * service: no package handles the action, so the app's connector never binds; a service that is
 * given one in-process (a [Stub]) is used as is, and a binder from another process is refused.
 */
interface T4hService : IInterface {
    fun connect()
    fun pair(mac: String, key: String, listener: DeviceStatusListener)
    fun queryProfile(mac: String, callback: MotionEventCountTimeoutStatusCallback)
    fun setMotionEventCount(mac: String, num: Int, callback: SetMotionEventCountCallback)
    fun setMotionSensor(mac: String, hysteresis: Int, threshold: Int, callback: SetMotionSensorCallback)
    fun setBacklightSeconds(mac: String, seconds: Int, callback: SetBacklightCallback)
    fun setBacklightBrightness(mac: String, brightness: Int, callback: SetBacklightBrightnessCallback)
    fun setFadeInTimeout(mac: String, timeout: Int, callback: SetBacklightFadeInCallback)
    fun setFadeOutTimeout(mac: String, timeout: Int, callback: SetBacklightFadeOutCallback)
    fun setMotionTimeout(mac: String, timeout: Int, callback: SetMotionEventCountTimeoutCallback)
    fun setLightSensorValue(mac: String, value: Int, callback: SetLightSensorCallback)
    fun setKeyStuckTimeout(mac: String, timeout: Int, callback: SetBacklightKeyStuckCallback)

    abstract class Stub : Binder(), T4hService {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            const val DESCRIPTOR = "pt.multiverso.tech4homesoftwaredemo.IT4HService"

            /** The service itself when it runs in this process; no other process has it here. */
            fun asInterface(binder: IBinder): T4hService =
                binder.queryLocalInterface(DESCRIPTOR) as? T4hService
                    ?: throw RemoteException("no T4H service on this host")
        }
    }
}
