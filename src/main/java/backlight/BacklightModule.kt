/*
 * On devices that pass either model check, launches a coroutine that waits five seconds and then
 * has BacklightComponent generate a profile event with the params' context; other devices do
 * nothing.
 */
package backlight

import android.content.Context
import app.base.BaseModule
import app.base.ModuleParams
import app.coroutines.launchOnBackground as launchCoroutine
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG7
import app.hardware.isModelG8C
import kotlinx.coroutines.delay

public class BacklightModule  : BaseModule() {
    public  override suspend fun onRun(params: ModuleParams) {
        if(AndroidDeviceIDs.isModelG7 || AndroidDeviceIDs.isModelG8C){
            val context=params?.context as Context
            launchCoroutine {
                delay(5000L)
                BacklightComponent.generateProfileEvent(context)
            }
        }
    }
}
