/*
 * Shows LinkedIn companies that match the app's search query, page by page, using the LinkedIn SDK
 * session for sign-in. When the fragment attaches with a valid session, or sign-in succeeds after
 * the page becomes visible, callLinkedInApi sends a GET through APIHelper. Its success callback
 * hands the JSON to parseJson, which adds each company to the adapter and moves start on to the
 * next page offset. Scrolling calls callLinkedInApi again while callAgainIdentifier is true, and
 * onActivityResult passes sign-in results to LISessionManager.
 */
package com.telrerel.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.telrerel.R;
import com.telrerel.adapter.LinkedInAdapter;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.EndlessScrollListener;
import com.telrerel.model.LinkedInModel;
import com.telrerel.network.WebRequest;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInFragment extends Fragment implements WebApiResult {

    private ListView lv_linkedIn;
    private LinkedInAdapter linkedInAdapter;
    private String access_token;
    /**
     * Offset sent as the start parameter of the next request; 0 means the first page, the only one
     * that shows the progress dialog.
     */
    private int start = 0;
    /**
     * Built again on each request and dismissed in every success and error path of that request.
     */
    ProgressDialog prog;
    private WebRequest webService;
    /**
     * False after a response without _start, which stops load-more requests until a later response
     * has one.
     */
    private boolean callAgainIdentifier = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Lifts this thread's StrictMode restrictions, so work such as network access on the main
        // thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        lv_linkedIn = (ListView) view.findViewById(R.id.list_feed);
        linkedInAdapter = new LinkedInAdapter(getActivity());
        lv_linkedIn.setAdapter(linkedInAdapter);
        // Unlike the click listener, which is set after the first result, the scroll listener is
        // active from the start.
        lv_linkedIn.setOnScrollListener(endlessScrollListener);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the page becomes visible; loginWithLinkedin does nothing when the session
        // is already valid.
        if (isVisibleToUser) {
            loginWithLinkedin();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A valid session at attach time resets paging to the first page and loads it at once.
        boolean accessTokenValid=LISessionManager.getInstance(getActivity()).getSession().isValid();
        if(accessTokenValid)
        {
            start=0;
            callLinkedInApi();
        }
    }

    private void loginWithLinkedin() {
        LISessionManager sessionManager = LISessionManager.getInstance(getActivity());
        LISession linSession = sessionManager.getSession();
        boolean accessTokenValid = linSession.isValid();
        if (!accessTokenValid) {
            LISessionManager.getInstance(getActivity()).init(getActivity(), buildScope(), new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    try {
                        // The session is checked again after sign-in; any exception in this
                        // callback is caught and dropped.
                        boolean accessTokenValid = LISessionManager.getInstance(getActivity()).getSession().isValid();
                        if (accessTokenValid) {
                            callLinkedInApi();
                        } else {
                            CommonUtils.showToast(getActivity(), "not valid");
                        }
                    } catch (Exception e) {

                    }
                }


                @Override
                public void onAuthError(LIAuthError error) {
                }
            }, true);
        }

    }

    private static Scope buildScope() {
        // Asks for read access to the basic profile and permission to share.
        return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LISessionManager needs the sign-in activity's result to finish init and call the
        // AuthListener.
        LISessionManager.getInstance(getActivity()).onActivityResult(getActivity(), requestCode, resultCode, data);
    }


    private void callLinkedInApi() {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Loading...\nPlease wait");
        prog.setIndeterminate(false);
        prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prog.setCancelable(false);
        if (start == 0)
            prog.show();
        // Query and offset are appended to the base URL from resources, for example "&start=10"
        // for the second page of ten.
        String url = getResources().getString(R.string.linkedin) + Constants.SEARCH_QUERY + "&start=" + start;
        APIHelper apiHelper = APIHelper.getInstance(getActivity());
        apiHelper.getRequest(getActivity(), url, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse) {
                // Success!
                System.out.println(apiResponse.toString());
                JSONObject object;
                try {
                    // The JSON is turned back into text and parsed again by parseJson; a failure
                    // still dismisses the dialog.
                    object = apiResponse.getResponseDataAsJson();
                    parseJson(object.toString());
                    prog.dismiss();
                    lv_linkedIn.setOnItemClickListener(onItemClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    prog.dismiss();
                }
            }

            @Override
            public void onApiError(LIApiError liApiError) {
                // Error making GET request!
                prog.dismiss();
            }
        });
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {
        switch (serviceType) {
        }
    }

    private void parseJson(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // A response without "companies" throws JSONException, leaving start,
            // callAgainIdentifier and the list unchanged.
            JSONObject jsonCompanies = jsonObject.getJSONObject("companies");
            // The next request starts one page on, at _start + _count, so _start 0 with _count 10
            // leads to start=10. With no _start, callAgainIdentifier turns off further load-more
            // requests.
            if (jsonCompanies.has("_start")) {
                start = jsonCompanies.getInt("_start") + jsonCompanies.getInt("_count");
                callAgainIdentifier = true;
            } else
                callAgainIdentifier = false;
            // A _total of 0 shows the toast and reads no "values".
            if (jsonCompanies.getInt("_total") > 0) {
                JSONArray jsonValues = jsonCompanies.getJSONArray("values");
                for (int i = 0; i < jsonValues.length(); i++) {
                    JSONObject jsonCompany = jsonValues.getJSONObject(i);
                    LinkedInModel linkedInModel = new LinkedInModel();
                    // description, name, numFollowers and websiteUrl are required; a missing one
                    // ends the loop, keeping the companies already added, while the fields checked
                    // with has may be absent.
                    linkedInModel.setDescription(jsonCompany.getString("description"));
                    if (jsonCompany.has("employeeCountRange"))
                        linkedInModel.setEmployeeCountRange(jsonCompany.getJSONObject("employeeCountRange").getString("name"));
                    if (jsonCompany.has("foundedYear"))
                        linkedInModel.setFoundedYear(jsonCompany.getString("foundedYear"));
                    if (jsonCompany.has("logoUrl"))
                        linkedInModel.setLogoUrl(jsonCompany.getString("logoUrl"));
                    linkedInModel.setName(jsonCompany.getString("name"));
                    linkedInModel.setNumFollowers(jsonCompany.getString("numFollowers"));
                    linkedInModel.setWebsiteUrl(jsonCompany.getString("websiteUrl"));
                    linkedInAdapter.addItem(linkedInModel);
                }
            } else {
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.no_public_feed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the link the adapter holds for the tapped row through ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedInAdapter.getLink(position)));
            startActivity(intent);
        }
    };

    EndlessScrollListener endlessScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // Uses the start left by the last parsed response; skipped when that response lacked
            // _start.
            if (callAgainIdentifier)
                callLinkedInApi();
        }
    };
}
