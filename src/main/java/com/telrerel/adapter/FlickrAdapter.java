/*
 * Binds each FlickrModel to a row view and reuses recycled rows. The four child views are looked
 * up once per inflated row and kept in a ViewHolder set as the view's tag. Images go through one
 * Loader per adapter, with R.mipmap.profiles as its fallback. The list is held by reference, so
 * changes to it show after notifyDataSetChanged.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerel.R;
import com.telrerel.imageloader.Loader;
import com.telrerel.model.FlickrModel;
import com.telrerel.parsedate.ParseDateTime;

import java.util.ArrayList;

/**
 * Adapter for Flickr photo rows: image, title, author and the time since it was published.
 */
public class FlickrAdapter extends BaseAdapter {

    private String TAG = FlickrAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<FlickrModel> model;
    private Loader loader;
    private ParseDateTime parseDateTime;

    public FlickrAdapter(Context context, ArrayList<FlickrModel> model) {
        this.context = context;
        this.model = model;
        loader = new Loader(context, R.mipmap.profiles);
        parseDateTime = new ParseDateTime(context);
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flickr_adapter_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.author = (TextView) convertView.findViewById(R.id.displayName);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.attach_image);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // A failure while binding one row, such as a published string the parser rejects, is
        // logged and the row is still returned, so the list keeps drawing.
        try {
            FlickrModel flickrModel = model.get(position);
            viewHolder.title.setText(flickrModel.getTitle());
            viewHolder.author.setText(flickrModel.getAuthor());
            // parseDateAPI, parseDate and getYoutubeDateDifference run in that order, each taking
            // the previous result; the text from the last one is shown.
            viewHolder.time.setText(parseDateTime.getYoutubeDateDifference(
                    parseDateTime.parseDate(parseDateTime.parseDateAPI(flickrModel.getPublished()))));
            // Passing the view also records it as wanting this URL, so a late fetch begun for a
            // recycled row's earlier item does not overwrite it.
            loader.displayImage(flickrModel.getMedia(), viewHolder.image);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView title, author, time;
        ImageView image;
    }
}
