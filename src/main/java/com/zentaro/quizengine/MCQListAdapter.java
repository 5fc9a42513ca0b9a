package com.zentaro.quizengine;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zentaro.quizengine.data.MCQChoice;

import java.util.ArrayList;

/** Displays the choices of a question and marks the answers
 * Use Constructor
 * */

public class MCQListAdapter <M> extends ArrayAdapter<MCQChoice> {
    private boolean m_indicateSelectedCorrect = false;
    private boolean m_indicateSelectedFalse = false;
    private boolean m_showTheCorrect = false;

    MCQChoice.ListType m_listType = MCQChoice.ListType.ABC;

    /**
     * Creates an adapter with all marking flags off.
     */
    private MCQListAdapter(Context context, ArrayList<MCQChoice> alist) {
        super(context, 0, alist);

    }
    public MCQListAdapter(Context context, ArrayList<MCQChoice> alist,
                          boolean indicateSelectedCorrect,
                          boolean indicateSelectedFalse,
                          boolean showTheCorrect) {
        super(context, 0, alist);
        m_indicateSelectedCorrect = indicateSelectedCorrect;
        m_indicateSelectedFalse = indicateSelectedFalse;
        m_showTheCorrect = showTheCorrect;
    }
    /**
     * notifyDataSetInvalidated forces every visible row through getView again, so the new flags
     * show at once.
     */
    public void toggleShowAnswer(boolean indicateSelectedCorrect,
                                 boolean indicateSelectedFalse,
                                 boolean showTheCorrect) {
        m_indicateSelectedCorrect = indicateSelectedCorrect;
        m_indicateSelectedFalse = indicateSelectedFalse;
        m_showTheCorrect = showTheCorrect;
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MCQChoice item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CheckedTextView cv;

        // The model's selection is copied onto the checkmark of new and recycled rows alike.
        if (convertView == null) {
            cv = (CheckedTextView)inflater.inflate(R.layout.layout_item, parent, false);
        } else {
            cv = (CheckedTextView) convertView;
        }
        if (item.getIsSelected()) {
            cv.setChecked(true);
        } else {
            cv.setChecked(false);
        }

        cv.setText(item.getText(m_listType));

        // Display in 3 modes:
        // 1- Default, fill the checked with regards to settings, change to default color
        // 2- Direct display of the correct choice , fill with correct
        // 3- Evaluate the selected only, fill with corresponding colors

        if (item.getIsCorrect() && m_showTheCorrect) {
            cv.setCheckMarkDrawable(R.drawable.correct_pl_circ);
            cv.setTextColor(Color.rgb(0,100,0));
        } else if (item.getIsCorrect() && item.getIsSelected() && m_indicateSelectedCorrect) {
            cv.setCheckMarkDrawable(R.drawable.correct_pl_circ);
            cv.setTextColor(Color.rgb(0,100,0));
        } else if (!item.getIsCorrect() && item.getIsSelected() && m_indicateSelectedFalse) {
            cv.setCheckMarkDrawable(R.drawable.false_pl_circ);
            cv.setTextColor(Color.rgb(255, 0, 0));
        } else {
            cv.setCheckMarkDrawable(getListChoiceIndicatorResourceId());
            cv.setTextColor(Color.rgb(0,0,100));
        }
        return cv;
    }


    // Return the resource holding the default circle indicator
    private int getListChoiceIndicatorResourceId(){
        TypedValue typedValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
        return typedValue.resourceId;
    }


}
