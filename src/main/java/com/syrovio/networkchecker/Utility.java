/*
 * Process-wide singleton that gathers device and network details. It reads Wi-Fi and DHCP data
 * from WifiManager, and cellular type and signal from TelephonyManager, where a listener keeps the
 * latest signal text. It also reads interface addresses and the wlan0 MAC from NetworkInterface,
 * and fetches public-IP and location data as JSON over HTTP; createEntityFromJSON combines all of
 * these into a NetworkEntity. For the peer list, getAvailablePeers turns ARP entries into
 * PeerEntity objects in parallel, naming each from saved preferences or the vendor resolver, and
 * sends message 1 to the caller's Handler when all are done. The HTTP, ping and peer methods block
 * the calling thread.
 */
package com.syrovio.networkchecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pddstudio.networkutils.model.ArpInfo;
import com.syrovio.networkchecker.application.App;
import com.syrovio.networkchecker.domain.services.HostResolver;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    public static final String IPINFO_URL = "http://www.ip-api.com/json/";
    private static Utility instance;
    /**
     * Positions in the array that getJSONData returns. They follow the order of the keys read
     * there: query, as, city, country, org, lat, lon, regionName.
     */
    public static final int IP_INDEX = 0;
    public static final int HOST_INDEX = 1;
    public static final int CITY_INDEX = 2;
    public static final int COUNTRY_INDEX = 3;
    public static final int ORG_INDEX = 4;
    public static final int LAT_INDEX = 5;
    public static final int LON_INDEX = 6;
    public static final int REGION_INDEX = 7;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private Context context;
    private SharedPreferences sharedPreferences;
    private HostResolver dbHelper;
    /**
     * Latest cellular signal text written by the phone state listener, in the form "N asu" or "N
     * dBm". createEntityFromJSON reads it when the connection is not Wi-Fi.
     */
    private String mSignalStrength = "";

    private Utility(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // GSM reports ASU. Otherwise the EVDO level is used when it is -105 or higher, and
                // the CDMA level is used only when it is above -100. For example, EVDO -110 with
                // CDMA -90 gives "-90 dBm", while EVDO -110 with CDMA -102 keeps the previous
                // text.
                if (signalStrength.isGsm()) {
                    mSignalStrength = String.valueOf(signalStrength.getGsmSignalStrength() + " asu");
                } else {
                    int cdmaLevel = signalStrength.getCdmaDbm();
                    int evdoLevel = signalStrength.getEvdoDbm();
                    if (evdoLevel < -105) {
                        if (cdmaLevel > -100)
                            mSignalStrength = cdmaLevel + " dBm";
                    } else {
                        mSignalStrength = evdoLevel + " dBm";
                    }
                }
            }
        };
        // The listener is registered once, when the singleton is built. From then on, each signal
        // change rewrites mSignalStrength.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // The app's vendor database: the bundled file is copied on first use, then queried by MAC.
        dbHelper = ((App) context.getApplicationContext()).getAppComponent().hostResolver();
    }

    /**
     * Lazy singleton: the first caller's context is kept, and later context arguments are ignored.
     * The constructor casts that context's application context to App, so it must belong to App.
     */
    public static Utility getInstance(Context context) {
        if (instance == null) {
            instance = new Utility(context);
        }
        return instance;
    }

    public String getWifiIpAddress() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return intToIp(ip);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns the first non-loopback IPv4 address over all interfaces, in enumeration order,
     * whichever interface it is on. If there is none, or enumeration throws, it returns the
     * four-letter string "null" rather than a null reference.
     */
    public String getCellularIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    Log.i("", "111 inetAddress.getHostAddress(): " + inetAddress.getHostAddress());
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        Log.i("", "111 return inetAddress.getHostAddress(): " + inetAddress.getHostAddress());
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return "null";
    }

    public String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is examined. If it is absent, or anything throws,
                // the fixed fallback string at the end is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address yields an empty string, which differs
                // from the fallback returned when wlan0 is not found.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, and Formatter
                    // treats a negative byte as unsigned, so -1 prints as FF. The trailing colon
                    // is then removed, so 6 bytes give 17 characters.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    public String[] getJSONData(String url) throws IOException, JSONException {
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            URL requestURI = new URL(url);
            urlConnection = (HttpURLConnection) requestURI.openConnection();
            // The whole body is read into one string without line breaks. getString throws
            // JSONException if any of the eight keys is missing, and numeric values such as lat
            // and lon come back as text.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String str;
            while ((str = reader.readLine()) != null) {
                result.append(str);
            }
            JSONObject jsonObject = new JSONObject(result.toString());
            String[] jsonData = {jsonObject.getString("query"), jsonObject.getString("as"), jsonObject.getString("city"),
                    jsonObject.getString("country"), jsonObject.getString("org"), jsonObject.getString("lat"),
                    jsonObject.getString("lon"), jsonObject.getString("regionName")};
            return jsonData;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public int getWifiSignalStrength(int level) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // calculateSignalLevel maps the RSSI to 0 through level - 1. createEntityFromJSON passes
        // 5, which gives exactly the 0 to 4 range that getReadableLevel names.
        int strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), level);
        return strength;
    }

    public NetworkEntity createEntityFromJSON(String ip) throws IOException, JSONException {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String[] jsonData;
        // A null ip queries the service with no address appended. Otherwise the address is
        // appended to the path.
        if (ip == null)
            jsonData = getJSONData(Utility.IPINFO_URL);
        else
            jsonData = getJSONData(Utility.IPINFO_URL + ip);
        String externalIp = jsonData[Utility.IP_INDEX];
        String hostName;
        // An empty "as" field becomes a null hostName instead of an empty string. The location is
        // built as "lat,lon".
        if (jsonData[Utility.HOST_INDEX].equals(""))
            hostName = null;
        else
            hostName = jsonData[Utility.HOST_INDEX];
        String location = jsonData[Utility.LAT_INDEX] + "," + jsonData[Utility.LON_INDEX];
        String country = jsonData[Utility.COUNTRY_INDEX];
        String city = jsonData[Utility.CITY_INDEX];
        String region = jsonData[Utility.REGION_INDEX];
        String organization = jsonData[Utility.ORG_INDEX];
        String mac = getMacAddr();

        String localIp, connectionType, signalStrength;
        String dns1 = null, dns2 = null, gateway = null;
        // Enabled Wi-Fi that is not connected has the address 0.0.0.0: the mobile details apply.
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            localIp = getWifiIpAddress();
            connectionType = "WiFi - " + wifiManager.getConnectionInfo().getSSID();
            signalStrength = getReadableLevel(getWifiSignalStrength(5));
            dns1 = intToIp(dhcpInfo.dns1);
            dns2 = intToIp(dhcpInfo.dns2);
            gateway = intToIp(dhcpInfo.gateway);

        } else {
            // On the mobile path, dns1, dns2 and gateway stay null, and the signal is whatever the
            // phone state listener stored last.
            localIp = getCellularIpAddress();
            connectionType = getCellularDataType();
            signalStrength = mSignalStrength;
        }

        NetworkEntity networkEntity = new NetworkEntity(externalIp, localIp, dns1, dns2, gateway, country,
                region, city, location, connectionType, signalStrength, hostName, organization, mac);
        return networkEntity;
    }

    private String intToIp(int ip) {
        String ipStr = String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
        return ipStr;
    }

    private String getReadableLevel(int level) {
        String s;
        // Any level outside 0 to 4 falls back to "No Signal", the same text as level 0.
        switch (level) {
            case 0:
                s = "No Signal";
                break;
            case 1:
                s = "Very Bad";
                break;
            case 2:
                s = "Bad";
                break;
            case 3:
                s = "Good";
                break;
            case 4:
                s = "Excellent";
                break;
            default:
                s = "No Signal";
        }
        return s;
    }

    private String getCellularDataType() {
        String s;
        int networkType = telephonyManager.getNetworkType();
        // The three EVDO revisions share one label. Types not listed here report "Unknown", just
        // like NETWORK_TYPE_UNKNOWN.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                s = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                s = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                s = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                s = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                s = "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                s = "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                s = "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                s = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                s = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                s = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                s = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                s = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                s = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                s = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                s = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                s = "Unknown";
                break;
            default:
                s = "Unknown";
        }
        return s;
    }

    public boolean pingIp(String ip) {
        boolean result = false;
        Runtime runtime = Runtime.getRuntime();
        try {
            // the address is passed as a single argument so it cannot add further ping options
            Process ipProcess = runtime.exec(new String[]{"/system/bin/ping", "-c", "1", "-i", "0.2", ip});
            // waitFor blocks until ping exits. An exit code of 0 returns true; any other code, an
            // IOException or an interruption returns false.
            int exitValue = ipProcess.waitFor();
            if (exitValue == 0)
                result = true;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getVendorByMac(String mac) {
        // A null MAC returns null straight away. Any other MAC is passed to the resolver.
        if (mac==null)
            return null;
        return dbHelper.resolve(mac);
    }

    /*this method was developed in order to determine the state
     * if thread executor completed all tasks, putting message to handler*/
    public void getAvailablePeers(List<ArpInfo> arpIps, final List<PeerEntity> peerEntities, final Handler handler){
        // The latch gets one count per ARP entry, and the calling thread blocks in await until
        // every task has counted down. An empty list gives a count of 0, so await returns at once
        // and message 1 is still sent.
        final CountDownLatch latch = new CountDownLatch(arpIps.size());
        // A cached pool runs the tasks in parallel, so peerEntities must accept concurrent adds,
        // as the activity's copy-on-write list does.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        class Task implements Runnable {
            ArpInfo arpInfo;

            public Task(ArpInfo ip) {
                this.arpInfo = ip;
            }

            @Override
            public void run() {
                String mac = arpInfo.getMacAddress();


                // Entries whose MAC is the all-zero string add no peer but still count down.
                if (!mac.equals("00:00:00:00:00:00")) {
                    // A name saved under this MAC from the peers list takes precedence. Otherwise
                    // the vendor resolver names the peer.
                    if (sharedPreferences.contains(mac)) {
                        peerEntities.add(new PeerEntity(sharedPreferences.getString(mac, "Unknown"),
                                mac, arpInfo.getIpAddress()));
                    }
                    else {
                        peerEntities.add(new PeerEntity(getVendorByMac(mac), mac, arpInfo.getIpAddress()));
                    }
                }
                latch.countDown();
            }
        }
        for(ArpInfo s : arpIps)
            executor.execute(new Task(s));
        try{
            latch.await();
            // Message 1 tells the activity's handler to redraw the list and reset its state. It is
            // sent only after await returns, and not at all if the wait is interrupted.
            handler.sendMessage(handler.obtainMessage(1));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
