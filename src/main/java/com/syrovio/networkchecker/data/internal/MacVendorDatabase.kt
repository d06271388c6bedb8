/*
 * Looks up a MAC address's vendor in a SQLite macvendors table, through the readable database of
 * the helper passed in.
 */
package com.syrovio.networkchecker.data.internal

import android.database.Cursor
import com.syrovio.networkchecker.domain.services.HostResolver

class MacVendorDatabase(mDbHelper: com.syrovio.networkchecker.data.probe.MacVendorDatabase): HostResolver {

    private val database = mDbHelper.readableDatabase

    // The vendor is looked up by the first three octets of the address
    override fun resolve(mac: String): String {
        return if (mac.isEmpty() || !mac.contains(":")) "" else {
            // The address "aa:bb:cc:dd:ee:ff" becomes the key "aabbcc". Fewer than six hex digits
            // left after stripping makes substring throw.
            queryVendor(mac.replace(":", "").substring(0,6))
        }
    }

    private fun queryVendor(mac: String): String {
        // COLLATE NOCASE lets upper or lower case keys match. An empty string comes back when no
        // row is found.
        database.rawQuery("SELECT vendor FROM macvendors WHERE mac = ? COLLATE NOCASE LIMIT 1", arrayOf(mac)).use { cursor: Cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("vendor"))
            }
        }
        return ""
    }
}
