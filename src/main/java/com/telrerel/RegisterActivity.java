/*
 * Collects sign-up details, checks them on the device, and posts them as one JSON request to the
 * registration service. onCreate binds the views, aligns input text to the right when the default
 * locale is Arabic, and sends every tap to onClick. Tapping register runs checkRegistrationForm,
 * which copies the trimmed inputs into the str* fields and derives strGender; onClick builds the
 * request only when that check returns true, so the request always uses values read just before
 * it. WebRequestPost hands the server reply to getWebResult, which on success stores the user id
 * (and the email if stay-signed-in is ticked) and opens MainActivity as a new task.
 */
package com.telrerel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerel.interfaces.WebApiResult;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.sharedprefs.SharedPrefManager;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the WebApiResult callback, so both taps and the
 * WebRequestPost reply arrive in this one instance.
 */
public class RegisterActivity extends Activity implements View.OnClickListener, WebApiResult {

    private TextView reg_tv_birthday, reg_tv_register,reg_tv_cancel, reg_cb_female, reg_cb_male, reg_cb_signed, reg_cb_agree,tv_terms_condition,tv_title;
    /**
     * status_signed and status_agree start true and flip to false when their box is ticked, so
     * false means ticked. After any gender tap, status_female and status_male are opposites, and
     * status_female true means the male box is the one shown active.
     */
    private boolean status_male = false,status_female=true,status_signed=true,status_agree=true;
    private EditText reg_et_email, reg_et_name, reg_et_password,reg_et_phone;
    /**
     * checkRegistrationForm fills these; onClick reads them to build the request, and getWebResult
     * reads strEmail after the reply.
     */
    private String strEmail, strPassword, strName, strPhone, strBirthday, strGender;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private WebRequestPost webService;
    private SharedPrefManager sharedPrefManager;
    ImageView iv_favourite;
    String password="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tv_title=(TextView)findViewById(R.id.tv_title);
        reg_tv_birthday = (TextView) findViewById(R.id.reg_tv_birthday);
        reg_tv_register = (TextView) findViewById(R.id.reg_tv_register);
        reg_tv_cancel = (TextView) findViewById(R.id.reg_tv_cancel);
        reg_et_email = (EditText) findViewById(R.id.reg_et_email);
        reg_et_password = (EditText) findViewById(R.id.reg_et_password);
        reg_et_name = (EditText) findViewById(R.id.reg_et_name);
        reg_et_phone = (EditText) findViewById(R.id.reg_et_phone);
        reg_cb_female = (TextView) findViewById(R.id.reg_cb_female);
        reg_cb_male = (TextView) findViewById(R.id.reg_cb_male);
        reg_cb_signed = (TextView) findViewById(R.id.reg_cb_signed);
        reg_cb_agree = (TextView) findViewById(R.id.reg_cb_agree);
        tv_terms_condition = (TextView) findViewById(R.id.tv_terms_condition);
        iv_favourite=(ImageView)findViewById(R.id.iv_favourite);
        iv_favourite.setVisibility(View.GONE);
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        // For an Arabic default locale, right alignment makes typed text start on the reading
        // side; any other language gets left alignment.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar"))
        {
            reg_et_email.setGravity(Gravity.RIGHT);
            reg_et_password.setGravity(Gravity.RIGHT);
            reg_et_name.setGravity(Gravity.RIGHT);
            reg_et_phone.setGravity(Gravity.RIGHT);
        }
        else
        {
            reg_et_email.setGravity(Gravity.LEFT);
            reg_et_password.setGravity(Gravity.LEFT);
            reg_et_name.setGravity(Gravity.LEFT);
            reg_et_phone.setGravity(Gravity.LEFT);
        }
        // The email variation makes the keyboard offer email symbols while the field stays
        // single-line text.
        reg_et_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        reg_tv_birthday.setOnClickListener(this);
        reg_tv_register.setOnClickListener(this);
        reg_tv_cancel.setOnClickListener(this);
        reg_cb_female.setOnClickListener(this);
        reg_cb_male.setOnClickListener(this);
        reg_cb_signed.setOnClickListener(this);
        reg_cb_agree.setOnClickListener(this);
        tv_terms_condition.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.register));
    }

    /**
     * Sets Arabic as the JVM default locale, then pushes it into the configuration of both the
     * base context's resources and this activity's resources. Text already on screen only changes
     * once views are reloaded.
     */
    public void changeLanguage() {
        Locale myLocale = new Locale("ar");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale("ar");
        res.updateConfiguration(conf, dm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.reg_tv_birthday:
                // Locale.US keeps the digits Western even under an Arabic locale, so 5 March 2001
                // is shown and later sent as "05-03-2001".
                dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Calendar newCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker reports a zero-based month and Calendar.set expects a
                        // zero-based month, so monthOfYear is passed through unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        reg_tv_birthday.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;

            case R.id.reg_cb_female:
                // A tap on either gender box swaps which one is active; it does not just select
                // the box that was tapped. A second tap on the active female box therefore
                // switches the choice to male.
                if(status_female)
                {
                    reg_cb_female.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_active, 0, 0, 0);
                    reg_cb_male.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox, 0, 0, 0);
                    status_female=false;
                    status_male=true;

                }
                else
                {
                    reg_cb_female.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox, 0, 0, 0);
                    reg_cb_male.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_active, 0, 0, 0);
                    status_female=true;
                    status_male=false;

                }
                break;
            case R.id.reg_cb_male:
                if(status_male)
                {
                    reg_cb_female.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox, 0, 0, 0);
                    reg_cb_male.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_active, 0, 0, 0);
                    status_male=false;
                    status_female=true;

                }
                else
                {
                    reg_cb_female.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_active, 0, 0, 0);
                    reg_cb_male.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox, 0, 0, 0);
                    status_male=true;
                    status_female=false;

                }
                break;
            case R.id.reg_cb_signed:
                // Each tap flips the box between its ticked and unticked look. getWebResult checks
                // status_signed when deciding whether to keep the email.
                if(status_signed)
                {
                    reg_cb_signed.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_2_active, 0, 0, 0);
                    status_signed=false;
                }
                else
                {
                    reg_cb_signed.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_2, 0, 0, 0);
                    status_signed=true;
                }
                break;
            case R.id.reg_cb_agree:
                if(status_agree)
                {
                    reg_cb_agree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_2_active, 0, 0, 0);
                    status_agree=false;
                }
                else
                {
                    reg_cb_agree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_2, 0, 0, 0);
                    status_agree=true;
                }
                break;
            case R.id.tv_terms_condition:
                // ACTION_VIEW hands the terms page to whichever app on the device handles web
                // links.
                Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/#support"));
                startActivity(termsIntent);
                break;
            case R.id.reg_tv_register:

                // Nothing is sent unless validation passes and the device reports a connection;
                // without a connection only an alert is shown.
                if (checkRegistrationForm()) {
                    Log.e("Gender",strGender);
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        try {
                            // The server receives one form field, json_data, holding the whole
                            // JSON object. Email, password and name go through
                            // CommonUtils.languageEncode, while phone, birthday and gender are
                            // sent as typed.
                            Hashtable<String, String> params = new Hashtable<>();
                            JSONObject jObject = new JSONObject();
                            jObject.put("method", "user_registration");
                            jObject.put("user_emailid", CommonUtils.languageEncode(strEmail));
                            jObject.put("user_password", CommonUtils.languageEncode(strPassword));
                            jObject.put("name", CommonUtils.languageEncode(strName));
                            jObject.put("phone", strPhone);
                            jObject.put("birthday", strBirthday);
                            jObject.put("gender", strGender);
                            params.put("json_data", jObject.toString());
                            WebApi api = new WebApi(RegisterActivity.this);
                            // Tagging the request REGISTER lets getWebResult tell this reply
                            // apart; the reply comes back to this activity through the
                            // WebApiResult callback.
                            webService = new WebRequestPost(RegisterActivity.this, api.getApi(), params, Constants.SERVICE_TYPE.REGISTER, RegisterActivity.this);
                            webService.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        CommonUtils.showAlertDialog(RegisterActivity.this, getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));
                }
                break;

            case R.id.reg_tv_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first failure only, then
     * returns false. Email must be present and pass CommonUtils.checkEmail. Password must be at
     * least 6 characters after trimming. Name is required. Phone is optional, but if given it
     * needs at least 7 characters: "" passes, "12345" fails. Birthday is not checked and is sent
     * as whatever text the view holds. Gender is set only once all of these pass, and the terms
     * box must be ticked for a true result.
     */
    public boolean checkRegistrationForm() {
        boolean status = false;
        strEmail = reg_et_email.getText().toString().trim();
        strPassword = reg_et_password.getText().toString().trim();
        strName = reg_et_name.getText().toString().trim();
        strPhone = reg_et_phone.getText().toString().trim();
        strBirthday = reg_tv_birthday.getText().toString().trim();
        if (strEmail.isEmpty()) {
            CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_email));
        } else {
            if (!CommonUtils.checkEmail(strEmail)) {
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_invalid_email));
            } else if (strPassword.isEmpty()) {
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_password));
            } else if (strPassword.length() < 6) {
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_password_lenth));
            } else if (strName.isEmpty()) {
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_name));
            } else if (strPhone.length()<7&& !strPhone.isEmpty() ) {
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_enter_phone));
            }
            else
            {
                // strGender is the visible label of the active box, so its value follows the
                // layout's text and the current language. When status_female is true the male box
                // is active, which is why the male label is used.
                if(status_female)
                {
                    strGender = reg_cb_male.getText().toString().trim();
                }
                else
                {
                    strGender = reg_cb_female.getText().toString().trim();
                }
                // status_agree stays true until the terms box is ticked
                if(status_agree)
                {
                    CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.msg_terms_services));
                }
                else
                {
                    status = true;
                }

            }
        }
        return status;
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {
        switch (serviceType) {
            case REGISTER:
                // A null result is ignored. Only codes "200" and "201" lead to any action; any
                // other code does nothing.
                if (result != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            Log.e("user_id",jsonObject.getString("user_id"));
                            // The stored id is read from shared preferences by screens that need
                            // to know the signed-in user.
                            sharedPrefManager.setPrefVal("user_id_pref", jsonObject.getString("user_id"), Constants.DATA_TYPE.STRING);

                            // Keeping the user signed in keeps the email beside the user id, never the password.
                            if (!status_signed) {
                                sharedPrefManager.setPrefVal("username", strEmail, Constants.DATA_TYPE.STRING);
                            }
                            Intent intent_login = new Intent(this, MainActivity.class);
                            // Clearing the task removes this screen and everything under it, so
                            // Back from MainActivity does not return to registration.
                            intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent_login);
                        }
                        // Code "201" means the server turned down the email as already registered;
                        // the form stays open for another try.
                        if (jsonObject.getString("code").equals("201")) {
                            CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.exist_email));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Masks input with '*' instead of the platform's default dot. length matches the source, so
     * cursor positions and selection still line up with the real text.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }
            public char charAt(int index) {
                return '*'; // Mask every character
            }
            public int length() {
                return mSource.length(); // Return default
            }
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
    /**
     * Switches the field to a monospace typeface while it holds text and back to the default when
     * it is empty. Hint text therefore keeps the normal font while typed characters get even
     * widths.
     */
    private class CustomTextWatcher implements TextWatcher {

        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
            mEditText.setTypeface(Typeface.DEFAULT);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            mEditText.setTypeface(Typeface.DEFAULT);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            mEditText.setTypeface(Typeface.MONOSPACE);
        }

        public void afterTextChanged(Editable s)
        {
            // afterTextChanged decides the final typeface: an empty field, for example after
            // deleting the last character, returns to DEFAULT, which undoes the MONOSPACE set in
            // onTextChanged.
            if (s.length() <= 0)
            {
                mEditText.setTypeface(Typeface.DEFAULT);
            }
            else
            {
                mEditText.setTypeface(Typeface.MONOSPACE);
            }

        }

    }
}
