/*
 * Passes the three TvInput demo registrations to the BaseModule constructor.
 */
package app.tvinput

import app.base.BaseModule

class TvInputAccessDemoRegistry : BaseModule(
    TvInputManagerAccessDemoRegistration(),
    TvInputManagerCacheDemoRegistration(),
    ContinueWatchingAtvDemoRegistration(),
)
