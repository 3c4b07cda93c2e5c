/*
 * Collects up to five social entries (facebook, twitter, instagram, youtube, browser) from text
 * fields and posts them to the server, either as a new favourite or as changes to an existing one.
 * An "Edit" value in the FAV_ADD_STATUS argument first fills the fields and the per-key sublist
 * ids from the shared Constants.parentFavouriteAddList entry whose list id matches LIST_ID. On
 * submit, createJson or editJson rebuilds the jsonArray, socialIcon and checkWebValidation fields.
 * onClick then reads those fields to decide whether to call favouriteAddApi or favouriteEditApi.
 * The server's answer comes back through getWebResult, which leaves this screen when the response
 * code is "200".
 */
package com.telrerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.model.FavouriteAddModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteAddFragment extends Fragment implements View.OnClickListener, WebApiResult {
    private EditText et_facebook, et_twitter, et_instagram, et_youtube, et_browser;
    TextView tv_submit;
    /**
     * Rebuilt from scratch by createJson or editJson on each submit, then read by onClick and by
     * the request methods as the "keyword" value.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * checkStatus holds the mode argument, and ListId is only filled in edit mode. socialIcon is a
     * comma-joined list of the keys whose fields are non-empty.
     */
    String socialIcon = "", checkStatus = "", ListId = "";
    /**
     * Each marker is set to its key name by setEditText when the stored list already has that key.
     * This lets editJson still send the key after the user clears the field.
     */
    String facebook = "", twitter = "", instagram = "", youtube = "", browser = "";
    /**
     * Sublist ids of stored entries. A non-empty id makes editJson send the entry with status
     * "update" and the id, instead of status "add".
     */
    String facebook_id = "", twitter_id = "", instagram_id = "", youtube_id = "", browser_id = "";
    String webUrl = "";
    /**
     * Set false when the browser text fails CommonUtils.checkURL. onClick then sends nothing, even
     * if other entries were built.
     */
    boolean checkWebValidation = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fav_added, container, false);
        et_facebook = view.findViewById(R.id.et_facebook);
        et_twitter = view.findViewById(R.id.et_twitter);
        et_instagram = view.findViewById(R.id.et_instagram);
        et_youtube = view.findViewById(R.id.et_youtube);
        et_browser = view.findViewById(R.id.et_browser);
        tv_submit = view.findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);

        // The arguments must carry FAV_ADD_STATUS. Any value other than "Edit" (case ignored)
        // means add mode.
        checkStatus = getArguments().getString(Constants.FAV_ADD_STATUS);

        if (checkStatus.equalsIgnoreCase("Edit")) {
            ListId = getArguments().getString(Constants.LIST_ID);
            tv_submit.setText(getActivity().getString(R.string.submit));
            // Must run after the fields are bound above, because it writes into them.
            setEditText();
        }

        return view;
    }

    /**
     * Scans every parent entry whose list id equals ListId (case ignored). For each child whose
     * key matches one of the five names, it copies the data into the field, keeps the sublistid
     * and sets the key marker. If two children share a key, the later one's data and id win.
     * Unknown keys are skipped.
     */
    public void setEditText() {
        for (int i = 0; i < Constants.parentFavouriteAddList.size(); i++) {
            if (Constants.parentFavouriteAddList.get(i).getListID().equalsIgnoreCase(ListId)) {
                ArrayList<FavouriteAddModel> favouriteAddList = Constants.parentFavouriteAddList.get(i).getParentFavouriteAddList();
                for (int j = 0; j < favouriteAddList.size(); j++) {
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("facebook")) {
                        et_facebook.setText(favouriteAddList.get(j).getData());
                        facebook_id = favouriteAddList.get(j).getSublistid();
                        facebook = "facebook";
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("twitter")) {
                        et_twitter.setText(favouriteAddList.get(j).getData());
                        twitter_id = favouriteAddList.get(j).getSublistid();
                        twitter = "twitter";
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("instagram")) {
                        et_instagram.setText(favouriteAddList.get(j).getData());
                        instagram_id = favouriteAddList.get(j).getSublistid();
                        instagram = "instagram";
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("youtube")) {
                        et_youtube.setText(favouriteAddList.get(j).getData());
                        youtube_id = favouriteAddList.get(j).getSublistid();
                        youtube = "youtube";
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("browser")) {
                        et_browser.setText(favouriteAddList.get(j).getData());
                        browser_id = favouriteAddList.get(j).getSublistid();
                        browser = "browser";
                    }
                }
            }
        }
    }

    /*********************************************************
     * Favourite Add API   *
     **********************************************************/
    private void favouriteAddApi() {
        // Without a connection only an alert is shown and no request is built.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                // The body names the server method, the user, the built entries and the icon list.
                // It is sent as one string in the "json_data" form parameter.
                jObject.put("method", "fav_add");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("keyword", jsonArray);
                jObject.put("social_icon", socialIcon);

                params.put("json_data", jObject.toString());
                System.out.print("Json : =" + jObject.toString());
                // This fragment is passed as the callback, so the reply reaches getWebResult
                // tagged FAV_ADD.
                WebRequestPost webService = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.FAV_ADD,
                        this);
                webService.execute();
            } catch (Exception e) {
                // A failure while building the JSON or the request is only printed, so the submit
                // ends with nothing sent and no message.
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(),
                    getResources().getString(R.string.no_network_connection),
                    getResources().getString(R.string.check_connection));

        }
    }

    /*********************************************************
     * Favourite Edit API   *
     **********************************************************/
    private void favouriteEditApi() {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "fav_edit");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("keyword", jsonArray);
                jObject.put("social_icon", socialIcon);
                // Edit also sends an empty listImages value and the ListID of the list being
                // changed.
                jObject.put("listImages", "");
                jObject.put("ListID", ListId);

                params.put("json_data", jObject.toString());
                System.out.print("Json : =" + jObject.toString());
                // Tagged FAV_EDIT so getWebResult handles the reply in its second case.
                WebRequestPost webService = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.FAV_EDIT,
                        this);
                webService.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(),
                    getResources().getString(R.string.no_network_connection),
                    getResources().getString(R.string.check_connection));

        }
    }

    /**
     * Builds one entry per key when the field has text or the stored list had that key. As a
     * result, a cleared field is still sent with empty data. Example: twitter was stored with id
     * "7" and is now cleared, and facebook is newly typed. The array becomes facebook {status add}
     * and twitter {data "", sublistid "7", status update}, and socialIcon is "facebook".
     */
    public void editJson() {
        try {
            // Reset on every call so a repeated submit does not append to the previous array or
            // icon list.
            checkWebValidation = true;
            jsonArray = new JSONArray();
            socialIcon = "";

            if (!et_facebook.getText().toString().isEmpty() || !facebook.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "facebook");
                jsonObject.put("data", CommonUtils.languageEncode(et_facebook.getText().toString()));
                if (!facebook_id.isEmpty()) {
                    jsonObject.put("sublistid", facebook_id);
                    jsonObject.put("status", "update");
                } else {
                    jsonObject.put("status", "add");
                }
                jsonArray.put(jsonObject);
                // Only non-empty fields go into socialIcon, even though cleared stored keys still
                // go into the array.
                if (!et_facebook.getText().toString().isEmpty()) {
                    socialIcon = "facebook";
                }
            }
            if (!et_twitter.getText().toString().isEmpty() || !twitter.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "twitter");
                jsonObject.put("data", CommonUtils.languageEncode(et_twitter.getText().toString()));
                if (!twitter_id.isEmpty()) {
                    jsonObject.put("sublistid", twitter_id);
                    jsonObject.put("status", "update");
                } else {
                    jsonObject.put("status", "add");
                }
                jsonArray.put(jsonObject);
                if (!et_twitter.getText().toString().isEmpty()) {
                    // Later keys are appended with a leading comma, so an empty facebook field
                    // gives values such as ",twitter,youtube".
                    socialIcon = socialIcon + "," + "twitter";
                }
            }
            if (!et_instagram.getText().toString().isEmpty() || !instagram.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "instagram");
                jsonObject.put("data", CommonUtils.languageEncode(et_instagram.getText().toString()));
                if (!instagram_id.isEmpty()) {
                    jsonObject.put("sublistid", instagram_id);
                    jsonObject.put("status", "update");
                } else {
                    jsonObject.put("status", "add");
                }
                jsonArray.put(jsonObject);
                if (!et_instagram.getText().toString().isEmpty()) {
                    socialIcon = socialIcon + "," + "instagram";
                }
            }
            if (!et_youtube.getText().toString().isEmpty() || !youtube.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "youtube");
                jsonObject.put("data", CommonUtils.languageEncode(et_youtube.getText().toString()));
                if (!youtube_id.isEmpty()) {
                    jsonObject.put("sublistid", youtube_id);
                    jsonObject.put("status", "update");
                } else {
                    jsonObject.put("status", "add");
                }
                jsonArray.put(jsonObject);
                if (!et_youtube.getText().toString().isEmpty()) {
                    socialIcon = socialIcon + "," + "youtube";
                }
            }
            // Typed browser text must pass CommonUtils.checkURL. On failure a toast is shown, no
            // browser entry is added and the flag blocks sending.
            if (!et_browser.getText().toString().isEmpty()) {
                if (CommonUtils.checkURL(et_browser.getText().toString())) {
                    jsonObject = new JSONObject();
                    jsonObject.put("key", "browser");
                    jsonObject.put("data", CommonUtils.languageEncode(et_browser.getText().toString()));
                    if (!browser_id.isEmpty()) {
                        jsonObject.put("sublistid", browser_id);
                        jsonObject.put("status", "update");
                    } else {
                        jsonObject.put("status", "add");
                    }
                    jsonArray.put(jsonObject);
                    if (!et_browser.getText().toString().isEmpty()) {
                        socialIcon = socialIcon + "," + "browser";
                    }
                    checkWebValidation = true;
                } else {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.msg_invalid_url));
                    checkWebValidation = false;
                }
            } else if (!browser.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "browser");
                jsonObject.put("data", CommonUtils.languageEncode(et_browser.getText().toString()));
                if (!browser_id.isEmpty()) {
                    jsonObject.put("sublistid", browser_id);
                    jsonObject.put("status", "update");
                } else {
                    jsonObject.put("status", "add");
                }
                jsonArray.put(jsonObject);
                if (!et_browser.getText().toString().isEmpty()) {
                    socialIcon = socialIcon + "," + "browser";
                }
            }

            System.out.print("ObjectString=" + jsonArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add mode: only fields with text become entries, with no status or sublistid. Example:
     * facebook is empty, twitter is "abc" and the browser field holds text failing the URL check.
     * The result is a toast, checkWebValidation false, an array holding only twitter, and
     * socialIcon ",twitter".
     */
    public void createJson() {
        try {
            checkWebValidation = true;
            jsonArray = new JSONArray();
            socialIcon = "";

            if (!et_facebook.getText().toString().isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "facebook");
                jsonObject.put("data", CommonUtils.languageEncode(et_facebook.getText().toString()));
                jsonArray.put(jsonObject);
                socialIcon = "facebook";
            }
            if (!et_twitter.getText().toString().isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "twitter");
                jsonObject.put("data", CommonUtils.languageEncode(et_twitter.getText().toString()));
                jsonArray.put(jsonObject);
                socialIcon = socialIcon + "," + "twitter";
            }
            if (!et_instagram.getText().toString().isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "instagram");
                jsonObject.put("data", CommonUtils.languageEncode(et_instagram.getText().toString()));
                jsonArray.put(jsonObject);
                socialIcon = socialIcon + "," + "instagram";
            }
            if (!et_youtube.getText().toString().isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("key", "youtube");
                jsonObject.put("data", CommonUtils.languageEncode(et_youtube.getText().toString()));
                jsonArray.put(jsonObject);
                socialIcon = socialIcon + "," + "youtube";
            }
            if (!et_browser.getText().toString().isEmpty()) {
                if (CommonUtils.checkURL(et_browser.getText().toString())) {
                    jsonObject = new JSONObject();
                    jsonObject.put("key", "browser");
                    jsonObject.put("data", CommonUtils.languageEncode(et_browser.getText().toString()));
                    jsonArray.put(jsonObject);
                    socialIcon = socialIcon + "," + "browser";
                    checkWebValidation = true;
                } else {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.msg_invalid_url));
                    checkWebValidation = false;
                }
            }

            System.out.print("ObjectString=" + jsonArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both cases parse the reply the same way. Only the string code "200" pops the "Favourite_add"
     * back-stack entry and shows the success toast. Any other code changes nothing visible, a null
     * reply is ignored, and unparsable JSON or a missing "code" is only printed.
     */
    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {
        switch (serviceType) {
            case FAV_ADD:
                try {
                    if (result != null) {
                        JSONObject jObject = new JSONObject(result);
                        if (jObject.getString("code").equals("200")) {
                            ((MainActivity) getActivity()).removePopBackStack("Favourite_add");
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.Successful_msg));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FAV_EDIT:
                try {
                    if (result != null) {
                        JSONObject jObject = new JSONObject(result);
                        if (jObject.getString("code").equals("200")) {
                            ((MainActivity) getActivity()).removePopBackStack("Favourite_add");
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.Successful_msg));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only the submit button is handled. The mode chosen in onCreateView picks the builder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (checkStatus.equalsIgnoreCase("Edit")) {
                    editJson();
                    // An empty array with a passing URL check means nothing was entered, so the
                    // validation toast is shown. If the URL check failed, its own toast was
                    // already shown and no request is sent.
                    if (jsonArray.length() == 0 && checkWebValidation) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.validation_msg));
                    } else {
                        if (checkWebValidation) {
                            favouriteEditApi();
                        }
                    }
                } else {
                    createJson();
                    if (jsonArray.length() == 0 && checkWebValidation) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.validation_msg));
                    } else {
                        if (checkWebValidation) {
                            favouriteAddApi();
                        }
                    }
                }
                break;
        }
    }
}
