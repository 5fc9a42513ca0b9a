/*
 * Holds one chapter's questions in file order, together with its title, number and a selection
 * flag that MCQBook uses to choose which chapters supply questions. read consumes parser events
 * from the chapter start tag to its end tag. It takes the title and number from the start tag's
 * attributes and passes each question start tag to MCQQuestion.Read.
 */
package com.zentaro.quizengine.data;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MCQChapter extends MCQBase{

    private ArrayList<MCQQuestion> m_questions = new ArrayList<>();

    private String m_title;
    private int m_number;
    private boolean m_isSelected;

    public void addQuestion(MCQQuestion q) {
        if (m_questions == null) {
            m_questions = new ArrayList<>();
        }
        m_questions.add(q);
    }

    public boolean getIsSelected() {
        return m_isSelected;
    }

    public void setIsSelected(boolean v) {
        m_isSelected = v;
    }

    public String getTitle() {
        return m_title;
    }

    public MCQQuestion getQ(int questionNumber) {

        // An index at or past the end gives null; a negative index is not checked here and goes
        // straight to ArrayList.get.
        if (questionNumber >= m_questions.size()) {
            return null;
        }
        return m_questions.get(questionNumber);
    }

    public int getQCount() {
        return m_questions.size();
    }

    public String dump() {
        String ret = "";
        for (int i = 0; i < m_questions.size(); i++) {
            // Null entries are skipped but keep their place in the numbering.
            if (m_questions.get(i) != null) {
                ret += "(" + i + ") " + m_questions.get(i).dump() + "------------\n";
            }

        }
        return ret;
    }

    /**
     * Keeps only ASCII digits in order, so "Ch. 12a" becomes "12".
     */
    public String keepDigits(String in) {
        String ret = "";
        char ch;
        for (int i = 0; i < in.length(); i++) {
            ch = in.charAt(i);
            if (ch >= '0' && ch <= '9') {
                ret += ch;
            }
        }
        return ret;
    }

    public static MCQChapter read(XmlPullParser parser) {
        MCQChapter chapter = new MCQChapter();
        MCQQuestion question;
        while (true) {
            int event;
            try {
                event = parser.getEventType();
                if ((event == XmlPullParser.START_TAG) || (event == XmlPullParser.END_TAG)) {
                    String tagName = parser.getName();

                    if (tagName.equals(TAG_CHAPTER) && (event == XmlPullParser.START_TAG)) {
                        // Missing attributes leave the title null and the number at 0; a number
                        // that does not parse throws, and the catch turns that into a null
                        // chapter.
                        chapter.m_title = parser.getAttributeValue(null, ATTR_TITLE);
                        String tmp = parser.getAttributeValue(null, ATTR_NUM);
                        if (tmp != null) {
                            chapter.m_number = Integer.parseInt(tmp);
                        }

                    } else if (tagName.equals(TAG_CHAPTER) && (event == XmlPullParser.END_TAG)) {
                        return chapter;
                    } else if (tagName.equals(TAG_QUESTION) && (event == XmlPullParser.START_TAG)) {
                        // Read gives null for a question that failed, and that null is still
                        // stored, so getQCount counts it and getQ can return it.
                        question = MCQQuestion.Read(parser);
                        chapter.addQuestion(question);
                    }

                }
                // Reaching the end of the document before the chapter's end tag makes the whole
                // chapter null.
                int t = parser.next();
                if (t == XmlPullParser.END_DOCUMENT) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
