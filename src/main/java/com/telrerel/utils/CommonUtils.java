package com.telrerel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Messages and text helpers shared by the screens.
 */
public class CommonUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * True for a web address as the browser field takes it, without its scheme, such as
     * www.example.com: a favourite list opens it as "http://" followed by the address.
     */
    public static boolean checkURL(String url) {
        return Patterns.WEB_URL.matcher(url.trim()).matches() && !url.trim().matches("(?i)[a-z][a-z0-9+.-]*://.*");
    }

    /**
     * True for an email address of the form the login and register screens take.
     */
    public static boolean checkEmail(String email) {
        return email.matches("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
    }

    /**
     * UTF-8 URL encoding, so that Arabic text survives the server.
     */
    public static String languageEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The inverse of languageEncode; text that does not decode comes back as it is.
     */
    public static String languageDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
