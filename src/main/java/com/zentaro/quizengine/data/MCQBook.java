/*
 * Holds a book's chapters in file order and answers question lookups either across the whole book
 * or across only the selected chapters, treating their questions as one flat sequence. readXml
 * builds a book from a pull parser by handing each chapter start tag to MCQChapter.read, which
 * consumes events up to that chapter's end tag, and returns once the closing book tag is reached.
 * The selection flags live on the chapters; setSelectedChapters and getSelectedChapters convert
 * them to and from lists of chapter indices.
 */
package com.zentaro.quizengine.data;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MCQBook extends MCQBase {

    private ArrayList<MCQChapter> m_chapters = new ArrayList<>();

    public MCQQuestion getQt(int chapterIndex, int qIndex) {
        return m_chapters.get(chapterIndex).getQ(qIndex);
    }


    /**
     * Subtracts each chapter's question count until the index falls inside a chapter; with
     * chapters of 3 and 5 questions, i=4 maps to chapter 1, question 1. An index at or past the
     * total gives null.
     */
    public MCQQuestion getQt(int i) {

        for (MCQChapter chapter : m_chapters) {
            if (i < chapter.getQCount()) {
                return chapter.getQ(i);
            } else {
                i -= chapter.getQCount();
            }
        }
        return null;
    }

    /**
     * Uses the same flat indexing as getQt(int), but unselected chapters are skipped without using
     * up the index, so valid indices run from 0 to getSelQtCount()-1.
     */
    public MCQQuestion getSelQt(int index) {
        for (MCQChapter chapter : m_chapters) {
            if (chapter.getIsSelected()) {
                if (index < chapter.getQCount()) {
                    return chapter.getQ(index);
                }
                index -= chapter.getQCount();
            }
        }
        return null;
    }

    public ArrayList<String> getChaptersNames() {
        ArrayList<String> names = new ArrayList<>();
        String st;
        for (MCQChapter ch : m_chapters) {
            st = ch.getTitle();
            if (st == null) {
                // A missing title becomes an empty string, so the list stays aligned with the
                // chapter indices.
                names.add("");

            } else {
                names.add(st);
            }
        }
        return names;
    }

    public String dump() {
        String ret = "";
        int counter = 0;
        for (MCQChapter chapter : m_chapters) {
            // Chapter labels use the zero-based position.
            ret += "Chapter: " + counter + ":\n" + m_chapters.get(counter).dump();
            counter++;

        }
        return ret;
    }

    public int getChCount() {
        return m_chapters.size();
    }

    public int getQtCount() {
        int ret = 0;
        for (MCQChapter chapter : m_chapters) {
            ret += chapter.getQCount();
        }
        return ret;
    }

    public int getSelQtCount() {
        int ret = 0;
        for (MCQChapter chapter : m_chapters) {
            if (chapter.getIsSelected()) {
                ret += chapter.getQCount();
            }
        }
        return ret;

    }

    void addChapter(MCQChapter ch) {
        if (m_chapters == null) {
            m_chapters = new ArrayList<>();
        }
        m_chapters.add(ch);
    }

    public MCQChapter getChapter(int chapIndex) {
        // An index out of range in either direction gives null instead of an exception.
        if (chapIndex < 0) {
            return null;
        }

        if (chapIndex >= m_chapters.size()) {
            return null;
        }
        return m_chapters.get(chapIndex);
    }

    public ArrayList<Integer> getSelectedChapters() {

        ArrayList<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; i < m_chapters.size(); i++) {
            if (m_chapters.get(i).getIsSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void setSelectedChapters(ArrayList<Integer> selectedIndices) {
        boolean selected;
        for (int i = 0; i < m_chapters.size(); i++) {
            selected = false;
            // Every chapter is reset: listed indices become selected and all others deselected,
            // and indices past the chapter count have no effect.
            if (selectedIndices.contains(i)) {
                selected = true;
            }

            m_chapters.get(i).setIsSelected(selected);
        }
    }

    /**
     * Gives null if the document ends before the closing book tag or if any parse step throws, so
     * a partial book is never returned.
     */
    public static MCQBook readXml(XmlPullParser parser) {
        MCQBook book = new MCQBook();
        MCQChapter chapter;
        while (true) {

            int event;
            try {
                event = parser.getEventType();
                // The current event is checked before the parser advances, so a tag the parser
                // already sits on at the call is handled too.
                if ((event == XmlPullParser.START_TAG) || (event == XmlPullParser.END_TAG)) {
                    String tagName = parser.getName();

                    if (tagName.equals(TAG_BOOK) && (event == XmlPullParser.END_TAG)) {
                        return book;
                    }

                    if (tagName.equals(TAG_CHAPTER) && (event == XmlPullParser.START_TAG)) {
                        // MCQChapter.read returns with the parser on the chapter's end tag, and
                        // the next() below steps past it.
                        chapter = MCQChapter.read(parser);
                        // A chapter that failed to read comes back null and is left out.
                        if (chapter != null) {
                            book.addChapter(chapter);
                        }
                    }
                }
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
