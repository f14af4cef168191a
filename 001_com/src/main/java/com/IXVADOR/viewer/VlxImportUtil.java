package com.IXVADOR.viewer;

import xml.XmlElement;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility class to import VLX XML content.
 */
public class VlxImportUtil
{
	   /**
	    * Optional lookup: returns null instead of throwing when no child has the tag.
	    */
	   public static XmlElement findElement (String tag, XmlElement parent) throws ImportException
	   {
	      return findElement (tag,  parent, false);
	   }
	   
	   /**
	    * Finds the first XmlElement object from within XmlElement parent that has the specified tag.
	    * If no <i>parent</i> node is specified, or no matching Element is found, this method will return null UNLESS the mandatory 
	    * parameter is set to true.
	    * 
	    * @return XmlElement object for found element, else null. 
	    */
	   public static XmlElement findElement (String tag, XmlElement parent, boolean mandatory) throws ImportException
	   {
	      // A null parent returns null even when mandatory is true, so callers cannot rely on the
	      // exception alone.
	      if (parent == null) return null;
	      
	      // The first matching child in enumeration order wins; later duplicates are ignored.
	      for (Enumeration elements = parent.enumerateChildren();  elements.hasMoreElements();)
	      {
	         XmlElement element = (XmlElement) elements.nextElement();
	         // Exact, case-sensitive match; a null tag never matches.
	         if (element.getName().equals(tag))
	         {
	            return element;
	         }
	      }
	      
	      if (mandatory)
	      {
	         throw new ImportException ("Mandatory VLX element '"+ tag +"' not found under element '" + parent.getName() + "'in imported XML. ");
	      }
	      
	      return null;
	   }
	   
	   /**
	    * Finds all of the XmlElement objects from within XmlElement parent that have the specified tag.
	    * If no <i>parent</i> node is specified, or no matching Elements are found, this method will return an empty Vector.
	    *  
	    * @param tag
	    * @param parent
	    * @return Vector of zero or more elements. 
	    */
	   public static Vector findElements (String tag, XmlElement parent)
	   {
	      // A new Vector is returned every time, never null, so callers can iterate without
	      // checks.
	      Vector vec = new Vector();
	      
	      if (parent == null) return vec;
	      
	      for (Enumeration elements = parent.enumerateChildren();  elements.hasMoreElements();)
	      {
	         XmlElement element = (XmlElement) elements.nextElement();
	         // Duplicates are all kept, in enumeration order.
	         if (element.getName().equals(tag))
	         {
	        	vec.addElement(element);
	         }
	      }
	      
	      return vec;
	   }
	   
	   /**
	    * Retrieves the named String attribute from the element specified, or returns the defaultValue if not found. 
	    * Throws an ImportException instead if the attribute is mandatory.
	    */
	   public static String getStringAttribute (XmlElement element, String name, boolean isMandatory, String defaultValue) throws ImportException
	   {
	      String s = null;
	      
	      // validate before using
	      if (element != null)
	         s = element.getAttribute(name);
	      
	      // Only null counts as missing; an empty string is returned as it is.
	      if (s == null)
	      {
	         if (isMandatory)
	         	throw new ImportException ("Mandatory string attribute '" + name + "' not found on element '"+ (element != null ? element.getName() : null)+"' in imported XML. ");
	         else
	        	s = defaultValue;
	      }
	      
	      return s;
	   }
	   
	   /**
	    * Retrieves the named int attribute from the element specified, or returns the defaultValue if not found.
	    * Throws an ImportException if the attribute is mandatory and missing, or not an integer.
	    */
	   public static int getIntAttribute (XmlElement element, String name, boolean isMandatory, int defaultValue) throws ImportException
	   {
	      Integer integer;
	      int returnValue = defaultValue;
	      String s = null;
	      
	      // validate before using
	      if (element != null)
	         s = element.getAttribute(name);
	      
	      // Only null counts as missing; an empty value goes on to parsing and is rejected.
	      if (s == null)
	      {
	         if (isMandatory)
	         	throw new ImportException ("Mandatory integer attribute '" + name + "' not found in imported XML. ");
	         else
	        	returnValue = defaultValue;
	      }
	      else
	      {
	    	 try
	    	 {
	 	         // Plain decimal with an optional sign: "42" and "-7" parse, while "4.5" or " 42"
	 	         // raise the ImportException below.
	 	         integer = Integer.valueOf(s);
	 	         if (integer != null)
	 	         {
	 	        	 returnValue = integer;
	 	         }
	    	 }
	    	 catch (NumberFormatException e)
	    	 {
	    		 throw new ImportException ("Integer attribute '" + name + "' value not recognised as type Integer in imported XML. ");
	    	 }
	      }
	      
	      return returnValue;
	   }
	   
	   /**
	    * Retrieves the named boolean attribute from the element specified, or returns the defaultValue if not present.
	    * Throws an ImportException if the value is neither 'true' nor 'false', or if a mandatory attribute is missing.
	    */
	   public static boolean getBooleanAttribute (XmlElement element, String name, boolean isMandatory, boolean defaultValue) throws ImportException
	   {
	      boolean returnValue = false;
	      String s = null;
	      
	      // validate before using
	      if (element != null)
	         s = element.getAttribute(name);
	      
	      // Unlike the string and int readers, an empty value is treated as absent and falls back
	      // to the default.
	      if (s == null || s.equals(""))
	      {
	         if (isMandatory)
	         	throw new ImportException ("Mandatory boolean attribute '" + name + "' not found on element '"+ (element != null ? element.getName() : null)+"' in imported XML. ");
	         else
	        	returnValue = defaultValue;
	      }
	      else
	      {
	    	 // Matching ignores case, so "True" and "FALSE" are both accepted.
	    	 s = s.toUpperCase();
	    	 if (s.equals("TRUE"))
	    	 {
	    		 returnValue = true;
	    	 }
	    	 else if (s.equals("FALSE"))
	    	 {
	    		 returnValue = false;
	    	 }
	    	 else
	    	 {
	    		 throw new ImportException ("Boolean attribute '" + name + "' value not recognised as boolean (must be 'true' or 'false') on element '"+ element.getName()+"' in imported XML. ");
	    	 }
	      }
	      
	      return returnValue;
	   }
	   
	   /**
	    * Returns a boolean true if the named attribute is found on the element. 
	    */
	   public static boolean hasAttribute (XmlElement element, String name)
	   {
	      // An attribute that is present but empty still counts as found.
	      if (element != null)
	         if (element.getAttribute(name) != null) return true;
	      
	      return false;
	   }
	   
	public static int getLineWidth (XmlElement e, String attrib, boolean isMandatory, String defaultValue) throws ImportException
	{
	   // -1 stands for a hairline width throughout this method.
	   int returnValue = -1;
	   String s = getStringAttribute(e, attrib, isMandatory, defaultValue);
	   
	   // "hairline" in any case gives -1, "3" gives 3 and "thick" also gives -1; negative numbers
	   // pass through unchanged.
	   if (s.equalsIgnoreCase("HAIRLINE"))
	   {
	      returnValue = -1;
	   }
	   else
	   {
	      try
	      {
	   	     Integer integer = Integer.valueOf(s);
		     returnValue = integer.intValue();
	      }
	      catch (NumberFormatException ex)
	      {
	         returnValue = -1; // default to Hairline in the event of NAN
	      }
	   }
	   
	   return returnValue;
	}
	
	/**
	 * Unlike getLineWidth, an unreadable value throws instead of falling back.
	 */
	public static Color getColorAttribute (XmlElement e, String attrib, boolean isMandatory, String defaultValue) throws ImportException
	{
	   Color returnValue = Color.black;
	   String s = getStringAttribute(e, attrib, isMandatory, defaultValue);
	   
	   try
	   {
		   // Color.decode takes "#FF0000", "0xFF0000" or a plain decimal number; "red" is
		   // rejected.
		   returnValue = Color.decode(s);
	   }
	   catch (NumberFormatException ex)
	   {
		   throw new ImportException ("Color attribute '" + attrib + "' value '"+ s +"' not recognised as an HTML Color value in imported XML. ");
	   }
	   
	   return returnValue;
	}
	
}
