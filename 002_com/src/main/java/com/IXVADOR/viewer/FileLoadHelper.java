/*
 * Turns file names into URLs resolved against the chart's code base, opens connections to them,
 * and reads the results as UTF-8 text or as raw bytes. getUrlConnection relies on getURL, and the
 * connection it returns is passed to getInputStream or getInputStreamWithPost. Those steps append
 * failures to a caller-supplied StringBuffer instead of throwing, so callers check its length or a
 * null result. Image loading reports failures as WARNING events through the chart's event manager
 * and returns null.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;
import java.util.StringTokenizer;

class FileLoadHelper {
	/**
	 * Matches a prefix, a colon, then a slash or backslash, such as "C:\data\a.vlx" or "C:/a.vlx".
	 * Names containing "://" also match, so getURL tests for "://" before applying this pattern.
	 */
	private static final String ABSOLUTE_FILE_PREFIX_PATTERN = ".+:((/)|(\\\\)).*";
	private static final String HTTP_URL_PREFIX = "HTTP";
	private static final String FILE_URL_PREFIX = "FILE";
	
	/**
	 * Null or blank names throw IllegalArgumentException. Any other failure returns null with the
	 * reason appended to errorMsg.
	 */
	protected static URLConnection getUrlConnection(final IChart chart, String fileName, StringBuffer errorMsg){	
		if (null == fileName) { throw new IllegalArgumentException("fileName cannot be null."); }
		if (fileName.trim().length() == 0) { throw new IllegalArgumentException("fileName cannot be empty."); }
		
		URLConnection urlConnection = null;
		
	    try {
	    	URL url = getURL(fileName, chart.getCodeBase());
	    	
	    	if( url == null ) throw new IOException("Invalid URL for loading VLX: " + fileName);
	    	
	    	urlConnection = url.openConnection();
	    	
	    	if (null == urlConnection) { throw new IOException("Unable to open url connection : "+fileName); }
		}
	    catch (MalformedURLException e) {
			errorMsg.append("Error loading VLX: ");
			errorMsg.append(e.toString());
		} catch (IOException e) {
			errorMsg.append("Error loading VLX: ");
			errorMsg.append(e.toString());
		}
		
		return urlConnection;
	}

	protected static URL getURL(String fileName, URL codeBase) throws MalformedURLException{
    	boolean isHTTPfilename = false;
    	boolean isAbsoluteFilePath = false;
    	
    	// A name containing "://" counts as HTTP only if it starts with "HTTP", ignoring case. A
    	// relative name takes the HTTP flag from the code base's protocol instead.
    	if( fileName.indexOf("://") > -1 ){//usually there are two parts to the URL
    		isHTTPfilename  = fileName.toUpperCase().startsWith(HTTP_URL_PREFIX);
    	}
    	else if( fileName.matches(ABSOLUTE_FILE_PREFIX_PATTERN) ){
    		isAbsoluteFilePath = true;
    	}
    	else {//relative to codebase page
    		isHTTPfilename  = codeBase.getProtocol().toUpperCase().startsWith(HTTP_URL_PREFIX);
    	}
    	
    	boolean isAbsoluteURL = 
    		fileName.toUpperCase().startsWith(HTTP_URL_PREFIX + ":") || 
    		fileName.toUpperCase().startsWith(FILE_URL_PREFIX + ":");
    	
    	// Only HTTP targets get their spaces encoded, so "my file.vlx" becomes "my%20file.vlx".
    	// StringTokenizer merges runs of spaces and drops leading and trailing ones, so "a  b "
    	// becomes "a%20b".
    	if( isHTTPfilename && fileName.indexOf(' ') > -1 ){
        	StringTokenizer tok = new StringTokenizer(fileName, " ");
        	StringBuffer buff = new StringBuffer();
        	while( tok.hasMoreTokens() ){
        		buff.append(tok.nextToken());
        		
        		if( tok.countTokens() != 0 ) 
        			buff.append("%20");
        	}
        	fileName = buff.toString();
    	}
    	
    	URL url = null;
    	// Only names starting with "HTTP:" or "FILE:" are passed to URL unchanged. A matched
    	// drive-style path goes through File, and every other name is resolved against codeBase.
    	if( isAbsoluteURL )
    		url = new URL(fileName);
    	else if( isAbsoluteFilePath )
    		url = new File(fileName).toURI().toURL();
    	else // load relative to codeBase
    		url = new URL( codeBase, fileName);
    		
    	
    	return url;
	}
	
	protected static InputStreamReader getInputStream(URLConnection urlConnection, StringBuffer errorMsg){
		InputStreamReader isr = null;
		try {
			// Caching is turned off so that each load reads the source again.
			urlConnection.setUseCaches(false);
			
			isr = new InputStreamReader(urlConnection.getInputStream(),
						"UTF8");
		} catch (IOException e) {
			errorMsg.append("Error loading VLX: ");
			errorMsg.append(e.toString());
			isr = null;		
		}
		
		return isr;
	}

	/**
	 * Sends postData as a form-encoded request body. writeBytes keeps only the low byte of each
	 * char, so postData must already be ASCII and URL-encoded. Returns null on failure, with the
	 * reason in errorMsg.
	 */
	protected static InputStreamReader getInputStreamWithPost(URLConnection urlConnection, String postData, StringBuffer errorMsg){
		try {
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty(
					"Content-Type",
					"application/x-www-form-urlencoded");

			OutputStream outStream = urlConnection.getOutputStream();
			if (outStream == null) {
				throw new IOException(urlConnection.getURL()
						.toExternalForm());
			} 
			
			DataOutputStream send = new DataOutputStream(outStream);
			if (send == null) {
				throw new IOException(urlConnection.getURL()
						.toExternalForm());
			} 
			
			send.writeBytes(postData);
			send.flush();
			send.close();

			return new InputStreamReader(urlConnection.getInputStream(),
						"UTF8");
		} catch (IOException e) {
			errorMsg.append("Error in loading VLX: ");
			errorMsg.append(e.toString());
		}
		
		return null;
	}

	/**
	 * Reads one char per call until read returns -1. The starting value of strLen is overwritten
	 * before it is tested.
	 */
	protected static String readBufferToString(BufferedReader bufferedReader) throws IOException{
		char[] buffer = new char[1];
		int bufferLength = 1;
		int strLen = 9;
		StringBuffer retStr = new StringBuffer("");

		do {
			strLen = bufferedReader.read(buffer, 0, bufferLength);

			if (strLen > 0) {
				retStr.append(buffer, 0, strLen);
			}
		} while (strLen != -1);
		
		return retStr.toString();
	}
	
	/**
	 * Errors collected by getUrlConnection are rethrown as an IOException, so every failure ends
	 * up as a single WARNING event and a null result. AccessControlException is caught on its own
	 * branch because it is not an IOException.
	 */
	protected static byte[] retrieveImageBytes(IChart chart, String filename) {
		try {
			StringBuffer errorMsg = new StringBuffer();
			URLConnection urlConn = getUrlConnection( chart, filename, errorMsg);
			
			if( errorMsg.length() > 0 ) throw new IOException( errorMsg.toString() );
			
			urlConn.setUseCaches(false);
			
			DataInputStream in = new DataInputStream(urlConn.getInputStream());
			try {
				return getBytesToEndOfStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			chart.getEventManager().raiseException(
					EventManager.Event.WARNING,	"Failed to Load Image: " + e.getMessage(), e);
		} catch (AccessControlException e) {
			chart.getEventManager().raiseException(EventManager.Event.WARNING,
					"Failed to Load Image: " + filename + ", error: "
							+ e.getMessage(), e);
		} 
		
		return null;
	}

	/**
	 * Only a malformed URL is reported as a WARNING, and null is returned in that case.
	 */
	protected static Image getImage(String imageURL, IChart chart){
		if (null == imageURL) {
			throw new IllegalArgumentException("imageURL cannot be null");
		}
		
		Image img = null;
		
		try {
			URL url = getURL(imageURL, chart.getCodeBase());
			img = chart.getToolkit().getImage(url);
		} catch (MalformedURLException e) {
			chart.getEventManager().raiseException(
					EventManager.Event.WARNING, "Problem whilst trying to load image: " + e.getMessage(), e);
		}
		
		return img;
	}
	
    /**
     * Copies the stream in 2048-byte chunks until read returns -1. The caller is left to close the
     * stream.
     */
    private static byte[] getBytesToEndOfStream(DataInputStream in) throws IOException    {
    	ByteArrayOutputStream byteStream = null;    	
    	
        final int chunkSize = 2048;
        byte[] buf = new byte[chunkSize];
        int count;
        byteStream = new ByteArrayOutputStream(chunkSize);
        
        while ((count = in.read(buf)) != -1)
            byteStream.write(buf, 0, count);
        return byteStream.toByteArray();
    }
}
