/*
 * Downloads a list of speed test servers over HTTP and turns each `<server url=` line into a
 * ServerModel by slicing out its quoted attribute values. It returns the servers whose name
 * matches the current city. If there are none, it returns those whose country matches, and failing
 * that, every server. observeServers wraps the blocking fetch in a callable, so nothing is
 * downloaded until subscription, and every subscription fetches again.
 */
package com.syrovio.networkchecker.data.external

import android.util.Log
import com.syrovio.networkchecker.domain.models.ServerModel
import io.reactivex.Observable
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class ServerFetcher {

    fun observeServers(currentCountry: String, currentCity: String): Observable<List<ServerModel>> {
        return Observable.fromCallable {
           fetchServers(currentCountry, currentCity)
        }
    }

    private fun fetchServers(currentCountry: String, currentCity: String): List<ServerModel> {

            val connection = URL("http://c.speedtest.net/speedtest-servers-static.php").openConnection() as HttpURLConnection
            // The read timeout is 15000 ms, and it bounds each wait for data rather than the whole
            // download.
            connection.readTimeout = 15000
            connection.connect()

            return BufferedReader(InputStreamReader(connection.inputStream)).use {
                val arrayList = ArrayList<ServerModel>()
                val arrayListCountry = ArrayList<ServerModel>()
                var arrayListCity = ArrayList<ServerModel>()
                Log.d("servers", "linesequence ${it.lineSequence()}")
                // readLines holds the whole response in memory before any line is parsed.
                it.readLines().forEach {line ->
                    Log.d("servers", "line $line")
                    var url = ""
                    var host = ""
                    var download = ""
                    var name = ""
                    var country = ""
                    var cc = ""
                    var latitude = "-999.9999"
                    var longitude = "-999.9999"
                    // Only lines that begin exactly with this prefix count, so a server line with
                    // leading whitespace is skipped.
                    if (line.startsWith("<server url=")) {
                        url = line.substring(line.indexOf("url=\"") + 5,
                                line.indexOf("\"", line.indexOf("url=\"") + 5))
                        host = url.substring(url.indexOf("://")+3, url.indexOf("/",
                                url.indexOf("://")+3))
                        download = url.replace("upload.php", "random3000x3000.jpg")
                        name = line.substring(line.indexOf("name=\"") + 6,
                                line.indexOf("\"", line.indexOf("name=\"") + 6))
                        country = line.substring(line.indexOf("country=\"") + 9,
                                line.indexOf("\"", line.indexOf("country=\"") + 9))
                        cc = line.substring(line.indexOf("cc=\"") + 4,
                                line.indexOf("\"",
                                        line.indexOf("cc=\"") + 4))
                        latitude = line.substring(line.indexOf("lat=\"") + 5,
                                line.indexOf("\"", line.indexOf("lat=\"") + 5))
                        longitude = line.substring(line.indexOf("lon=\"") + 5,
                                line.indexOf("\"", line.indexOf("lon=\"") + 5))

                        // Both values stay -999.9999 if parsing fails. If only the longitude
                        // fails, the latitude keeps its parsed value.
                        var doubleLat = -999.9999
                        var doubleLon = -999.9999
                        try {
                            doubleLat = latitude.toDouble()
                            doubleLon = longitude.toDouble()
                        }
                        catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                        val serverModel = ServerModel(host, url, download, name, country, cc,doubleLat, doubleLon)
                        // The comparisons ignore case and surrounding spaces. The city is matched
                        // against the server's name attribute, and one server can land in both the
                        // country and city lists.
                        if (country.toLowerCase().trim() == currentCountry.toLowerCase().trim()) arrayListCountry.add(serverModel)
                        if (name.toLowerCase().trim() == currentCity.toLowerCase().trim()) arrayListCity.add(serverModel)
                        arrayList.add(serverModel)

                    }
                }
                // No server in the current city: fall back to the current country, then to all servers
                if (arrayListCity.isEmpty()) {
                    arrayListCity = if (arrayListCountry.isNotEmpty()) arrayListCountry
                    else arrayList
                }
                arrayListCity
            }
    }
}
