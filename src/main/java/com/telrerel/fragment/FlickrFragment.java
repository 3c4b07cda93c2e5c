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
import com.telrerel.adapter.FlickrAdapter;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.model.FlickrModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequest;
import com.telrerel.parsedate.ParseDateTime;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the public Flickr feed for Constants.SEARCH_QUERY as a list, and opens an item's link in a
 * viewer when it is tapped. The request is started on attach, and the result fills the list in one
 * pass.
 */
public class FlickrFragment extends Fragment implements WebApiResult {


    private ListView lv_flickr;
    private ArrayList<FlickrModel> flickrModelArrayList;
    private WebRequest webService;
    private FlickrAdapter flickrAdapter;
    ParseDateTime parseDateTime;
    /**
     * It will be called when fragment is ready to be displayed.
     * This function initialize all the required resources.
     *
     * @param inflater           LayoutInflater object that can be used to inflate any view in
     *                           the fragment,
     * @param container          container.
     * @param savedInstanceState Bundle object containing activity’s previous state, null if there was nothing saved.
     * @return View to shown the XML file
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        lv_flickr=(ListView)view.findViewById(R.id.list_feed);
        parseDateTime=new ParseDateTime(getActivity());

        flickrModelArrayList=new ArrayList<>();
        return view;
    }
    /*******************************
     * This method used to call the web service of flickr
     * if the device is connected to the internet
     *******************************/
    private void callWebService(){
        ConnectionDetector conn=new ConnectionDetector(getActivity());
        if (conn.isConnectingToInternet()){
            webService=new WebRequest(getActivity(),new WebApi(getActivity()).getFlickrApi(Constants.SEARCH_QUERY),null,Constants.SERVICE_TYPE.FLICKR,this);
            webService.execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The request starts here, before onCreateView. getWebResult uses lv_flickr and
        // flickrModelArrayList, which are only set once onCreateView has run.
        callWebService();
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Parses the flickr feed response (wrapped JSONP) and fills the list
     */

    @Override
    public void getWebResult(Constants.SERVICE_TYPE service, String result) {
        String json;
        switch (service) {
            case FLICKR:
                // Drops a fixed 15-character prefix and 2-character suffix to unwrap the JSONP
                // body. A result shorter than 17 characters throws
                // StringIndexOutOfBoundsException, which the JSONException catch below does not
                // handle.
                json = result.substring(15, result.length() - 2);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArrayItems = jsonObject.getJSONArray("items");
                    // An empty feed only shows a toast. An empty adapter is still built below.
                    if (jsonArrayItems.length() <= 0) {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.no_public_feed));
                    }
                    // Every field read with getString or getJSONObject is required. One missing
                    // field aborts the loop, so no adapter is set, but models already added stay
                    // in the list.
                    for (int i = 0; i < jsonArrayItems.length(); i++) {
                        JSONObject jsonObject_item = jsonArrayItems.getJSONObject(i);
                        FlickrModel flickrModel = new FlickrModel();
                        flickrModel.setTitle(jsonObject_item.getString("title"));
                        flickrModel.setLink(jsonObject_item.getString("link"));
                        JSONObject jsonObjectMedia=jsonObject_item.getJSONObject("media");
                        flickrModel.setMedia(jsonObjectMedia.getString("m"));
                        flickrModel.setDescription(jsonObject_item.getString("description"));
                        flickrModel.setPublished(jsonObject_item.getString("published"));
                        flickrModel.setAuthor(jsonObject_item.getString("author"));
                        flickrModel.setTags(jsonObject_item.getString("tags"));
                        // The list is appended to and never cleared, so a second result adds to
                        // the first.
                        flickrModelArrayList.add(flickrModel);
                    }
                    flickrAdapter=new FlickrAdapter(getActivity(),flickrModelArrayList);
                    lv_flickr.setAdapter(flickrAdapter);
                    flickrAdapter.notifyDataSetChanged();
                    // The click listener is only attached after a successful parse.
                    lv_flickr.setOnItemClickListener(onItemClickListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }
    /*******************************
     * This method used to open the link
     *******************************/
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes flickrModelArrayList directly. This relies on the adapter rows
            // being built from that same list in the same order.
            FlickrModel flickrModel=flickrModelArrayList.get(position);
            Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(flickrModel.getLink()));
            startActivity(intent);

        }
    };

}
