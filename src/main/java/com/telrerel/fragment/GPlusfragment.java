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
import com.telrerel.adapter.GPlusAdapter;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.EndlessScrollListener;
import com.telrerel.model.GPlusAdapterModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequest;
import com.telrerel.parsedate.ParseDateTime;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows Google+ activities for Constants.SEARCH_QUERY. The first page is requested on attach, and
 * later pages are loaded by the endless scroll listener using the token from the last response.
 */
public class GPlusfragment extends Fragment implements WebApiResult{
    private GPlusAdapter gPlusAdapter;
    private WebRequest webService;
    /**
     * Replaced by every parsed response, and sent as the page token by the next scroll-triggered
     * request; null when the last page has been loaded.
     */
    private String nextPageToken;
    private String selfLink;
    private ListView lv_gplus;
    ParseDateTime parseDateTime;
    /**
     * It will be called when fragment is ready to be displayed.
     * This function initialize all the required resources.
     *
     * @param inflater           LayoutInflater object that can be used to inflate any view in
     *                           the fragment,
     * @param container          container.
     * @param savedInstanceState Bundle object containing activity's previous state, null if there was nothing saved.
     * @return View to shown the XML file
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_list,container,false);
        lv_gplus=(ListView)view.findViewById(R.id.list_feed);
        // The adapter is created and set once here. Every page then adds rows to it through
        // addItem instead of replacing it.
        gPlusAdapter=new GPlusAdapter(getActivity());
        parseDateTime=new ParseDateTime(getActivity());
        lv_gplus.setAdapter(gPlusAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The request starts before onCreateView. parseJson needs gPlusAdapter and parseDateTime,
        // which are only set once onCreateView has run.
        callWebService();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /*******************************
     * This method used to call the web service of google plus
     * for the first page of results
     *******************************/
    private void callWebService(){
        ConnectionDetector conn=new ConnectionDetector(getActivity());
        if (conn.isConnectingToInternet()){
            webService=new WebRequest(getActivity(),new WebApi(getActivity()).getGplusApi(Constants.SEARCH_QUERY),null,Constants.SERVICE_TYPE.GPLUS,this);
            webService.execute();
        }
    }
    /*******************************
     * Loads the next page of results for the given page token
     *******************************/
    private void callAgainWebService(String pageToken){
        ConnectionDetector conn=new ConnectionDetector(getActivity());
        if (conn.isConnectingToInternet()){
            webService=new WebRequest(getActivity(),new WebApi(getActivity()).getNextPageGplusApi(Constants.SEARCH_QUERY,pageToken),null,Constants.SERVICE_TYPE.GPLUS,this,1);
            webService.execute();
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE type, String jsonString) {
        switch (type){
            case GPLUS:
                parseJson(jsonString);
                lv_gplus.setOnItemClickListener(onItemClickListener);
                // Set after every result, so no further page can be requested until the first
                // response has arrived.
                lv_gplus.setOnScrollListener(endlessScrollListener);
                break;
        }
    }
    private void parseJson(String res){
        try {
            JSONObject jRoot=new JSONObject(res);
            // The last page has no nextPageToken, so no further page is known and onLoadMore sends
            // nothing.
            nextPageToken=jRoot.optString("nextPageToken",null);
            selfLink=jRoot.getString("selfLink");
            JSONArray jsonArrayItems=jRoot.getJSONArray("items");
            // The toast appears only when this page is empty and nothing has been loaded before,
            // so an empty later page stays silent.
            if (jsonArrayItems.length()<=0 && gPlusAdapter.getCount()<=0)
                CommonUtils.showToast(getActivity(),getResources().getString(R.string.no_public_feed));
            for (int i=0;i<jsonArrayItems.length();i++){
                JSONObject jObj=jsonArrayItems.getJSONObject(i);
                GPlusAdapterModel gPlusAdapterModel=new GPlusAdapterModel();
                gPlusAdapterModel.setTitle(jObj.getString("title"));
                Date time=parseDateTime.parseDate(parseDateTime.parseDateAPI(jObj.getString("published")));
                gPlusAdapterModel.setPublishedTime(parseDateTime.getYoutubeDateDifference(time));
                gPlusAdapterModel.setUrl(jObj.getString("url"));
                JSONObject jsonActor=jObj.getJSONObject("actor");
                gPlusAdapterModel.setDispname(jsonActor.getString("displayName"));
                JSONObject jsonImage=jsonActor.getJSONObject("image");
                gPlusAdapterModel.setProflePicUrl(jsonImage.getString("url"));
                JSONObject jsonObject=jObj.getJSONObject("object");
                // content and attachments are optional. Every other field is required, and a
                // missing one aborts the rest of the page.
                if(jsonObject.has("content"))
                    gPlusAdapterModel.setContent(jsonObject.getString("content"));
                if (jsonObject.has("attachments")){
                    JSONArray jsonAttachment=jsonObject.getJSONArray("attachments");
                    // only the first attachment is used
                    for (int k=0;k<1;k++){
                        // An empty attachments array throws here, which also drops the remaining
                        // items of the page.
                        JSONObject jsonAttachmentItem=jsonAttachment.getJSONObject(k);
                        if (jsonAttachmentItem.has("image")){
                            JSONObject jsonAttachmentImage=jsonAttachmentItem.getJSONObject("image");
                            gPlusAdapterModel.setImageUrl(jsonAttachmentImage.getString("url"));
                        }
                    }

                }
                // Rows are added one at a time. If parsing fails partway, the rows added before
                // the failure stay.
                gPlusAdapter.addItem(gPlusAdapterModel);
            }
        } catch (JSONException e) {
        }
    }
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(gPlusAdapter.getLink(position)));
            startActivity(intent);
        }
    };
    EndlessScrollListener endlessScrollListener=new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // page and totalItemsCount are ignored. If the last response failed to parse, the
            // previous token is sent again.
            if (nextPageToken!=null)
                callAgainWebService(nextPageToken);
        }
    };
}
