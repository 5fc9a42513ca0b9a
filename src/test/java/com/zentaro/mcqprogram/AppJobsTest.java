/*
 * Runs each job of the app end to end under Robolectric, starting from the activity the manifest
 * marks as the launcher and moving on only through the intents each activity actually starts. The
 * helpers chain together: launch builds the menu, follow takes the menu's next started intent and
 * builds that activity, and startQuiz stores the chapters and taps start. The static Data.m_book
 * is shared across activities, and the tests also clear it to imitate a new process. Every sound
 * the app opens is recorded in m_played, so the tests can check which sound played last.
 */
package com.zentaro.mcqprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.quizengine.data.MCQChoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test a job of the app, driven through its activities as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest
{
	/**
	 * Each data source a MediaPlayer opens during the test, in opening order, so the last entry is
	 * the most recent sound.
	 */
	private final List<DataSource> m_played = new ArrayList<>();

	/**
	 * Runs before each test, so sounds opened as early as an activity's onCreate are recorded too.
	 */
	@Before
	public void registerSounds()
	{
		// Robolectric has no audio decoder: tell it about any sound the app opens.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> { m_played.add(ds); return new ShadowMediaPlayer.MediaInfo(); });
	}

	private MainMenuActivity launch() throws Exception
	{
		// Resolving the launch intent from the package manager ties the test to the manifest, and
		// the cast below fails if the launcher is not MainMenuActivity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zentaro.mcqprogram");
		Class<?> cls = Class.forName(launcher.getComponent().getClassName());
		// setup() drives create, start and resume, so the activity's views are ready to click.
		return (MainMenuActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
	}

	private <T extends Activity> T follow(Activity from, Class<T> expected)
	{
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Building the activity with the started intent passes any extras the caller put on it.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private McqQuestionActivity startQuiz(Integer... chapters) throws Exception
	{
		MainMenuActivity menu = launch();
		// Chapter indices are 0-based, and they must be stored before the click because the start
		// button reads the selection.
		Data.setSelectedChapters(menu, new ArrayList<>(Arrays.asList(chapters)));
		menu.findViewById(R.id.buttonStartMCQ).performClick();
		return follow(menu, McqQuestionActivity.class);
	}

	private static String text(Activity act, int id)
	{
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** The question's stem, shown as the list's first header row once the list is laid out. */
	private static String stem(ListView list)
	{
		// Idling the main looper lets the list lay out its rows; until then getChildAt(0) has no
		// child to return.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) list.getChildAt(0)).getText().toString();
	}

	/** Taps the first row whose choice is (or is not) correct. */
	private static void tap(Activity quiz, boolean correct)
	{
		ListView list = quiz.findViewById(R.id.listView);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 is the stem header and position 1 is the image header, so choices start at 2;
		// if no row matches, the loop falls through to the AssertionError.
		for (int pos = 2; pos < list.getCount(); pos++)
		{
			if (((MCQChoice) list.getItemAtPosition(pos)).getIsCorrect() == correct)
			{
				// Passing the laid-out row drives the activity's item-click listener in the same
				// way a real tap would.
				list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no such choice");
	}

	@Test
	public void launchParsesBookAndRestoresChoice() throws Exception
	{
		MainMenuActivity first = launch();
		// The shipped book holds three chapters.
		assertEquals(3, Data.m_book.getChCount());
		for (int id : new int[] { R.id.buttonSelectTopics, R.id.buttonStartMCQ, R.id.buttonAbout, R.id.imageView })
			assertEquals(View.VISIBLE, first.findViewById(id).getVisibility());
		assertEquals("Start MCQ", ((TextView) first.findViewById(R.id.buttonStartMCQ)).getText().toString());

		Data.setSelectedChapters(first, new ArrayList<>(Arrays.asList(1, 2)));
		// With the in-memory selection cleared, the next launch can only get [1, 2] back from what
		// setSelectedChapters stored.
		Data.m_book.setSelectedChapters(new ArrayList<Integer>());
		launch();
		assertEquals(Arrays.asList(1, 2), Data.m_book.getSelectedChapters());
	}

	@Test
	public void selectTopicsOkAppliesAndCancelKeepsChoice() throws Exception
	{
		MainMenuActivity menu = launch();
		Data.setSelectedChapters(menu, new ArrayList<>(Arrays.asList(2)));
		menu.findViewById(R.id.buttonSelectTopics).performClick();
		// The picker is started for a result, and request keeps the intent used both to build it
		// and to return its result.
		ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		SelectChapterActivity picker = Robolectric.buildActivity(SelectChapterActivity.class, request.intent).setup().get();
		ListView list = picker.findViewById(R.id.listView);
		assertEquals("Water", list.getItemAtPosition(1));
		// Chapter 2 arrives checked because it was selected before the picker opened.
		assertTrue(list.isItemChecked(2));
		assertFalse(list.isItemChecked(0));
		RoboMenu options = new RoboMenu(picker);
		assertTrue(picker.onCreateOptionsMenu(options));
		assertNotNull(options.findItem(R.id.action_settings));

		// Tapping row 0 checks chapter 0, so with the preselected chapter 2 the OK result is [0,
		// 2].
		list.performItemClick(null, 0, 0);
		picker.findViewById(R.id.okButton).performClick();
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to the menu's onActivityResult, as the
		// framework would.
		shadowOf(menu).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(Arrays.asList(0, 2), Data.m_book.getSelectedChapters());
		launch();
		assertEquals(Arrays.asList(0, 2), Data.m_book.getSelectedChapters());

		// A second picker is built from the same request, and cancelling it must leave [0, 2] in
		// place.
		SelectChapterActivity second = Robolectric.buildActivity(SelectChapterActivity.class, request.intent).setup().get();
		second.findViewById(R.id.cancelButton).performClick();
		shadowOf(menu).receiveResult(request.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		assertEquals("YOU CANCELD :-(", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(0, 2), Data.m_book.getSelectedChapters());

		// With the static book gone, the picker rebuilt from a saved-state bundle must still list
		// all three chapters.
		Data.m_book = null; // a new process restoring the picker
		ListView restored = Robolectric.buildActivity(SelectChapterActivity.class).setup(new Bundle()).get().findViewById(R.id.listView);
		assertEquals(3, restored.getCount());
	}

	@Test
	public void startQuizNeedsChapters() throws Exception
	{
		MainMenuActivity menu = launch();
		// An empty selection must show a toast and start nothing.
		Data.setSelectedChapters(menu, new ArrayList<Integer>());
		menu.findViewById(R.id.buttonStartMCQ).performClick();
		assertEquals("PLease Select Chapters first :-)", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		Data.setSelectedChapters(menu, new ArrayList<>(Arrays.asList(1)));
		menu.findViewById(R.id.buttonStartMCQ).performClick();
		assertNotNull(follow(menu, McqQuestionActivity.class));
	}

	@Test
	public void quizShowsFirstChosenQuestion() throws Exception
	{
		McqQuestionActivity quiz = startQuiz(2);
		ListView list = quiz.findViewById(R.id.listView);
		// Two header rows, stem and image, plus four choices.
		assertEquals(2 + 4, list.getCount());
		assertEquals("What colour is the circle in the picture?", stem(list));
		// The image header shows the drawable the question names.
		assertEquals(R.drawable.correct_pl_circ, shadowOf(((ImageView) list.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// ABC listing prefixes the first choice with "A. ".
		assertEquals("A. ", ((MCQChoice) list.getItemAtPosition(2)).getText(MCQChoice.ListType.ABC).substring(0, 3));
		assertEquals("Black", ((MCQChoice) list.getItemAtPosition(5)).getText());
		assertEquals("Question 1 of 1", text(quiz, R.id.progressText));
		assertEquals("Right: 0, Wrong: 0", text(quiz, R.id.scoreText));
		assertTrue(quiz.onCreateOptionsMenu(new RoboMenu(quiz)));

		Data.m_book = null; // a new process restoring the quiz
		Robolectric.buildActivity(McqQuestionActivity.class).setup(new Bundle()).get();
		assertNotNull(Data.m_book);
	}

	@Test
	public void rightAndWrongTapsAreMarkedAndScored() throws Exception
	{
		McqQuestionActivity quiz = startQuiz(0);
		tap(quiz, false);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.commentlayout).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.retryButton).getVisibility());
		assertEquals(View.GONE, quiz.findViewById(R.id.nextButton).getVisibility());
		assertFalse(quiz.findViewById(R.id.listView).isEnabled());
		assertEquals("Right: 0, Wrong: 1", text(quiz, R.id.scoreText));
		// The expected URI is built from the package name and the raw resource id, the form the
		// media player is handed.
		assertEquals(DataSource.toDataSource("android.resource://com.zentaro.mcqprogram/" + R.raw.error), m_played.get(m_played.size() - 1));

		// Retry re-enables the list but keeps the wrong count, so the score becomes 1 right and 1
		// wrong.
		quiz.findViewById(R.id.retryButton).performClick();
		tap(quiz, true);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.nextButton).getVisibility());
		assertEquals(View.GONE, quiz.findViewById(R.id.retryButton).getVisibility());
		assertEquals("Right: 1, Wrong: 1", text(quiz, R.id.scoreText));
		assertEquals(DataSource.toDataSource("android.resource://com.zentaro.mcqprogram/" + R.raw.correct), m_played.get(m_played.size() - 1));
	}

	@Test
	public void nextMovesOnAndRetryRedraws() throws Exception
	{
		McqQuestionActivity quiz = startQuiz(0);
		ListView list = quiz.findViewById(R.id.listView);
		tap(quiz, false);
		quiz.findViewById(R.id.retryButton).performClick();
		assertEquals(View.GONE, quiz.findViewById(R.id.commentlayout).getVisibility());
		assertTrue(list.isEnabled());
		// Retry redraws the same question rather than moving on.
		assertEquals("Question 1 of 2", text(quiz, R.id.progressText));
		assertEquals("Which planet is closest to the Sun?", stem(list));

		tap(quiz, true);
		quiz.findViewById(R.id.nextButton).performClick();
		assertEquals("Question 2 of 2", text(quiz, R.id.progressText));
		assertEquals("What does the Moon orbit?", stem(list));
		tap(quiz, true);
		quiz.findViewById(R.id.nextButton).performClick();
		// With two questions, next from the second wraps round to the first.
		assertEquals("Question 1 of 2", text(quiz, R.id.progressText));
		assertEquals("Which planet is closest to the Sun?", stem(list));
	}

	@Test
	public void aboutShowsVersion() throws Exception
	{
		MainMenuActivity menu = launch();
		menu.findViewById(R.id.buttonAbout).performClick();
		AboutActivity about = follow(menu, AboutActivity.class);
		// The version name is formatted into the version string resource.
		assertEquals("Version 2.1.2", text(about, R.id.aboutVersion));
	}

	@Test
	public void mainActivityButtonSelectsFirstChapterAndOpensQuiz()
	{
		// Built directly, not through the launcher intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button1).performClick();
		assertEquals(Arrays.asList(0), Data.m_book.getSelectedChapters());
		// The text view lists the selected chapter's first question, prefixed with its index and
		// question number.
		assertTrue(text(main, R.id.textView1).startsWith("(0) [Q: 1 ] Which planet is closest to the Sun?"));
		assertNotNull(follow(main, McqQuestionActivity.class));
	}
}
