/*
 * Fetches one URL on a background thread and delivers its text on the main thread. onPreExecute
 * may open a progress dialog, doInBackground reads the whole stream, and onPostExecute closes the
 * dialog before calling the listener.
 */
package com.bravanor.alborzdokhan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** GETs the url and hands the body, or "errordade" on failure, to the listener. */
public class HomeDataTask extends AsyncTask<String, Void, String> {
    private final ResponseListener listener;
    private final boolean showProgress;
    private final Context context;
    private final String message;
    private ProgressDialog dialog;

    public HomeDataTask(ResponseListener listener, boolean showProgress, Context context, String message) {
        this.listener = listener;
        this.showProgress = showProgress;
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            dialog = ProgressDialog.show(context, "", message);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first url is used. Any exception, including an HTTP error status or a call
            // with no argument, turns into the errordade marker that callers compare against.
            InputStream in = new URL(urls[0]).openStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded together after the loop, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays intact.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "errordade";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // dialog stays null when showProgress is false, hence the check.
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onResponse(result);
    }
}
