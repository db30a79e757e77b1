/*
 * Builds a module by passing twelve demo page and portal instances to the BaseModule constructor,
 * with OvalGradientsDemoIntent as the last one.
 */
package demo2

import app.base.BaseModule

class DemoItemList : BaseModule(
    AssetsDemoPortal(),
    Assets02DemoPage(),
    Assets03DemoPage(),
    Assets04DemoPage(),
    Assets04bDemoPage(),
    AssetsChannelRightPage(),
    AssetsPartnerlogoPreviewPage(),
    GradientColorPage(),
    GradientColorDemoPage(),
    PinKeypadDemoPage(),
    GradientsPlayerDemoPage(),
    OvalGradientsDemoIntent()
)
