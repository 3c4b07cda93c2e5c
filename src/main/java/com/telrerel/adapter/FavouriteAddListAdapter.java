/*
 * Shows the user's favourite lists as rows in a list view, each with a name, a profile image and a
 * row of social site icons built from a comma-separated string. Rows come in through addItem and
 * are drawn by getView, which also wires three taps per row. The image tap passes the row position
 * to HomeFragment.galleryImage and remembers the tapped view so setImage can show the chosen
 * picture. The delete tap records current_position and posts a delete request whose reply reaches
 * getWebResult, which removes that row. The edit tap opens FavouriteAddFragment in edit mode for
 * the row's ListID.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.customviews.ImageViewRounded;
import com.telrerel.fragment.FavouriteAddFragment;
import com.telrerel.fragment.HomeFragment;
import com.telrerel.imageloader.Loader;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.model.FavouriteAddModel;
import com.telrerel.model.ParentFavouriteAddList;
import com.telrerel.network.ConnectionDetector;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;
import com.telrerel.utils.WebApi;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class FavouriteAddListAdapter extends BaseAdapter implements WebApiResult {
    private Context context;
    /**
     * Rows in display order; getCount, getView and the delete reply all index into it by position,
     * and the edit tap hands this same list object to Constants.
     */
    private ArrayList<ParentFavouriteAddList> parentFavouriteAddList;
    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder = null;
    private Bitmap bitmap;
    private HomeFragment homeFragment;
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

    public FavouriteAddListAdapter(Context context, HomeFragment homeFragment) {
        this.context = context;
        parentFavouriteAddList = new ArrayList<>();
        parentFavouriteAddList.clear();
        this.homeFragment = homeFragment;
        // Built once and reused by every getView call to load profile images from the server.
        loader = new Loader(context, R.mipmap.default_profile_img);
    }

    /**
     * Appends at the end and redraws, so the new row shows as the last one.
     */
    public void addItem(ParentFavouriteAddList adapterModel) {
        parentFavouriteAddList.add(adapterModel);
        notifyDataSetChanged();
    }

    /**
     * Returns the live model at that position; an index outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public ParentFavouriteAddList getModelItem(int currentPosition) {
        return parentFavouriteAddList.get(currentPosition);
    }

    /**
     * Stores url as the row's image reference and redraws; the next getView uses it both as a
     * local path for decodeFile and as the suffix of the image_fetch_url string for the loader.
     */
    public void updateImageUrl(int currentPosition, String url) {
        parentFavouriteAddList.get(currentPosition).setListImages(url);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it show up here after the next
     * notifyDataSetChanged.
     */
    public ArrayList<ParentFavouriteAddList> getParentFavouriteAddList() {
        return parentFavouriteAddList;
    }

    /**
     * Empties the rows without notifying observers; the list view learns of it at the next
     * notifyDataSetChanged, such as the one addItem makes.
     */
    public void clear() {
        parentFavouriteAddList.clear();
    }


    @Override
    public int getCount() {
        return parentFavouriteAddList.size();
    }

    /**
     * Returns null for every position, so row data is read with getModelItem instead.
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
        viewHolder.iv_edit_cel = (ImageView) listViewAdapter.findViewById(R.id.iv_edit_cel);
        viewHolder.iv_edit_cel.setVisibility(View.VISIBLE);
        // Shows the image reference as a local file first; decodeFile returns null for a path it
        // cannot decode, which leaves the view empty until the loader below sets an image.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            bitmap = BitmapFactory.decodeFile(parentFavouriteAddList.get(position).getListImages(), options);
            viewHolder.civ_cel_profile.setImageBitmap(bitmap);
        } catch (Exception e) {
            CommonUtils.showToast(context, e.getMessage());
        }


        try {

            // A null icon string makes the split below throw; the outer catch then skips the rest,
            // so that row gets no icons and no click listeners.
            icons = parentFavouriteAddList.get(position).getSocial_icon();

            ArrayList<FavouriteAddModel> list = parentFavouriteAddList.get(position).getParentFavouriteAddList();
            // The first FavouriteAddModel's data becomes the row name; with an empty list the name
            // view keeps its layout text.
            if (list.size() > 0) {
                viewHolder.tv_cel_name.setText(list.get(0).getData());
            }

            try {
                // Runs after the local decode, so whatever the loader sets replaces that bitmap;
                // the URL is the image_fetch_url string with the image reference appended.
                loader.displayImage(context.getResources().getString(R.string.image_fetch_url) + parentFavouriteAddList.get(position).getListImages(), viewHolder.civ_cel_profile);

            } catch (Exception e) {
                CommonUtils.showToast(context, e.getMessage());
            }
            // For example "youtube,facebook" gives two entries and so adds youtube_small then
            // fb_small. Matching below is exact and case sensitive, so " twitter" with a space or
            // "Twitter" adds nothing, and an empty string yields one empty entry and no icons.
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

            /* Deletes this favourite list of the current user on the server, by its ListID */
            viewHolder.iv_del_cel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept in a field because the reply arrives later in getWebResult and carries
                    // no position.
                    current_position = position;
                    favouriteListDelete(parentFavouriteAddList.get(position).getListID());
                }
            });

            // Both casts in this listener need context to be MainActivity, or the tap throws
            // ClassCastException outside any catch. The back stack entry tagged Favourite_add is
            // removed first, then the new fragment is pushed under that same tag.
            viewHolder.iv_edit_cel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).removePopBackStack("Favourite_add");
                    // Puts this adapter's list object itself, not a copy, into the shared
                    // Constants field before the edit fragment is created.
                    Constants.parentFavouriteAddList = parentFavouriteAddList;
                    FavouriteAddFragment favouriteAddFragment = new FavouriteAddFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.LIST_ID, parentFavouriteAddList.get(position).getListID());
                    // The bundle carries the row's ListID and the literal "Edit"; it is set as the
                    // fragment's arguments and also passed to onFragmentReplace.
                    bundle.putString(Constants.FAV_ADD_STATUS, "Edit");
                    favouriteAddFragment.setArguments(bundle);
                    ((MainActivity) context).onFragmentReplace(favouriteAddFragment, "Favourite_add", bundle, true);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        return listViewAdapter;
    }

    /**
     * Needs a profile image to have been tapped first, since pickedImage stays null until then and
     * a null here throws. The picture is decoded from picturePath but not stored in the model, so
     * a later redraw of that row goes back to its image reference unless updateImageUrl is called.
     */
    public void setImage(String picturePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        pickedImage.setImageBitmap(bitmap);
    }

    /**
     * When offline it only shows an alert. Otherwise it posts the JSON {method: fav_delete,
     * user_id, ListID} as the single json_data form field; execute runs the request and the reply
     * comes back to getWebResult tagged FAV_ADD_DELETE, because this adapter is passed as the
     * callback.
     */
    private void favouriteListDelete(String ListId) {
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            try {
                Hashtable<String, String> params = new Hashtable<String, String>();
                JSONObject jObject = new JSONObject();
                jObject.put("method", "fav_delete");
                jObject.put("user_id", Constants.USER_ID);
                jObject.put("ListID", ListId);

                params.put("json_data", jObject.toString());
                webService = new WebRequestPost(context, new WebApi(context).getApi(), params, Constants.SERVICE_TYPE.FAV_ADD_DELETE, this);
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
            case FAV_ADD_DELETE:
                try {
                    if (response != null) {
                        JSONObject res = new JSONObject(response);
                        String code = res.getString("code");
                        if (code.equals("200")) {
                            CommonUtils.showToast(context, context.getResources().getString(R.string.delete_msg));
                            parentFavouriteAddList.remove(current_position);
                            notifyDataSetChanged();
                            // HomeFragment.no_favourate is a static view shared with the fragment;
                            // with one row left before the delete, getCount becomes 0 and the
                            // no_fav_add message appears, otherwise the message is hidden.
                            if (getCount() <= 0) {
                                HomeFragment.no_favourate.setVisibility(View.VISIBLE);
                                HomeFragment.no_favourate.setText(context.getResources().getString(R.string.no_fav_add));
                            }
                            else
                            {
                                HomeFragment.no_favourate.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (Exception e) {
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
        ImageView iv_edit_cel;
    }
}
