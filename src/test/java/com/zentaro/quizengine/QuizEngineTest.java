/*
 * Hosts the library's two fragments the way a caller would and checks what they draw. MCQFragment
 * is taken from MainActivity's layout and driven through its states in turn: answered right,
 * asking, answer shown, answered wrong and reset. A second MCQFragment is given a state before it
 * is attached, and the test expects that state drawn once its view exists. ObjFragment runs inside
 * ObjHost, which records the return callback.
 */
package com.zentaro.quizengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.mcqprogram.Data;
import com.zentaro.mcqprogram.MainActivity;
import com.zentaro.quizengine.MCQFragment.DisplayButtonType;
import com.zentaro.quizengine.MCQFragment.QSTATE;
import com.zentaro.quizengine.data.MCQQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library's fragments, hosted as a caller of the library would host them. */
@RunWith(RobolectricTestRunner.class)
public class QuizEngineTest
{
	/** A caller of the library that listens for ObjFragment's return. */
	public static class ObjHost extends FragmentActivity implements ObjFragment.ResultListener
	{
		/**
		 * Stays false until ObjFragment reports that return was pressed.
		 */
		boolean returned;

		@Override
		public void onReturnClicked()
		{
			returned = true;
		}
	}

	private static int visibility(View root, int id)
	{
		return root.findViewById(id).getVisibility();
	}

	private static int drawableRes(ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mcqFragmentDrawsEachStateNowOrOnStart()
	{
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		MCQFragment frag = (MCQFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment1);
		View root = frag.getView();
		ListView list = root.findViewById(R.id.listView);
		MCQQuestion q = Data.m_book.getQt(0).getRandQuestion(4);
		// Picks choice 1 when the correct one is 0 and choice 0 otherwise, so the pick is never
		// the correct choice.
		int wrong = q.getCorrectChoiceIndex() == 0 ? 1 : 0;

		frag.displayQuestOK(q, DisplayButtonType.both);
		assertEquals(QSTATE.stat_True, frag.getState());
		assertEquals(View.VISIBLE, visibility(root, R.id.nextButton));
		assertEquals(View.VISIBLE, visibility(root, R.id.retryButton));
		assertEquals(R.drawable.correct_pl_text, drawableRes(root.findViewById(R.id.commentImageView)));

		frag.displayQuestion(q);
		assertEquals(QSTATE.stat_Quest, frag.getState());
		assertEquals(View.GONE, visibility(root, R.id.commentlayout));
		frag.setChoice(wrong);
		// The checked position is the choice index plus the two header rows.
		assertEquals(wrong + 2, list.getCheckedItemPosition());
		frag.display_answer();
		assertFalse(list.isEnabled());
		// Building the row through the adapter gives the row as drawn, so it shows the false check
		// mark.
		CheckedTextView row = (CheckedTextView) list.getAdapter().getView(wrong + 2, null, list);
		assertEquals(R.drawable.false_pl_circ, shadowOf(row.getCheckMarkDrawable()).getCreatedFromResId());
		assertTrue(row.isChecked());
		// 3 - wrong is the other of positions 2 and 3 (wrong 0 gives 3, wrong 1 gives 2), and
		// passing row as convertView checks that a recycled row does not stay checked.
		assertFalse(((CheckedTextView) list.getAdapter().getView(3 - wrong, row, list)).isChecked());

		frag.updateFalse(DisplayButtonType.none);
		assertEquals(QSTATE.stat_False, frag.getState());
		assertEquals(View.GONE, visibility(root, R.id.nextButton));
		assertEquals(View.GONE, visibility(root, R.id.retryButton));
		assertEquals(R.drawable.false_pl_text, drawableRes(root.findViewById(R.id.commentImageView)));
		Bundle saved = new Bundle();
		frag.onSaveInstanceState(saved);
		// The saved state key holds 1 for stat_False.
		assertEquals(1, saved.getInt("state"));

		frag.resetQuestion();
		// Reset clears the selection to -1 and re-enables the list.
		assertEquals(-1, q.getSelected());
		assertTrue(list.isEnabled());

		MCQFragment late = new MCQFragment();
		// The state is set while the fragment has no view, and commitNow then creates the view,
		// which must draw that state.
		late.displayQuestFalse(q, DisplayButtonType.retryButton);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, late).commitNow();
		assertEquals(View.VISIBLE, visibility(late.getView(), R.id.commentlayout));
		assertEquals(View.VISIBLE, visibility(late.getView(), R.id.retryButton));
		assertEquals(R.drawable.false_pl_text, drawableRes(late.getView().findViewById(R.id.commentImageView)));
	}

	@Test
	public void objFragmentMarksObjectivesAndTellsHost()
	{
		ObjHost host = Robolectric.buildActivity(ObjHost.class).setup().get();
		String[] objs = { "one", "two", "three", "four", "five" };
		// With these arguments the expected icons are completed for row 0, current for rows 1 and
		// 2, and pending for the rest.
		ObjFragment frag = ObjFragment.newInstance(objs, 2, 2);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
		ListView list = frag.getView().findViewById(R.id.obj_list);

		int[] icons = { R.drawable.obj_completed, R.drawable.obj_current, R.drawable.obj_current,
				R.drawable.obj_pending, R.drawable.obj_pending };
		assertEquals(objs.length, list.getAdapter().getCount());
		for (int i = 0; i < objs.length; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(objs[i], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
			assertEquals(icons[i], drawableRes(row.findViewById(R.id.imgIcon)));
			// Only rows marked current get a ColorDrawable background.
			assertEquals(icons[i] == R.drawable.obj_current, row.getBackground() instanceof ColorDrawable);
		}

		// Because the host implements ResultListener, the return press reaches its
		// onReturnClicked.
		frag.onReturnButtonPressed();
		assertTrue(host.returned);
	}
}
