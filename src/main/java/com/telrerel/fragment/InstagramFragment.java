/*
 * Shows a paged list of Instagram posts for the app's search query and signs the user in through
 * OAuth when no token is stored. When the fragment attaches with a stored token, or OAuth
 * succeeds, callWebService sends a first-page request through WebRequest, which reports back to
 * getWebResult on this fragment. parseJson turns each post into an InstagramAdapterModel, adds it
 * to the adapter and keeps the response's next_url. Once a result has arrived, scrolling asks for
 * later pages through callWebNextPageService, and tapping a row opens that post's link.
 */
package com.telrerel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrerel.R;
import com.telrerel.adapter.InstagramAdapter;
import com.telrerel.instagram.InstagramApp;
import com.telrerel.instagram.InstagramSession;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.EndlessScrollListener;
import com.telrerel.model.InstagramAdapterModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequest;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramFragment extends Fragment implements WebApiResult {

    private ListView lv_Insagram;
    private InstagramAdapter instagramAdapter;
    private InstagramApp instaObj;
    private String accestoken;
    private WebRequest webService;
    /**
     * Full URL of the next page from the last parsed response; null before any response or when
     * the last one gave no next_url.
     */
    private String nextPagetoken;
    private InstagramSession instagramSession;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        lv_Insagram = (ListView) view.findViewById(R.id.list_feed);
        // The adapter lives as long as this view; item and scroll listeners are only set on the
        // list once a result arrives.
        instagramAdapter = new InstagramAdapter(getActivity());
        lv_Insagram.setAdapter(instagramAdapter);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instagramSession = new InstagramSession(getActivity());
        instaObj = new InstagramApp(getActivity(), "YOUR_INSTAGRAM_CLIENT_ID", "YOUR_INSTAGRAM_CLIENT_SECRET",
                "instagram://connect");
        // With a stored token the first page loads at attach time, without waiting for the page to
        // become visible.
        if (instaObj.hasAccessToken()) {
            accestoken = instagramSession.getAccessToken();
            callWebService(accestoken);
        }
        // The pager makes its first page visible before attaching it, so that page signs in here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before attach, when getActivity is null; then nothing runs here,
        // and onAttach repeats the call once attached.
        if (isVisibleToUser && getActivity() != null) {
            instagramSession = new InstagramSession(getActivity());
            instaObj = new InstagramApp(getActivity(), "YOUR_INSTAGRAM_CLIENT_ID", "YOUR_INSTAGRAM_CLIENT_SECRET",
                    "instagram://connect");
            // A successful sign-in reads the new token from the session and requests the first
            // page; a failure only shows a toast.
            instaObj.setListener(new InstagramApp.OAuthAuthenticationListener() {
                @Override
                public void onSuccess() {
                    accestoken = instagramSession.getAccessToken();
                        callWebService(accestoken);
                }

                @Override
                public void onFail(String error) {
                    CommonUtils.showToast(getActivity(), "fail");
                }
            });
            // With a token already stored, only the field is refreshed and no request is sent
            // here; first pages come from onAttach or onSuccess.
            if (instaObj.hasAccessToken()) {
                accestoken = instagramSession.getAccessToken();
            } else {
                // The outcome of this sign-in arrives later through the listener set above.
                instaObj.authorize();
            }

        }

    }

    /**
     * Every '+' is removed from SEARCH_QUERY before the URL is built, so "a+b" is searched as
     * "ab"; with no connection the call is skipped without any message.
     */
    private void callWebService(String accesstoken) {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            webService = new WebRequest(getActivity(), new WebApi(getActivity()).getInstagramApi(Constants.SEARCH_QUERY.replaceAll("\\+", ""), accesstoken), null, Constants.SERVICE_TYPE.INSTAGRAM, this);
            webService.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void callWebNextPageService(String nextUrl) {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            // next_url is passed whole, so the next request carries the paging position the server
            // chose.
            webService = new WebRequest(getActivity(), new WebApi(getActivity()).getInstagramNextApi(nextUrl), null, Constants.SERVICE_TYPE.INSTAGRAM, this, 1);
            webService.execute();
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {
        // First and later pages both come back as INSTAGRAM, so each result is added to the
        // existing list; the listeners are set only after a result, so scrolling cannot request a
        // next page before the first is parsed.
        switch (serviceType) {
            case INSTAGRAM:
                parseJson(result);
                lv_Insagram.setOnItemClickListener(onItemClickListener);
                lv_Insagram.setOnScrollListener(endlessScrollListener);
                break;
        }
    }

    private void parseJson(String result) {
        // Any exception, including a missing "pagination" or "data" key or a post whose "caption"
        // is neither null nor an object, ends the loop. Posts already added stay in the adapter.
        try {
            JSONObject jRoot = new JSONObject(result);
            JSONObject jsonPagination = jRoot.getJSONObject("pagination");
            JSONArray jsonData = jRoot.getJSONArray("data");
            // The toast shows only when this page is empty and nothing was loaded before, so an
            // empty later page stays silent.
            if (jsonData.length() <= 0 && instagramAdapter.getCount() <= 0) {
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.no_public_feed));
            }
            // Without next_url no further page is known, so onLoadMore sends nothing.
            nextPagetoken = jsonPagination.optString("next_url", null);
            for (int i = 0; i < jsonData.length(); i++) {
                InstagramAdapterModel instagramAdapterModel = new InstagramAdapterModel();
                JSONObject jsonObject = jsonData.getJSONObject(i);

                instagramAdapterModel.setComment(jsonObject.getJSONObject("comments").getString("count"));
                // created_time is seconds since the epoch as text; "1400000000" becomes
                // 1400000000000 ms. A value beyond int range makes parseInt throw, which ends the
                // loop.
                instagramAdapterModel.setCreated_time(getDateDifference(new Date(1000L * Integer.parseInt(jsonObject
                        .getString("created_time")))));
                instagramAdapterModel.setLink(jsonObject.getString("link"));
                instagramAdapterModel.setLike(jsonObject.getJSONObject("likes").getString("count"));
                instagramAdapterModel.setImage_low_resolution(jsonObject.getJSONObject("images")
                        .getJSONObject("low_resolution").getString("url"));
                // A post without a caption has a null one and keeps the empty text.
                if (!jsonObject.isNull("caption"))
                    instagramAdapterModel.setContent_text(jsonObject.getJSONObject("caption").getString("text"));
                JSONObject jsonuser = jsonObject.getJSONObject("user");
                instagramAdapterModel.setUsername(jsonuser.getString("username"));
                instagramAdapterModel.setProfile_picture(jsonuser.getString("profile_picture"));
                // Posts are added in the order the response lists them.
                instagramAdapter.addItem(instagramAdapterModel);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Installed on the list by getWebResult, so it fires only after the first page is shown.
     */
    EndlessScrollListener endlessScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {

            // nextPagetoken holds the full next_url from the last response.
            if (nextPagetoken != null)
                callWebNextPageService(nextPagetoken);
        }
    };

    /*
   * get difference between given date and current date *
   */
    public static String getDateDifference(Date date) {
        // Uses floor division, with a month taken as 30 days and a year as 365 days. For example,
        // 90 minutes gives hrs=1 and "1h", 45 days gives mnths=1 and "1mnth", and 400 days gives
        // "1y". A date in the future gives a negative minute count under 60, such as "-5m".
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        now.setTime(new Date());
        cal.setTime(date);
        long hour = 1000L * 3600L;
        long day = hour * 24;
        long month = day * 30L;
        long milis = now.getTimeInMillis() - cal.getTimeInMillis();
        long minutes = milis / (60L * 1000L);
        long hrs = milis / hour;
        long days = milis / day;
        long mnths = milis / month;
        long year = days / 365L;
        if (minutes < 60) {
            return minutes == 1 ? minutes + "m" : minutes + "m";
        } else if (hrs < 24) {
            return hrs == 1 ? hrs + "h" : hrs + "h";
        } else if (days < 30) {
            return days == 1 ? days + "d" : days + "d";
        } else if (year < 1) {
            return mnths == 1 ? mnths + "mnth" : mnths + "mnths";
        } else {
            return year + "y";
        }
    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's position indexes the adapter's link, which is opened by any app that
            // handles ACTION_VIEW for that URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramAdapter.getLink(position)));
            startActivity(intent);
        }
    };
}
