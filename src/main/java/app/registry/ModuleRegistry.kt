/*
 * Builds one module from fifteen demo registration objects handed to the BaseModule constructor in
 * the order written. Each entry is a fresh instance created whenever ModuleRegistry itself is
 * constructed.
 */
package app.registry

import app.base.BaseModule
import app.demo.dialog.DialogActivityDemoRegistration
import app.demo.parcelable.ParcelableDemoRegistration
import app.demo.system.DisplayMetricsDemoEntry
import app.demo.system.InstalledAppsDemoEntry
import app.demo.system.RuntimeUtilsDemoEntry
import app.demo.system.NetworkDemoRegistrar
import app.demo.system.SystemPropertiesDemoPage
import app.demo.system.SystemSettingsDemoPage
import app.demo.system.TlsCrlDemoPage
import app.demo.system.TvSupportCheckRegistrar
import app.intentdemo.IntentDemoPortal
import app.service.ServiceDemoEntry
import app.tests.ObfuscationTestsDemo
import app.tvinput.TvInputAccessDemoRegistry
import demo.deeplink.DemoItemRegistry

/**
 * To add or drop a demo, add or remove its constructor call in this list; a module not listed here
 * is not passed to BaseModule by this class. The trailing comma after the last entry lets new
 * lines be appended without touching the previous one.
 */
class ModuleRegistry : BaseModule(
	NetworkDemoRegistrar(), 					// app/demo/system/SystemDemoRegistry()
	TvSupportCheckRegistrar(), 				// app/demo/system/TvSupportCheckRegistrar()
	DialogActivityDemoRegistration(), 		// app/demo/dialog/DialogActivityDemoRegistration()
	DisplayMetricsDemoEntry(), 				// app/demo/system/DisplayMetricsDemoEntry()
	IntentDemoPortal(), 					// app/intentdemo/IntentDemoPortal()
	ObfuscationTestsDemo(), 				// app/tests/ObfuscationTestsDemo()
	ParcelableDemoRegistration(), 			// app/demo/parcelable/ParcelableDemoRegistration()
	InstalledAppsDemoEntry(), 				// app/demo/system/InstalledAppsDemoEntry()
	SystemPropertiesDemoPage(),				// app/demo/system/SystemPropertiesDemoPage()
	SystemSettingsDemoPage(),				// app/demo/system/SystemSettingsDemoPage()
	DemoItemRegistry(),						// demo/deeplink/DemoItemRegistry()
	TlsCrlDemoPage(),						// app/demo/system/TlsCrlDemoPage()
	TvInputAccessDemoRegistry(),			// app/tvinput/TvInputAccessDemoRegistry()
	RuntimeUtilsDemoEntry(),				// app/demo/system/RuntimeUtilsDemoEntry()
	ServiceDemoEntry(),						// app/service/ServiceDemoEntry()
)
