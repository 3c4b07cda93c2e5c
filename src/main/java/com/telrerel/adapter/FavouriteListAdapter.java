/*
 * Shows favourite celebrities as rows in a list view, each with its keyword as the name, a profile
 * image and a row of social site icons from a comma-separated string. Rows are added or replaced
 * through addItem and setItem and drawn by getView, which wires the image and delete taps. An
 * image tap passes the row position to HomeFragment.galleryImage and remembers the view for
 * setImage. A delete tap records current_position and posts a delete request; the reply in
 * getWebResult removes that row and toggles the shared empty-list message.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerel.R;
import com.telrerel.customviews.ImageViewRounded;
import com.telrerel.fragment.HomeFragment;
import com.telrerel.imageloader.Loader;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.model.FavouriteCelebrityModel;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteListAdapter extends BaseAdapter implements WebApiResult {
    private Context context;
    /**
     * Rows in display order; setListData can swap this reference for a caller's list, which the
     * adapter then reads and changes directly.
     */
    private ArrayList<FavouriteCelebrityModel> favouriteCelebrityModelArrayList;
    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder = null;
    private Bitmap bitmap;
    private HomeFragment homeFragment;
    /**
     * Comma-separated social names of the row being drawn; overwritten on every getView call.
     */
    private String icons = "";
    private static int RESULT_LOAD_IMG = 1;
    private WebRequestPost webService;
    private Loader loader;
    /**
     * The profile image of the row last tapped to pick a picture; setImage shows the picture there.
     */
    private ImageViewRounded pickedImage;
    /**
     * Position of the row whose delete was tapped last; getWebResult removes this index when the
     * server confirms, so it has to still point at that row when the reply arrives.
     */
    int current_position;

    public FavouriteListAdapter(Context context, HomeFragment homeFragment) {
        this.context = context;
        favouriteCelebrityModelArrayList = new ArrayList<>();
        favouriteCelebrityModelArrayList.clear();
        this.homeFragment = homeFragment;
        // Built once and reused by every getView call to load profile images from the server.
        loader = new Loader(context, R.mipmap.default_profile_img);
    }

    /**
     * Appends at the end and redraws, so the new row shows as the last one.
     */
    public void addItem(FavouriteCelebrityModel adapterModel) {
        favouriteCelebrityModelArrayList.add(adapterModel);
        notifyDataSetChanged();
    }

    /**
     * Replaces in place: with three rows, setItem(1, m) removes the old second row and inserts m
     * at index 1, so the size stays 3 and the other rows keep their places. The setListData call
     * hands back the same list, so it changes nothing here; a position outside the list throws
     * from remove.
     */
    public void setItem(int position, FavouriteCelebrityModel adapterModel) {
        favouriteCelebrityModelArrayList.remove(position);
        favouriteCelebrityModelArrayList.add(position, adapterModel);
        setListData(favouriteCelebrityModelArrayList);
        notifyDataSetChanged();
    }

    /**
     * Takes the given list as is, without copying and without notifying observers; the list view
     * shows it after the next notifyDataSetChanged.
     */
    public void setListData(ArrayList<FavouriteCelebrityModel> list) {
        favouriteCelebrityModelArrayList = list;
    }

    /**
     * Empties the rows without notifying observers; the list view learns of it at the next
     * notifyDataSetChanged, such as the one addItem makes.
     */
    public void clear() {
        favouriteCelebrityModelArrayList.clear();
    }

    @Override
    public int getCount() {
        return favouriteCelebrityModelArrayList.size();
    }

    /**
     * These accessors read the model at a position; each throws IndexOutOfBoundsException outside
     * 0..getCount()-1.
     */
    public String getKeyword(int position) {
        return favouriteCelebrityModelArrayList.get(position).getKeyword();
    }

    public String getIcons(int position) {

        return favouriteCelebrityModelArrayList.get(position).getSocial_icon();
    }

    public String getCelebrityId(int position) {


        return favouriteCelebrityModelArrayList.get(position).getFav_celebrity_id();
    }

    /**
     * Returns null for every position, so row data is read through the position accessors instead.
     */
    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();
        View listViewAdapter = layoutInflater.inflate(R.layout.favourite_item, null);

        viewHolder.tv_cel_name = (TextView) listViewAdapter.findViewById(R.id.tv_cel_name);
        viewHolder.civ_cel_profile = (ImageViewRounded) listViewAdapter.findViewById(R.id.civ_cel_profile);
        viewHolder.ll_social_icon = (LinearLayout) listViewAdapter.findViewById(R.id.ll_social_icon);
        viewHolder.iv_del_cel = (ImageView) listViewAdapter.findViewById(R.id.iv_del_cel);

        // First pass: decodes fav_celebrity_image as a local file, then sets the name and icons; a
        // failure shows its message as a toast and drawing carries on.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            bitmap = BitmapFactory.decodeFile(favouriteCelebrityModelArrayList.get(position).getFav_celebrity_image(), options);
            viewHolder.civ_cel_profile.setImageBitmap(bitmap);

            viewHolder.tv_cel_name.setText(favouriteCelebrityModelArrayList.get(position).getKeyword());
            icons = favouriteCelebrityModelArrayList.get(position).getSocial_icon();
        } catch (Exception e) {
            CommonUtils.showToast(context, e.getMessage());
        }

        // Second pass sets the name and icons again from the same model, so the later steps have
        // them even if the first block stopped early. Any exception here ends up in the empty
        // catch, leaving the row without the steps after the failing one, its click listeners
        // included.
        try {
            FavouriteCelebrityModel model = favouriteCelebrityModelArrayList.get(position);
            viewHolder.tv_cel_name.setText(model.getKeyword());
            icons = model.getSocial_icon();
            Log.e("image : ", model.getFav_celebrity_image());
            try {
                // Runs after the local decode, so whatever the loader sets replaces that bitmap;
                // the URL is the image_fetch_url string with the image name appended.
                loader.displayImage(context.getResources().getString(R.string.image_fetch_url) + model.getFav_celebrity_image(), viewHolder.civ_cel_profile);

            } catch (Exception e) {
                CommonUtils.showToast(context, e.getMessage());
            }
            // For example "twitter,browser,flickr" gives three entries and adds twitter_small,
            // browser and fliker_small in that order. Unknown or differently cased names, and the
            // single empty entry an empty string yields, add nothing; a null string throws here
            // and the row gets no listeners.
            String icon[] = icons.split(",");
            Log.e("icon1", icon.toString());

            // One params object is shared by every icon in the row, sizing each image to its
            // content and aligning it right.
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParam.gravity = Gravity.RIGHT;

            // Each known name adds one ImageView with 4 pixels of side padding; names not in this
            // chain are skipped.
            for (int i = 0; i < icon.length; i++) {

                if (icon[i].equals("youtube")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.youtube_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("twitter")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.twitter_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("linkedin")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.linkedin_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("instagram")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.cam_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("flickr")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.fliker_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("gplus")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.googleplus_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("facebook")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.fb_small);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);

                } else if (icon[i].equals("browser")) {
                    ImageView img = new ImageView(context);
                    img.setPadding(4, 0, 4, 0);
                    img.setImageResource(R.mipmap.browser);
                    img.setLayoutParams(imgParam);
                    viewHolder.ll_social_icon.addView(img);
                }
            }
            /* Tapping the profile image lets the user pick a new one from the gallery */
            viewHolder.civ_cel_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before the gallery is asked for, so setImage knows which row's image
                    // to update; a later tap on another row replaces it.
                    pickedImage = (ImageViewRounded) view;
                    homeFragment.galleryImage(position);
                }
            });

            /* Deletes this favourite celebrity of the current user on the server, by its fav_celebrity_id */
            viewHolder.iv_del_cel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("position ", String.valueOf(position));
                    // Kept in a field because the reply arrives later in getWebResult and carries
                    // no position.
                    current_position = position;
                    favouriteCelebrityDelete(favouriteCelebrityModelArrayList.get(position).getFav_celebrity_id());
                }
            });

        } catch (Exception e) {

        }

        return listViewAdapter;
    }

    /**
     * Needs a profile image to have been tapped first, since pickedImage stays null until then and
     * a null here throws. The picture is not stored in the model, so a later redraw of that row
     * decodes its fav_celebrity_image again unless setItem replaces the model.
     */
    public void setImage(String picturePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        pickedImage.setImageBitmap(bitmap);
    }

    /**
     * When offline it only shows an alert. Otherwise it posts the JSON {method:
     * fav_celebrity_delete, user_id, fav_celebrity_id} as the single json_data form field; the
     * reply comes back to getWebResult tagged FAVOURITE_CELEBRITY_DELETE, because this adapter is
     * passed as the callback.
     */
    private void favouriteCelebrityDelete(String fav_celebrity_id) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<String, String>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "fav_celebrity_delete");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("fav_celebrity_id", fav_celebrity_id);

                params.put("json_data", jObject.toString());
                webService = new WebRequestPost(context, new WebApi(context).getApi(), params, Constants.SERVICE_TYPE.FAVOURITE_CELEBRITY_DELETE, this);
                webService.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showAlertDialog(context, context.getResources().getString(R.string.no_network_connection), context.getResources().getString(R.string.check_connection));
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String response) {
        switch (serviceType) {
            case FAVOURITE_CELEBRITY_DELETE:
                try {
                    if (response != null) {
                        JSONObject res = new JSONObject(response);
                        String code = res.getString("code");
                        if (code.equals("200")) {
                            CommonUtils.showToast(context, context.getResources().getString(R.string.delete_msg));
                            Log.e("current position ", String.valueOf(current_position));
                            favouriteCelebrityModelArrayList.remove(current_position);
                            notifyDataSetChanged();
                            // HomeFragment.no_favourate is a static view shared with the fragment;
                            // with one row left before the delete, getCount becomes 0 and the
                            // no_fav message appears, otherwise the message is hidden.
                            if (getCount() <= 0) {
                                HomeFragment.no_favourate.setVisibility(View.VISIBLE);
                                HomeFragment.no_favourate.setText(context.getResources().getString(R.string.no_fav));
                            }
                            else
                            {
                                HomeFragment.no_favourate.setVisibility(View.GONE);
                            }


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Holds the views of the row being built; getView makes a new holder each time and does not
     * attach it to the row, so the viewHolder field keeps only the latest one.
     */
    public static class ViewHolder {
        public ImageViewRounded civ_cel_profile;
        TextView tv_cel_name;
        LinearLayout ll_social_icon;
        ImageView iv_del_cel;
    }
}
