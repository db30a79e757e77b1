// Stand-in for the NPAW balancer's logger extension (com.npaw.balancer.utils.extensions).
package com.npaw.balancer.utils.extensions

import com.npaw.shared.extensions.Log

val Log.balancer: Log.Logger get() = balancerLogger

private val balancerLogger = Log.Logger("NpawBalancer")
