/*
 * Holds a named, ordered list of value and grade pairs that are read and edited by position. The
 * merge behaviours use the protected mutators to add, overwrite, remove or clear entries. Readers
 * can pick the best-graded value, build a separator-joined display string, or export one XML
 * element per value. Positions shift when a value is removed, so callers that loop by index must
 * step back after each removal.
 */
package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.PropertyValuePreProcessor;
import com.IXVADOR.viewer.XMLElementVectorExporter;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

public class Property implements XMLElementVectorExporter {
    /**
     * Holds PropertyValue entries in insertion order, and each entry's position is the index used
     * by every getter and mutator here.
     */
    private final Vector PropValues = new Vector();
    private String mName;
    private PropertyType mType;

    /**
     * Compares by grade alone, so two entries with different text but the same grade compare as 0.
     */
    class PropertyValue implements com.IXVADOR.viewer.Comparable {
        private String mValue;
        private int mGrade;

        protected PropertyValue(String value, int grade) {
            mValue = value;
            mGrade = grade;
        }

        public int compareTo(Object pAnotherPropVal) {
            PropertyValue anotherPropVal = (PropertyValue) pAnotherPropVal;
            int thisGrade = this.mGrade;
            int anotherGrade = anotherPropVal.mGrade;
            return (thisGrade < anotherGrade ? -1 : (thisGrade == anotherGrade ? 0 : 1));
        }

        protected void setValue(String value) {
            mValue = value;
        }

        protected String getValue() {
            return mValue;
        }

        protected void setGrade(int grade) {
            mGrade = grade;
        }

        protected int getGrade() {
            return mGrade;
        }
    }

    public Property() {
        mName = "";
    }

    public Property(String pName, String pValue, int pGrade) {
        mName = pName;
        addValue(pValue, pGrade);
    }

    /**
     * Emits one element per value, each carrying the property name, and writes the grade attribute
     * only when the grade is above 0, so grades of 0 or below are left out.
     */
    public Vector getXMLElementVector() {
        Vector xmlVector = new Vector();
        for (int i = 0; i < PropValues.size(); i++) {
            XMLElement propXML = new XMLElement();
            propXML.setName(mName);
            int grade = ((PropertyValue) PropValues.elementAt(i)).getGrade();
            if (grade > 0) {
                propXML.setIntAttribute("grade", ((PropertyValue) PropValues.elementAt(i)).getGrade());
            }
            propXML.setContent(((PropertyValue) PropValues.elementAt(i)).getValue());
            xmlVector.addElement(propXML);
        }
        return xmlVector;
    }

    public String getName() {
        return mName;
    }

    public String getValueAt(int i) {
        return ((PropertyValue) PropValues.elementAt(i)).getValue();
    }

    public PropertyType getPropertyType() {
        return mType;
    }

    /**
     * Needs at least one value, since index 0 is read before the scan. Only a strictly higher
     * grade replaces the current best, so ties keep the earlier entry. For grades 2, 5 and 5 this
     * returns the first value graded 5. If every grade is 0 or below, the first value is returned.
     */
    public String getHighestGradeValue() {
        Enumeration vals = PropValues.elements();
        int bestGrade = 0;
        String bestVal = this.getValueAt(0);
        while (vals.hasMoreElements()) {
            PropertyValue propVal = (PropertyValue) vals.nextElement();
            if (propVal.getGrade() > bestGrade) {
                bestGrade = propVal.getGrade();
                bestVal = propVal.getValue();
            }
        }
        return bestVal;
    }

    public int getGradeAt(int i) {
        return ((PropertyValue) PropValues.elementAt(i)).getGrade();
    }

    public void setPropertyType(PropertyType value) {
        mType = value;
    }

    public int getValueCount() {
        return PropValues.size();
    }

    public String getFilterValueAt(Item checkItem, int i) {
        return getValueAt(i);
    }

    public String getUserFriendlyValue(Item item, int i) {
        return PropertyValuePreProcessor.process(item, this, i);
    }

    public String getValuesString(Item item, String separator) {
        StringBuffer valString = new StringBuffer("");
        for (int i = 0; i < PropValues.size(); i++) {
            valString.append(getUserFriendlyValue(item, i));
            valString.append(separator);
        }
        // Drops the trailing separator. With values a and b and separator ", " the buffer holds
        // "a, b, ", and cutting two characters gives "a, b". With no values, max(0, 0 - 2) keeps
        // the cut at 0 and the result is "".
        return valString.toString().substring(0, Math.max(0, valString.length() - separator.length()));
    }

    protected void addValue(String value, int grade) {
        PropValues.addElement(new PropertyValue(value, grade));
    }

    /**
     * Edits the entry at index i in place, so its position in the list is unchanged.
     */
    protected void setValueAt(String value, int grade, int i) {
        PropertyValue propVal = ((PropertyValue) PropValues.elementAt(i));
        propVal.setGrade(grade);
        propVal.setValue(value);
    }

    protected void clearValues() {
        PropValues.removeAllElements();
    }

    /**
     * Shifts every later entry down by one position.
     */
    protected void removeValueAt(int i) {
        PropValues.removeElementAt(i);
    }
}
