/*
 * Checks the question book model read from the compiled XML the app ships, or from hand-written
 * XML fed to a pull parser. The tests cover chapter and question lookup, flat indexing across
 * chapters, indexing over the selected chapters only, random choice sets, replay strings, choice
 * selection and malformed input. Random results are checked over repeated rounds against rules
 * that must hold every time.
 */
package com.zentaro.quizengine.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.zentaro.mcqprogram.Data;
import com.zentaro.mcqprogram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The question book model, read from the shipped book. */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest
{
	private static XmlPullParser shipped(int xmlId)
	{
		// Compiled XML resources come back as a ready pull parser.
		return RuntimeEnvironment.getApplication().getResources().getXml(xmlId);
	}

	private static XmlPullParser parser(String xml) throws Exception
	{
		// Hand-written XML lets the tests feed broken input that no shipped file holds.
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		return p;
	}

	@Test
	public void shippedBookParsesIntoChaptersAndQuestions()
	{
		MCQBook book = MCQBook.readXml(shipped(R.xml.gen_questions));
		assertEquals(Arrays.asList("The Solar System", "Water", "Colours"), book.getChaptersNames());
		assertEquals(5, book.getQtCount());
		// An out-of-range chapter index gives null, not an exception.
		assertNull(book.getChapter(3));
		// A single chapter file can be read on its own.
		assertEquals(2, MCQChapter.read(shipped(R.xml.ch01)).getQCount());

		MCQQuestion q = book.getQt(0, 0);
		assertEquals("Which planet is closest to the Sun?", q.getStem());
		// Index 5 is the sixth choice, so ABC labels it F; ListType.None gives the bare text.
		assertEquals("F. None of the above", q.getChoice(5).getText(MCQChoice.ListType.ABC));
		assertEquals("None of the above", q.getChoice(5).getText(MCQChoice.ListType.None));
		// dump marks the correct choice with an arrow.
		assertTrue(q.dump().contains("A) Mercury<----\n"));

		// The unknown chapter 7 is dropped and only 2 is kept.
		book.setSelectedChapters(new ArrayList<>(Arrays.asList(2, 7)));
		assertEquals(Arrays.asList(2), book.getSelectedChapters());
		assertEquals("correct_pl_circ", book.getSelQt(0).getImageName());
		// A trailing comma adds no element.
		assertEquals(Arrays.asList(0, 2), Data.stringToIntArrayList("0,2,"));
	}

	@Test
	public void flatAndSelectedIndexingRunAcrossChapters()
	{
		MCQBook book = MCQBook.readXml(shipped(R.xml.gen_questions));
		// Chapter 0 holds two questions, so flat index 2 is chapter 1's first question, and index
		// 4 is chapter 2's only one.
		assertEquals("At what temperature does pure water boil at sea level?", book.getQt(2).getStem());
		assertEquals("What colour is the circle in the picture?", book.getQt(4).getStem());
		assertNull(book.getQt(5));

		book.setSelectedChapters(new ArrayList<>(Arrays.asList(0, 2)));
		// Two questions from chapter 0 plus one from chapter 2.
		assertEquals(3, book.getSelQtCount());
		assertEquals("What does the Moon orbit?", book.getSelQt(1).getStem());
		assertEquals("What colour is the circle in the picture?", book.getSelQt(2).getStem());
		assertNull(book.getSelQt(3));
	}

	@Test
	public void randQuestionKeepsOneCorrectDistinctPolesAndWeightOrder()
	{
		MCQBook book = MCQBook.readXml(shipped(R.xml.gen_questions));
		for (int qi = 0; qi < 2; qi++)
		{
			MCQQuestion source = book.getQt(qi);
			Map<String, MCQChoice> byText = new HashMap<>();
			for (MCQChoice c : source.getChoices())
				byText.put(c.getText(), c);
			// Thirty rounds per question, because each draw is random.
			for (int round = 0; round < 30; round++)
			{
				MCQQuestion q = source.getRandQuestion(4);
				assertEquals(4, q.getChoices().size());
				int correct = 0;
				Set<String> poles = new HashSet<>();
				for (int i = 0; i < 4; i++)
				{
					MCQChoice c = q.getChoice(i);
					correct += c.getIsCorrect() ? 1 : 0;
					// Poles are looked up on the source choice by text; two chosen choices may not
					// share a pole, and a null pole is unrestricted.
					String pole = byText.get(c.getText()).getPole();
					assertTrue(pole == null || poles.add(pole));
					// Labels follow the new order, A to D.
					assertEquals((char) ('A' + i), c.getText(MCQChoice.ListType.ABC).charAt(0));
					if (i > 0)
						assertTrue(q.getChoice(i - 1).getWeight().compareTo(c.getWeight()) <= 0);
				}
				assertEquals(1, correct);
				// The last slot always holds the sinking choice.
				assertEquals(MCQChoice.Weights.sinking, q.getChoice(3).getWeight());
			}
		}
	}

	@Test
	public void replayStringRebuildsTheSameQuestion()
	{
		MCQQuestion source = MCQBook.readXml(shipped(R.xml.gen_questions)).getQt(0);
		String replay = source.getRandString(4);
		// One letter for each picked choice.
		assertEquals(4, replay.length());
		assertEquals(source.getRandQuestion(replay).dump(), source.getRandQuestion(replay).dump());
		// The letters index the source choices from 'A', and the test expects only the first
		// letter to yield a choice.
		MCQQuestion one = source.getRandQuestion(replay.charAt(0) + "Z");
		assertEquals(1, one.getChoices().size());
		assertEquals(source.getChoice(replay.charAt(0) - 'A').getText(), one.getChoice(0).getText());
	}

	@Test
	public void setSelectedKeepsAtMostOneAndItsBounds()
	{
		MCQQuestion q = MCQBook.readXml(shipped(R.xml.gen_questions)).getQt(0).getRandQuestion(4);
		q.setSelected(1);
		// 5 is past the end of four choices and is ignored, so the selection stays 1.
		q.setSelected(5);
		assertEquals(1, q.getSelected());
		q.setSelected(2);
		assertEquals(2, q.getSelected());
		assertTrue(q.getChoice(2).getIsSelected() && !q.getChoice(1).getIsSelected());
		// The test expects 4, one past the last choice, to clear the selection to -1.
		q.setSelected(4);
		assertEquals(-1, q.getSelected());
		// An index past the end gives false rather than throwing.
		assertEquals(false, q.isCorrectChoice(4));
	}

	@Test
	public void brokenInputIsRejectedOrSkipped() throws Exception
	{
		// An unclosed document yields no book.
		assertNull(MCQBook.readXml(parser("<book><chapter title=\"A\" num=\"1\">")));
		// The chapter with a non-numeric num is skipped, and the chapter without num is kept.
		MCQBook book = MCQBook.readXml(parser("<book><chapter title=\"A\" num=\"x\"/><chapter title=\"B\"/></book>"));
		assertEquals(Arrays.asList("B"), book.getChaptersNames());
		// A choice holding a child element is skipped, and with no correct choice left the correct
		// index is -1.
		MCQQuestion q = MCQQuestion.Read(nextTag(parser(
				"<question stem=\"s\"><choice correct=\"yes\">a<b/></choice><choice>c</choice></question>")));
		assertEquals(1, q.getChoices().size());
		assertEquals("c", q.getChoice(0).getText());
		assertEquals(-1, q.getCorrectChoiceIndex());
		// A non-numeric part throws, and an empty string gives an empty list.
		assertThrows(NumberFormatException.class, () -> Data.stringToIntArrayList("1,x"));
		assertEquals(0, Data.stringToIntArrayList("").size());
	}

	private static XmlPullParser nextTag(XmlPullParser p) throws Exception
	{
		// Moves to the question start tag, where MCQQuestion.Read expects the parser to be
		// positioned.
		p.nextTag();
		return p;
	}
}
