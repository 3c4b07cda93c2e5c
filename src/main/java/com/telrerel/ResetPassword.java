/*
 * Lets a user choose a new password after the forgot-password step. onCreate reads the user id
 * stored under "user_id_forgot_pwdpref" in shared preferences. The save button runs
 * checkFormValidation and, if it passes and the device is online, posts a reset_password request
 * through WebRequestPost tagged SET_PASSWORD. The reply comes back to getWebResult, which on code
 * 200 shows a success toast and restarts at LoginActivity in a cleared task.
 */
package com.telrerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class ResetPassword extends Activity implements View.OnClickListener,WebApiResult {
  EditText newpassword,renewpassword;
  private WebRequestPost webRequestPost;
  String newpwd,renewpwd;
  String user_id;
  SharedPrefManager sharedPrefManager;
  Button save;
  private TextView tv_title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    newpassword=(EditText)findViewById(R.id.newpassword);
    renewpassword=(EditText)findViewById(R.id.renewpassword);
    tv_title=(TextView)findViewById(R.id.tv_title);
    sharedPrefManager = new SharedPrefManager(getApplicationContext());
    // If nothing is stored under this key, user_id becomes "fail", and onClick sends that string
    // as the id unchanged.
    user_id = (String) sharedPrefManager.getPrefVal("user_id_forgot_pwdpref", "fail", Constants.DATA_TYPE.STRING);
    Log.e("user id2",user_id);
    save=(Button)findViewById(R.id.save);
    save.setOnClickListener(this);
    tv_title.setText(getResources().getString(R.string.forgot_reset_pwd));
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.save:
    // The request is built only after validation passes, because newpwd and renewpwd are filled
    // inside checkFormValidation.
    if (checkFormValidation()) {
      ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
      if (cd.isConnectingToInternet()) {
        try {
          Hashtable<String, String> params = new Hashtable<>();
          JSONObject jObject = new JSONObject();
          jObject.put("method", "reset_password");
          // Both entries are encoded the same way, so the server receives two matching values;
          // checkFormValidation has already required them to be equal.
          jObject.put("newpass", CommonUtils.languageEncode(newpwd));
          jObject.put("renewpass", CommonUtils.languageEncode(renewpwd));
          jObject.put("user_id", user_id);

          params.put("json_data", jObject.toString());
          WebApi api = new WebApi(ResetPassword.this);
          // The SET_PASSWORD tag and the this callback route the reply to getWebResult below; any
          // exception while building the request is only printed.
          webRequestPost = new WebRequestPost(this, api.getApi(), params, Constants.SERVICE_TYPE.SET_PASSWORD, this);
          webRequestPost.execute();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        CommonUtils.showAlertDialog(this, getResources().getString(R.string.no_network_connection),
                getResources().getString(R.string.check_connection));
      }
    }
      break;
      default:
          break;
    }
  }

  /**
   * Checks in order and shows a toast for the first failure only. Each field must be non-empty and
   * at least 6 characters after trimming, and the two must be equal: "abc123" with "abc124" passes
   * the length checks but fails the match. Trimming means surrounding spaces are neither counted
   * nor sent.
   */
  private boolean checkFormValidation() {
    boolean status = false;
    newpwd = newpassword.getText().toString().trim();
       renewpwd = renewpassword.getText().toString().trim();

    if (newpwd.isEmpty()) {
      CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_password));
    }
    else if (newpwd.length() < 6) {
        CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_password_lenth));
      }
    else if (renewpwd.isEmpty()) {
      CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_password));
    }
    else if (renewpwd.length() < 6) {
        CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_password_lenth));
      } else if(!newpwd.equals(renewpwd))
      {
        CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.match_pwd));
      }
    else
    {
      status=true;
    }
    return status;
  }

  @Override
  public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {
    switch (serviceType) {
      case SET_PASSWORD:
        if(result!=null) {
          JSONObject jsonObject = null;
          try {
            jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("200")) {
              CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.success));
            Intent intent = new Intent(this, LoginActivity.class);
              // Clearing the task drops this screen and the forgot-password screens below it, so
              // Back from login cannot reopen the reset form.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
    }
    }
}
