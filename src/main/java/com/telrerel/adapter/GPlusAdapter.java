/*
 * Backs a list of post rows. Items are appended one at a time through addItem, and each append
 * tells the list to redraw. getView then binds the item at a position into a reused row. Text
 * fields are copied straight from the model, the content string is rendered as HTML, and both
 * image slots load through one Loader that the adapter creates once.
 */
package com.telrerel.adapter;

import android.content.Context;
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
import com.telrerel.model.GPlusAdapterModel;

import java.util.ArrayList;

public class GPlusAdapter extends BaseAdapter {

    private String TAG = GPlusAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    private Loader loader;

    public GPlusAdapter(Context context) {
        this.context = context;
        // One Loader, built with R.mipmap.profiles, fills both the profile and the attached image
        // of every row.
        loader = new Loader(context, R.mipmap.profiles);
        model = new ArrayList<GPlusAdapterModel>();
    }

    /**
     * Appends to the end and notifies right away, so adding n items one by one triggers n
     * refreshes. Because it notifies the list, call it on the main thread.
     */
    public void addItem(GPlusAdapterModel adapterModel) {
        this.model.add(adapterModel);
        notifyDataSetChanged();
    }

    /**
     * Returns the stored URL unchanged. A position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public String getLink(int position){
        return model.get(position).getUrl();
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
        // Finds the item again with indexOf, which returns the first match. If the same object was
        // added at 0 and at 2, position 2 gets id 0.
        return model.indexOf(getItem(position));
    }

    /**
     * Public and mutable. Code that edits it directly must call notifyDataSetChanged itself, which
     * addItem does on its own.
     */
    public ArrayList<GPlusAdapterModel> model;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child views are looked up only when a row is first inflated. The holder is kept as the
        // view's tag, so a reused row skips findViewById.
        if (convertView == null) {
            viewHolder= new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.gplus_adapter_item, null);

            viewHolder.displayName = (TextView) convertView.findViewById(R.id.displayName);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.disc = (TextView) convertView.findViewById(R.id.disc);
            viewHolder.link = (TextView) convertView.findViewById(R.id.link);
            viewHolder.profile_img = (ImageView) convertView.findViewById(R.id.profile_img);
            viewHolder.attach_image = (ImageView) convertView.findViewById(R.id.attach_image);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Any exception while binding is only logged. The row is still returned, and fields not
        // yet set may still hold the values of the row's previous item.
        try {
            GPlusAdapterModel model = this.model.get(position);

            viewHolder.displayName.setText(model.getDispname());
            viewHolder.title.setText(model.getTitle());
            viewHolder.time.setText(model.getPublishedTime());
            viewHolder.disc.setText(Html.fromHtml(model.getContent()));
            loader.displayImage(model.getProflePicUrl(), viewHolder.profile_img);
            loader.displayImage(model.getImageUrl(), viewHolder.attach_image);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        return convertView;
    }

    public static class ViewHolder{
        TextView displayName, title, time, disc, link;
        ImageView profile_img, attach_image;
    }

}
