/*
 * Holds a question's stem, image name, explanation and ordered choices, and builds randomized
 * variants of it for display. getRandIndices picks a correct choice plus distractors with distinct
 * poles in shuffled order. Those indices can become a letter string (index 0 is 'A') and be read
 * back later, so getRandQuestion can rebuild the same variant from the string. Each variant
 * receives copies through addChoice, which keeps floating choices first and sinking ones last and
 * renumbers their orders. Read fills a question from a pull parser and hands each choice element
 * to MCQChoice.read.
 */
package com.zentaro.quizengine.data;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public class MCQQuestion extends MCQBase {

    /**
     * -1 means no number was given; dump prints the number only when it is positive.
     */
    private int tag_questionNumber = -1;

    private String m_stem = null;
    private String m_image = null;
    private String m_explanation = null;

    private ArrayList<MCQChoice> m_choices = new ArrayList<MCQChoice>();

    final String DEBUGTAG = "myMCQQuestion";

    public String getImageName() {
        return m_image;
    }

    public String getStem() {
        return m_stem;
    }

    private ArrayList<Integer> getRandIndices(int numberOfOptions) {
        //question will have a correct answer and distractors with
        //unique poles. May be it lacks some distractors due to
        //shortage of poles.
        //numberOfOption includes the correct answer as well.
        //number of distractors is numberOfOption-1

        ArrayList<Integer> result = new ArrayList<Integer>();
        if (numberOfOptions < 1) {
            return result;
        }


        //Shuffle them. Simple if we get more than required. Good.
        ArrayList<Integer> shuffledIndices = new ArrayList<Integer>();
        for (int i = 0; i < m_choices.size(); i++) {
            shuffledIndices.add(i);
        }
        java.util.Collections.shuffle(shuffledIndices,
                new SecureRandom());

        Log.i(DEBUGTAG, indicesToString(shuffledIndices));

        //Put a new correct answer
        for (Integer shuffledIndex : shuffledIndices) {
            if (m_choices.get(shuffledIndex).getIsCorrect()) {
                result.add(shuffledIndex);
                break;
            }
        }


        for (Integer shuffledIndex : shuffledIndices) {
            if (result.size() == numberOfOptions) {
                break;
            }

            //correct ones are already put, so ignore them
            if (m_choices.get(shuffledIndex).getIsCorrect()) {
                continue;
            }


            //ignore it if it has a pole that we already selected
            if (m_choices.get(shuffledIndex).getPole() != null) {
                boolean skip = false;
                for (Integer resultIndex : result) {
                    if (m_choices.get(resultIndex).getPole() != null) {
                        if (m_choices.get(resultIndex).getPole().equals(
                                m_choices.get(shuffledIndex).getPole())) {

                            skip = true;
                            continue;
                        }
                    }
                }

                if (skip) {
                    continue;
                }
            }
            //if it pass all tests, add it
            result.add(shuffledIndex);
        }
        // The final shuffle sets the order recorded in the letter string.
        Collections.shuffle(result, new SecureRandom());
        return result;
    }

    public String getRandString(int numberOfOptions) {
        return indicesToString(getRandIndices(numberOfOptions));
    }

    private String indicesToString(ArrayList<Integer> list) {
        String s = "";
        for (Integer anInt : list) {
            // Index 0 gives 'A' and 2 gives 'C', so "CAB" names choices 2, 0 and 1.
            s += (char) (anInt + 'A');
        }
        return s;

    }

    public MCQQuestion getRandQuestion(int numberOfOptions) {
        return getRandQuestion(getRandIndices(numberOfOptions));
    }

    public MCQQuestion getRandQuestion(String randString) {

        return getRandQuestion(randStringToArray(randString));
    }


    private ArrayList<Integer> randStringToArray(String randInFormat) {


        ArrayList<Integer> result = new ArrayList<Integer>();

        for (int i = 0; i < randInFormat.length(); i++) {
            // The reverse of indicesToString: each letter maps back to its index.
            result.add(randInFormat.charAt(i) - 'A');

        }
        return result;
    }

    /**
     * The new question shares the stem, explanation and image and gets copies of the chosen
     * choices; indices past the end are logged and skipped. Because addChoice places each copy by
     * its weight, the final order can differ from the order of targets.
     */
    private MCQQuestion getRandQuestion(ArrayList<Integer> targets) {


        MCQQuestion result = new MCQQuestion();
        result.m_stem = this.m_stem;
        result.m_explanation = this.m_explanation;
        result.m_image = this.m_image;

        for (Integer anInt : targets) {
            if (anInt < m_choices.size()) {
                result.addChoice(m_choices.get(anInt).getCopy());
            } else {
                Log.e(DEBUGTAG, "invalid question index");

            }
        }
        return result;
    }


    private void addChoiceAt(int index, MCQChoice choice) {

        // Inserting shifts every later choice up by one, so their orders are renumbered to match
        // their new positions.
        choice.setOrder(index);
        m_choices.add(index, choice);
        for (int i = index + 1; i < m_choices.size(); i++) {
            m_choices.get(i).setOrder(i);
        }
        Log.e(DEBUGTAG, "");

    }

    private void addChoiceAtEnd(MCQChoice choice) {

        // A sinking choice goes to the very end, after any earlier sinking choices.
        int order = m_choices.size();
        choice.setOrder(order);
        m_choices.add(order, choice);


    }

    private void addChoice(MCQChoice choice) {

        if (choice.getWeight() == MCQChoice.Weights.sinking) {
            addChoiceAtEnd(choice);
        } else if (choice.getWeight() == MCQChoice.Weights.floating) {
            // A floating choice goes after the existing floating ones; with weights [floating,
            // normal, sinking], it lands at index 1.
            int i;
            for (i = 0; i < m_choices.size(); i++) {
                if (m_choices.get(i).getWeight() != MCQChoice.Weights.floating) {
                    break;
                }
            }

            addChoiceAt(i, choice);
        } else {
            int i;
            // A normal choice goes just before the trailing run of sinking ones; with [floating,
            // normal, sinking, sinking], the scan stops at i=2 and the choice lands at index 2.
            for (i = m_choices.size(); i > 0; i--) {
                if (m_choices.get(i - 1).getWeight() != MCQChoice.Weights.sinking) {
                    break;
                }
            }
            addChoiceAt(i, choice);
        }

    }

    public void setSelected(int index) {
        // An index equal to the size, or a negative one, matches no choice, so it clears every
        // selection; a larger index leaves the selection as it was.
        if (index > m_choices.size()) {
            return;
        }
        for (int i = 0; i < m_choices.size(); i++) {
            m_choices.get(i).setSelected(i == index);
        }
    }

    public void clearSelection() {
        for (int i = 0; i < this.m_choices.size(); i++) {
            m_choices.get(i).setSelected(false);
        }
    }

    /**
     * Gives the position of the first selected choice, or -1 if none is selected.
     */
    public int getSelected() {
        for (int i = 0; i < m_choices.size(); i++) {
            if (m_choices.get(i).getIsSelected()) {
                return i;
            }

        }
        return -1;
    }

    public MCQChoice getChoice(int index) {
        return m_choices.get(index);
    }

    public ArrayList<MCQChoice> getChoices() {
        return m_choices;
    }

    ArrayList<String> getChoicesText() {
        ArrayList<String> result = new ArrayList<String>();
        char ch = 'A';
        for (MCQChoice mcqChoice : m_choices) {
            // The letters come from list position here, not from each choice's stored order.
            result.add(ch + ". " + mcqChoice.getText());
            ch++;
        }
        return result;
    }

    public boolean isCorrectChoice(int index) {
        if (index < m_choices.size()) {
            return m_choices.get(index).getIsCorrect();
        } else {
            return false;
        }
    }

    public int getCorrectChoiceIndex() {
        // Gives -1 when there are no choices or none is correct, and otherwise the first correct
        // position.
        if (m_choices.size() == 0) {
            return -1;
        }
        for (int i = 0; i < m_choices.size(); i++) {
            if (m_choices.get(i).getIsCorrect()) {
                return i;
            }

        }
        return -1;
    }

    public MCQQuestion() {
        m_stem = null;
        m_explanation = null;
        m_choices = new ArrayList<MCQChoice>();
    }

    public static MCQQuestion Read(XmlPullParser parser) {
        MCQQuestion question = new MCQQuestion();

        try {
            // The parser must be on a question start tag with an empty namespace.
            parser.require(XmlPullParser.START_TAG, "", TAG_QUESTION);
        } catch (Exception e) {
            return null;
        }

        question.m_stem = parser.getAttributeValue(null, ATTR_STEM);
        String tmp = parser.getAttributeValue(null, ATTR_NUM);

        if (tmp != null) {
            // A num value that is not numeric throws out of this method, because it is outside the
            // try; MCQChapter.read catches it and drops the whole chapter.
            question.tag_questionNumber = Integer.parseInt(tmp);
        }
        question.m_image = parser.getAttributeValue(null, ATTR_IMG);

        MCQChoice choice;
        try {
            while (true) {

                // Steps past the question start tag first, then scans up to its end tag; tags
                // other than choice are passed over.
                int ev = parser.next();
                if (ev == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if ((ev == XmlPullParser.START_TAG) || (ev == XmlPullParser.END_TAG)) {
                    String tagName = parser.getName();

                    if (tagName.equals(TAG_QUESTION)) {
                        if (ev == XmlPullParser.END_TAG) {
                            return question;
                        }
                    } else if (tagName.equals(TAG_Choice)) {
                        if (ev == XmlPullParser.START_TAG) {
                            // MCQChoice.read leaves the parser on the choice end tag, which the
                            // next turn of the loop steps past; a choice that failed to read is
                            // dropped.
                            choice = MCQChoice.read(parser);
                            if (choice != null) {
                                question.addChoice(choice);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            return null;
        }
        // Reaching the end of the document without the closing question tag gives null.
        return null;
    }

    public String dump() {
        String ret = "";
        if (tag_questionNumber > 0) {
            ret = "[Q: " + tag_questionNumber + " ] ";
        }
        if (m_stem != null) {
            ret += m_stem + "\n";
        }
        // Choices are lettered by position, and each correct one is marked with an arrow.
        char ch = 'A';
        MCQChoice mcqChoice;
        Iterator<MCQChoice> iter = m_choices.iterator();
        while (iter.hasNext()) {
            mcqChoice = iter.next();
            ret += ch + ") " + mcqChoice.getText();
            if (mcqChoice.getIsCorrect()) {
                ret += "<----";
            }
            ret += "\n";
            ch++;
        }
        return ret;
    }

    @Override
    public String toString() {
        return dump();
    }

}
