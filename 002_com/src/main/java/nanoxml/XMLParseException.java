package nanoxml;

/**
 * This class is the base class to report any exception occuring
 * during an XML parsing operation. It extends <CODE>RuntimeException</CODE>
 * so that it must not be explicitely catched.
 */
public class XMLParseException extends RuntimeException {

	/**
	 * Sentinel returned by getLine when no line number was given.
	 */
	public static final int NO_LINE = -1;

	/**
	 * The line where the parsing exception occured.
	 */
	private int line;
	
/**
 * A null element makes the message refer to the whole XML definition. The line stays at NO_LINE.
 */
public XMLParseException(String element, String text) {
	super("XML Parse Exception during parsing of " + (element==null?"the XML definition":("a " + element + " element")) + ": " + text);
	line = NO_LINE;
}

public XMLParseException(String element, int line, String text) {
	// Same message as above, with the line number inserted before the text.
	super("XML Parse Exception during parsing of " + (element==null?"the XML definition":("a " + element + " element")) + " at line " + line + ": " + text);
	this.line = line;
}

	public int getLine() {
		return line;
	}

}
