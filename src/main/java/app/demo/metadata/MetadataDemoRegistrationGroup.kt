/*
 * Groups the metadata demo modules, with MetadataDemoRegistration as the only child.
 */
package app.demo.metadata

import app.base.BaseModule

class MetadataDemoRegistrationGroup : BaseModule(
    MetadataDemoRegistration()
)
