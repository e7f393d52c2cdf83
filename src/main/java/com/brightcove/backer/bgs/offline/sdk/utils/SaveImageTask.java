package com.brightcove.backer.bgs.offline.sdk.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brightcove.player.network.HttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import timber.log.Timber;

/**
 * An async task to download an image via specified url and save it to device.
 *
 */
public class SaveImageTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SaveImageTask";

    private OnImageDownloaded listener;
    private String url;
    private String directory;
    private String filename;

    /**
     * Constructs a new save image task.
     *
     * @param url      the image url on the network
     * @param directory  the full path to save the image in
     * @param filename the full name of the file to save the image in
     */
    public SaveImageTask(String url, String directory, String filename, OnImageDownloaded listener) {
        this.url = url;
        this.directory = directory;
        this.filename = filename;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Timber.i("Downloading image: %s", url);
        URI uri = null;

        try {
            // URI.create throws IllegalArgumentException on a malformed string, which is reported
            // as an invalid URL.
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            Timber.d("An incorrect URL was passed in: %s", e.getLocalizedMessage());
            listener.onFailure("invalid image url");
            return null;
        }

        Bitmap bitmap = null;

        if (uri != null) {
            HttpService request = new HttpService();

            try {
                bitmap = request.doImageGetRequest(uri);
            } catch (IOException e) {
                Timber.e("Unable to download image: %s", e.getLocalizedMessage());
                listener.onFailure(e.getLocalizedMessage());
                return null;
            }
        }

        if (bitmap == null) {
            listener.onFailure("null bitmap");
            return null;
        }

        FileOutputStream outputStream = null; // put a file on disk
        boolean saved = false;
        File dir = new File(directory);
        // mkdirs returns false when the directory already exists; the result is ignored and a real
        // failure surfaces as an exception from the stream.
        dir.mkdirs();
        try {
            // The directory and filename are joined without a separator, so the directory must end
            // with "/".
            outputStream = new FileOutputStream(directory + filename);
            // PNG is lossless, so the quality value of 100 has no effect on it.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream); // output the disk file
            if (!saved) {
                listener.onFailure("bitmap not saved");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(e.getLocalizedMessage());
        } finally {
            try {
                if (outputStream != null) {
                    // Success is reported only when compress wrote the whole image.
                    outputStream.close();
                    if (saved) {
                        Timber.d("Successfully saved " + directory + filename);
                        listener.onSuccess(directory + filename);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure(e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * A callback that will respond with either success or failure when an image has downloaded.
     */
    public interface OnImageDownloaded {

        /**
         * Invoked when an image has been successfully downloaded and saved.
         *
         * @param imagePath The path to the downloaded image
         */
        void onSuccess(String imagePath);

        /**
         * Invoked when an image download was not successful.
         *
         * @param errorMessage The error message
         */
        void onFailure(String errorMessage);

    }
}
