// Stand-in for the player SDK's Catalog, written from this app's callers.
package com.brightcove.player.edge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds videos with the playback API: GET {baseUrl}{accountId}/videos/{id} (or ref:{referenceId})
 * with the policy key in the BCOV-Policy header.
 */
public class Catalog {
    static final OkHttpClient HTTP = new OkHttpClient();
    private static volatile String baseUrl;

    protected final EventEmitter eventEmitter;
    private final String accountId;
    private final String policyKey;

    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        this.eventEmitter = eventEmitter;
        this.accountId = accountId;
        this.policyKey = policyKey;
    }

    /** The playback API's accounts URL, ending in "/"; the app sets it to its own setting. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        findVideo(Uri.encode(videoId), listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        findVideo("ref:" + Uri.encode(referenceId), listener);
    }

    private void findVideo(String videoPath, VideoListener listener) {
        Request request = new Request.Builder()
                .url(baseUrl + accountId + "/videos/" + videoPath)
                .header("BCOV-Policy", policyKey)
                .build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> listener.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + ": " + body);
                    }
                    Video video = VideoParser.buildVideoFromJSON(new JSONObject(body), eventEmitter);
                    onMain(() -> listener.onVideo(video));
                } catch (IOException | JSONException e) {
                    onMain(() -> listener.onError(e.getMessage()));
                }
            }
        });
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
