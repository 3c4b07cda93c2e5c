package com.telrerel.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.telrerel.R;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Hashtable;

/**
 * GETs the url off the main thread and hands the body, or null on failure, to
 * getWebResult(serviceType, body) on the main thread. Each line of the body is followed by "\n".
 * As Android's HTTP stack does, the url goes out with its non-ASCII characters percent-encoded.
 */
public class WebRequest extends AsyncTask<Void, Void, String> {
    protected String url;
    protected Hashtable<String, String> params;
    private Constants.SERVICE_TYPE serviceType;
    private WebApiResult webApiResult;
    private ProgressDialog progressDialog;

    /**
     * Shows a progress dialog while the request runs.
     */
    public WebRequest(Context context, String url, Hashtable<String, String> params, Constants.SERVICE_TYPE serviceType, WebApiResult webApiResult) {
        this(context, url, params, serviceType, webApiResult, 0);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    /**
     * The extra int marks a request that runs without a dialog, such as paging.
     */
    public WebRequest(Context context, String url, Hashtable<String, String> params, Constants.SERVICE_TYPE serviceType, WebApiResult webApiResult, int noDialog) {
        this.url = url;
        this.params = params;
        this.serviceType = serviceType;
        this.webApiResult = webApiResult;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            send(connection);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append("\n");
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the request; a plain GET writes nothing.
     */
    protected void send(HttpURLConnection connection) throws IOException {
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        webApiResult.getWebResult(serviceType, result);
    }
}
