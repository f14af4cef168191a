package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.BooleanPropertyParser;
import com.IXVADOR.viewer.BooleanUtils;
import com.IXVADOR.viewer.DatePropertyParser;
import com.IXVADOR.viewer.DateUtils;
import com.IXVADOR.viewer.NumberPropertyParser;
import com.IXVADOR.viewer.NumberUtils;
import com.IXVADOR.viewer.PropertyParser;
import com.IXVADOR.viewer.XMLElementExporter;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * The Form class captures a VLX Form in Java and is intended to provide common functionality for
 * one specific Form.
 */
public class Form implements XMLElementExporter {

    /* In VIEW, there are 4 values Base can take:
    - boolean
    - number
    - string
    - dateTime
    */
    private final FormBase mBase;
    private final Vector mFormatterStrings = new Vector();
    private XMLElement mXML = null;
    private String mFGUID = "";

    public Form(String fGuid, String base) {
        mFGUID = fGuid;
        mBase = FormBase.getFormBase(base);
    }

    public XMLElement getXML() {
        return mXML;
    }

    /**
     * Compares two property values.
     */
    public int typeSpecificCompare(String strThisPropValue, String strOtherPropValue) {
        // Non-text bases parse both strings with this form's formatters before comparing. A value
        // no formatter accepts becomes null and is passed on to the utility compare as null.
        if (mBase.equals(FormBase.DATETIME)) {
            Date thisDate = (Date) parse(strThisPropValue);
            Date otherDate = (Date) parse(strOtherPropValue);
            return DateUtils.compare(thisDate, otherDate);
        } else if (mBase.equals(FormBase.NUMBER)) {
            Number thisNum = (Number) parse(strThisPropValue);
            Number otherNum = (Number) parse(strOtherPropValue);
            return NumberUtils.compare(thisNum, otherNum);
        } else if (mBase.equals(FormBase.BOOLEAN)) {
            Boolean thisBool = (Boolean) parse(strThisPropValue);
            Boolean otherBool = (Boolean) parse(strOtherPropValue);
            return BooleanUtils.compare(thisBool, otherBool);
        } else {
            // The text base uses plain case-sensitive String order. A null first argument throws
            // NullPointerException here.
            return strThisPropValue.compareTo(strOtherPropValue);
        }
    }

    public void setXML(XMLElement xml) {
        mXML = xml;
    }

    /**
     * Adds a formatter string for this form.
     */
    public void addFormatter(String formatter) {
        mFormatterStrings.addElement(formatter);
    }

    /**
     * Returns the formatter strings for this form.
     */
    public Vector getFormatterStrings() {
        // Returns the live vector, so elements a caller adds become formatters that parse tries.
        return mFormatterStrings;
    }

    /**
     * Parses the given string with the formatters of this form, trying each in turn until one
     * succeeds. Returns null if no formatter could parse the string.
     */
    protected Object parse(String value, PropertyParser propParser) {
        // The loop body is empty because the update clause does the parsing. Formatters are tried
        // in insertion order and the first non-null result stops the loop. With no formatters the
        // result is null.
        Object returnObj = null;
        for (Enumeration formatterStrs = mFormatterStrings.elements();
             formatterStrs.hasMoreElements()
                     && (returnObj == null);
             returnObj = propParser.parse(
                     (String) formatterStrs.nextElement(),
                     value)
                ) {

        }
        return returnObj;
    }

    protected String getFGUID() {
        return mFGUID;
    }

    /**
     * A new parser is built on every call. Text values are returned unchanged, so only text-based
     * forms compare raw strings.
     */
    private Object parse(String value) {
        PropertyParser propParser = null;
        if (mBase.equals(FormBase.DATETIME)) {
            propParser = new DatePropertyParser();
        } else if (mBase.equals(FormBase.NUMBER)) {
            propParser = new NumberPropertyParser();
        } else if (mBase.equals(FormBase.BOOLEAN)) {
            propParser = new BooleanPropertyParser();
        } else {
            //nothing to convert in this case
            return value;
        }
        return parse(value, propParser);
    }
}
