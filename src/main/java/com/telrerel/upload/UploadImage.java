/*
 * Posts a multipart body to the backend's address with no dialog, through a result callback that
 * ignores the answer. WebRequest still opens the connection and reads the reply; only the body is
 * written here. The body holds a type part, an id part, then the file's bytes under the name
 * image.
 */
package com.telrerel.upload;

import android.content.Context;

import com.telrerel.network.WebRequest;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts a picked image file to the backend as multipart, with its type ("user", "celebrity" or
 * "favadd") and the id of the record whose image it becomes.
 */
public class UploadImage extends WebRequest {
    /**
     * Each part opens with two dashes plus this text, and the body ends with it followed by two
     * more dashes.
     */
    private static final String BOUNDARY = "telrerelUploadBoundary";
    private String filePath, type, id;

    public UploadImage(Context context, String filePath, String type, String id) {
        // send here never reads params, so null is passed; the extra int selects the constructor
        // that shows no dialog.
        super(context, new WebApi(context).getApi(), null, Constants.SERVICE_TYPE.UPLOAD_IMAGE, (service, body) -> {
        }, 1);
        this.filePath = filePath;
        this.type = type;
        this.id = id;
    }

    @Override
    protected void send(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = connection.getOutputStream();
        // CRLF separates lines, and a blank line separates each part's headers from its content;
        // the filename is the last path segment, so /sdcard/a/pic.jpg gives pic.jpg.
        String fields = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + type + "\r\n"
                + "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + id + "\r\n"
                + "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                + new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
        out.write(fields.getBytes("UTF-8"));
        // The file is copied 8 KB at a time, so it is never held whole in memory.
        InputStream in = new FileInputStream(filePath);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        // The leading CRLF ends the file content, and the trailing two dashes mark the closing
        // boundary.
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }
}
