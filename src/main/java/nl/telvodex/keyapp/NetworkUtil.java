/*
 * Reports two facts about the device's network: its first non-loopback address of the requested
 * family, and a short text naming the active connection as Wi-Fi, mobile data or none.
 */
package nl.telvodex.keyapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

class NetworkUtil {
	/**
	 * The first address of this device that is not a loopback address, IPv4 or IPv6 as asked; ""
	 * when there is none.
	 */
	static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					// Comparing the instanceof result with useIPv4 chooses the family. With false,
					// any address that is not IPv4 matches, so the first IPv6 address in the
					// system's interface order is returned.
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			SharedInfo.Debuglog("getIPAddress", "exception " + ex);
		}
		return "";
	}

	static String getConnectivityStatusString(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return "Wifi enabled";
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "Mobile data enabled";
			}
		}
		// Also returned when connected over any other network type.
		return "Not connected to Internet";
	}
}
