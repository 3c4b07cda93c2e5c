/*
 * Shows the user's profile header and, under two tabs, either the saved-search list or the
 * favourite-add lists, all filled from web requests. onCreateView sends profile_details, and a
 * reply with code "200" fills the name, address and picture, then requests the list for the tab
 * that Constants.CHECK_LIST selects. Every reply returns through getWebResult keyed by service
 * type, which rebuilds the matching adapter on the one shared list view and switches between the
 * list and the empty message. The tab is held both in checkOnClick and in the static
 * Constants.CHECK_LIST, and row clicks, image picks and uploads branch on checkOnClick. The
 * fragment also drives MainActivity's static views (title, add button, home tab), claiming them in
 * onResume and releasing them in onPause.
 */
package com.telrerel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.adapter.FavouriteAddListAdapter;
import com.telrerel.adapter.FavouriteListAdapter;
import com.telrerel.customviews.ImageViewRounded;
import com.telrerel.imageloader.Loader;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.FragmentChanger;
import com.telrerel.listviewscroll.ExpandableHeightListView;
import com.telrerel.model.FavouriteAddModel;
import com.telrerel.model.FavouriteCelebrityModel;
import com.telrerel.model.ParentFavouriteAddList;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.upload.UploadImage;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements WebApiResult, View.OnClickListener {

    /**
     * Holds the request for the profile and for both lists; each new request replaces the
     * reference.
     */
    WebRequestPost webService;
    /**
     * Holds only the add_search request sent from callSearchApi.
     */
    WebRequestPost webRequestPost;
    ImageViewRounded civ_profile_pic;
    TextView tv_name, tv_address;
    /**
     * Static, and reassigned on every onCreateView, so it points at the empty-list message of the
     * newest view.
     */
    public static TextView no_favourate;
    Loader loader;
    FavouriteListAdapter favouriteListAdapter;
    FavouriteAddListAdapter favouriteAddListAdapter;
    /**
     * One list view serves both tabs; whichever list reply arrives last decides which adapter it
     * shows.
     */
    ExpandableHeightListView favourite_list;
    /**
     * Row index saved by galleryImage and read back in onActivityResult to find the row the picked
     * image belongs to.
     */
    int position;
    /**
     * The host activity, cast in onAttach; the saved-search click uses it to show search results.
     */
    FragmentChanger fragmentChanger;
    TextView favouriteAddTxtView;
    TextView savedSearchedTxtView;
    /**
     * checkOnClick false means the saved-search tab and true means the favourite-add tab.
     * galleryImageBoolean is set by galleryImage.
     */
    boolean checkOnClick, galleryImageBoolean;
    /**
     * Rebuilt for each parent row while parsing FAV_LIST, so every parent gets its own child list.
     */
    ArrayList<FavouriteAddModel> favouriteArrayModelList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and creates both empty adapters, then starts the request chain with
        // profiledetails; neither list is requested until the profile reply arrives.
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        favourite_list = view.findViewById(R.id.favourite_list);
        civ_profile_pic = view.findViewById(R.id.civ_profile_pic);
        tv_name = view.findViewById(R.id.tv_name);
        tv_address = view.findViewById(R.id.tv_address);
        no_favourate = view.findViewById(R.id.no_favourate);
        savedSearchedTxtView = view.findViewById(R.id.savedSearchedTxtView);
        favouriteAddTxtView = view.findViewById(R.id.favouriteAddTxtView);
        loader = new Loader(getActivity(), R.mipmap.default_profile_img);
        // A new instance shows the tab that Constants.CHECK_LIST kept, so its clicks follow it too.
        checkOnClick = Constants.CHECK_LIST;
        favouriteListAdapter = new FavouriteListAdapter(getActivity(), this);
        favouriteListAdapter.clear();
        favouriteAddListAdapter = new FavouriteAddListAdapter(getActivity(), this);
        favouriteAddListAdapter.clear();
        civ_profile_pic.setOnClickListener(this);
        savedSearchedTxtView.setOnClickListener(this);
        favouriteAddTxtView.setOnClickListener(this);
        // iv_favourite belongs to MainActivity, so its clicks come to this fragment's onClick
        // under R.id.iv_favourite while this listener is set.
        MainActivity.iv_favourite.setOnClickListener(this);
        profiledetails();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FragmentChanger.
        fragmentChanger = (FragmentChanger) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!galleryImageBoolean) {

        }
        // On each resume the fragment takes over the shared toolbar button with the add icon and
        // sets the title; onPause hides the button again.
        MainActivity.iv_favourite.setImageResource(R.mipmap.add);
        MainActivity.iv_favourite.setVisibility(View.VISIBLE);
        MainActivity.tv_title.setText(getResources().getString(R.string.const_favourite));
        MainActivity.homeImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_active, 0, 0);
        MainActivity.homeImageView.setTextColor(getResources().getColor(R.color.tab_text_color));
        // Only the active tab's label is coloured here; the other label is not recoloured.
        if (!Constants.CHECK_LIST) {
            savedSearchedTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
        } else {
            favouriteAddTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses what onResume set on MainActivity's shared views.
        MainActivity.iv_favourite.setVisibility(View.GONE);
        MainActivity.homeImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home, 0, 0);
        MainActivity.homeImageView.setTextColor(getResources().getColor(R.color.tab_text_color_black));
    }

    /**
     * Every request here uses the same envelope: a JSON object with "method" and "user_id", sent
     * as the single "json_data" parameter to WebApi.getApi(), with the reply delivered to
     * getWebResult under the given service type. With no connection an alert is shown and nothing
     * is sent, so neither list gets loaded.
     */
    private void profiledetails() {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "profile_details");
                jObject.put("user_id", Constants.USER_ID);
                params.put("json_data", jObject.toString());
                webService = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.PROFILE_DETAILS, this);
                webService.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Null results are dropped silently. Codes are compared as strings, and a missing "code" key
     * throws JSONException, which is only printed.
     */
    @Override
    public void getWebResult(Constants.SERVICE_TYPE service_type, String result) {
        switch (service_type) {
            case PROFILE_DETAILS:
                if (result != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // Only "200" goes on; any other code leaves the header empty and requests
                        // no list.
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject jsondata = jsonObject.getJSONObject("data");
                            tv_name.setText(CommonUtils.languageDecode(jsondata.getString("name")));
                            tv_address.setText(CommonUtils.languageDecode(jsondata.getString("address")));
                            // This inner try swallows any failure around the picture, so a missing
                            // "user_profile_image" key still lets the list request go ahead.
                            try {
                                String path = jsondata.getString("user_profile_image");
                                Log.e("path", path);
                                // The picture URL is the image_fetch_url string resource followed
                                // by the returned path.
                                loader.displayImage(getResources().getString(R.string.image_fetch_url) + jsondata.getString("user_profile_image"), civ_profile_pic);
                            } catch (Exception e) {
                            }
                            // Chooses the list from the static CHECK_LIST; it matches checkOnClick
                            // after onCreateView and after each tab click.
                            if (!Constants.CHECK_LIST) {
                                favouriteCelebrityList();
                            } else {
                                favouriteList();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case FAVOURITE_CELEBRITY_LIST:
                if (result != null) {
                    JSONObject jsonObject;
                    try {
                        // Clearing first makes a repeated reply replace the rows rather than
                        // append to them; this happens before the code is checked.
                        favouriteListAdapter.clear();
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            no_favourate.setVisibility(View.GONE);
                            // Each element of "data" becomes one row. The keyword is decoded with
                            // languageDecode, the counterpart of the languageEncode used in
                            // callSearchApi.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsondata = jsonArray.getJSONObject(i);
                                FavouriteCelebrityModel favouriteCelebrityModel = new FavouriteCelebrityModel();
                                favouriteCelebrityModel.setFav_celebrity_id(jsondata.getString("fav_celebrity_id"));
                                favouriteCelebrityModel.setKeyword(CommonUtils.languageDecode(jsondata.getString("keyword")));
                                favouriteCelebrityModel.setSocial_icon(jsondata.getString("social_icon"));
                                favouriteCelebrityModel.setFav_celebrity_image(jsondata.getString("fav_celebrity_image"));
                                favouriteListAdapter.addItem(favouriteCelebrityModel);
                            }
                            // The adapter and click listener are set again on each successful
                            // reply, because the other tab may have swapped the adapter.
                            favourite_list.setAdapter(favouriteListAdapter);
                            favourite_list.setExpanded(true);
                            favourite_list.setOnItemClickListener(itemClickListener);
                            savedSearchedTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
                            favourite_list.setVisibility(View.VISIBLE);
                            no_favourate.setVisibility(View.GONE);
                        }
                        // "500" is treated as an empty list. A code other than "200" or "500"
                        // changes no visibility.
                        if (jsonObject.getString("code").equals("500")) {
                            no_favourate.setVisibility(View.VISIBLE);
                            no_favourate.setText(getResources().getString(R.string.no_fav));
                            favourite_list.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Reply to the add_search request that callSearchApi sends on a saved-search click;
            // navigation to the results does not wait for it.
            case SEARCH:
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Two-level data: each "data" entry is a parent list whose "keyword" array holds its
            // children. For example, data=[{ListID:"7",
            // keyword:[{sublistid,key,data},{sublistid,key,data}], social_icon, listImages}] gives
            // one ParentFavouriteAddList holding two FavouriteAddModel children.
            case FAV_LIST:
                if (result != null) {
                    JSONObject jsonObject;
                    try {
                        favouriteAddListAdapter.clear();
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonList = jsonArray.getJSONObject(i);
                                JSONArray keywordArray= jsonList.getJSONArray("keyword");
                                ParentFavouriteAddList parentFavouriteAddList = new ParentFavouriteAddList();
                                parentFavouriteAddList.clear();
                                // A fresh list for each parent; reusing one list would give every
                                // parent the same children.
                                favouriteArrayModelList = new ArrayList<>();
                            for(int j=0;j<keywordArray.length();j++){                             // child arraylist
                                FavouriteAddModel favouriteAddModel = new FavouriteAddModel();
                                JSONObject jobj=keywordArray.getJSONObject(j);
                                favouriteAddModel.setSublistid(jobj.getString("sublistid"));
                                favouriteAddModel.setKey(jobj.getString("key"));
                                // Only the child's "data" text is decoded; "sublistid" and "key"
                                // are stored as received.
                                favouriteAddModel.setData(CommonUtils.languageDecode(jobj.getString("data")));
                                favouriteArrayModelList.add(favouriteAddModel);
                            }
                                parentFavouriteAddList.setParentFavouriteAddList(favouriteArrayModelList);
                                parentFavouriteAddList.setSocial_icon(jsonList.getString("social_icon"));
                                parentFavouriteAddList.setListImages(jsonList.getString("listImages"));
                                parentFavouriteAddList.setListID(jsonList.getString("ListID"));
                                favouriteAddListAdapter.addItem(parentFavouriteAddList); // parent
                            }
                            // As in the celebrity case, the adapter is set again so this tab's
                            // rows replace whatever the list view showed.
                            favourite_list.setAdapter(favouriteAddListAdapter);
                            favourite_list.setExpanded(true);
                            favourite_list.setOnItemClickListener(itemClickListener);

                            favourite_list.setVisibility(View.VISIBLE);
                            no_favourate.setVisibility(View.GONE);
                            favouriteAddTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
                        }
                        // "500" means no favourite-add lists and shows the no_fav_add message in
                        // place of the list.
                        if (jsonObject.getString("code").equals("500")) {
                            favourite_list.setVisibility(View.GONE);
                            no_favourate.setVisibility(View.VISIBLE);
                            no_favourate.setText(getResources().getString(R.string.no_fav_add));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Branches on checkOnClick, so row index i is read from the adapter of the current tab.
     */
    AdapterView.OnItemClickListener itemClickListener = (adapterView, view, i, l) -> {
        // The three static social fields are reset, then rebuilt in the order of the row's
        // comma-separated icon names. For "twitter,facebook" this gives LIST_SOCIAL
        // [twitter_small, fb_small], LIST_ITEM [twitter, facebook] and SOCIAL_ICON_NAME
        // "twitter,facebook,". Matching ignores case, but the lowercase name is stored, and
        // unknown names are skipped.
        if (!checkOnClick) {
            Constants.SOCIAL_ICON_NAME = "";
            Constants.LIST_SOCIAL.clear();
            Constants.LIST_ITEM.clear();
            String[] icons = favouriteListAdapter.getIcons(i).split(",");
            for (int j = 0; j < icons.length; j++) {
                if (icons[j].equalsIgnoreCase("gplus")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.googleplus_small);
                    Constants.LIST_ITEM.add("gplus");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("gplus,");
                }
                if (icons[j].equalsIgnoreCase("twitter")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.twitter_small);
                    Constants.LIST_ITEM.add("twitter");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("twitter,");
                }
                if (icons[j].equalsIgnoreCase("youtube")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.youtube_small);
                    Constants.LIST_ITEM.add("youtube");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("youtube,");
                }
                if (icons[j].equalsIgnoreCase("instagram")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.cam_small);
                    Constants.LIST_ITEM.add("instagram");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("instagram,");
                }
                if (icons[j].equalsIgnoreCase("linkedin")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.linkedin_small);
                    Constants.LIST_ITEM.add("linkedin");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("linkedin,");
                }
                if (icons[j].equalsIgnoreCase("flickr")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.fliker_small);
                    Constants.LIST_ITEM.add("flickr");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("flickr,");
                }
                if (icons[j].equalsIgnoreCase("facebook")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.fb_small);
                    Constants.LIST_ITEM.add("facebook");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("facebook,");
                }
                if (icons[j].equalsIgnoreCase("browser")) {
                    Constants.LIST_SOCIAL.add(R.mipmap.browser);
                    Constants.LIST_ITEM.add("browser");
                    Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("browser,");
                }
            }
            // The title is the trimmed keyword. The query also turns each run of whitespace into
            // "+", so "  Tom   Hanks " becomes "Tom+Hanks".
            Constants.SEARCH_TITLE = favouriteListAdapter.getKeyword(i).trim();
            Constants.SEARCH_QUERY = favouriteListAdapter.getKeyword(i).trim().replaceAll("\\s+", "+");
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            // No arguments are put in this bundle; the values above stay in Constants.
            Bundle bundle = new Bundle();
            // Must run after the icon loop, because callSearchApi sends SOCIAL_ICON_NAME.
            callSearchApi(i);
            fragmentChanger.onFragmentReplace(searchResultFragment, "home_search_result", bundle, true);
        } else {
            // The adapter's whole parent list goes into a static Constants field, and the clicked
            // row's ListID goes into the new fragment's arguments. onFragmentReplace is given a
            // separate empty Bundle.
            Constants.parentFavouriteAddList = favouriteAddListAdapter.getParentFavouriteAddList();
            FavouriteFragment favouriteFragment = new FavouriteFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.LIST_ID, favouriteAddListAdapter.getModelItem(i).getListID());
            favouriteFragment.setArguments(bundle);
            ((MainActivity) getActivity()).onFragmentReplace(favouriteFragment, "Favourite_add_list", new Bundle(), true);
        }

    };

    /**
     * Sends add_search with the clicked row's untrimmed keyword, encoded with languageEncode, and
     * the icon string from the click handler. Unlike the other requests it passes an extra
     * argument of 1 to WebRequestPost.
     */
    private void callSearchApi(int i) {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "add_search");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("keyword", CommonUtils.languageEncode(favouriteListAdapter.getKeyword(i)));
                jObject.put("social", Constants.SOCIAL_ICON_NAME);
                params.put("json_data", jObject.toString());
                webRequestPost = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.SEARCH, this, 1);
                webRequestPost.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Requests the saved-search rows, which are handled under FAVOURITE_CELEBRITY_LIST in
     * getWebResult.
     */
    private void favouriteCelebrityList() {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "fav_celebrity_list");
                jObject.put("user_id", Constants.USER_ID);
                params.put("json_data", jObject.toString());
                webService = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.FAVOURITE_CELEBRITY_LIST, this);
                webService.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Requests the favourite-add parents, which are handled under FAV_LIST in getWebResult.
     */
    private void favouriteList() {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "fav_list");
                jObject.put("user_id", Constants.USER_ID);
                params.put("json_data", jObject.toString());
                webService = new WebRequestPost(getActivity(), new WebApi(getActivity()).getApi(), params, Constants.SERVICE_TYPE.FAV_LIST, this);
                webService.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_network_connection), getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Remembers the row and opens the gallery picker with request code 1, which onActivityResult
     * matches.
     */
    public void galleryImage(int position) {
        galleryImageBoolean = true;
        this.position = position;
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled pick changes nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Turns the returned content Uri into a file path by reading the MediaStore DATA
                // column of the first cursor row.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();
                // The tab is read when the result arrives, so position must still index the
                // adapter that was showing when the picker opened.
                if (!checkOnClick) {
                    // Builds a copy of the row with the new local path and puts it in place, so
                    // the list shows the image at once, then uploads it as "celebrity" under that
                    // row's celebrity id.
                    FavouriteCelebrityModel favouriteCelebrityModel = new FavouriteCelebrityModel();
                    favouriteCelebrityModel.setFav_celebrity_image(imgDecodableString);
                    favouriteCelebrityModel.setKeyword(favouriteListAdapter.getKeyword(position));
                    favouriteCelebrityModel.setSocial_icon(favouriteListAdapter.getIcons(position));
                    favouriteCelebrityModel.setFav_celebrity_id(favouriteListAdapter.getCelebrityId(position));
                    favouriteListAdapter.setItem(position, favouriteCelebrityModel);
                    new UploadImage(getActivity(), imgDecodableString, "celebrity", favouriteListAdapter.getCelebrityId(position)).execute();
                } else {
                    // For the favourite-add tab the row's image is updated in the adapter, then
                    // uploaded as "favadd" under the row's ListID.
                    favouriteAddListAdapter.updateImageUrl(position, imgDecodableString);
                    new UploadImage(getActivity(), imgDecodableString, "favadd", favouriteAddListAdapter.getModelItem(position).getListID()).execute();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tab click sets both checkOnClick and CHECK_LIST, recolours both labels and requests
        // that tab's list; the rows change only when the reply arrives.
        switch (view.getId()) {
            case R.id.civ_profile_pic:
                ((MainActivity) getActivity()).onFragmentReplace(new ProfileFragment(), "profile", new Bundle(), true);
                break;
            case R.id.savedSearchedTxtView:
                checkOnClick = false;
                savedSearchedTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
                favouriteAddTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color_black));
                Constants.CHECK_LIST = false;
                favouriteCelebrityList();
                break;
            case R.id.favouriteAddTxtView:
                checkOnClick = true;
                favouriteAddTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
                savedSearchedTxtView.setTextColor(getActivity().getResources().getColor(R.color.tab_text_color_black));
                Constants.CHECK_LIST = true;
                favouriteList();
                break;
            // Calls removePopBackStack with the tag the new transaction uses, then opens
            // FavouriteAddFragment with FAV_ADD_STATUS "Add" in its arguments.
            case R.id.iv_favourite:
                ((MainActivity) getActivity()).removePopBackStack("Favourite_add");
                FavouriteAddFragment favouriteAddFragment = new FavouriteAddFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.FAV_ADD_STATUS, "Add");
                favouriteAddFragment.setArguments(bundle);
                ((MainActivity) getActivity()).onFragmentReplace(favouriteAddFragment, "Favourite_add", new Bundle(), true);
                break;
        }
    }
}
