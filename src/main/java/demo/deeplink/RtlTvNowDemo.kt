/*
 * Gives each DemoPageRenderer the fixed tag string "RtlTvNowDemo".
 */
package demo.deeplink

import demo.deeplink.DemoPages.DemoPageRenderer

val DemoPageRenderer.TAG: String
    get() = "RtlTvNowDemo"
