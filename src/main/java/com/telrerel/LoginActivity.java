/*
 * Validates what is typed on the sign-in screen and posts a JSON request built from it, sent as a
 * single json_data form field to the address WebApi supplies. Login and forgot-password share
 * checkEmail and post. The SERVICE_TYPE handed to each request is what getWebResult switches on
 * when the reply comes back. When a reply's code is "200", its user_id is stored in shared
 * preferences before the next screen opens, under a separate key for each action.
 */
package com.telrerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telrerel.interfaces.WebApiResult;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.sharedprefs.SharedPrefManager;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: login, the way to register, and the forgotten password. A user kept signed in by
 * "keep me signed in" goes on at once with the stored user id.
 */
public class LoginActivity extends Activity implements View.OnClickListener, WebApiResult {
    private EditText et_email, et_password;
    /**
     * Kept from onCreate so that getWebResult can store the user id a successful reply carries.
     */
    private SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        String username = (String) sharedPrefManager.getPrefVal("username", "", Constants.DATA_TYPE.STRING);
        // Both the stored username and the stored user id must be non-empty to skip the form; with
        // "" as the default, a key never written counts as empty.
        if (!username.isEmpty() && !((String) sharedPrefManager.getPrefVal("user_id_pref", "", Constants.DATA_TYPE.STRING)).isEmpty()) {
            openMain();
        }
    }

    /**
     * Opens the home screen in place of this one, for the user whose id is stored.
     */
    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the current task, this screen included,
        // so Back from the home screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forgot_password:
                // A reset needs only a valid email, so null is passed and post leaves
                // user_password out of the request.
                if (checkEmail()) {
                    post("forgot_password", null, Constants.SERVICE_TYPE.FORGOT_PASSWORD);
                }
                break;
        }
    }

    private void login() {
        if (checkEmail()) {
            String password = et_password.getText().toString().trim();
            // The password was trimmed, so one made only of spaces counts as empty and gets the
            // prompt instead of a request.
            if (password.isEmpty()) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_password));
            } else {
                post("user_login", password, Constants.SERVICE_TYPE.LOGIN);
            }
        }
    }

    /**
     * Returns true only for a non-empty email that CommonUtils.checkEmail accepts; each failure
     * shows its own toast. For example, "  " trims to "" and gets the enter-email message, not the
     * invalid-email one.
     */
    private boolean checkEmail() {
        String email = et_email.getText().toString().trim();
        if (email.isEmpty()) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_enter_email));
        } else if (!CommonUtils.checkEmail(email)) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_invalid_email));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts method with the email and, when given, the password.
     */
    private void post(String method, String password, Constants.SERVICE_TYPE serviceType) {
        // When offline, nothing is sent and the alert is the only feedback.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", method);
                jObject.put("user_emailid", CommonUtils.languageEncode(et_email.getText().toString().trim()));
                if (password != null) {
                    jObject.put("user_password", CommonUtils.languageEncode(password));
                }
                params.put("json_data", jObject.toString());
                // this goes in twice: as the Context for the request and as the WebApiResult that
                // takes the reply.
                new WebRequestPost(this, new WebApi(this).getApi(), params, serviceType, this).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(this, getString(R.string.no_network_connection), getString(R.string.check_connection));
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {
        // A null result is dropped with no message, leaving the screen as it is.
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Success is exactly the string "200" in code; for example, "404" takes the failure
            // branch. A reply with no code field throws and is only printed below.
            boolean done = jsonObject.getString("code").equals("200");
            switch (serviceType) {
                case LOGIN:
                    if (done) {
                        // Written before openMain, because MainActivity reads user_id_pref into
                        // Constants.USER_ID in its onCreate.
                        sharedPrefManager.setPrefVal("user_id_pref", jsonObject.getString("user_id"), Constants.DATA_TYPE.STRING);
                        openMain();
                    } else {
                        CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_login_failed));
                    }
                    break;
                case FORGOT_PASSWORD:
                    if (done) {
                        sharedPrefManager.setPrefVal("user_id_forgot_pwdpref", jsonObject.getString("user_id"), Constants.DATA_TYPE.STRING);
                        startActivity(new Intent(this, ResetPassword.class));
                    } else {
                        CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_email_not_found));
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
