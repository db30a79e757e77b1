/*
 * Builds a module by handing its base an EditModeDemoTopic instance.
 */
package editmode.demo

import app.base.BaseModule

class EditModeDemoEntryPoint : BaseModule(EditModeDemoTopic())
