/*
 * Runs a quiz over the questions of the selected chapters in Data.m_book, one question at a time.
 * MCQFragment shows each question and reports clicks back through the MCQFEEDBACK callbacks, while
 * ProgressBarFragment shows the position and the correct and wrong counts. m_currentQ_num is the
 * shared cursor that the next, previous, retry and check handlers move or reuse, and it wraps
 * around at both ends. The fragments must be looked up before the first question is displayed.
 */
package com.zentaro.mcqprogram;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zentaro.quizengine.MCQFragment;
import com.zentaro.quizengine.MCQFragment.DisplayButtonType;
import com.zentaro.quizengine.MCQFragment.QSTATE;
import com.zentaro.quizengine.ProgressBarFragment;
import com.zentaro.quizengine.data.MCQChoice;
import com.zentaro.quizengine.data.MCQQuestion;

public class McqQuestionActivity extends FragmentActivity implements MCQFragment.MCQFEEDBACK
{
	public static final String INTENT_DATA_QUES_NUM = "QNUM";

	private MCQFragment m_mcqFrag;
	private ProgressBarFragment m_progressFrag;

	int m_correct_score;
	int m_false_score;
	/**
	 * Holds -1 until display_question assigns an index.
	 */
	int m_currentQ_num = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcq_question);
		initializeControls();
		// A screen restored after the process was killed finds no book loaded yet.
		if (Data.m_book == null)
			Data.Initialize(this);
		initializesQuizzes();
	}

	void initializeControls()
	{
		m_mcqFrag = (MCQFragment) getSupportFragmentManager().findFragmentById(R.id.mcq_fragment);
		m_progressFrag = (ProgressBarFragment) getSupportFragmentManager().findFragmentById(R.id.progress_fragment);

	}

	void initializesQuizzes()
	{
		m_correct_score = 0;
		m_false_score = 0;

		display_question(0);
		if (m_currentQ_num > -1)
		{
			m_progressFrag.setProgress(m_currentQ_num, Data.m_book.getSelQtCount());
			m_progressFrag.updateScore(0, 0);
		}
	}

	public void display_question(int num)
	{
		// The index is stored before the lookup, so it changes even when getSelQt returns null and
		// nothing is shown.
		m_currentQ_num = num;
		MCQQuestion qQuestion = Data.m_book.getSelQt(num);

		if (qQuestion == null)
		{
			return;
		}

		// The fragment shows the question returned by getRandQuestion(4), not qQuestion itself,
		// and this call is repeated on every redisplay, including retries.
		MCQQuestion jumbled_question = qQuestion.getRandQuestion(4);

		m_mcqFrag.displayQuestion(jumbled_question);

		m_progressFrag.setProgress(num, Data.m_book.getSelQtCount());

	}

	void onPrevButtonClick()
	{
		// Wraps backwards: with 10 questions, index 0 becomes 10 and then 9, the last question,
		// while index 3 becomes 2.
		int prevQnum = m_currentQ_num == 0 ? Data.m_book.getSelQtCount() : m_currentQ_num;
		prevQnum--;
		display_question(prevQnum);
	}

	void onCheckButtonClick()
	{
		QSTATE state = m_mcqFrag.getState();

		// Only the stat_False state redisplays the current question, and every other state leaves
		// it as it is.
		if (state == QSTATE.stat_False)
			display_question(m_currentQ_num);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mcq_question, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void on_mcq_item_clicked(int pos, MCQChoice correctChoice, MCQFragment frag)
	{
		// The outcome depends only on the passed choice's own flag, and every wrong click adds to
		// m_false_score, so several misses on one question each count.
		boolean correct = correctChoice.getIsCorrect();
		if (correct)
		{
			frag.updateOK(DisplayButtonType.nextButton);
			frag.playOK();
			m_correct_score++;
			m_progressFrag.updateScore(m_correct_score, m_false_score);
		} else
		{
			m_false_score++;
			frag.updateFalse(DisplayButtonType.retryButton);
			frag.playFalse();
			m_progressFrag.updateScore(m_correct_score, m_false_score);
		}

	}

	@Override
	public void on_retry_button_clicked(MCQFragment sender)
	{
		display_question(m_currentQ_num);

	}

	@Override
	public void on_next_button_clicked(MCQFragment sender)
	{
		// Wraps forwards: with 10 questions, index 9 goes to 0 and index 4 goes to 5.
		int nextQnum = m_currentQ_num + 1 < Data.m_book.getSelQtCount() ? m_currentQ_num + 1 : 0;
		display_question(nextQnum);
	}

	  
	void disable_buttons(){}
	void enable_buttons(){}
	public void on_item_clicked(){}
	void display_result(){}
}
