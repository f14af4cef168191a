/*
 * Turns a file name or URL into a URL and loads it. Relative names resolve against the component's
 * code base, each address is checked against the site license, and then it opens a connection, a
 * UTF-8 reader, a form POST, a byte array or an AWT image. The connection and reader helpers
 * report failures by appending text to a caller's StringBuffer and returning null. loadBytes and
 * loadImage log warnings through the view's event manager instead. Every fetch passes isUrlAllowed
 * first, which may show an alert through the view.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;
import java.util.StringTokenizer;

class VlxLoader {

	/**
	 * Matches at least one character, a colon and then a slash or backslash, as in C:\file.vlx or
	 * C:/file.vlx. Strings containing "://" are classified before this pattern is tried.
	 */
	private static final String ABS_PATH_REGEX = ".+:((/)|(\\\\)).*";

	/**
	 * Compared only against upper-cased text, so the scheme check ignores case and also accepts
	 * HTTPS.
	 */
	private static final String HTTP_SCHEME = "HTTP";

	private static final String FILE_SCHEME = "FILE";

	/**
	 * Resolves a file name or url against the given base url.
	 */
	private static URL resolveUrl(String sUrl, URL oBase) throws MalformedURLException {
		boolean isExternal = false;
		boolean isLocalPath = false;
		// A string with "://" counts as external only when its own scheme starts with HTTP. A
		// relative name inherits that status from the base's protocol.
		if(sUrl.indexOf("://") > -1){ //fully qualified
            isExternal = sUrl.toUpperCase().startsWith(HTTP_SCHEME);
        }else if(sUrl.matches(ABS_PATH_REGEX)){
            //local file path, e.g. C:\file.vlx
            isLocalPath = true;
        }else{
            isExternal = oBase.getProtocol().toUpperCase().startsWith(HTTP_SCHEME);
        }
        //we need to determine whether this is relative or absolute, and thus the base to use whilst constructing.
        boolean isAbsoluteUrl = sUrl.toUpperCase().startsWith("HTTP:") || sUrl.toUpperCase().startsWith("FILE:");
 
        //Explicitly encode spaces in the url
        if(isExternal && sUrl.indexOf(' ')>-1) {
            // StringTokenizer drops leading, trailing and repeated spaces. For example, "a  b.vlx"
            // becomes "a%20b.vlx". countTokens after nextToken counts only what remains, so no
            // trailing %20 is added.
            StringTokenizer st = new StringTokenizer(sUrl,  " ");
            StringBuffer buf = new StringBuffer() ;
            while (st.hasMoreTokens()) {
                buf.append(st.nextToken());
                if (st.countTokens() != 0) {
                    buf.append("%20");
                }
            }
            sUrl = buf.toString();
        }
 
        //Absolute target with explicit protocol
        URL oTarget = null;
        if(isAbsoluteUrl){
            oTarget = new URL(sUrl);
            //Local file path
        }else if(isLocalPath){
            // File.toURI turns a drive-letter path with backslashes into a proper file: URL.
            oTarget = new File(sUrl).toURI().toURL();
            //Relative to the base url
        }else{
			oTarget = new URL(oBase,sUrl);
        }
 
        return oTarget;
    }
	
	/**
	 * Resolves the file name and opens a connection to it; errors are
	 * appended to errBuf.
	 */
	protected static URLConnection openVlxConnection(ChartComponent view,
			String fileName, StringBuffer errBuf) {

		// Null and blank names are rejected before any resolution or license check.
		if (null==fileName) {
			throw new IllegalArgumentException("fileName cannot be null.");
		}
		if (fileName.trim().length()==0) {
			throw new IllegalArgumentException("fileName cannot be empty.");
		}

		URLConnection oConnection = null;
		try {
			URL oURL = resolveUrl(fileName, view.getCodeBase());
			
			if (null==oURL) {
				throw new IOException("Invalid URL for loading VLX: " + fileName);
			}
			
			// When the license rejects the URL, the connection stays null and the IOException
			// below records the refusal in errBuf.
			if (isUrlAllowed(oURL, view)) {
				oConnection = oURL.openConnection();			
			}
			if (null==oConnection) {
				throw new IOException("Unable to open url connection : " + fileName);
			}
		}
		catch (MalformedURLException e) {
			errBuf.append("Error loading VLX: ");
			errBuf.append(e.toString());
		}
		catch (IOException e) {
			errBuf.append("Error loading VLX: ");
			errBuf.append(e.toString());
		}
		// Null whenever errBuf received text, so callers check errBuf before using the result.
		return oConnection;
	}

	/**
	 * Converts a URLConnection to an InputStreamReader.
	 */
	protected static InputStreamReader openReader(URLConnection urlConn, StringBuffer errBuf) {
		InputStreamReader input = null;

		try {
			// Disabling caches makes every load fetch current content.
			urlConn.setUseCaches(false);
			// Decodes the body as UTF-8 whatever the server declares.
			input = new InputStreamReader(urlConn.getInputStream(), "UTF8");

		} catch (IOException e) {
			errBuf.append("Error loading VLX: ");
			errBuf.append(e.toString());
		}
		return input;
	}
	

	/**
	 * Writes out form data to a URLConnection and reads back the result.
	 */
	protected static InputStreamReader postAndOpenReader(URLConnection urlConn, String data, StringBuffer errBuf) {
		InputStreamReader input = null;	
		try {
			// setDoOutput must be called before getOutputStream, and both settings must be made
			// before the connection is used.
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			OutputStream outstream = urlConn.getOutputStream();
			if(outstream == null) 
				throw new IOException(urlConn.getURL().toExternalForm());
		
			DataOutputStream out = new DataOutputStream(outstream);
			if(out == null)  
				throw new IOException(urlConn.getURL().toExternalForm());
		
			// writeBytes keeps only the low byte of each char, so data must already be URL-encoded
			// ASCII.
			out.writeBytes(data);
			out.flush();
			// The output is closed before getInputStream so the request body is complete when the
			// response is read.
			out.close();
			
			input = new InputStreamReader(urlConn.getInputStream(), "UTF8");
		} catch (IOException e) {
			errBuf.append("Error in loading VLX: ");
			errBuf.append(e.toString());
		}
		return input;
	}
	

	/**
	 * Reads the contents of the document and returns it as a String.
	 */
	protected static String readAll(BufferedReader reader) throws IOException {
		final int bufLen = 9;
		final int readSize = 1;
		StringBuffer tempBuf = new StringBuffer("");
		char[] input = new char[readSize];
		int bufSize = 0;

		while (true) {
			// Reads one char per call into a one-element array. The loop ends only on -1, so an
			// empty stream yields "".
			bufSize = reader.read(input, 0, readSize);
			if (bufSize > 0) {
				tempBuf.append(input, 0, bufSize);
			}
			if (bufSize == -1) {
				break;
			}
		}
		return tempBuf.toString();
	}

	/**
	 * Loads the provided fileName and returns the byte array.
	 */
	protected static byte[] loadBytes(ChartComponent view, String fileName) {
		try {
			StringBuffer errBuf = new StringBuffer();
			URLConnection conn = openVlxConnection(view, fileName, errBuf);
			// A failed open leaves conn null with text in errBuf, so it is turned into an
			// IOException before conn is touched.
			if (errBuf.length() > 0) {
				throw new IOException(errBuf.toString());
			}
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			try {
				DataInputStream dis = new DataInputStream(is);
				return readStreamBytes(dis);
			} finally {
				// Closes the stream even when reading throws.
				is.close();
			}
		} catch (IOException e) {
			view.getEventManager().log(EventCatalog.EventType.WARNING, "Failed to Load Image: " + e.getMessage(), e);
		} catch (AccessControlException e) {
			view.getEventManager().log(EventCatalog.EventType.WARNING, "Failed to Load Image: "+fileName+", error: " + e.getMessage(), e);
		}
		// Reached after any logged failure, so callers get null rather than an exception.
		return null;
	}

	/**
	 * Loads the image from the url given and returns the image object.
	 */
	protected static Image loadImage(String imageURL, ChartComponent view) {
		if (null==imageURL) {
			throw new IllegalArgumentException("imageURL cannot be null");
		}
		Image img = null;
		try {
			URL url = resolveUrl(imageURL, view.getCodeBase());
			if (isUrlAllowed(url, view)) {							
				// Toolkit.getImage returns at once and loads the pixels later, so a non-null
				// result may not be loaded yet.
				img = view.getToolkit().getImage(url);
			}			
		} catch (MalformedURLException e) {
			view.getEventManager().log(EventCatalog.EventType.WARNING, "Problem whilst trying to load image: " + e.getMessage(), e);
		}
		return img;
	}

	private static boolean isUrlAllowed(URL url, ChartComponent view) {
		// With no license, every URL is allowed.
		if (view.getLicense()==null) return true;
		
		if (!view.getLicense().allowsFileAccess()) {
			if (url.getProtocol().equals("file")) {
				view.alert("This data cannot be visualized. " +
						"The iXv Viewer license for this site cannot open files from the file system. (Error 6008)");				
				return false;
			}
		}
		if (view.getLicense().getAllowedUrls()!=null) {

			// Only http and https URLs are checked against the list. File URLs are handled above
			// and other schemes pass.
			if(url.getProtocol().startsWith("http")) {
				boolean bAllowed = false;		
				for(int i=0;i<view.getLicense().getAllowedUrls().size();i++) {
					String sAllow = ((String)view.getLicense().getAllowedUrls().elementAt(i)).toUpperCase();
					// Case-insensitive prefix match, so an entry ending in a directory admits
					// every file below it. A non-null but empty list rejects every http URL.
					if(url.toString().toUpperCase().startsWith(sAllow))
						bAllowed = true;
				}
				if (!bAllowed) {			
					view.alert("This data cannot be visualized. " +
							"The iXv Viewer license for this site cannot open files from URL: " + url.toString() + ". (Error 6009)");
					return false;
				}		
			}
		}
		return true;
	}

	private static byte[] readStreamBytes(DataInputStream dis) throws IOException {
		byte buffer[] = null;
		// Copies in 2048-byte chunks into a growing buffer. An empty stream gives a zero-length
		// array.
		int bufferSize = 2048;
		buffer = new byte[bufferSize];
		ByteArrayOutputStream out = new ByteArrayOutputStream(bufferSize);
		int bytes_read;
		// Read it a chunk at a time...
		while ((bytes_read = dis.read(buffer)) != -1) {
			out.write(buffer, 0, bytes_read);
		}
		byte[] bytes = out.toByteArray();
		return bytes;
	}
}
