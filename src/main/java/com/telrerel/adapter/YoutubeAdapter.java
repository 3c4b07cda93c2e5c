/*
 * Backs an Android list with YoutubeModel entries and turns each into a row showing its
 * description, title, publish time and thumbnail. Entries are appended one at a time through
 * addItem, which tells the list to redraw. getView inflates a row or reuses a recycled one,
 * caching its child views in a ViewHolder kept as the view's tag. Thumbnails go to a Loader built
 * with a placeholder image.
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
import com.telrerel.model.YoutubeModel;

import java.util.ArrayList;

/**
 * Adapter class of youtube videos
 */
public class YoutubeAdapter extends BaseAdapter {

        private String TAG = YoutubeAdapter.class.getSimpleName();
        private Context context;
        /**
         * List positions index straight into this list for getItem, getItemId and getvideo_Id.
         */
        public ArrayList<YoutubeModel> model;
        private LayoutInflater layoutInflater;
        private Loader loader;

        public static class ViewHolder {
                TextView title;
                TextView disc;
                TextView publishAt;
                ImageView image;
        }

        public YoutubeAdapter(Context context) {
                this.context = context;
                model = new ArrayList<>();
                loader = new Loader(this.context, R.mipmap.profiles);
        }

        public void addItem(YoutubeModel adapterModel) {
                model.add(adapterModel);
                // Without this call the list view would not pick up the new row until something
                // else refreshed it.
                notifyDataSetChanged();
        }

        /**
         * Positions outside 0 to size minus 1 throw from ArrayList.get.
         */
        public String getvideo_Id(int pos) {
                return model.get(pos).getVideoId();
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
        // Ids are plain positions, and because addItem only appends, an item keeps its id once
        // added.
        return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                layoutInflater  = (LayoutInflater)context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

                // A null convertView means there is no recycled row, so the row is built and its
                // child views are looked up once.
                if (convertView == null){
                        viewHolder = new ViewHolder();
                        convertView = layoutInflater.inflate(R.layout.youtube_adapter_item, null);

                        viewHolder.title = (TextView) convertView.findViewById(R.id.youtube_title);
                        viewHolder.disc = (TextView) convertView.findViewById(R.id.youtube_desc);
                        viewHolder.publishAt = (TextView) convertView.findViewById(R.id.youtube_publishAt);
                        viewHolder.image = (ImageView) convertView.findViewById(R.id.youtube_image);
                        convertView.setTag(viewHolder);
                }
                else {
                        // A recycled row reuses the cached views and skips the findViewById
                        // lookups.
                        viewHolder = (ViewHolder)convertView.getTag();
                }
                // A failure while binding is only logged, so a recycled row can keep the text from
                // its earlier item.
                try
                {
                        YoutubeModel temp = model.get(position);
                        viewHolder.disc.setText(temp.getDescription());
                        viewHolder.title.setText(temp.getTitle());
                        viewHolder.publishAt.setText(temp.getPublishedAt());
                        loader.displayImage(temp.getThumbnails(),viewHolder.image);
                }
                catch (Exception e){
                        Log.e(TAG,e.toString());
                }
                return convertView;
        }
}
