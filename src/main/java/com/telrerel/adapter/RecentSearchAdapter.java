/*
 * Lists past searches grouped by date. Each group becomes one row: a date header and a tappable
 * line for every keyword in it, separated by one-pixel dividers. Tapping a keyword rebuilds the
 * shared page lists and query fields in Constants from that search's comma-separated source names.
 * It then posts the search to the server and asks the hosting activity to show the search-result
 * screen. The server reply comes back through getWebResult.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerel.R;
import com.telrerel.fragment.SearchResultFragment;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.listener.FragmentChanger;
import com.telrerel.model.RecentSearchArray;
import com.telrerel.model.RecentSearchModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentSearchAdapter  extends BaseAdapter implements WebApiResult {
	Context context;
	ArrayList<RecentSearchArray> parentArray;
	private LayoutInflater layoutInflater;
	ArrayList<RecentSearchModel> childArray;
	TextView tv ;
	int positions =0;
	/**
	 * When false, rows get no date text and no keyword lines, only the divider views.
	 */
	public boolean status = true;
	private FragmentChanger fragmentChanger;
	private WebRequestPost webRequestPost;


	ArrayList<String>array=new ArrayList<>();
	public RecentSearchAdapter(Context activity,ArrayList<RecentSearchArray> array) {
		this.context = activity;	
		this.parentArray = array;
		// The context must also implement FragmentChanger, or the constructor throws
		// ClassCastException.
		fragmentChanger=(FragmentChanger)activity;
	}

	public String getSearchKeyword(int position){
		return parentArray.get(position).getChildList().get(position).getSearchKeyword();
	}

	public String getSearchIcons(int position){
		return parentArray.get(position).getChildList().get(position).getSearch_icons();
	}
	@Override
	public int getCount() {
		return parentArray.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ViewHolder();
        // A fresh row is inflated on every call and convertView is ignored. So ll_recent always
        // starts empty and never collects lines from earlier binds.
        View view = layoutInflater.inflate(R.layout.recent_searches_item, null);
        holder.tv_date = (TextView)view.findViewById(R.id.tv_date);
        holder.ll_recent = (LinearLayout)view.findViewById(R.id.ll_recent);
        view.setTag(holder);

		holder = (ViewHolder) view.getTag();
		holder.ll_recent=(LinearLayout)view.findViewById(R.id.ll_recent);
		// The shared field is overwritten on each bind. The click handlers do not rely on it
		// because they read their data from each view's tag.
		childArray = parentArray.get(position).getChildList();
		if(status){
			// The header takes its date from the first child. An empty child list throws here,
			// outside the try, so getView itself fails.
			holder.tv_date.setText(childArray.get(0).getNewdate());
		}

		try {



			for (int i = 0; i< childArray.size(); i++) {
				tv = new TextView(context);
				View v = new View(context);
				v.setBackgroundColor(context.getResources().getColor(R.color.black));
				// A black line that fills the width and is 1 pixel high, added after each keyword.
				v.setLayoutParams(new  AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,1));
				tv.setLayoutParams(new  AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setText(childArray.get(i).getSearchKeyword());
				tv.setPadding(10,15,10,15);
				tv.setGravity(Gravity.LEFT);
				if(status) {
					holder.ll_recent.addView(tv);
				}
				holder.ll_recent.addView(v);
				holder.ll_recent.indexOfChild(tv);
				// Copies the keyword and source names into a separate model stored as the view's
				// tag, which is all the click handler reads.
				RecentSearchModel p=new RecentSearchModel();
				p.setSearchKeyword(childArray.get(i).getSearchKeyword());
				p.setSearch_icons(childArray.get(i).getSearch_icons());
				tv.setTag(p);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RecentSearchModel p=(RecentSearchModel)view.getTag();
						// Resets the shared state that MyPagerAdapter reads, so the earlier
						// selection is replaced rather than extended.
						Constants.SOCIAL_ICON_NAME = "";
						Constants.LIST_SOCIAL.clear();
						Constants.LIST_ITEM.clear();
						// For "gplus,Twitter" the loop adds the gplus and twitter icons and keys
						// in that order and leaves SOCIAL_ICON_NAME as "gplus,twitter,". Names
						// match without regard to case but are stored in lowercase, unknown names
						// are skipped, and a repeated name is added twice.
						String[] social_icon_name = p.getSearch_icons().split(",");
						for (int i =0; i<social_icon_name.length; i++){

							if (social_icon_name[i].equalsIgnoreCase("gplus")){
								Constants.LIST_SOCIAL.add(R.mipmap.googleplus_small);
								Constants.LIST_ITEM.add("gplus");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("gplus,");
							}
							if (social_icon_name[i].equalsIgnoreCase("twitter")){
								Constants.LIST_SOCIAL.add(R.mipmap.twitter_small);
								Constants.LIST_ITEM.add("twitter");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("twitter,");
							}
							if (social_icon_name[i].equalsIgnoreCase("youtube")){
								Constants.LIST_SOCIAL.add(R.mipmap.youtube_small);
								Constants.LIST_ITEM.add("youtube");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("youtube,");
							}
							if (social_icon_name[i].equalsIgnoreCase("instagram")){
								Constants.LIST_SOCIAL.add(R.mipmap.cam_small);
								Constants.LIST_ITEM.add("instagram");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("instagram,");
							}
							if (social_icon_name[i].equalsIgnoreCase("linkedin")){
								Constants.LIST_SOCIAL.add(R.mipmap.linkedin_small);
								Constants.LIST_ITEM.add("linkedin");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("linkedin,");
							}
							if (social_icon_name[i].equalsIgnoreCase("flickr")){
								Constants.LIST_SOCIAL.add(R.mipmap.fliker_small);
								Constants.LIST_ITEM.add("flickr");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("flickr,");
							}
							if (social_icon_name[i].equalsIgnoreCase("facebook")){
								Constants.LIST_SOCIAL.add(R.mipmap.fb_small);
								Constants.LIST_ITEM.add("facebook");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("facebook,");
							}
							if (social_icon_name[i].equalsIgnoreCase("browser")){
								Constants.LIST_SOCIAL.add(R.mipmap.browser);
								Constants.LIST_ITEM.add("browser");
								Constants.SOCIAL_ICON_NAME = Constants.SOCIAL_ICON_NAME.concat("browser,");
							}
						}


						// The title keeps inner spaces, while the query collapses each run of
						// whitespace to a plus, so "red  sports car" becomes "red+sports+car".
						Constants.SEARCH_TITLE=p.getSearchKeyword().trim();
						Constants.SEARCH_QUERY=p.getSearchKeyword().trim().replaceAll("\\s+","+");
						// Must run after the loop, because callSearchApi sends SOCIAL_ICON_NAME.
						// The screen switch that follows happens whether or not the request could
						// be sent.
						callSearchApi(position, p.getSearchKeyword().trim());
						fragmentChanger.onFragmentReplace(new SearchResultFragment(),"recent_search_result", new Bundle(), true);
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Posts an "add_search" record with the user id, the encoded keyword and the comma-joined
	 * source names. The JSON is sent as the single form field json_data. When there is no
	 * connection, an alert is shown and nothing is sent.
	 */
	private void callSearchApi(int position, String keyword) {
		ConnectionDetector cd = new ConnectionDetector(context);
		if (cd.isConnectingToInternet()) {
			try {
				Hashtable<String, String> params = new Hashtable<>();
				JSONObject jObject = new JSONObject();
				jObject.put("method", "add_search");
				jObject.put("user_id", Constants.USER_ID);
				jObject.put("keyword", CommonUtils.languageEncode(keyword));
				jObject.put("social", Constants.SOCIAL_ICON_NAME);
				params.put("json_data", jObject.toString());

				// The response comes back to this adapter through getWebResult, tagged SEARCH.
				webRequestPost = new WebRequestPost(context, new WebApi(context).getApi(), params, Constants.SERVICE_TYPE.SEARCH, this, 1);
				webRequestPost.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CommonUtils.showAlertDialog(context, context.getResources().getString(R.string.no_network_connection), context.getResources().getString(R.string.check_connection));

		}
	}

	@Override
	public void getWebResult(Constants.SERVICE_TYPE type, String result) {
		switch (type){
			case SEARCH:
				if(result!=null){
					try{
						JSONObject obj=new JSONObject(result);
						String code = obj.getString("code");
						if(code.equals("200")){

						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				break;
		}
	}


	public static class ViewHolder
	{
		TextView  tv_date;
		LinearLayout ll_recent;
	}
}
