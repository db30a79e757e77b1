/*
 * Collects connection details through chained setters, each of which returns the builder via
 * apply, and turns them into a ConnectionState.Connected snapshot in build(). Setters that take a
 * WifiInfo derive a band label, channel number, Wi-Fi standard, frequency or signal from it. Given
 * null, they fall back to an empty string, zero or Int.MIN_VALUE. Unset fields keep their
 * defaults, so the setters may be called in any order before build().
 */
package app.config

import android.net.wifi.ScanResult.WIFI_STANDARD_11AC
import android.net.wifi.ScanResult.WIFI_STANDARD_11AD
import android.net.wifi.ScanResult.WIFI_STANDARD_11AX
import android.net.wifi.ScanResult.WIFI_STANDARD_11N
import android.net.wifi.ScanResult.WIFI_STANDARD_LEGACY
import android.net.wifi.WifiInfo
import android.os.Build
import app.hardware.ConnectionState

class NetworkInfoBuilder {
  private var connected = false
  private var cellular = false
  private var txSpeed: Int = 0
  private var rxSpeed: Int = 0
  private var band = ""
  private var frequency: Int = 0
  private var standard = ""
  private var channel: Int = 0
  private var hidden: Boolean = false
  /**
   * Int.MIN_VALUE, not 0, is kept while no WifiInfo is given, so "no reading" stays apart from any
   * real signal value.
   */
  private var rssi: Int = Int.MIN_VALUE

  /**
   * Frequencies outside both ranges, such as 6 GHz ones, get the plain "WiFi" label.
   */
  private fun bandName(wifi: WifiInfo) = when (wifi.frequency) {
    in 2400..2499 -> "WiFi-2.4"
    in 5000..5924 -> "WiFi-5"

    else -> "WiFi"
  }

  // Maps the centre frequency in MHz to the Wi-Fi channel number.
  private fun channelOf(wifi: WifiInfo): Int {
    val frequency = wifi.frequency
    return when {
      // The 2484 check must come before the "< 2484" branch, which would give (2484-2407)/5 = 15;
      // in that branch, 2437 gives (2437-2407)/5 = 6.
      frequency == 2484 -> 14
      frequency < 2484 -> (frequency - 2407) / 5
      // This range must be tested before the general 5 GHz branch; for example, 5180 falls through
      // to (5180-5000)/5 = 36.
      frequency in 4910..4980 -> (frequency - 4000) / 5
      frequency < 5925 -> (frequency - 5000) / 5
      frequency == 5935 -> 2
      // For example, 5955 gives (5955-5950)/5 = 1.
      frequency <= 45000 -> (frequency - 5950) / 5
      // For example, 60480 gives (60480-56160)/2160 = 2.
      frequency in 58320..70200 -> (frequency - 56160) / 2160
      else -> 0
    }
  }

  private fun standardOf(wifi: WifiInfo): String {
    // From API level R onward, the reported standard is used; older versions guess it from the
    // link speed in Mbps, so 150 yields "n".
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      when (wifi.wifiStandard) {
        WIFI_STANDARD_11N -> "n"
        WIFI_STANDARD_11AC -> "ac"
        WIFI_STANDARD_11AD -> "ad"
        WIFI_STANDARD_11AX -> "ax"
        WIFI_STANDARD_LEGACY -> "a/b/g"
        else -> "unknown"
      }
    } else {
      val linkSpeed = wifi.linkSpeed
      when {
        linkSpeed <= 11 -> "b"
        linkSpeed <= 54 -> "g"
        linkSpeed <= 300 -> "n"
        linkSpeed <= 867 -> "ac"
        linkSpeed <= 1200 -> "ax"
        else -> "ad"
      }
    }
  }

  fun setConnected(value: Boolean) = apply { connected = value }
  fun setTxSpeed(value: Int) = apply { txSpeed = value }
  fun setRxSpeed(value: Int) = apply { rxSpeed = value }
  fun setBand(wifi: WifiInfo?) = apply { band = if (wifi == null) "" else bandName(wifi) }
  fun setFrequency(wifi: WifiInfo?) = apply { frequency = wifi?.frequency ?: 0 }
  fun setChannel(wifi: WifiInfo?) = apply { channel = if (wifi == null) 0 else channelOf(wifi) }
  fun setHidden(value: Boolean) = apply { hidden = value }
  fun setRssi(wifi: WifiInfo?) = apply { rssi = wifi?.rssi ?: Int.MIN_VALUE }
  fun setStandard(wifi: WifiInfo?) = apply { standard = if (wifi == null) "" else standardOf(wifi) }

  /**
   * Every field is read as it stands when build() is called, so setters called later do not change
   * a result already built.
   */
  fun build() = ConnectionState.Connected(
    cellularConnection = cellular,
    ethernetConnection = connected,
    wifiBand = band,
    wifiChannelNumber = channel,
    wifiStandard = standard,
    wifiBandFrequency = frequency,
    wifiConnection = hidden,
    linkDownstreamBandwidthKbps = txSpeed,
    linkUpstreamBandwidthKbps = rxSpeed,
    signalStrength = rssi
  )
}
