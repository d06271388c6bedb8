/*
 * Gathers the device's current network details into a NetworkModel and builds FTP addresses for
 * the local server. The constructor registers a phone-state listener that keeps the mobile signal
 * text in signalStrength up to date. fillNetworkModel reads that field only when Wi-Fi is not
 * connected. isWifiConnected makes the Wi-Fi-or-mobile choice for both fillNetworkModel and
 * getIpAddress, so the local IP and the FTP URL come from the same network. Interface scans that
 * fail or find nothing yield an empty string.
 */
package com.syrovio.networkchecker.utils;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syrovio.networkchecker.domain.models.NetworkModel;
import com.syrovio.networkchecker.presentation.main.FtpService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NetworkInfoHelper
{
  /**
   * Text of the latest mobile signal reading, such as "14 asu" or "-85 dBm"; starts as "" and is
   * written only by the listener.
   */
  private
  String signalStrength;
  private
  final
  TelephonyManager telephonyManager;
  private
  final
  WifiManager wifiManager;

  /**
   * Lets the anonymous listener in the constructor write the private field.
   */
  public static final void setSignalStrength(NetworkInfoHelper helper, String value) {
    helper.signalStrength = value;
  }

  public final
  boolean isWifiEnabled()
  {
    return wifiManager.isWifiEnabled();
  }

  /**
   * Wi-Fi details while Wi-Fi is enabled and has an address; otherwise the mobile ones, with DNS
   * and gateway blank and the signal the last listener value, "" before the first update.
   */
  public final NetworkModel fillNetworkModel(NetworkModel networkModel) throws Exception
  {
    Intrinsics.checkParameterIsNotNull(networkModel, "networkModel");
    // Read up front but used only in the Wi-Fi branch, for DNS and gateway.
    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    if (isWifiConnected()) {
      networkModel.setLocalIp(getWifiIpAddress());
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      Intrinsics.checkExpressionValueIsNotNull(wifiInfo, "mWifiManager.connectionInfo");
      String ssid = wifiInfo.getSSID();
      // The type and the network name are joined by a newline, so they appear on separate lines.
      networkModel.setConnectionType("WiFi\n" + ssid);
      // Five levels give 0 to 4, and each has its own label in getSignalQualityName.
      networkModel.setSignalStrength(getSignalQualityName(getWifiSignalLevel(5)));
      networkModel.setDns1(formatIpAddress(dhcpInfo.dns1));
      networkModel.setDns2(formatIpAddress(dhcpInfo.dns2));
      networkModel.setGateway(formatIpAddress(dhcpInfo.gateway));
    } else {
      networkModel.setLocalIp(getMobileIpAddress());
      networkModel.setConnectionType(getNetworkTypeName());
      networkModel.setSignalStrength(signalStrength);
      networkModel.setDns1("");
      networkModel.setDns2("");
      networkModel.setGateway("");
    }

    // The MAC comes from the Wi-Fi interface in both branches.
    networkModel.setMac(getMacAddress());
    return networkModel;
  }

  /**
   * Scans the interfaces for one named wlan0, ignoring case, and formats its hardware address as
   * colon-separated upper-case hex. Returns "" when there is no such interface, it has no address,
   * or the scan throws.
   */
  private
  String getMacAddress() {
    try {
      Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
      Object obj;
      String name;
      do
      {
        if (!it.hasNext()) {
          return "";
        }
        obj = it.next();
        NetworkInterface nif = (NetworkInterface)obj;
        Intrinsics.checkExpressionValueIsNotNull(nif, "nif");
        name = nif.getName();
      }
      while (!StringsKt.equals(name, "wlan0", true));
      NetworkInterface nif = (NetworkInterface)obj;
      byte[] macBytes = nif.getHardwareAddress();
      if (macBytes == null) {
        return "";
      }
      StringBuilder res1 = new StringBuilder();
      for (byte b : macBytes) {
        // Each byte becomes two hex digits and a colon, so {0x02, 0xAB} builds "02:AB:" before the
        // trailing colon is removed.
        res1.append(String.format("%02X:", b));
      }
      if (res1.length() > 0)
      {
        res1.deleteCharAt(res1.length() - 1); }

      return res1.toString(); } catch (Exception ex) {
    }
    return "";

  }

  /**
   * Maps the current RSSI onto maxValue levels, 0 to maxValue - 1, through the platform's
   * calculateSignalLevel.
   */
  private
  int getWifiSignalLevel(int maxValue) {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    Intrinsics.checkExpressionValueIsNotNull(wifiInfo, "wifiInfo");
    int rssi = wifiInfo.getRssi();
    int level = WifiManager.calculateSignalLevel(rssi, maxValue);

    return level;
  }

  private
  String getWifiIpAddress() {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    Intrinsics.checkExpressionValueIsNotNull(wifiInfo, "wifiInfo");
    int ipAddress = wifiInfo.getIpAddress();

    return formatIpAddress(ipAddress);
  }

  /**
   * An interface with no qualifying address moves the scan to the next interface. Returns "" when
   * none match, and also after logging any exception.
   */
  private
  String getMobileIpAddress() {
    try {
      Enumeration enumeration = NetworkInterface.getNetworkInterfaces();

      label109:
      while (enumeration.hasMoreElements()) {
        NetworkInterface intf = (NetworkInterface)enumeration.nextElement();
        Intrinsics.checkExpressionValueIsNotNull(intf, "intf");
        Enumeration inetAddresses = intf.getInetAddresses();

        // first non-loopback IPv4 address of any interface
        InetAddress inetAddress;
        do {
          if (!inetAddresses.hasMoreElements()) {
            continue label109;
          }
          Object obj = inetAddresses.nextElement();
          Intrinsics.checkExpressionValueIsNotNull(obj, "inetAddress");
          inetAddress = (InetAddress)obj;
        }
        while (
          inetAddress.isLoopbackAddress() || !(
            inetAddress instanceof Inet4Address
          )
        );
        String s = inetAddress.getHostAddress();
        Intrinsics.checkExpressionValueIsNotNull(s, "inetAddress.getHostAddress()");

        return s;
      }
    } catch (Exception ex) {
      Log.e("IP Address", ex.toString());
    }

    return "";
  }

  // Enabled Wi-Fi that is not connected has the address 0.0.0.0.
  private
  boolean isWifiConnected() {
    return wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0;
  }

  /**
   * Uses the same Wi-Fi test as fillNetworkModel, so the FTP address matches the network shown.
   */
  private
  String getIpAddress() {
    return isWifiConnected() ? getWifiIpAddress() : getMobileIpAddress();
  }

  public final
  String getFtpUrl()
  {
    return "ftp://" + getIpAddress() + ":" + FtpService.ServiceActions.INSTANCE.getPort();
  }

  public final
  String buildCredentialsUrl(String url, String username, String password)
  {
    Intrinsics.checkParameterIsNotNull(url, "url");
    Intrinsics.checkParameterIsNotNull(username, "username");
    Intrinsics.checkParameterIsNotNull(password, "password");

    if (url.length() > 0)
    {
      StringBuilder credentialsUrl = new StringBuilder(url);
      credentialsUrl.insert("ftp://".length(), username + ":" + password + "@");
      return credentialsUrl.toString();
    }
    return "";
  }

  /**
   * Every type up to HSPA+ has a name, and the three EVDO types all read "EVDO". Any other type
   * reads "Unknown".
   */
  private
  String getNetworkTypeName() throws Exception {
    switch (telephonyManager.getNetworkType()) {
    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
      return "Unknown";
    case TelephonyManager.NETWORK_TYPE_GPRS:
      return "GPRS";
    case TelephonyManager.NETWORK_TYPE_EDGE:
      return "EDGE";
    case TelephonyManager.NETWORK_TYPE_UMTS:
      return "UMTS";
    case TelephonyManager.NETWORK_TYPE_LTE:
      return "LTE";
    case TelephonyManager.NETWORK_TYPE_CDMA:
      return "CDMA";
    case TelephonyManager.NETWORK_TYPE_HSDPA:
      return "HSDPA";
    case TelephonyManager.NETWORK_TYPE_EVDO_0:
      return "EVDO";
    case TelephonyManager.NETWORK_TYPE_EVDO_B:
      return "EVDO";
    case TelephonyManager.NETWORK_TYPE_HSUPA:
      return "HSUPA";
    case TelephonyManager.NETWORK_TYPE_HSPA:
      return "HSPA";
    case TelephonyManager.NETWORK_TYPE_EVDO_A:
      return "EVDO";
    case TelephonyManager.NETWORK_TYPE_1xRTT:
      return "1xRTT";
    case TelephonyManager.NETWORK_TYPE_EHRPD:
      return "eHRPD";
    case TelephonyManager.NETWORK_TYPE_IDEN:
      return "iDen";
    case TelephonyManager.NETWORK_TYPE_HSPAP:
      return "HSPA+";
    }

    // Reached by any type with no case above.
    return "Unknown";
  }

  /**
   * Turns a level from getWifiSignalLevel into a label; anything outside 0 to 4 reads "No Signal",
   * like 0.
   */
  private
  String getSignalQualityName(int quality) {
    String raw2;
    switch (quality) {
    case 0:
      raw2 = "No Signal";
      break;
    case 1:
      raw2 = "Very Bad";
      break;
    case 2:
      raw2 = "Bad";
      break;
    case 3:
      raw2 = "Good";
      break;
    case 4:
      raw2 = "Excellent";
      break;
    default:
      raw2 = "No Signal";
      break;
    }
    return raw2;
  }

  private
  String formatIpAddress(int ipAddress)
  {
    return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ipAddress & 0xFF, ipAddress >> 8 & 0xFF,
        ipAddress >> 16 & 0xFF, ipAddress >> 24 & 0xFF);
  }

  /**
   * Registers the signal-strength listener as soon as the helper is built, so readings can arrive
   * before the first fillNetworkModel call.
   */
  public NetworkInfoHelper(TelephonyManager telephonyManager, final WifiManager wifiManager)
  {
    this.telephonyManager = telephonyManager;
    this.wifiManager = wifiManager;
    signalStrength = "";

    PhoneStateListener listener = new PhoneStateListener()
    {
      public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Intrinsics.checkParameterIsNotNull(signalStrength, "signalStrength");
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength.isGsm()) {
          // The GSM reading is an ASU level, so 14 becomes "14 asu".
          setSignalStrength(NetworkInfoHelper.this, String.valueOf(signalStrength.getGsmSignalStrength()) + " asu");
        }
        else
        {
          // Example: EVDO -110 with CDMA -95 gives "-95 dBm"; EVDO -110 with CDMA -101 leaves the
          // previous text; EVDO -90 gives "-90 dBm".
          int ssignal = signalStrength.getCdmaDbm();
          int esignal = signalStrength.getEvdoDbm();
          // a weak EVDO reading falls back to CDMA, and only if CDMA is usable
          if (esignal < -105) {
            if (ssignal > -100) {
              setSignalStrength(NetworkInfoHelper.this, String.valueOf(ssignal) + " dBm");
            }
          } else {
            setSignalStrength(NetworkInfoHelper.this, String.valueOf(esignal) + " dBm");
          }
        }
      }
    };

    telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
  }
}
