// Stand-in for the player SDK's HttpService, written from this app's callers.
package com.brightcove.player.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

public class HttpService {
    /** GETs the image; null when its bytes are not an image. */
    public Bitmap doImageGetRequest(URI uri) throws IOException {
        if (!uri.isAbsolute()) {
            throw new IOException("not an absolute URL: " + uri);
        }
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
