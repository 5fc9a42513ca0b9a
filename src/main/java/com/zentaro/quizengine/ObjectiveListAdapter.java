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
 * Two parallel arrays: row i shows Title[i] with icon imge[i]. imge must be at least as long as
 * Title.
 */
public class ObjectiveListAdapter extends BaseAdapter {

    //---context---
    private Context mContext;

    //---Table row assets---
    private String[] Title;
    private int[] imge;

    public ObjectiveListAdapter(Context c, String[] strtitle, int[] strimage) {

        mContext = c;

        Title = strtitle;
        imge = strimage;
    }


    /**
     * The row count comes from the titles only.
     */
    public int getCount() {
        return Title.length;
    }

    public Object getItem(int position) {
        return  null;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * A new row is inflated on every call, so the highlight never carries over from a reused row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater lInflater = LayoutInflater.from(mContext);

        View row = lInflater.inflate(R.layout.object_row, parent, false);
        ImageView imge_icon = (ImageView) row.findViewById(R.id.imgIcon);
        // The icon resource is the only record of an objective's status, so current rows are found
        // by comparing it.
        if (imge[position] == R.drawable.obj_current){
            row.setBackgroundColor(Color.rgb(204,255, 102));
        }

        TextView txtTitle = (TextView) row.findViewById(R.id.txtTitle);

        txtTitle.setText(Title[position]);

        imge_icon.setImageResource(imge[position]);

        return row;
    }

}
