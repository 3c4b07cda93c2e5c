/*
 * Backs a list of media posts. addItem appends a model and refreshes the list, and getView binds
 * each position into a reused row. The row shows the user, the time, the HTML-rendered caption,
 * the like and comment counts, the link, and two images loaded through one Loader. The link text
 * opens the item's link in a browser when tapped.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerel.R;
import com.telrerel.imageloader.Loader;
import com.telrerel.model.InstagramAdapterModel;

import java.util.ArrayList;

public class InstagramAdapter extends BaseAdapter {

    private String TAG = InstagramAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    private Loader loader;
    /**
     * Public and mutable. Direct edits skip the notifyDataSetChanged call that addItem makes.
     */
    public ArrayList<InstagramAdapterModel> model;

    public InstagramAdapter(Context context) {
        this.context = context;
        loader = new Loader(context, R.mipmap.profiles);
        model = new ArrayList<InstagramAdapterModel>();
    }

    public void addItem(InstagramAdapterModel adapterModel) {
        this.model.add(adapterModel);
        notifyDataSetChanged();
    }

    /**
     * Returns the raw stored link. An out-of-range position throws IndexOutOfBoundsException.
     */
    public String getLink(int position){
        return model.get(position).getLink();
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int i) {
        return model.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across inserts before a row.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only newly inflated rows do the findViewById lookups. Reused rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder= new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.instagram_adapter_item, null);

            viewHolder.displayName = (TextView) convertView.findViewById(R.id.displayName);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.disc = (TextView) convertView.findViewById(R.id.disc);
            viewHolder.like = (TextView) convertView.findViewById(R.id.like);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.link = (TextView) convertView.findViewById(R.id.link);
            viewHolder.profile_img = (ImageView) convertView.findViewById(R.id.profile_img);
            viewHolder.attach_image = (ImageView) convertView.findViewById(R.id.attach_image);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        try {
            // Declared final so the click listener below can capture this position's item.
            final InstagramAdapterModel model = this.model.get(position);

            viewHolder.displayName.setText(model.getUsername());
            viewHolder.time.setText(model.getCreated_time());
            viewHolder.disc.setText(Html.fromHtml(model.getContent_text()));
            // Counts are joined to text, so a like value of 12 shows as "12 likes".
            viewHolder.like.setText(model.getLike() + " likes");
            viewHolder.comment.setText(model.getComment() + " comments");
            viewHolder.link.setText(model.getLink());
            loader.displayImage(model.getProfile_picture(), viewHolder.profile_img);
            // Logs each attached-image URL at error level on every bind.
            Log.e("instagram images : ", model.getImage_low_resolution());
            loader.displayImage(model.getImage_low_resolution(), viewHolder.attach_image);
            // A new listener is set on every bind and replaces the one left from the row's
            // previous item, so a reused row opens its current link.
            viewHolder.link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This runs later, on click, and so lies outside the surrounding try. A link
                    // that no activity can open makes startActivity throw
                    // ActivityNotFoundException there.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getLink()));
                    context.startActivity(browserIntent);
                }
            });
        }catch (Exception e){
            // Binding errors are logged and the partly bound row is still returned.
            Log.e(TAG, e.toString());
        }
        return convertView;
    }

    public static class ViewHolder{
        TextView displayName, title, time, disc, like, comment, link;
        ImageView profile_img, attach_image;
    }

}
