/*
 * Fills a list from two parallel arrays: each row shows a title with its icon, and rows whose icon
 * is the current-objective drawable get a light green background.
 */
package com.zentaro.quizengine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Two parallel arrays: row i shows mTitles[i] with icon mImages[i]. mImages must be at least as
 * long as mTitles.
 */
public class ObjectiveListAdapter extends BaseAdapter {

    //---context---
    private Context mContext;

    //---Table row assets---
    private String[] mTitles;
    private int[] mImages;

    public ObjectiveListAdapter(Context c, String[] titles, int[] images) {

        mContext = c;

        mTitles = titles;
        mImages = images;
    }


    public int getCount() {
        return mTitles.length;
    }

    /**
     * Rows are built straight from the arrays, so no item object is exposed; getItemId just
     * returns the position.
     */
    public Object getItem(int position) {
        return  null;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater lInflater = LayoutInflater.from(mContext);

        // A new row is inflated on every call and convertView is ignored, so a row never keeps the
        // green background set for another position.
        View row = lInflater.inflate(R.layout.object_row, parent, false);
        ImageView imgIcon = row.findViewById(R.id.imgIcon);
        if (mImages[position] == R.drawable.obj_current){
            row.setBackgroundColor(Color.rgb(204,255, 102));
        }

        TextView txtTitle = row.findViewById(R.id.txtTitle);

        txtTitle.setText(mTitles[position]);

        imgIcon.setImageResource(mImages[position]);

        return row;
    }

}
