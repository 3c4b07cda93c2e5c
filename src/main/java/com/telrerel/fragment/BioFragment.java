/*
 * Lets the user view and save four social profile links (facebook, twitter, linkedin, gplus) that
 * the app's server stores. onResume asks the server for the saved list, and getWebResult fills
 * each text field and records each returned type in socialType, which later decides whether a save
 * sends bio_edit or bio_add. A link reaches the shared link field in one of two ways: the user
 * types into a field and locks it again, or the user signs in with that network's SDK, whose
 * callback writes the field and saves at once. The Google+ client is static, connected in onStart
 * and disconnected in onStop, and its sign-in resolution runs through onConnectionFailed,
 * resolveSignInError and onActivityResult in that order.
 */
package com.telrerel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all eight icons, the WebApiResult receiver for its own server
 * requests, and the connection callback target for the Google API client it builds.
 */
public class BioFragment extends Fragment implements View.OnClickListener, WebApiResult,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static boolean doubleBackToExitPressedOnce = false;
    /**
     * Static, so every instance of this fragment shares it; onCreateView replaces it each time a
     * view is built, and onStart, onStop and the sign-in methods all act on the latest one.
     */
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Set when the Google+ icon is tapped, and cleared once connected or when the resolution
     * screen returns without RESULT_OK; while it is true, onConnectionFailed resolves a failure at
     * once instead of only storing it.
     */
    public static boolean mSignInClicked;
    /*
     * A flag indicating that a PendingIntent is in progress and prevents us from
	 * starting further intents.
	 */
    public static boolean mIntentInProgress;
    /**
     * Request code passed to startResolutionForResult; onActivityResult checks for it to know that
     * a Google+ resolution screen has returned.
     */
    public static int RC_SIGN_IN = 0;
    /**
     * A new one is created for each Twitter login; onActivityResult forwards results to it, so it
     * must outlive the login screen, and it stays null until the first Twitter login.
     */
    public static TwitterAuthClient client;
    /**
     * Host activity saved in onAttach; the Twitter client authorizes against it.
     */
    Activity activity;
    // Twitter Button
    TwitterLoginButton twitterLoginButton;
    ConnectionDetector cd;
    /**
     * Last failure that has a resolution, stored by onConnectionFailed and read by
     * resolveSignInError when the user taps the Google+ icon.
     */
    ConnectionResult mConnectionResult;
    /**
     * Types the server already holds a link for, filled by the BIO_LIST reply; a save looks here
     * to choose bio_edit over bio_add.
     */
    ArrayList<String> socialType = new ArrayList<String>();
    private EditText et_facebook, et_twitter, et_linkedin, et_googleplus;
    private ImageView iv_edit_facebook, iv_edit_twitter, iv_edit_linkedin,
            iv_edit_googleplus;
    /**
     * Tapping one of these starts that network's sign-in rather than an edit.
     */
    private ImageView iv_facebook, iv_twitter, iv_linkedin, iv_googleplus;
    /**
     * True means the matching field is locked; each tap on its edit icon flips the value,
     * unlocking on the first tap and locking and saving on the second.
     */
    private boolean status_facebook = true, status_twitter = true,
            status_linkedin = true, status_googleplus = true;
    /**
     * Checked before setting a background, since View.setBackground needs API 16 (JELLY_BEAN) and
     * older devices need setBackgroundDrawable.
     */
    final int sdk = android.os.Build.VERSION.SDK_INT;
    /**
     * Holds the most recent request; each call to bio_list or a save overwrites it.
     */
    private WebRequestPost webService;
    /**
     * Shared by the sign-in callbacks, the edit handlers and callWebServices, which reads it
     * instead of taking a parameter, so it must be set just before callWebServices runs.
     */
    String link = "";
    // Facebook
    private CallbackManager callbackManager;

    /**
     * Builds the view and all SDK objects; this runs before onStart, so the Google API client
     * built here exists when onStart connects it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The Facebook SDK is initialized before its CallbackManager is created; the manager then
        // receives login results through onActivityResult.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();

        TwitterAuthConfig authConfig =
                new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // Registers the Twitter kit with Fabric using the config above, before loginWithTwitter
        // creates any TwitterAuthClient.
        Fabric.with(getActivity(), new Twitter(authConfig));
        View view = inflater.inflate(R.layout.bio, container, false);

        et_facebook = (EditText) view.findViewById(R.id.et_facebook);
        et_twitter = (EditText) view.findViewById(R.id.et_twitter);
        et_linkedin = (EditText) view.findViewById(R.id.et_linkedin);
        et_googleplus = (EditText) view.findViewById(R.id.et_googleplus);

        iv_edit_facebook = (ImageView) view.findViewById(R.id.iv_edit_facebook);
        iv_edit_twitter = (ImageView) view.findViewById(R.id.iv_edit_twitter);
        iv_edit_linkedin = (ImageView) view.findViewById(R.id.iv_edit_linkedin);
        iv_edit_googleplus = (ImageView) view
                .findViewById(R.id.iv_edit_googleplus);

        iv_facebook = (ImageView) view.findViewById(R.id.iv_facebook);
        iv_twitter = (ImageView) view.findViewById(R.id.iv_twitter);
        iv_linkedin = (ImageView) view.findViewById(R.id.iv_linkedin);
        iv_googleplus = (ImageView) view.findViewById(R.id.iv_googleplus);


        // Both the edit icons and the network icons route to onClick, which tells them apart by
        // view id.
        iv_edit_facebook.setOnClickListener(this);
        iv_edit_twitter.setOnClickListener(this);
        iv_edit_linkedin.setOnClickListener(this);
        iv_edit_googleplus.setOnClickListener(this);

        iv_facebook.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        iv_linkedin.setOnClickListener(this);
        iv_googleplus.setOnClickListener(this);

        // Each new view starts with no known server types; the BIO_LIST reply requested in
        // onResume fills the list again.
        socialType.clear();

        // Requests the Plus API with the login scope; this fragment receives both the success and
        // the failure callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(view.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, new Plus.PlusOptions.Builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the saved links are fetched again each time the fragment
        // returns to the front; MainActivity.tv_title is a static view that must already exist.
        MainActivity.tv_title.setText(getResources().getString(R.string.const_bio));
        bio_list();
    }

    @Override
    public void onClick(View v) {
        // Network icons start a sign-in; edit icons toggle their field between editable and
        // locked, and save when locking.
        switch (v.getId()) {
            case R.id.iv_facebook:
                loginWithFacebook();
                break;

            case R.id.iv_edit_facebook:
                // First tap: unlock the field and show the border so the user can type.
                if (status_facebook) {

                    et_facebook.setEnabled(true);
                    iv_edit_facebook.setImageResource(R.mipmap.edit);
                    et_facebook
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.bio_eddittext_border));

                    status_facebook = false;

                } else {

                    et_facebook.setEnabled(false);
                    iv_edit_facebook.setImageResource(R.mipmap.edit_2);
                    et_facebook.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    // Second tap: lock the field, then save its text. For example, if BIO_LIST
                    // returned a facebook entry, socialType holds "facebook", exists becomes true
                    // and bio_edit is sent with the trimmed text; otherwise the text goes into
                    // link and bio_add is sent.
                    status_facebook = true;
                    // An empty list skips the loop and goes straight to adding; repeated entries
                    // do not change the result, since one case-insensitive match is enough.
                    if (socialType.size() > 0) {
                        boolean exists = false;
                        for (int i = 0; i < socialType.size(); i++) {
                            if (socialType.get(i).equalsIgnoreCase("facebook")) {
                                exists = true;
                            }

                        }
                        if (exists) {
                            callBioEditWebServices("facebook", et_facebook.getText().toString().trim());
                        } else {
                            // callWebServices reads link rather than a parameter, so the field
                            // text is copied there first.
                            link = et_facebook.getText().toString();
                            callWebServices("facebook");
                        }
                    } else {
                        link = et_facebook.getText().toString();
                        callWebServices("facebook");
                    }
                }

                break;

            case R.id.iv_twitter:
                loginWithTwitter();
                break;

            case R.id.iv_edit_twitter:
                // Same unlock-then-save toggle as the Facebook case, with the background set
                // according to API level.
                if (status_twitter) {

                    et_twitter.setEnabled(true);
                    iv_edit_twitter.setImageResource(R.mipmap.edit);
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        et_twitter.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bio_eddittext_border));
                    } else {
                        et_twitter.setBackground(getResources().getDrawable(
                                R.drawable.bio_eddittext_border));
                    }

                    status_twitter = false;
                } else {

                    et_twitter.setEnabled(false);
                    iv_edit_twitter.setImageResource(R.mipmap.edit_2);
                    et_twitter.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    // Locks the field and saves it, editing if the server already listed a twitter
                    // link and adding otherwise.
                    status_twitter = true;
                    if (socialType.size() > 0) {
                        boolean exists = false;
                        for (int i = 0; i < socialType.size(); i++) {
                            if (socialType.get(i).equalsIgnoreCase("twitter")) {
                                exists = true;
                            }

                        }
                        if (exists) {
                            callBioEditWebServices("twitter", et_twitter.getText().toString().trim());
                        } else {
                            link = et_twitter.getText().toString();
                            callWebServices("twitter");
                        }
                    } else {
                        link = et_twitter.getText().toString();
                        callWebServices("twitter");
                    }
                }
                break;

            case R.id.iv_linkedin:

                loginwithlinkedin();

                break;

            case R.id.iv_edit_linkedin:
                // Same toggle as above for the LinkedIn field.
                if (status_linkedin) {

                    et_linkedin.setEnabled(true);
                    iv_edit_linkedin.setImageResource(R.mipmap.edit);
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        et_linkedin.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bio_eddittext_border));
                    } else {
                        et_linkedin.setBackground(getResources().getDrawable(
                                R.drawable.bio_eddittext_border));
                    }

                    status_linkedin = false;
                } else {

                    et_linkedin.setEnabled(false);
                    iv_edit_linkedin.setImageResource(R.mipmap.edit_2);
                    et_linkedin.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    status_linkedin = true;

                    // Save step for linkedin, chosen the same way as in the Facebook case.
                    if (socialType.size() > 0) {
                        boolean exists = false;
                        for (int i = 0; i < socialType.size(); i++) {
                            if (socialType.get(i).equalsIgnoreCase("linkedin")) {
                                exists = true;
                            }

                        }
                        if (exists) {
                            callBioEditWebServices("linkedin", et_linkedin.getText().toString().trim());
                        } else {
                            link = et_linkedin.getText().toString();
                            callWebServices("linkedin");
                        }
                    } else {
                        link = et_linkedin.getText().toString();
                        callWebServices("linkedin");
                    }
                }
                break;

            case R.id.iv_googleplus:

                signInWithGplus();

                break;

            case R.id.iv_edit_googleplus:
                // Same toggle for the Google+ field; the server type used here is "gplus".
                if (status_googleplus) {

                    et_googleplus.setEnabled(true);
                    iv_edit_googleplus.setImageResource(R.mipmap.edit);
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        et_googleplus.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bio_eddittext_border));
                    } else {
                        et_googleplus.setBackground(getResources().getDrawable(
                                R.drawable.bio_eddittext_border));
                    }

                    status_googleplus = false;
                } else {

                    et_googleplus.setEnabled(false);
                    iv_edit_googleplus.setImageResource(R.mipmap.edit_2);
                    et_googleplus.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    status_googleplus = true;
                    // Save step keyed on the "gplus" type name, which must match what the server
                    // returns in BIO_LIST.
                    if (socialType.size() > 0) {
                        boolean exists = false;
                        for (int i = 0; i < socialType.size(); i++) {
                            if (socialType.get(i).equalsIgnoreCase("gplus")) {
                                exists = true;
                            }

                        }
                        if (exists) {
                            callBioEditWebServices("gplus", et_googleplus.getText().toString().trim());
                        } else {
                            link = et_googleplus.getText().toString();
                            callWebServices("gplus");
                        }
                    } else {
                        link = et_googleplus.getText().toString();
                        callWebServices("gplus");
                    }

                }
                break;
        }
    }

    /***
     * Login with linkedin
     */
    private void loginwithlinkedin() {
        // Starts a LinkedIn session with the scope from buildScope; on success the profile is
        // fetched and its id turned into a profile link, which fills the field and is saved. An
        // auth error leaves the field and link unchanged.
        LISessionManager.getInstance(getActivity()).init(getActivity(), buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                try {
                    // The session is checked again before the request; if it is not valid, nothing
                    // is fetched and link stays as it was.
                    boolean sessionValid = LISessionManager.getInstance(getActivity()).getSession().isValid();
                    if (sessionValid) {
                        String url = "https://api.linkedin.com/v1/people/~";
                        APIHelper apiHelper = APIHelper.getInstance(getActivity());
                        apiHelper.getRequest(getActivity(), url, new ApiListener() {
                            @Override
                            public void onApiSuccess(ApiResponse apiResponse) {
                                // Success!
                                JSONObject result = apiResponse.getResponseDataAsJson();
                                try {
                                    // The profile link is built from the returned id; a reply
                                    // without an id throws JSONException, and then neither the
                                    // field nor the server is updated.
                                    link = "https://www.linkedin.com/profile/view?id="
                                            + result.getString("id");
                                    et_linkedin.setText(link);
                                    saveSignedInLink("linkedin");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onApiError(LIApiError liApiError) {
                                // Error making GET request!
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAuthError(LIAuthError error) {
            }

        }, true);
    }

    /**
     * Linkedin scope
     */
    private static com.linkedin.platform.utils.Scope buildScope() {
        // Asks for permission to read the basic profile and to write shares.
        return com.linkedin.platform.utils.Scope.build(com.linkedin.platform.utils.Scope.R_BASICPROFILE, com.linkedin.platform.utils.Scope.W_SHARE);
    }

    /**
     * Login with facebook
     */
    private void loginWithFacebook() {
        // Login starts first and the callback is registered after it; the result arrives later
        // through onActivityResult and callbackManager, so the callback is in place by then.
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "user_friends", "email"));

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After login, a Graph "me" request fetches name, email and link; only
                        // link is used, and it is written to the field and saved.
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {

                                        try {


                                            // A profile without a link field throws here, so
                                            // nothing is written or saved.
                                            link = object.getString("link");
                                            et_facebook.setText(link);

                                            saveSignedInLink("facebook");


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                        // Limits the Graph request to the three fields named; executeAsync runs it
                        // off the main thread and calls onCompleted when it finishes.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "name,email,link");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the login shows the cancel toast.
                        CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.cancel));
                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });


    }


    /**
     * Login with twitter
     */
    private void loginWithTwitter() {

        // A new client is made for each login and kept in the static field, so onActivityResult
        // can pass it the login screen's result.
        client = new TwitterAuthClient();
        client.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {

                // The profile link is the base address plus the signed-in user name; it fills the
                // field and is saved as type twitter.
                link = "https://twitter.com/" + twitterSessionResult.data.getUserName();
                et_twitter.setText(link);

                saveSignedInLink("twitter");
            }

            @Override
            public void failure(TwitterException e) {
                // A failed login is only logged; link and the field keep their previous values.
                Log.e("call", e.toString());
            }
        });
    }

    @Override
    public void onConnected(Bundle arg0) {
        // A successful connection ends the pending sign-in tap, and the profile is read while the
        // client is still connected.
        mSignInClicked = false;
        Toast.makeText(getActivity(), "User is connected!", Toast.LENGTH_LONG).show();

        // Get user's information
        getProfileInformation();

        // Clears the default account, then disconnects and reconnects. If that reconnect fails
        // with a resolution, onConnectionFailed only stores it, since mSignInClicked is now false;
        // the user must tap the Google+ icon again to pick an account.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();

        }

    }

    /**
     * Fetching user's Google+ profile url
     */
    private void getProfileInformation() {
        // Reads the current person from the connected client; a null person shows the
        // information_null toast, and any exception is printed and ignored, leaving link
        // unchanged.
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);


                // getUrl gives the profile address, which fills the field and is saved as type
                // gplus.
                link = currentPerson.getUrl();
                et_googleplus.setText(link);

                saveSignedInLink("gplus");
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.information_null));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects at once when the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failure with no resolution shows the Play services error dialog and stops here;
        // mConnectionResult is not updated.
        if (!connectionResult.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),
                    getActivity(), 0).show();
            return;
        }

        // While a resolution screen is open, further failures are ignored, so a second one is not
        // started.
        if (!mIntentInProgress) {
            // Store the ConnectionResult for later usage
            mConnectionResult = connectionResult;

            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects each time the fragment starts; onConnected or onConnectionFailed follows.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only when connected, since the client may still be connecting or may already
        // have failed.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Method to resolve any signin errors
     */
    private void resolveSignInError() {
        // Relies on mConnectionResult having been set by onConnectionFailed. mIntentInProgress is
        // raised before the screen starts and cleared in onActivityResult; if the intent cannot be
        // sent, the flag is cleared and the client reconnects so a fresh failure can be stored.
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(getActivity(),
                        RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Sign in with Google+
     */
    protected void signInWithGplus() {
        // Does nothing while a connection attempt is still running; otherwise it marks the tap and
        // resolves the stored failure.
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // One handler serves all three SDKs: results go to Facebook and Twitter first, then
        // RC_SIGN_IN results are handled for Google+.
        super.onActivityResult(requestCode, responseCode, intent);
        try {

            // Each forward sits in its own try, so an exception in one SDK does not stop the
            // others.
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        } catch (Exception e) {
        }
        try {

            // client is null until a Twitter login has started; the catch absorbs that case.
            client.onActivityResult(requestCode, responseCode, intent);
        } catch (Exception e) {
        }

        if (requestCode == RC_SIGN_IN) {


            // A cancelled or failed resolution ends the sign-in tap, so later connection failures
            // are only stored.
            if (responseCode != Activity.RESULT_OK) {
                mSignInClicked = false;
            }

            // Clears the guard set in resolveSignInError, then reconnects unless a connection is
            // already in progress, so a successful resolution leads to onConnected.
            mIntentInProgress = false;

            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * get Bio Data
     */
    private void bio_list() {
        // get Internet status
        boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            // The request body is a JSON object holding method and user_id, sent as the single
            // json_data parameter; this fragment is passed as the WebApiResult whose getWebResult
            // handles the BIO_LIST reply.
            try {
                Log.e("user id ", Constants.USER_ID);
                Hashtable<String, String> params = new Hashtable<String, String>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "bio_list");
                jObject.put("user_id", Constants.USER_ID);

                params.put("json_data", jObject.toString());

                webService = new WebRequestPost(getActivity(),
                        new WebApi(getActivity()).getApi(), params,
                        Constants.SERVICE_TYPE.BIO_LIST, this);

                webService.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // pass the values of AlertMsg
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));

        }

    }

    /**
     * Edit an existing bio link
     */

    private void callBioEditWebServices(String b_type, String link) {


        // get Internet status
        boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {

            // Sends bio_edit with the given link as disc; onClick trims the text before passing
            // it, while saveSignedInLink passes the shared link as it stands. With no connection,
            // an alert is shown and nothing is sent.
            try {
                Hashtable<String, String> params = new Hashtable<String, String>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "bio_edit");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("disc", link);
                jObject.put("type", b_type);


                params.put("json_data", jObject.toString());

                webService = new WebRequestPost(getActivity(),
                        new WebApi(getActivity()).getApi(), params,
                        Constants.SERVICE_TYPE.BIO_EDIT, this);
                webService.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // pass the values of AlertMsg
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));

        }


    }

    /**
     * Add a bio link
     */

    private void callWebServices(String b_type) {
        // get Internet status
        boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {

            // Sends bio_add using the shared link field, trimmed here; for example, a typed value
            // with a trailing space is sent without it. A JSON error is printed and nothing is
            // sent.
            try {
                Hashtable<String, String> params = new Hashtable<String, String>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "bio_add");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("disc", link.trim());
                jObject.put("type", b_type);

                params.put("json_data", jObject.toString());
                Log.e("json data :", jObject.toString());
                webService = new WebRequestPost(getActivity(),
                        new WebApi(getActivity()).getApi(), params,
                        Constants.SERVICE_TYPE.BIO_ADD, this);
                webService.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // pass the values of AlertMsg
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));

        }

    }

    /**
     * Saves the link a sign-in put in the shared link field: a type the server already has is
     * edited, as in onClick, and any other is added.
     */
    private void saveSignedInLink(String b_type) {
        // socialType must already hold the BIO_LIST reply; until that reply arrives, every sign-in
        // is sent as an add.
        if (socialType.contains(b_type)) {
            callBioEditWebServices(b_type, link);
        } else {
            callWebServices(b_type);
        }
    }

    /***
     * Handles the web service responses
     */
    @Override
    public void getWebResult(Constants.SERVICE_TYPE service, String result) {
        // Each reply is parsed as JSON carrying a string code; null results are skipped and parse
        // errors are printed, leaving the view as it was.
        switch (service) {

            case BIO_LIST:
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only code 200 is used; each entry adds its type to socialType and puts
                        // its disc text in the matching field. For example, data holding one
                        // twitter entry fills et_twitter and makes the next twitter save a
                        // bio_edit. Types other than the four are still added to socialType but
                        // fill no field.
                        if (json.getString("code").equals("200")) {

                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject obj = jsonArray.getJSONObject(i);
                                socialType.add(obj.getString("type"));
                                if (obj.getString("type").equalsIgnoreCase("facebook")) {
                                    et_facebook.setText(obj.getString("disc"));
                                }

                                if (obj.getString("type").equalsIgnoreCase("gplus")) {
                                    et_googleplus.setText(obj.getString("disc"));
                                }

                                if (obj.getString("type").equalsIgnoreCase("twitter")) {
                                    et_twitter.setText(obj.getString("disc"));
                                }

                                if (obj.getString("type").equalsIgnoreCase("linkedin")) {
                                    et_linkedin.setText(obj.getString("disc"));
                                }


                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case BIO_EDIT:

                try {
                    if (result != null) {
                        JSONObject obj = new JSONObject(result);
                        // A successful edit shows the success toast; any other code shows nothing.
                        if (obj.getString("code").equals("200")) {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.success));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case BIO_ADD:
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Code 200 shows the success toast and code 500 shows the
                        // already_added_fav string; any other code shows nothing. socialType is
                        // not updated here, so a second save of the same type before the next
                        // BIO_LIST still sends bio_add.
                        if (json.getString("code").equals("200")) {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.success));

                        }
                        if (json.getString("code").equals("500")) {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.already_added_fav));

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
