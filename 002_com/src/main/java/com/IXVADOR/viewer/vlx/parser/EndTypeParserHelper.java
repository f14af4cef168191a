package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.EndType;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * Helper that creates <code>EndType</code> objects from their XML
 * representation and fills in the detailed parsed information.
 * 
 */
public class EndTypeParserHelper extends ItemTypeParserHelper {

    /**
     * Not instantiable; only the static methods are used.
     */
    private EndTypeParserHelper() {
    }

    /**
     * Parses a set of end type elements and adds the resulting
     * <code>EndType</code> objects to the schema.
     * 
     * @param schema schema to which parsed end types will be added
     * @param endTypes XMLElements containing the XML representation of the
     *            <code>EndType</code> objects
     * @param errorMessage any error messages encountered will be appended
     * @throws ImportException if there is a problem parsing an end type
     */
    public static void parseEndTypes(Schema schema, Enumeration endTypes, StringBuffer errorMessage)
            throws ImportException {
        // An ImportException from parseEndType propagates and stops the remaining end types from
        // being parsed.
        while (endTypes.hasMoreElements()) {
            XMLElement element = (XMLElement) endTypes.nextElement();
            EndType pType = parseEndType(element);
            // Property types are parsed only when addType returns true. Otherwise the parsed type
            // is dropped and its property types are skipped.
            if (schema.addType(pType)) {
                PropertyTypeParserHelper.parsePropertyTypes(pType, element, errorMessage);
            }
        }
    }

    /**
     * This method parses an endtype element and sets all the appropriate
     * attribute values.
     * 
     * @param endTypeElement an element containing the XML representation of the
     *            <code>EndType</code> object
     * @return an EndType with the required information initialised
     * @throws ImportException if an mandatory XML tag or attribute can not be
     *             resolved
     */
    private static EndType parseEndType(XMLElement endTypeElement) throws ImportException {
        EndType endTypeObj = new EndType(getLocalName(endTypeElement), getDisplayName(endTypeElement),
                getRepresentation(endTypeElement));

        // The image and date-time settings are read after construction, from the same element.
        initImage(endTypeObj, endTypeElement);
        initDateTime(endTypeObj, endTypeElement);

        endTypeObj.setXML(endTypeElement);

        return endTypeObj;
    }

    /**
     * Parse the representation attribute out of an elemen (the attribute will
     * be found on the end itself)
     * 
     * @param element the end element to extract the required data from
     * @return the end element's representation, not null
     */
    private static CustomTypes.Representation getRepresentation(XMLElement element) throws ImportException {
        // The attribute is optional and defaults to "ICON". Matching ignores case, and any value
        // other than THEME gives ICON, so the result is never null.
        String rep = XMLParserHelper.getSafeStringAttribute(element, "representation", false, "ICON");
        rep = rep.toUpperCase();
        if (rep.equals("THEME")) {
            return CustomTypes.Representation.THEME;
        } else {
            return CustomTypes.Representation.ICON;
        }
    }
}
