/*
 * Shows a list of videos from a search request. When the fragment attaches it requests the first
 * page if the device is online. The response arrives through getWebResult, and parseJson turns
 * each item into a YoutubeModel that is added to the adapter. The click and endless-scroll
 * listeners are installed after that. Scrolling near the end requests the next page with the token
 * saved by the last parse, and tapping a row opens that video's watch page.
 */
package com.telrerel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrerel.R;
import com.telrerel.adapter.YoutubeAdapter;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.EndlessScrollListener;
import com.telrerel.model.YoutubeModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequest;
import com.telrerel.parsedate.ParseDateTime;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Youtube Fragment Class
 */
public class YoutubeFragment extends Fragment implements WebApiResult {

    private ListView lv_Youtube;
    private WebRequest webService;
    private YoutubeAdapter youtubeAdapter;
    /**
     * Static, so it is shared by every instance and outlives a recreated fragment; it holds the
     * page token from the most recently parsed response, with "" meaning no further page.
     */
    public static String youtube_NextPageToken = "";
    ParseDateTime parseDateTime;

    /**
     * Load layout
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        lv_Youtube = (ListView) v.findViewById(R.id.list_feed);
        Log.e("youtube", "call");
        youtubeAdapter = new YoutubeAdapter(getActivity());
        lv_Youtube.setAdapter(youtubeAdapter);
        // Needed by parseJson to turn each publishedAt value into relative text.
        parseDateTime = new ParseDateTime(getActivity());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first page is requested as soon as the fragment attaches; the reply comes back
        // through getWebResult.
        callWebService();
    }

    /**
     * This method call getYoutube web service to get the record.
     */
    private void callWebService() {
        // When offline no request is made, and no message is shown.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            webService = new WebRequest(getActivity(), new WebApi(getActivity()).getYoutubeApi(Constants.SEARCH_QUERY), null, Constants.SERVICE_TYPE.YOUTUBE, this);
            webService.execute();
        }
    }

    /**
     * This method call getYoutubeNextPageApi web service to get the more
     * record.
     */
    private void callNextPageWebService() {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            // Same search query as the first request, plus the token saved by the last parse, so
            // pages arrive in order.
            webService = new WebRequest(getActivity(), new WebApi(getActivity()).getYoutubeNextPageApi(Constants.SEARCH_QUERY, youtube_NextPageToken), null, Constants.SERVICE_TYPE.YOUTUBE, this, 1);
            webService.execute();
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE service, String responseFromService) {
        switch (service) {
            case YOUTUBE:
                parseJson(responseFromService);
                // The listeners are set only once a result has arrived, so clicks and scroll
                // loading do nothing before then; each later page sets them again.
                lv_Youtube.setOnItemClickListener(onItemClickListener);
                lv_Youtube.setOnScrollListener(endlessScrollListener);
                break;
            default:
                break;
        }
    }

     AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
             // The row position picks the video id from the adapter, and ACTION_VIEW hands the
             // watch URL to whichever app handles it.
             Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeAdapter.getvideo_Id(position)));
             startActivity(intent);
         }
    };

    EndlessScrollListener endlessScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // Load the next page only while a page token is known
            if (!youtube_NextPageToken.equals(""))
                callNextPageWebService();
        }
    };

    private void parseJson(String jsonData) {
        JSONObject jRoot = null;
        try {
            jRoot = new JSONObject(jsonData);

            // When the key is absent no further page is known, so the last page is not loaded again.
            youtube_NextPageToken = jRoot.optString("nextPageToken");

            // getJSONArray throws JSONException when "items" is missing; that is caught below and
            // nothing is added.
            JSONArray jsonItem = jRoot.getJSONArray("items");

            // The toast appears only when this response has no items and the adapter is still
            // empty, so an empty later page after earlier results shows nothing.
            if (jsonItem.length() > 0 || youtubeAdapter.getCount() > 0) {
            } else {
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.no_public_feed));
            }

            for (int i = 0; i < jsonItem.length(); i++) {
                JSONObject jObj = jsonItem.getJSONObject(i);
                YoutubeModel youtubeModel = new YoutubeModel();
                // A missing id or videoId throws JSONException, which ends the loop; items added
                // before it stay in the list.
                youtubeModel.setVideoId(jObj.getJSONObject("id").getString("videoId"));
                JSONObject jsonSnippet = jObj.getJSONObject("snippet");
                // publishedAt is reformatted in UTC by parseDateAPI, shifted into device time by
                // parseDate, then turned into text such as minutes or days ago.
                youtubeModel.setPublishedAt(parseDateTime.getYoutubeDateDifference
                        (parseDateTime.parseDate(parseDateTime.parseDateAPI(jsonSnippet
                                .getString("publishedAt")))));
                youtubeModel.setTitle(jsonSnippet.getString("title"));
                // Only description is optional; title, thumbnails and the high url are required,
                // and a missing one ends the loop.
                if (jsonSnippet.has("description")) {
                    youtubeModel.setDescription(jsonSnippet.getString("description"));
                }
                youtubeModel.setThumbnails(jsonSnippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"));

                youtubeAdapter.addItem(youtubeModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
