/*
 * Shows one multiple-choice question as a ListView whose first two rows are header views (stem
 * text, then an optional image), followed by the choices. When a choice is tapped, the fragment
 * stores it on the question and tells the host Context if it implements MCQFEEDBACK. The host
 * answers by calling displayQuestOK/displayQuestFalse (or updateOK/updateFalse), which mark the
 * choices, show a coloured comment panel with next/retry buttons and lock the list. Each public
 * display call records m_state and the question first, so if the view does not exist yet, onStart
 * later redraws whichever of the three screens m_state names. Short sound cues are played through
 * a single MediaPlayer that is released in onDestroy.
 */
package com.zentaro.quizengine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.quizengine.data.MCQChoice;
import com.zentaro.quizengine.data.MCQQuestion;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MCQFragment.MCQFEEDBACK} interface
 * to handle interaction events.
 *
 */
public class MCQFragment extends Fragment {
    private final String DEBUGTAG = "myMCQFragment";

    /**
     * Which of the three screens is shown; the int values are what onSaveInstanceState writes to
     * the bundle.
     */
    public enum QSTATE {
        stat_False(1),
        stat_True (2),
        stat_Quest(3);

        private int m_value;

        private QSTATE(int value) {
            this.m_value = value;
        }

        int getValue() {
            return m_value;
        }

        /**
         * Linear scan over the constants, e.g. fromInt(2) gives stat_True; any value other than 1,
         * 2 or 3 gives null.
         */
        public static QSTATE fromInt(int i) {
            for (QSTATE b : QSTATE.values()) {
                if (b.getValue() == i) { return b; }
            }
            return null;
        }

    }
    /**
     * Read by onStart to choose which display to rebuild; it is set before the view exists so that
     * display can be deferred.
     */
    public QSTATE m_state = QSTATE.stat_Quest;

    /**
     * What ListView returns from getCheckedItemPosition when nothing is checked.
     */
    public static final int LIST_INVALID_POS = AdapterView.INVALID_POSITION;

    // List adapter
    MCQListAdapter<MCQChoice> m_adapter;

    // List of choices
    private ListView m_listView;

    private ImageButton m_retryButton;
    private ImageButton m_nextButton;

    // A view to be displayed once answer is obtained
    private ViewGroup m_commentLayout;
    private ImageView m_imageView_comment;


    // Header of the ListView is its text and image associated with it
    private TextView            m_header_textView;
    private ImageView           m_header_imageView;
    /**
     * Must equal the number of addHeaderView calls in initializeControls, because ListView
     * positions count the headers: choice index = list position - 2.
     */
    private static final int    HEADER_ITEMS_COUNT = 2;

    // The current question being asked
    private MCQQuestion m_currentQ = null;
    public enum DisplayButtonType {nextButton, retryButton, both, none }

    // The type of buttons displayed on incorrect/correct
    public DisplayButtonType m_correctButtons = DisplayButtonType.nextButton;
    /**
     * Remembered so that a deferred redraw in onStart shows the same buttons the host asked for.
     */
    public DisplayButtonType m_falseButtons = DisplayButtonType.retryButton;

    /**
     * Bundle key under which the state's int value is saved.
     */
    final String ARG_STATE = "state";


    // The observing listener
    Context m_parent = null;
    /**
     * At most one player is held at a time; play replaces it and freeMemo stops and releases it.
     */
    private MediaPlayer m_mediaPlayer;


    public MCQFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mcq, container, false);
        initializeControls(v);
        return v;
    }

    /**
     * Runs on every onCreateView, so all listeners and header views are rebuilt for each new view
     * hierarchy.
     */
    void initializeControls(View v) {
        m_listView = v.findViewById(R.id.listView);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MCQFragment.this.onListItemClicked();
            }
        });

        // Initialize the header
        m_header_textView = new TextView(getActivity().getApplicationContext());
        m_header_textView.setTextColor(Color.BLACK);
        m_header_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        m_header_textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        m_header_textView.setPadding(5,5,5,10);
        // Header order fixes the positions: text is row 0 and image is row 1, which
        // getCurrentChoice and setChoice rely on; both are added here, before any display method
        // sets an adapter.
        m_listView.addHeaderView(m_header_textView);

        m_header_imageView = new ImageView(getActivity().getApplicationContext());
        m_header_imageView.setAdjustViewBounds(true);
        m_listView.addHeaderView(m_header_imageView);


        m_commentLayout     = v.findViewById(R.id.commentlayout);
        m_imageView_comment = v.findViewById(R.id.commentImageView);


        // Get state button controls and their events
        m_retryButton = v.findViewById(R.id.retryButton);
        m_retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onRetryClicked(); }
        });
        m_nextButton = v.findViewById(R.id.nextButton);
        m_nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onNextClicked(); }
        });
    }

    private void setState(QSTATE state) {
        Log.i(DEBUGTAG, "State changed :" + state.toString());
        m_state = state;
    }

    public QSTATE getState() { return m_state; }

    @Override
    public void onStart() {
        // If a display call arrived before the view existed, the matching screen is drawn here;
        // with no question set nothing is drawn.
        super.onStart();
        if (m_currentQ == null) {
            Log.i(DEBUGTAG, "Current Question is null");
            return;
        }

        Log.i("myBul", "Question view created for " + m_currentQ.getStem());
        if (m_state == QSTATE.stat_False){
            displayCurrQuestFalse();
        } else if (m_state == QSTATE.stat_True) {
            displayCurQuestOK();
        } else if (m_state == QSTATE.stat_Quest){
            displayCurrQuestion();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            Log.i(DEBUGTAG, "there is saved state");
        }
    }

    @Override
    public void onAttach(Context target) {
        super.onAttach(target);
        // Host context used for callbacks and resource lookup; cleared again in onDetach and
        // freeMemo.
        m_parent = target;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // For example, a fragment showing a correct answer writes 2 under "state".
        outState.putInt(ARG_STATE, getState().getValue());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        m_parent = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        freeMemo();
    }

    /**
     * Drops the image drawables and stops and releases the media player, then nulls those fields
     * so a second call does nothing to them.
     */
    public void freeMemo() {
        m_parent = null;
        if (m_header_imageView != null) {
            m_header_imageView.setImageDrawable(null);
            m_header_imageView = null;
        }
        if (m_imageView_comment != null) {
            m_imageView_comment.setImageDrawable(null);
            m_imageView_comment = null;
        }
        if (m_mediaPlayer != null) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }
    /**
     * Converts the checked list row into a choice index and records it on the question before
     * telling the host.
     */
    void onListItemClicked() {
        if (m_currentQ == null) { return; }
        int cChoice = getCurrentChoice();
        m_currentQ.setSelected(cChoice);
        // The question receives the index even when it is negative (a header row or nothing
        // checked); the host is notified only for a real choice.
        if (cChoice < 0) { return; }

        // Let parent know about the selection
        if (m_parent != null) {
            if (m_parent instanceof MCQFEEDBACK) {
                ((MCQFEEDBACK)m_parent).on_mcq_item_clicked(cChoice, m_currentQ.getChoice(cChoice), this);
            }
        }
    }


    /**
     * Both button handlers forward to the host only when it is attached and implements
     * MCQFEEDBACK; otherwise the click is ignored.
     */
    void onRetryClicked() {
        // Let parent know that retry is clicked
        if (m_parent != null) {
            if (m_parent instanceof MCQFEEDBACK) {
                ((MCQFEEDBACK)m_parent).on_retry_button_clicked(this);
            }
        }
    }

    void onNextClicked() {
        // Let parent know that next is clicked
        if (m_parent != null) {
            if (m_parent instanceof MCQFEEDBACK) {
                ((MCQFEEDBACK)m_parent).on_next_button_clicked(this);
            }
        }
    }
    // Implemented by the parent to receive choice selection and button clicks
    public interface MCQFEEDBACK {
        void on_mcq_item_clicked(int choiceIndex, MCQChoice choice, MCQFragment sender);
        void on_next_button_clicked(MCQFragment sender);
        void on_retry_button_clicked(MCQFragment sender);
    }


    /**
     * Resets the screen to the unanswered question; drawing happens now if the view exists,
     * otherwise in onStart.
     */
    public void displayQuestion(MCQQuestion p_question) {
        m_state = QSTATE.stat_Quest;
        m_currentQ = p_question;
        // If we have created a view display the question.
        // If not delay it until view is started.

        if (getView() != null) {
            displayCurrQuestion();
        }
    }

    /**
     * A fresh adapter with all marking flags off shows every choice with the default indicator;
     * the comment panel is hidden, the list is re-enabled and the state goes back to stat_Quest.
     */
    private void displayCurrQuestion() {
        if (m_currentQ == null) {
            Log.e(DEBUGTAG, "current question is null");
            return;
        }
        if (getView() == null) {
            Log.e(DEBUGTAG, "MCQFragment View not Created");
            return;
        }

        displayQHeader();
        ArrayList<MCQChoice> choices = m_currentQ.getChoices();

        // Create list adapter and set it to the ListView
        MCQListAdapter<MCQChoice>  adapter =
                new MCQListAdapter<MCQChoice>(getActivity(), choices, false, false,false);
        m_listView.setAdapter(adapter);
        m_adapter = adapter;
        m_listView.setEnabled(true);

        // Display nothing instead of the comment
        m_commentLayout.setVisibility(View.GONE);
        m_listView.setEnabled(true);
        setState(QSTATE.stat_Quest);
    }


    /**
     * The button choice is stored so a redraw from onStart uses it too.
     */
    public void displayQuestOK(MCQQuestion p_question, DisplayButtonType showButton) {
        m_state = QSTATE.stat_True;
        m_currentQ = p_question;
        m_correctButtons = showButton;
        if (getView() != null) {
            displayCurQuestOK();
        }
    }

    /**
     * The new adapter marks only the selected choice (green if correct, red if not) and does not
     * reveal the correct one; displayComment then shows the panel and disables the list.
     */
    private void displayCurQuestOK() {
        if (getView() == null) {
            Log.e(DEBUGTAG, "Not ready to display OK");
            m_state = QSTATE.stat_True;
            return;
        }
        displayQHeader();

        // Mark the selected choice as correct or false
        MCQListAdapter<MCQChoice> adapter = new MCQListAdapter<MCQChoice>(getActivity(),
                m_currentQ.getChoices(),
                true, true, false);

        m_adapter = adapter;
        m_listView.setAdapter(adapter);

        displayComment(true, m_correctButtons);
    }

    // Call this to update the question if it is created
    public void updateOK(DisplayButtonType showButton) {

        // Reuses the current adapter instead of building a new one, so it needs a displayed
        // question; it does not store showButton in m_correctButtons, so a later onStart redraw
        // uses the value from the last displayQuestOK.
        if ((getView() == null) || (m_currentQ == null) || (m_adapter == null)) {
            Log.e(DEBUGTAG, "Unexpected in updateOK");
            return;
        }
        m_adapter.toggleShowAnswer(true,true,false);
        displayComment(true, showButton);
    }

    /**
     * Same deferral as displayQuestion: state, question and buttons are stored first and drawn now
     * only if the view exists.
     */
    public void displayQuestFalse(MCQQuestion p_question, DisplayButtonType showButton) {
        m_state = QSTATE.stat_False;
        m_currentQ = p_question;
        m_falseButtons = showButton;

        // If we have created a view display the question.
        // If not delay it until view is started.
        if (getView() != null) {
            displayCurrQuestFalse();
        }
    }

    /**
     * Same drawing as displayCurQuestOK but with the red comment image and m_falseButtons.
     */
    private void displayCurrQuestFalse() {
        if (getView() == null) {
            Log.e(DEBUGTAG, "Not ready to display OK");
            m_state = QSTATE.stat_False;
            return;
        }
        displayQHeader();

        // Mark the selected choice as correct or false
        MCQListAdapter<MCQChoice> adapter = new MCQListAdapter<MCQChoice>(getActivity(),
                m_currentQ.getChoices(),
                true, true, false);

        m_adapter = adapter;
        m_listView.setAdapter(adapter);

        displayComment(false, m_falseButtons);
    }


    /**
     * Mirrors updateOK with the red comment; showButton is not stored in m_falseButtons.
     */
    public void updateFalse(DisplayButtonType showButton) {
        if ((getView() == null) || (m_currentQ == null) || (m_adapter == null)) {
            Log.e(DEBUGTAG, "Unexpected in updateFalse");
            return;
        }
        m_adapter.toggleShowAnswer(true,true,false);
        displayComment(false, showButton);
    }


    /**
     * The model's selection is cleared first because the adapter copies each choice's selected
     * flag onto its checkmark, so otherwise the old answer would be drawn checked again.
     */
    public void resetQuestion() {
        // Should reset as what displayCurrQuestion does + Make sure no selected is marked
        m_currentQ.clearSelection();
        displayCurrQuestion();
    }



    /**
     * Looks up a drawable by name in the host's package; returns 0 when detached or when
     * getIdentifier finds no such name.
     */
    private int getImageId(String imageName) {
        if (m_parent == null) { return 0; }
        return m_parent.getResources().getIdentifier(imageName, "drawable", m_parent.getPackageName());
    }

    /**
     * With an image name the image row is shown with padding; without one it is cleared, unpadded
     * and made INVISIBLE, so the header row stays in the list and the position offset of 2 still
     * holds.
     */
    private void displayQHeader() {
        // Assume that the view is create
        m_header_textView.setText(m_currentQ.getStem());
        if (m_currentQ.getImageName() != null) {
            m_header_imageView.setVisibility(View.VISIBLE);
            m_header_imageView.setPadding(10,5,5,10);
            int imageId = getImageId(m_currentQ.getImageName());
            m_header_imageView.setImageResource(imageId);
        } else {
            m_header_imageView.setImageDrawable(null);
            m_header_imageView.setPadding(0, 0, 0, 0);
            m_header_imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the correct or false image and a background whose alpha byte 0x66 makes it partly
     * transparent, sets the matching state, shows the panel and disables the list so the answer
     * cannot be changed.
     */
    private void displayComment(boolean isRight, DisplayButtonType choice) {
        // Assume the view is valid
        int imageId = (isRight) ? R.drawable.correct_pl_text : R.drawable.false_pl_text;
        m_imageView_comment.setImageResource(imageId);
        int commentBgColor = (isRight) ? 0x6644FF68 : 0x66FF4468;
        m_commentLayout.setBackgroundColor(commentBgColor);
        setState((isRight) ? QSTATE.stat_True : QSTATE.stat_False);
        // Display the comment
        m_commentLayout.setVisibility(View.VISIBLE);
        m_listView.setEnabled(false);

        displayButtons(choice);
    }

    /**
     * Replaces the comment image's layout params with a height of 0 and a weight, so its height
     * comes from the weight: 4 for one or no buttons, 3 when both buttons are shown.
     */
    private void displayButtons(DisplayButtonType choice) {
        LinearLayout.LayoutParams fullImageParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f);
        LinearLayout.LayoutParams wideImageParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.0f);
        if (choice == DisplayButtonType.nextButton) {
            m_imageView_comment.setLayoutParams(fullImageParam);
            m_nextButton.setVisibility(View.VISIBLE);
            m_retryButton.setVisibility(View.GONE);
        } else if (choice == DisplayButtonType.retryButton) {
            m_imageView_comment.setLayoutParams(fullImageParam);
            m_nextButton.setVisibility(View.GONE);
            m_retryButton.setVisibility(View.VISIBLE);
        } else if (choice == DisplayButtonType.both){
            m_imageView_comment.setLayoutParams(wideImageParam);
            m_nextButton.setVisibility(View.VISIBLE);
            m_retryButton.setVisibility(View.VISIBLE);
        } else {
            m_imageView_comment.setLayoutParams(fullImageParam);
            m_nextButton.setVisibility(View.GONE);
            m_retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the selected choice on the existing adapter and locks the list without showing the
     * comment panel or changing m_state.
     */
    public void display_answer(){
        if (getView() == null){return;}
        if(m_adapter == null){return;}
        m_adapter.toggleShowAnswer(true,true,false);
        m_listView.setEnabled(false);
    }


    /*
        Audio Feedback Utility Methods
     */
    private static int mediaDataSource;

    /**
     * Each call plays the given raw resource from the start; a player already held is stopped and
     * released first, so only one sound plays at a time.
     */
    public void play(int datasource){
        if (m_mediaPlayer == null){
            mediaDataSource = datasource;
            m_mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), datasource);
            m_mediaPlayer.start();
        }
        else{
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
            m_mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), datasource);
            m_mediaPlayer.start();
        }
    }

    /**
     * Raw sound resources used by playFalse and playOK.
     */
    private final int FALSETONE = R.raw.error;
    private final int TRUETONE = R.raw.correct;

    public void playFalse(){
        play(FALSETONE);
    }

    public void playOK(){
        play(TRUETONE);
    }

    // Utility functions

    enum QRESULT
    {result_correct, result_false, result_na}

    /** Return the result of the current query */
    private QRESULT getResult() {
        // INVALID_POSITION means no choice is checked, giving result_na; otherwise the question
        // decides correct or false.
        int p_cSelected = getCurrentChoice();
        if (p_cSelected == LIST_INVALID_POS) {return QRESULT.result_na; }
        // Verify if correct
        if (m_currentQ.isCorrectChoice(p_cSelected)) {
            return QRESULT.result_correct;
        }
        return QRESULT.result_false;
    }


    /** Get item position in the database list of choices */
    int getCurrentChoice() {
        // Example: checked row 4 gives choice 2; rows 0 and 1 are the header text and image, and
        // they map to INVALID_POSITION like an unchecked list.
        int position = m_listView.getCheckedItemPosition();
        if (position == LIST_INVALID_POS) { return LIST_INVALID_POS; }
        if (position < HEADER_ITEMS_COUNT) {return LIST_INVALID_POS;}
        return position - HEADER_ITEMS_COUNT;
    }

    /**
     * The reverse of getCurrentChoice: choice 0 checks list row 2. It needs a question; the index
     * is stored on the model and shown as checked in the list.
     */
    public void setChoice(int p_i) {
        Log.i("myQP", "setting choice to " + p_i);
        if (m_currentQ == null) {
            Log.e(DEBUGTAG, "choice cannot be set before question");
            return;
        }

        m_currentQ.setSelected(p_i);
        m_listView.setItemChecked(p_i + HEADER_ITEMS_COUNT, true);
    }
}
