/*
 * Finds the device's public IP by sending an HTTP request to a lookup URL, reading the whole
 * response body into one string and parsing it as JSON with an "ip" field. Any I/O or JSON failure
 * becomes the string "Error" instead of an exception, so callers must check for that value. The
 * request blocks, so it must run off Android's main thread, where network access is refused.
 */
package com.brametec.phonetester.data.source.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicIpFetcher {

    /**
     * Returns the public IP, or "Error" if it could not be fetched. The system property
     * phonetester.ipLookupUrl points the lookup at another server.
     */
    public String fetchPublicIp() {
        String ip;
        try {
            String data = fetchUrl(System.getProperty("phonetester.ipLookupUrl",
                    "http://ip-lookup.example/webServices/getIp.php"));
            JSONObject json = new JSONObject(data);
            // A missing "ip" key also throws JSONException and so also yields "Error".
            ip = json.getString("ip");
        } catch (IOException | JSONException e) {
            ip = "Error";
        }
        return ip;
    }

    private String fetchUrl(String url) throws IOException {
        String result;
        HttpURLConnection connection;

        URL requestUrl = new URL(url);
        connection = (HttpURLConnection) requestUrl.openConnection();
        // If the connection is not made within 5000 ms, an IOException is thrown, and
        // fetchPublicIp turns it into "Error".
        connection.setConnectTimeout(5000);

        InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
        BufferedReader reader = new BufferedReader(streamReader);

        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            // readLine drops line breaks, so a multi-line body is joined without them, which does
            // not affect JSON parsing.
            builder.append(line);
        }
        result = builder.toString();

        streamReader.close();
        connection.disconnect();

        return result;
    }

}
