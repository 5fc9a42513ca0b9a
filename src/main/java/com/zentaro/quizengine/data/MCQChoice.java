/*
 * Represents one answer option read from a choice element. It holds its text, whether it is
 * correct, a weight that MCQQuestion uses to place it, and an optional pole that groups
 * distractors. It also carries display state: a selected flag, and an order position set by the
 * owning question that getText turns into the letter label.
 */
package com.zentaro.quizengine.data;

import org.xmlpull.v1.XmlPullParser;

public class MCQChoice {

    //could be floating:0 or normal:1 or sinking:2
    public enum Weights {
        floating, normal, sinking
    }

    /**
     * Only ABC changes the output of getText; Numbers and None both give the plain text.
     */
    public enum ListType {
        ABC, Numbers, None
    }

    private String m_text;
    private boolean isCorrect;


    private boolean tag_selected;
    private int tag_order;
    private String m_pole = null;
    public Weights m_weight = Weights.normal;

    public String getText() {
        return m_text;
    }

    private MCQChoice() {

    }

    public MCQChoice(String text, boolean isCorrect, Weights weight) {
        this.m_text = text;
        this.isCorrect = isCorrect;
        this.m_weight = weight;

    }

    public String getPole() {
        return m_pole;
    }

    public boolean getIsCorrect() {
        return isCorrect;
    }

    public Weights getWeight() {
        return this.m_weight;
    }

    public void setSelected(boolean selected) {
        tag_selected = selected;
    }

    public boolean getIsSelected() {
        return tag_selected;
    }

    public void setOrder(int order) {
        tag_order = order;
    }

    @Override
    public String toString() {
        return getText(ListType.ABC);
    }

    public String getText(ListType numbering) {
        if (numbering == ListType.ABC) {
            // Order 0 gives "A. " and order 2 gives "C. "; the order is 0 until setOrder is
            // called.
            return ((char) ('A' + tag_order))
                    + ". " + m_text;
        }
        return m_text;


    }

    public MCQChoice getCopy() {
        // The copy keeps text, correctness and weight, but not the pole, selection or order, so
        // the question that receives it sets a fresh order.
        return new MCQChoice(getText(), this.isCorrect, this.m_weight);
    }

    public static MCQChoice read(XmlPullParser parser) {
        try {
            // The parser must already be on a choice start tag with an empty namespace; otherwise
            // the result is null.
            parser.require(XmlPullParser.START_TAG, "", MCQBase.TAG_Choice);
        } catch (Exception e) {
            return null;
        }

        MCQChoice c = new MCQChoice();
        c.m_weight = Weights.normal; //just silly default
        c.isCorrect = false; //default

        int count = parser.getAttributeCount();
        String name, value;

        for (int i = 0; i < count; i++) {
            name = parser.getAttributeName(i);
            value = parser.getAttributeValue(i);

            // Only the exact value "yes" marks a choice correct, and an unrecognised weight value
            // keeps the weight at normal.
            if (name.equals(MCQBase.ATTR_CORRECT)) {
                if (value.equals(MCQBase.ATTR_VAL_YES)) {
                    c.isCorrect = true;
                }

            }
            if (name.equals(MCQBase.ATTR_WEIGHT)) {
                if (value.equals(MCQBase.ATTR_VAL_FLOAT)) {
                    c.m_weight = Weights.floating;
                } else if (value.equals(MCQBase.ATTR_VAL_SINK)) {
                    c.m_weight = Weights.sinking;
                }
            }
            if (name.equals(MCQBase.ATTR_POLE)) {
                c.m_pole = value;
            }
        }

        try {
            // nextText reads the element's text and leaves the parser on the choice end tag; runs
            // of whitespace are collapsed to single spaces.
            c.m_text = MCQBase.removeDoubleSpaces(parser.nextText());
        } catch (Exception e) {
            return null;
        }

        return c;
    }


}
