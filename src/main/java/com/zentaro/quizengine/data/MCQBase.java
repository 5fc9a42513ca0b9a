/*
 * Holds the XML tag, attribute and attribute-value names shared by the book, chapter, question and
 * choice readers, plus two static text cleanups for parsed text; the subclasses reach the
 * constants by inheritance, while MCQChoice names them through this class.
 */
package com.zentaro.quizengine.data;

public class MCQBase {


    protected static final String ATTR_IMG = "image";
    protected static final String ATTR_CORRECT = "correct";
    protected static final String ATTR_VAL_YES = "yes";
    protected static final String ATTR_WEIGHT = "weight";
    protected static final String ATTR_POLE = "pole";
    protected static final String ATTR_VAL_FLOAT = "float";
    protected static final String ATTR_VAL_SINK = "sink";
    protected static final String TAG_Choice = "choice";
    protected static final String ATTR_STEM = "stem";
    protected static final String ATTR_TITLE = "title";
    protected static final String ATTR_NUM = "num";

    protected static final String TAG_CHAPTER = "chapter";
    protected static final String TAG_QUESTION = "question";
    protected static final String TAG_BOOK = "book";

    /**
     * Builds the result one character at a time and drops only '\n', so a '\r' from a CRLF break
     * stays in.
     */
    static public String removeLnBreaks(String in) {
        String result = "";
        char ch;
        for (int i = 0; i < in.length(); i++) {
            ch = in.charAt(i);
            if (ch != '\n') {
                result += ch;
            }
        }
        return result;
    }

    static public String removeDoubleSpaces(String in) {

        // Any run of whitespace, including line breaks and tabs, becomes one space, so "a \n\t b"
        // gives "a b"; leading and trailing runs become a single space but are not trimmed.
        return in.replaceAll("\\s+", " ");
    }

}
