/*
 * Fetches the user's recent searches when its view is created and lists them grouped by date.
 * recentSearches posts a "recent_search" request through WebRequestPost, and getWebResult parses
 * the reply. It collects the distinct trimmed dates in the order they first appear, builds one
 * RecentSearchArray per date holding the matching entries, and hands those groups to
 * RecentSearchAdapter. A reply code of 500 shows the empty-state text instead. onResume and
 * onPause highlight and reset the recents tab in MainActivity.
 */
package com.telrerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.adapter.RecentSearchAdapter;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.model.RecentSearchArray;
import com.telrerel.model.RecentSearchModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.JSONUtils;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentSearchFragment extends Fragment implements View.OnClickListener, WebApiResult {

    ListView list_recent_search;
    TextView no_recent_search;
    HashMap<String, ArrayList<RecentSearchModel>> map;
    RecentSearchModel recentSearchModel;
    RecentSearchArray recentSearchArray;
    RecentSearchAdapter recentSearchAdapter;
    /**
     * One group per distinct date, in display order; cleared at the start of each reply so groups
     * do not pile up.
     */
    ArrayList<RecentSearchArray> parentArray = new ArrayList<>();
    boolean check;
    boolean isdateFilter = true;
    String previousFilterDateStr = "";
    String nextFilterDateStr, filterDateStr = "";
    ArrayList<String> dateList;
    boolean ischeckPreviousDate;
    HashMap<String, ArrayList<String>> listHashMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recent_searches, container, false);
        list_recent_search = (ListView) view.findViewById(R.id.list_recent_search);
        no_recent_search = (TextView) view.findViewById(R.id.no_recent_search);
        // The request is sent from onCreateView, so it repeats whenever the view is rebuilt, such
        // as after returning from a replaced screen, but not on a plain resume.
        recentSearches();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity.tv_title.setText(getResources().getString(R.string.const_recent));

        MainActivity.recentsImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.recents_active, 0, 0);
        MainActivity.recentsImageView.setTextColor(getResources().getColor(R.color.tab_text_color));

    }

    @Override
    public void onPause() {
        super.onPause();

        MainActivity.recentsImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.recents, 0, 0);
        MainActivity.recentsImageView.setTextColor(getResources().getColor(R.color.tab_text_color_black));

    }

    //  click Implementation
    @Override
    public void onClick(View v) {

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    @Override
    public void getWebResult(Constants.SERVICE_TYPE type, String result) {
        switch (type) {
            case RECENT_SEARCH:
                if (result != null) {
                    try {
                        // Date list and map are rebuilt per reply so earlier results never leak
                        // into the new grouping.
                        dateList = new ArrayList<>();
                        dateList.clear();
                        parentArray.clear();
                        map = new HashMap<>();

                        JSONObject jsonObject = new JSONObject(result);
                        // On 200 the empty-state text is hidden before the list is filled.
                        if (jsonObject.getString("code").equals("200")) {
                            no_recent_search.setVisibility(View.GONE);
                            recentSearchArray = new RecentSearchArray();
                            recentSearchArray.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // collect the distinct dates
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                boolean isExist = false;
                                for (int j = 0; j < dateList.size(); j++) {

                                    if (dateList.get(j).equalsIgnoreCase(JSONUtils.getStringFromJSON(jObj, "date").trim())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    dateList.add(JSONUtils.getStringFromJSON(jObj, "date").trim());
                                }

                            }
                            // group the searches by date
                            for (int k = 0; k < dateList.size(); k++) {
                                filterDateStr = dateList.get(k);
                                recentSearchArray = new RecentSearchArray();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    recentSearchModel = new RecentSearchModel();
                                    JSONObject jObj = jsonArray.getJSONObject(i);
                                    recentSearchModel.setSearch_id(JSONUtils.getStringFromJSON(jObj, "search_id"));
                                    recentSearchModel.setDate(JSONUtils.getStringFromJSON(jObj, "date"));
                                    // Keywords are decoded with CommonUtils.languageDecode, as the
                                    // profile texts are.
                                    recentSearchModel.setSearchKeyword(CommonUtils.languageDecode(JSONUtils.getStringFromJSON(jObj, "searchKeyword")));
                                    recentSearchModel.setNewdate(JSONUtils.getStringFromJSON(jObj, "newdate"));
                                    recentSearchModel.setSearch_icons(JSONUtils.getStringFromJSON(jObj, "icons"));
                                    if (JSONUtils.getStringFromJSON(jObj, "date").equalsIgnoreCase(filterDateStr)) {
                                        recentSearchArray.addChildRecentSearchModel(recentSearchModel);
                                    }


                                }
                                // Groups are added in the order of their dates in dateList, which
                                // drives the list order.
                                parentArray.add(recentSearchArray);
                            }

                            // A new adapter is built for each reply rather than updating the
                            // previous one.
                            recentSearchAdapter = new RecentSearchAdapter(getActivity(), parentArray);
                            list_recent_search.setAdapter(recentSearchAdapter);
                        }
                        // Code 500 only shows the empty-state text; the list keeps any adapter it
                        // already had, and other codes change nothing.
                        if (jsonObject.getString("code").equals("500")) {
                            no_recent_search.setVisibility(View.VISIBLE);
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


    // Recent searches Get API
    private void recentSearches() {
        // check your internet connection
        boolean check = new ConnectionDetector(getActivity()).isConnectingToInternet();
        // Offline, only the alert appears and the list stays empty.
        if (check) {
            try {
                // Initialize hash table object
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "recent_search");
                jObject.put("user_id", Constants.USER_ID);
                params.put("json_data", jObject.toString());
                // The RECENT_SEARCH type routes the reply to getWebResult's only handled case.
                WebRequestPost webService = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.RECENT_SEARCH, this);
                webService.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection),
                    getResources().getString(R.string.check_connection));
        }
    }


}
