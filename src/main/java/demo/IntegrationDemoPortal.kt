package demo

import app.base.BaseModule

/**
 * One portal, two Netflix demo screens: the DET integration demo and the PADI device-integration
 * demo. Both register under the NetflixTests topic.
 */
class IntegrationDemoPortal : BaseModule(DETIntegrationDemoEntry(), PADIIntegrationDemoEntry())
