/*
 * Entry module that passes a new RecordingListDemoRegistration to the BaseModule constructor.
 */
package recording.demo

import app.base.BaseModule

class RecordingListDemoEntry : BaseModule(RecordingListDemoRegistration())
