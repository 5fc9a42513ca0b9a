package com.zentaro.quizengine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.zentaro.quizengine.ObjFragment.ResultListener} interface
 * to handle interaction events.
 * Use the {@link ObjFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ObjFragment extends Fragment {
    /**
     * Arguments go through a Bundle so they survive when the framework recreates the fragment with
     * the empty constructor.
     */
    private static final String ARG_OBJS = "param1";
    private static final String ARG_FIRST_ACTIVE = "param2";
    private static final String ARG_ACTIVE_COUNT = "param3";

    private String[] m_objs;
    private int m_nzFirstActive;
    private int m_activeCount;
    ListView m_list;

    public ObjFragment() {
        // Required empty public constructor
    }

    /**
     * firstActive is 1-based: objectives before it are completed, and the next activeCount
     * objectives are current.
     */
    public static ObjFragment newInstance(String[] objs, int firstActive, int activeCount) {
        ObjFragment fragment = new ObjFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_OBJS, objs);
        args.putInt(ARG_FIRST_ACTIVE, firstActive);
        args.putInt(ARG_ACTIVE_COUNT, activeCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments m_objs stays null, and building the list in onCreateView needs it.
        // Create this fragment through newInstance.
        if (getArguments() != null) {
            m_objs = getArguments().getStringArray(ARG_OBJS);
            m_nzFirstActive = getArguments().getInt(ARG_FIRST_ACTIVE);
            m_activeCount = getArguments().getInt(ARG_ACTIVE_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_obj, container, false);
        m_list = v.findViewById(R.id.obj_list);
        setObjectiveListAdapter(m_list);

        return v;
    }

    void setTextListAdapter(ListView list) {
        ArrayAdapter<String>adapter = new  ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, m_objs);
        list.setAdapter(adapter);
    }

    /**
     * Example with 5 objectives, firstActive 2 and activeCount 2: index 0 is completed, indices 1
     * and 2 are current, indices 3 and 4 are pending.
     */
    void setObjectiveListAdapter(ListView list) {
        int[] images = new int[m_objs.length];
        for (int i = 0; i < m_objs.length; ++i) {
            if (i+1 < m_nzFirstActive){
                images[i] = R.drawable.obj_completed;
            } else if (i+1 < m_nzFirstActive + m_activeCount) {
                images[i] = R.drawable.obj_current;
            } else {
                images[i] = R.drawable.obj_pending;
            }
        }

        ObjectiveListAdapter adapter = new ObjectiveListAdapter(getContext(), m_objs, images);
        list.setAdapter(adapter);
    }

    /**
     * Ignored when the attached context did not implement ResultListener.
     */
    public void onReturnButtonPressed() {
        if (mListener != null) {
            mListener.onReturnClicked();
        }
    }


    private ResultListener mListener;

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface ResultListener {
        void onReturnClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResultListener) {
            mListener = (ResultListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
