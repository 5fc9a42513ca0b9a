package com.zentaro.quizengine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows how far the quiz has come and the right and wrong counts.
 * Its view must exist before setProgress or updateScore is called.
 */
public class ProgressBarFragment extends Fragment {

    private ProgressBar m_progressBar;
    private TextView m_progressText;
    private TextView m_scoreText;

    public ProgressBarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_progress_bar, container, false);
        m_progressBar = v.findViewById(R.id.progressBar);
        m_progressText = v.findViewById(R.id.progressText);
        m_scoreText = v.findViewById(R.id.scoreText);
        return v;
    }

    /**
     * num is the 0-based index of the question shown, out of count questions.
     */
    public void setProgress(int num, int count) {
        m_progressBar.setMax(count);
        m_progressBar.setProgress(num + 1);
        m_progressText.setText(getString(R.string.progress, num + 1, count));
    }

    public void updateScore(int correct, int wrong) {
        m_scoreText.setText(getString(R.string.score, correct, wrong));
    }
}
