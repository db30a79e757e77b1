// Stand-in for the Tealium SDK's event dispatch (com.tealium.dispatcher), which no public registry serves.
package com.tealium.dispatcher

class TealiumEvent(val eventName: String, val data: Map<String, Any?>? = null) {
    var timestamp: Long? = null
}
