/*
 * Module that hands a new HeaderDemoPortalEntry to the BaseModule constructor.
 */
package app.header.demo

import app.base.BaseModule

class HeaderDemoPortalWrapper() : BaseModule(HeaderDemoPortalEntry())
