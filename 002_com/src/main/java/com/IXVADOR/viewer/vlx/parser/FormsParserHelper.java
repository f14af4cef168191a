package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.Form;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * 
 * This class takes care of parsing forms, if you need to create ant other
 * classes that parse forms, they should probably call these methods.
 * 
 */
public class FormsParserHelper {

    /**
     * Not instantiable; only the static methods are used.
     */
    private FormsParserHelper() {
    }

    /**
     * This method will parse a set of forms.
     */
    static void parseForms(Schema schema, Enumeration forms, StringBuffer errorMessage) throws ImportException {
        // Each form is parsed inside its own try block. A form that fails is reported and skipped,
        // and the remaining forms are still parsed.
        while (forms.hasMoreElements()) {
            try {
                XMLElement formElement = (XMLElement) forms.nextElement();
                // Both the fGUID attribute and the baseForm child are required, and either one
                // missing makes this form fail.
                Form form = new Form(getGuid(formElement), getBaseName(formElement));
                // add the XML to the form
                form.setXML(formElement);
                // parse the details for each form object
                addFormattersToForm(form, formElement);
                // and add each form to the schema
                schema.addForm(form);
            } catch (ImportException ie) {
                errorMessage.append("Error parsing form. The form will not be added: " + ie.getMessage() + " ");
            }
        }
    }

    /**
     * This method goes through a set of 'formatter' nodes and adds them to the
     * form.
     * 
     * @param form the form to add the formatters to
     * @param formElement the XML containing the formatters for the form
     * @throws ImportException If the the formatter's properties cannot be
     *             found.
     */
    private static void addFormattersToForm(Form form, XMLElement formElement) throws ImportException {
        XMLElement formatters = XMLParserHelper.getChildCalled("formatters", formElement, false);
        if (formatters != null) {
            Enumeration formattersEnum = formatters.enumerateChildren();
            while (formattersEnum.hasMoreElements()) {
                // Every child of formatters is added by its content, whatever its element name, in
                // document order.
                XMLElement formXML = (XMLElement) formattersEnum.nextElement();
                form.addFormatter(formXML.getContent());
            }
        }
    }

    /**
     * Get a form's GUID
     * 
     * @param formElement the XML representation of the form
     * @return a form's GUID, not null
     * @throws ImportException If no GUID is present
     */
    private static String getGuid(XMLElement formElement) throws ImportException {
        // fGUID is required, so a missing attribute raises ImportException and the form is
        // skipped.
        return XMLParserHelper.getSafeStringAttribute(formElement, "fGUID", true, "");
    }

    /**
     * Get the name of the form's base form.
     * 
     * @param formElement the XML representation of the form
     * @return The base form's name.
     * @throws ImportException If the form has no 'baseForm' element.
     */
    private static String getBaseName(XMLElement formElement) throws ImportException {
        // baseForm is a required child, and its absence raises ImportException before getContent
        // is reached.
        XMLElement baseForm = XMLParserHelper.getChildCalled("baseForm", formElement, true);
        return baseForm.getContent();
    }
}
