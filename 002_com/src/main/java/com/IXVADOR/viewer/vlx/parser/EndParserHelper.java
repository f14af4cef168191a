package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.MissingTypeException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.DataSet;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.EndType;
import com.IXVADOR.viewer.vlx.Schema;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

/**
 * Helper that creates <code>End</code> objects from their XML representation
 * and fills in the detailed parsed information.
 * 
 */

public class EndParserHelper extends ItemParserHelper {

    /**
     * This is the upper bound on a frame margin. For example, a parsed margin of 200 is stored as
     * 128.
     */
    private static final int MAX_FRAME_MARGIN = 128;

    /**
     * Not instantiable; only the static methods are used.
     */
    private EndParserHelper() {
    }

    /**
     * This method parses a set of ends and adds them to the dataset.
     * 
     * @param chart the chart to which the ends belong
     * @param dataSet dataset containing the Ends
     * @param ends the ends to be parsed and initialised.
     * @param existingSchema this could be null if the document to parse does
     *            not have schema, if this is null, newSchema will never be
     *            null.
     * @throws ImportException If the end in the documents XML file does not
     *             have a corresponding element in the appropriate schema.
     */
    static void parseEnds(IChart chart, DataSet dataSet, Enumeration ends, Schema newSchema, Schema existingSchema,
            StringBuffer warningMessage, StringBuffer errorMessage) throws ImportException {
        // Missing-type errors are keyed by type name, so many ends sharing one unknown type
        // produce one entry, holding the last message. Other ImportExceptions are appended once
        // per end.
        Map errorMap = new HashMap();
        while (ends.hasMoreElements()) {
            XMLElement endXML = (XMLElement) ends.nextElement();
            try {
                // parseEnd adds the end to the dataset as its last step, so an end that throws is
                // left out while the loop carries on.
                parseEnd(chart, dataSet, endXML, newSchema, existingSchema, warningMessage);
            } catch (MissingTypeException mte) {
                errorMap.put(mte.getType(), mte.getMessage());
            } catch (ImportException parseException) {
                errorMessage.append("Error parsing end content: " + parseException.getMessage() + " ");
            }
        }
        // The grouped missing-type messages are appended only once, after every end has been
        // tried.
        if (errorMap.size() > 0) {
            errorMessage.append(getErrorString(errorMap));
        }
    }

    /**
     * This method parses a end object.
     * 
     * @param chart the chart to which the end belongs
     * @param dataSet dataset containing the End
     * @param endXML the end object to be parsed.
     * @param newSchema the schema of the VLX file which contains the End
     * @param existingSchema the parent schema, if this is null newSchema will
     *            definately be non-null
     * @throws ImportException If no such end type exists in the VLX file which
     *             specifies the end.
     */
    private static void parseEnd(IChart chart, DataSet dataSet, XMLElement endXML, Schema newSchema,
            Schema existingSchema, StringBuffer warningMessage) throws ImportException {
        // We need at least one schema to verify this End, default to new schema
        Schema schema = existingSchema == null ? newSchema : existingSchema;

        // get all the details for this end
        End end = new End(chart, getCurrentItemId(endXML), getCurrentItemTypeName(endXML), getCurrentEndXPos(endXML),
                getCurrentEndYPos(endXML), getCurrentEndFixed(endXML), getCurrentItemSelected(endXML),
                getCurrentItemShown(endXML), getCurrentEndRepresentation(endXML), chart.getEventManager());
        // The custom image and time zone are read before the type is attached, so they are set
        // even on an end that later fails type lookup and is discarded.
        end.setCustomImage(getCurrentItemCustomImage(endXML));
        end.setTimeZone(getCurrentItemTimeZone(endXML));
        // Get the primary Id, if any, before adding the group members.
        end.setPrimary(getCurrentPrimaryEndId(endXML));
        // Get any group members
        addGroupMembers(end, endXML, schema, warningMessage);

        // also store the whole node in the end itself
        end.setXML(endXML);

        // attach the correct end type and then populate the property types
        attachEndType(end, newSchema, existingSchema);
        // Properties are read against the schema chosen above, which is the existing schema if
        // present. A missing type has already thrown by this point, so no properties are read for
        // it.
        addProperties(end, endXML, schema, warningMessage);

        // get the attributes of the frame
        setFrame(end, endXML);

        // add the end to the dataset
        dataSet.addItem(end);
    }

    /**
     * This method looks up the end's type, first in the existing schema and
     * then in the new schema, and attaches it to the end.
     * 
     * @param newEnd the newEnd to attach the type to
     * @param newSchema the schema of the VLX file which contains the End
     * @param existingSchema the parent schema, if this is null newSchema will
     *            be non-null
     * @throws MissingTypeException If no such end type exists in either
     *             schema.
     */
    private static void attachEndType(End newEnd, Schema newSchema, Schema existingSchema) throws MissingTypeException {
        // The existing schema is searched first, so a type name defined in both schemas resolves
        // to the existing definition.
        EndType eType = null;
        if (null != existingSchema) {
            // First try to find this end type in the existing schema
            // (if there is one)
            eType = existingSchema.getEndType(newEnd.getTypeName());
        }
        if (null == eType && null != newSchema) {
            // If not found, try to find it in the new schema (i.e. the one with
            // the dataset).
            newSchema.getEndTypesCollection().size();
            eType = newSchema.getEndType(newEnd.getTypeName());
        }
        // The exception carries the type name and end ID, and parseEnds uses the type name to
        // group repeated failures.
        if (null == eType) {
            throw new MissingTypeException("End with ID '" + newEnd.getId() + "' has type '" + newEnd.getTypeName()
                    + "' which does not exist in the type catalogue.", newEnd.getTypeName(), newEnd.getId());
        }
        newEnd.setType(eType);
    }

    /**
     * This method finds the end X position attribute and extracts the data. If
     * it cannot be found, it returns a default value.
     * 
     * @param endXML the XML representation of the end
     * @return position
     * @throws ImportException if the 'xPos' attribute cannot be read
     */
    private static int getCurrentEndXPos(XMLElement endXML) throws ImportException {
        // xPos is optional and defaults to 0. The same applies to yPos below.
        return XMLParserHelper.getSafeIntAttribute(endXML, "xPos", false, 0);
    }

    /**
     * This method finds the end Y position attribute and extracts the data. If
     * it cannot be found, it returns a default value.
     * 
     * @param endXML the XML representation of the end
     * @return position
     * @throws ImportException if the 'yPos' attribute cannot be read
     */
    private static int getCurrentEndYPos(XMLElement endXML) throws ImportException {
        return XMLParserHelper.getSafeIntAttribute(endXML, "yPos", false, 0);
    }

    /**
     * This method finds the 'fixed' attribute and extracts the data. If it
     * cannot be found, it returns a default value.
     * 
     * @param endXML the XML representation of the end
     * @return whether the end is fixed, false by default
     * @throws ImportException if the 'fixed' attribute cannot be read
     */
    private static boolean getCurrentEndFixed(XMLElement endXML) throws ImportException {
        return XMLParserHelper.getSafeBoolAttribute(endXML, "fixed", false, false);
    }

    /**
     * Get the representation of the end.
     * 
     * @param endXML the XML representation of the end
     * @return the representation, will be Representation.THEME or
     *         Representation.ICON, may be null
     */
    private static CustomTypes.Representation getCurrentEndRepresentation(XMLElement endXML) throws ImportException {
        // The value is matched without regard to case, so "theme" gives THEME. An absent or
        // unrecognised value gives null, unlike end types, which fall back to ICON.
        String rep = XMLParserHelper.getSafeStringAttribute(endXML, "representation", false, null);
        if (rep == null) {
            return null;
        }
        rep = rep.toUpperCase();
        if (rep.equals("THEME")) {
            return CustomTypes.Representation.THEME;
        } else if (rep.equals("ICON")) {
            return CustomTypes.Representation.ICON;
        }
        return null;
    }

    /**
     * Retrieve the (optional) primary end Id for a group.
     * 
     * @param xmlElement XMLElement containing the XML representation of the
     *            <code>End</code> object
     * @return the primary's Id. May be null.
     * @throws ImportException if the 'primaryId' attribute is not found on a
     *             group element
     */
    protected static String getCurrentPrimaryEndId(XMLElement xmlElement) throws ImportException {
        // The group element is optional. When it is present, its primaryId attribute is required.
        XMLElement group = XMLParserHelper.getChildCalled("group", xmlElement, false);
        if (group != null) {
            return XMLParserHelper.getSafeStringAttribute(group, "primaryId", true, null);
        }
        return null;
    }

    /**
     * Get all the group members. This method will extract the ids from each end
     * and then use {@link End#addGroupMember(String)} to add them 1 by 1.
     * 
     * @param end the end to add group members to
     * @param xmlElement the XML representation of the end
     * @param schema the schema of the end, not used here
     * @throws ImportException
     */
    protected static void addGroupMembers(End end, XMLElement xmlElement, Schema schema, StringBuffer warningMessage)
            throws ImportException {
        // Members are cleared first, so parsing into the same end again does not accumulate
        // duplicates.
        end.clearGroupMembers();
        XMLElement group = XMLParserHelper.getChildCalled("group", xmlElement, false);
        if (group != null) {
            // Only children named "end" are taken as members, and they are added in document
            // order.
            Enumeration groupMembers = XMLParserHelper.getChildrenCalled("end", group).elements();
            while (groupMembers.hasMoreElements()) {
                XMLElement groupMemberXml = (XMLElement) groupMembers.nextElement();
                String groupMemberId = XMLParserHelper.getSafeStringAttribute(groupMemberXml, "id", true, null);
                if (groupMemberId != null) {
                    end.addGroupMember(groupMemberId);
                }
            }
        }
    }

    /**
     * This method retrieves the various attributes of the frame and sets the
     * property on the <code>end</code>.
     * 
     * @param end the end to set the frame properties on.
     * @param endXML the XML representation of the end.
     * @throws ImportException 'margin' and 'color' are required attributes
     */
    private static void setFrame(End end, XMLElement endXML) throws ImportException {
        XMLElement frame = XMLParserHelper.getChildCalled("frame", endXML, false);
        // Without a frame element, setFrame is never called and the end keeps whatever frame it
        // was constructed with.
        if (frame != null) {
            // The margin is required, and "hairline" is passed as its default. The result is
            // capped at MAX_FRAME_MARGIN.
            final int margin = Math.min(MAX_FRAME_MARGIN, XMLParserHelper.getSafeThicknessAttribute(frame, "margin",
                    true, "hairline"));
            // The colour is required, with "#000000" (black) passed as the default.
            final Color color = XMLParserHelper.getSafeColorAttribute(frame, "color", true, "#000000");
            end.setFrame(margin, color);
        }
    }
}
