/*
 * Shows a list of company entries: name, founding year, employee range, follower count,
 * description, website and logo. Entries arrive one at a time through addItem, and getView binds
 * them into reused rows. The stored website string goes through convertIntoUrl both for display
 * and for getLink, so the two always agree.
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
import com.telrerel.model.LinkedInModel;

import java.util.ArrayList;

public class LinkedInAdapter extends BaseAdapter {
    private String TAG = LinkedInAdapter.class.getSimpleName();
    private Context context;
    /**
     * Public and mutable. Direct edits must be followed by notifyDataSetChanged.
     */
    public ArrayList<LinkedInModel> model;
    private LayoutInflater layoutInflater;
    private Loader loader;

    public LinkedInAdapter(Context context) {
        this.context = context;
        // One Loader, built with R.mipmap.profiles, loads every row's logo.
        loader = new Loader(context, R.mipmap.profiles);
        model = new ArrayList<LinkedInModel>();
    }

    public void addItem(LinkedInModel adapterModel) {
        this.model.add(adapterModel);

        notifyDataSetChanged();
    }

    public String getLink(int position){
        // Applies the same scheme normalization as the displayed website text. A null website
        // throws here because nothing catches it.
        return convertIntoUrl(model.get(position).getWebsiteUrl());
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the model. Callers need the model field or
        // getLink for the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are looked up only on first inflation, and the holder is kept as the tag for
        // reused rows.
        if (convertView == null) {
            viewHolder= new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.linkedin_adapter_item, null);

            viewHolder.linkedin_name = (TextView) convertView.findViewById(R.id.linkedin_name);
            viewHolder.linkedin_foundedYear = (TextView) convertView.findViewById(R.id.linkedin_foundedYear);
            viewHolder.linkedin_employeeCountRange = (TextView) convertView.findViewById(R.id.linkedin_employeeCountRange);
            viewHolder.linkedin_numFollowers = (TextView) convertView.findViewById(R.id.linkedin_numFollowers);
            viewHolder.linkedin_description = (TextView) convertView.findViewById(R.id.linkedin_description);
            viewHolder.linkedin_websiteUrl = (TextView) convertView.findViewById(R.id.linkedin_websiteUrl);
            viewHolder.linkedin_logoUrl = (ImageView) convertView.findViewById(R.id.linkedin_logoUrl);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        try {
            // This local shadows the list field of the same name for the rest of the block.
            LinkedInModel model = this.model.get(position);

            viewHolder.linkedin_name.setText(model.getName());
            // A founded year of 2004 shows as "FoundedYear : 2004". Follower counts get a suffix
            // the same way, so 350 shows as "350 followers".
            viewHolder.linkedin_foundedYear.setText("FoundedYear : " + model.getFoundedYear());
            viewHolder.linkedin_employeeCountRange.setText("Employee Range : " + model.getEmployeeCountRange());
            viewHolder.linkedin_numFollowers.setText(model.getNumFollowers() + " followers");
            viewHolder.linkedin_description.setText(model.getDescription());
            viewHolder.linkedin_websiteUrl.setText(convertIntoUrl(model.getWebsiteUrl()));
            loader.displayImage(model.getLogoUrl(), viewHolder.linkedin_logoUrl);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        return convertView;
    }

    public String convertIntoUrl(String websiteUrl){
        return (websiteUrl.startsWith("http://") || websiteUrl.startsWith("https://")) ? websiteUrl : "http://"+websiteUrl;
    }

    public static class ViewHolder{
        TextView linkedin_name, linkedin_foundedYear, linkedin_employeeCountRange,
                linkedin_numFollowers, linkedin_description, linkedin_websiteUrl;
        ImageView linkedin_logoUrl;
    }
}
