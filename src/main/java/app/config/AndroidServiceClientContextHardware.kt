/*
 * Exposes connectivity as a shared stream of ConnectionState built from Android default-network
 * callbacks, and hands that stream to the base class through setNetworkConnectivity.
 * observeNetwork registers a callback that turns capability changes and losses into states, and it
 * unregisters the callback when the stream is disposed. Connected states also get the first local
 * IPv4 address that lies inside a private range.
 */
package app.config

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.hardware.ConnectionState
import de.meldalio.util.log.Logger
import hardware.HardwareServiceClientContext
import net.zennezo.IpRange
import net.zennezo.NetworkAddresses
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.TimeUnit

class AndroidServiceClientContextHardware(private val context: Context) : HardwareServiceClientContext() {

	private val privateRange10 = IpRange.parse("10.0.0.0/8")
	private val privateRange172 = IpRange.parse("172.16.0.0/12")
	private val privateRange192 = IpRange.parse("192.168.0.0/16")

	init {
		// The stream starts as Disconnected, drops repeated equal states, shares one callback
		// registration among all subscribers and replays the latest state. The registration is
		// kept for one minute after the last subscriber leaves. The address lookup in map runs
		// separately for each subscriber and for each item.
		setNetworkConnectivity(
			Observable.create<ConnectionState> { emitter -> observeNetwork(emitter) }
				.startWithItem(ConnectionState.Disconnected)
				.distinctUntilChanged()
				.replay(1)
				.refCount(1, TimeUnit.MINUTES)
				.map { connectivity ->
					(connectivity as? ConnectionState.Connected)
						?.let { connectivity ->
							val localPrivateInetv4Address =
								NetworkAddresses.getNonLoopbackHostAddresses()
									.map(InetAddress::getByName)
									.filterIsInstance<Inet4Address>()
									.firstOrNull { inetAddress ->
										privateRange10.contains(inetAddress) ||
											privateRange172.contains(inetAddress) ||
											privateRange192.contains(inetAddress)
									}

							connectivity.copy(localPrivateInet4Address = localPrivateInetv4Address?.hostAddress)
						}
						?: connectivity
				}
		)
	}

	private fun observeNetwork(emitter: ObservableEmitter<ConnectionState>) {
		val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val networkCallback = createNetworkCallback(emitter, context)

		connectivityManager.registerDefaultNetworkCallback(networkCallback)

		emitter.setDisposable(Disposable.fromAction { unregisterNetworkCallback(connectivityManager, networkCallback, this) })
	}

	private fun createNetworkCallback(emitter: ObservableEmitter<ConnectionState>, context: Context): ConnectivityManager.NetworkCallback {
		return object : ConnectivityManager.NetworkCallback() {
			override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
				emitter.onNext(ConnectionState.toNetworkState(context, networkCapabilities))
			}

			override fun onLost(network: Network) {
				// Called without capabilities, toNetworkState returns Disconnected.
				emitter.onNext(ConnectionState.toNetworkState(context))
			}
		}
	}

	private fun unregisterNetworkCallback(connectivityManager: ConnectivityManager, networkCallback: ConnectivityManager.NetworkCallback, clientContext: AndroidServiceClientContextHardware) {
		try {
			// A failure here is logged and not thrown, so disposing the stream does not fail.
			connectivityManager.unregisterNetworkCallback(networkCallback)

		} catch (e: Exception) {
			Logger.error(clientContext.TAG, e) { "could not unregister network callback" }

		}
	}

}
