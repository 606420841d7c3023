/*
 * Looks up the device's public IP address with a blocking HTTP GET to the ipinfo JSON service,
 * decoding only its ip field with Gson. A non-success status or any thrown exception yields the
 * text "Not known" instead. Because the call blocks, it has to run off the Android UI thread.
 */
package com.dorrevik.pcs.manager.sync;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class ExternalIpFetcher {

    public static String fetchExternalIp() {
        String ip;
        try {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url("http://ipinfo.io/json").build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                IpInfo ipInfo = gson.fromJson(response.body().string(), IpInfo.class);
                // A response without an ip field leaves this null, and null is returned as is.
                ip = ipInfo.ip;
            } else {
                ip = "Not known";
            }
        } catch (Exception E) {
            Log.w("Invatech", "Failed to read external IP address", E);
            ip = "Not known";
        }

        Log.d("Invatech", "External IP address " + ip);
        return ip;
    }

    private static class IpInfo {
        private String ip;
    }

}
