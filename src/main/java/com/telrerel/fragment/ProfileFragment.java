/*
 * Shows and edits the user's profile: name, address, a timeline text and a profile picture. Each
 * resume posts a "profile_details" request and fills the fields from the reply, and the submit
 * button posts "user_profile_edit" with the trimmed, encoded field values. Both requests go
 * through WebRequestPost with this fragment as the callback, and getWebResult tells the replies
 * apart by SERVICE_TYPE. Two icons switch the name/address pair and the timeline field between
 * locked and editable, tracked by status_nm_add and status_disc, which the details reply reads
 * before overwriting text. Tapping the picture opens the gallery, and onActivityResult hands the
 * chosen file path to UploadImage.
 */
package com.telrerel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.customviews.ImageViewRounded;
import com.telrerel.imageloader.Loader;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.FragmentChanger;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.upload.UploadImage;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for all six tappable views and as the WebApiResult callback for
 * both profile requests, so every reply arrives in getWebResult.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener,
        WebApiResult {
    /**
     * Set in onAttach from the host activity; only the bio and recent-search taps use it to push
     * another screen.
     */
    private FragmentChanger fragmentChanger;
    // WebService Connection Declaration
    private WebRequestPost webService;
    private EditText profile_edit_name, profile_edit_address, profile_edit_disc;
    private TextView tv_bio, tv_recent_search, tv_submit;
    private ImageView iv_editname, iv_timeline;
    private Loader loader;
    private ImageViewRounded profile_civ_profile_pic;
    /**
     * Request code passed to startActivityForResult and compared in onActivityResult; the two must
     * stay the same value or picked images are ignored.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * File path of the last picked image, read from the MediaStore DATA column and passed to
     * UploadImage.
     */
    private String imgDecodableString;
    /**
     * True while name and address are locked (display mode), false after the edit icon unlocks
     * them; the details reply only overwrites these fields while it is true.
     */
    private boolean status_nm_add = true;
    /**
     * Same lock flag for the timeline field alone, toggled by its own icon and reset by a
     * successful submit.
     */
    private boolean status_disc = true;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Init View
        profile_civ_profile_pic = (ImageViewRounded) view.findViewById(R.id.profile_civ_profile_pic);
        iv_editname = (ImageView) view.findViewById(R.id.iv_editname);
        iv_timeline = (ImageView) view.findViewById(R.id.iv_timeline);
        profile_edit_name = (EditText) view.findViewById(R.id.profile_edit_name);
        profile_edit_address = (EditText) view.findViewById(R.id.profile_edit_address);
        profile_edit_disc = (EditText) view.findViewById(R.id.profile_edit_disc);
        tv_bio = (TextView) view.findViewById(R.id.tv_bio);
        tv_recent_search = (TextView) view.findViewById(R.id.tv_recent_search);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        // The default profile image resource goes to Loader here, and displayImage in the details
        // reply uses this same instance.
        loader = new Loader(getActivity(), R.mipmap.default_profile_img);

        // Set Click Listener
        profile_civ_profile_pic.setOnClickListener(this);
        // Each tap ends up in onClick, which picks the action by view id.
        tv_submit.setOnClickListener(this);
        iv_editname.setOnClickListener(this);
        iv_timeline.setOnClickListener(this);
        tv_bio.setOnClickListener(this);
        tv_recent_search.setOnClickListener(this);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and tab highlight live in static MainActivity views, so this fragment sets them on
        // resume and onPause undoes the tab part.
        MainActivity.tv_title.setText(getResources().getString(R.string.const_myprofile));
        MainActivity.profileImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profiles_active, 0, 0);
        MainActivity.profileImageView.setTextColor(getResources().getColor(R.color.tab_text_color));
        // This runs on every resume, including return from the gallery picker or from a pushed
        // screen. A 200 reply then shows the server values in the locked fields and the image;
        // a field unlocked for editing keeps its unsaved text.
        profiledetails();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the inactive icon and black text so the profile tab no longer looks selected
        // once another screen takes over.
        MainActivity.profileImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profiles, 0, 0);
        MainActivity.profileImageView.setTextColor(getResources().getColor(R.color.tab_text_color_black));
    }

    // Assign FragmentChanger Interface Object
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // FragmentChanger.
        fragmentChanger = (FragmentChanger) activity;
    }

    // Profile Get API
    private void profiledetails() {
        // check your internet connection
        boolean check = new ConnectionDetector(getActivity())
                .isConnectingToInternet();
        // Without a connection only the alert is shown, and the fields keep whatever text they
        // already hold.
        if (check) {
            try {
                // Initialize hash table object
                Hashtable<String, String> params = new Hashtable<String, String>();
                JSONObject jObject = new JSONObject();
                // The server expects one form parameter, json_data, holding a JSON object with the
                // method name and user id; the submit request uses the same shape.
                jObject.put("method", "profile_details");
                jObject.put("user_id", Constants.USER_ID);
                params.put("json_data", jObject.toString());
                // The PROFILE_DETAILS type is what routes the reply to the matching case in
                // getWebResult.
                webService = new WebRequestPost(getActivity(), new WebApi(
                        getActivity()).getApi(), params,
                        Constants.SERVICE_TYPE.PROFILE_DETAILS, this);
                // call execute method to execute all operation
                webService.execute();
            } catch (Exception e) {
                // Failures while building or starting the request are only printed, with nothing
                // shown to the user.
                e.printStackTrace();
            }
        } else {
            // show connection alert dialog
            CommonUtils.showAlertDialog(getActivity(),
                    getResources().getString(R.string.no_network_connection),
                    getResources().getString(R.string.check_connection));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:

                // Only the name is required; empty address or timeline values are sent as empty
                // strings. A name of three spaces trims to "" and gets the toast instead of a
                // request.
                if (profile_edit_name.getText().toString().trim().isEmpty()) {
                    // show toast
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.msg_enter_name));
                } else {
                    boolean check = new ConnectionDetector(getActivity())
                            .isConnectingToInternet();
                    if (check) {
                        try {
                            // Initialize hash table object
                            Hashtable<String, String> params = new Hashtable<>();
                            JSONObject jObject = new JSONObject();
                            jObject.put("method", "user_profile_edit");
                            jObject.put("user_id", Constants.USER_ID);
                            // Each value is trimmed, then passed through
                            // CommonUtils.languageEncode; the details reply decodes the same three
                            // fields with languageDecode.
                            jObject.put("name", CommonUtils.languageEncode(profile_edit_name.getText().toString().trim()));
                            jObject.put("address", CommonUtils.languageEncode(profile_edit_address.getText().toString().trim()));
                            jObject.put("timeline", CommonUtils.languageEncode(profile_edit_disc.getText().toString().trim()));
                            params.put("json_data", jObject.toString());
                            // The PROFILE type sends the reply to the first case of getWebResult,
                            // which relocks the fields on success.
                            webService = new WebRequestPost(getActivity(), new WebApi(
                                    getActivity()).getApi(), params,
                                    Constants.SERVICE_TYPE.PROFILE, this);
                            // call execute method to execute all operation
                            webService.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // show connection alert dialog
                        CommonUtils.showAlertDialog(getActivity(),
                                getResources().getString(R.string.no_network_connection),
                                getResources().getString(R.string.check_connection));
                    }
                }

                break;
            // Opens an app that can pick from the device image store; the result comes back
            // through onActivityResult with RESULT_LOAD_IMG.
            case R.id.profile_civ_profile_pic:
                // Create intent to Open Image applications like Gallery, Google Photos
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

                break;

            case R.id.iv_editname:

                // First tap unlocks name and address, aligns them left, shows the keyboard and
                // draws a border; the next tap reverses all of it. Nothing is sent until submit.
                if (status_nm_add) {
                    profile_edit_name.setEnabled(true);
                    profile_edit_address.setEnabled(true);
                    profile_edit_name.setGravity(Gravity.LEFT);
                    profile_edit_address.setGravity(Gravity.LEFT);
                    iv_editname.setImageResource(R.mipmap.edit);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile_edit_name, InputMethodManager.SHOW_IMPLICIT);
                    profile_edit_name.setBackground(getResources().getDrawable(R.drawable.edit_profile_border));
                    profile_edit_address.setBackground(getResources().getDrawable(R.drawable.edit_profile_border));
                    // Clearing the flag also makes later details replies leave these two fields
                    // alone.
                    status_nm_add = false;
                } else {

                    // Relocking keeps the edited text on screen; it is only replaced by the server
                    // value when the next details reply arrives.
                    profile_edit_name.setEnabled(false);
                    profile_edit_address.setEnabled(false);
                    profile_edit_name.setGravity(Gravity.CENTER);
                    profile_edit_address.setGravity(Gravity.CENTER);
                    iv_editname.setImageResource(R.mipmap.edit_2);
                    profile_edit_name.setBackgroundColor(getResources().getColor(R.color.container_background));
                    profile_edit_address.setBackgroundColor(getResources().getColor(R.color.container_background));

                    status_nm_add = true;
                }

                break;
            case R.id.iv_timeline:

                // Same toggle for the timeline field alone; its locked background is white, unlike
                // the container_background used for name and address.
                if (status_disc) {
                    profile_edit_disc.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile_edit_disc, InputMethodManager.SHOW_IMPLICIT);
                    iv_timeline.setImageResource(R.mipmap.edit);
                    profile_edit_disc.setBackground(getResources().getDrawable(R.drawable.edit_profile_border));

                    status_disc = false;
                } else {
                    profile_edit_disc.setEnabled(false);
                    iv_timeline.setImageResource(R.mipmap.edit_2);
                    profile_edit_disc.setBackgroundColor(getResources().getColor(R.color.white));

                    status_disc = true;
                }


                break;


            case R.id.tv_bio:
                // Pushes BioFragment with tag "bio_item" and an empty Bundle through the host's
                // onFragmentReplace.
                fragmentChanger.onFragmentReplace(new BioFragment(), "bio_item", new Bundle(), true);
                break;
            case R.id.tv_recent_search:
                // Pushes RecentSearchFragment the same way, tagged "recents".
                fragmentChanger.onFragmentReplace(new RecentSearchFragment(), "recents", new Bundle(), true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the base Fragment handling of the result.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // When an Image is picked
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK
                    && data != null) {
                // Get the Image from data

                Uri selectedImage = data.getData();
                // Queries the DATA column to turn the returned content Uri into a file path, which
                // is what UploadImage takes.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imgDecodableString = cursor.getString(columnIndex);
                cursor.close();

                try {
                    // send img_path to the server
                    new UploadImage(getActivity(), imgDecodableString, "user", Constants.USER_ID).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    System.out.print(e.getMessage());
                }

            }
        } catch (Exception e) {
            // show alert if something went wrong
            CommonUtils.showToast(getActivity(), "Something went wrong");
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE type, String result) {
        // The type is the one given to WebRequestPost when the request was built.
        switch (type) {
            case PROFILE:
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On 200 every field is put back into the locked state that the toggles
                        // use, and both flags are reset so the next icon tap unlocks again.
                        if (jsonObject.getString("code").equals("200")) {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.account_upadte));
                            profile_edit_name.setEnabled(false);
                            // Writing back the trimmed text makes the field show exactly what was
                            // sent.
                            profile_edit_name.setText(profile_edit_name.getText().toString().trim());

                            profile_edit_address.setEnabled(false);
                            profile_edit_address.setText(profile_edit_address.getText().toString().trim());

                            profile_edit_disc.setEnabled(false);
                            profile_edit_disc.setText(profile_edit_disc.getText().toString().trim());

                            profile_edit_name.setGravity(Gravity.CENTER);
                            profile_edit_address.setGravity(Gravity.CENTER);

                            iv_editname.setImageResource(R.mipmap.edit_2);
                            iv_timeline.setImageResource(R.mipmap.edit_2);
                            profile_edit_name.setBackgroundColor(getResources().getColor(R.color.container_background));
                            profile_edit_address.setBackgroundColor(getResources().getColor(R.color.container_background));

                            profile_edit_disc.setBackgroundColor(getResources().getColor(R.color.white));

                            status_nm_add = true;
                            status_disc = true;
                        }
                        // Code 201 shows the exist_email message; any other code gets no feedback.
                        if (jsonObject.getString("code").equals("201")) {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.exist_email));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case PROFILE_DETAILS:
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a 200 reply is read; its "data" object supplies name, address,
                        // timeline and user_profile_image.
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject jsondata = jsonObject.getJSONObject("data");
                            // Name and address share one flag because a single icon unlocks both.
                            if (status_nm_add) {
                                profile_edit_name.setText(CommonUtils.languageDecode(jsondata.getString("name")));
                                profile_edit_address.setText(CommonUtils.languageDecode(jsondata.getString("address")));
                            }
                            if (status_disc) {
                                profile_edit_disc.setText(CommonUtils.languageDecode(jsondata.getString("timeline")));
                            }
                            // The image URL is the image_fetch_url string with the returned file
                            // name appended directly, with no separator added.
                            loader.displayImage(getResources().getString(R.string.image_fetch_url) + jsondata.getString("user_profile_image"), profile_civ_profile_pic);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            default:
                break;


        }
    }
}
