package com.IXVADOR.stamp.ant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import com.IXVADOR.stamp.ResourceStamp;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This class allows to modifiy project files in order to add or update
 * a checksum signature on it.
 */
public class StampTask extends Task {

	/** Marker used to describe field for inserting the stamp */
	private static final String CHECKSUM_MARKER = "### CHECKSUM STAMP ###";
	/** Marker to replace version number when stamping */
	private static final String VERSION_MARKER = "### VERSION NUMBER STAMP ###";

	/** Minor part of the version */
	private String minor = "0";

	/** Major part of the version */
	private String major = "0";
	
	/** Build part of the version */
	private String build = "0";
	
	/** Revision part of the version */
	private String revision = "0";
	
	/** File to sign */
	private String file = "";

	/**
	 * Stamp the file target.
	 * 
	 * @throws BuildException
	 *             In case some error is encountered
	 */
	public void execute() throws BuildException {
		// IOExceptions are printed and then fail the build with a BuildException.
		FileWriter writer = null;
		try {
			File io = new File(file);
			if (!io.exists()) {
				throw new FileNotFoundException(
				        "The file to sign cannot be found.");
			}
			// Lines are rejoined with "\n", so the written file has "\n" line ends and a trailing
			// newline.
			String contents = readFile(io);
			FileInputStream fis = new FileInputStream(file);
			ResourceStamp signature = new ResourceStamp(fis);
			// The checksum is taken before the markers are replaced. It stays valid afterwards
			// only while the markers sit in the excluded stamp and version entries.
			String stamp = signature.computeChecksum();
			fis.close();
			// Set the signature
			contents = replaceStamp(CHECKSUM_MARKER, stamp, contents);
			// Set the version number
			String strfullversion = major + '.' + minor + '.' + build + '.' +
			                          revision;
			contents = replaceStamp(VERSION_MARKER, strfullversion, contents);
			// Write the file to sign
			io = new File(file);
			// The file existed at the start, so it is only created again here if it was removed in
			// the meantime.
			if (!io.exists()) {
				io.createNewFile();
			}
			// FileWriter truncates the file and writes with the platform default encoding.
			writer = new FileWriter(io);
			writer.write(contents);
			writer.close();
		} catch (IOException exception) {
			System.err.println("Caught exception " + exception.toString());
			throw new BuildException(exception, getLocation());
		} finally {
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					// We are lenient.
				}
			}
		}
	}

	/**
	 * Set the name of the target file to modify.
	 * 
	 * @param file
	 *            The path to the file
	 */
	public void setFile(final String file) {
		this.file = file;
	}

	/**
	 * Set the major part of the version
	 * 
	 * @param major
	 *            The major part as a String
	 */
	public void setMajor(String major) {
		this.major = major;
	}

	/**
	 * Set the minor part of the version
	 * 
	 * @param minor
	 *            The minor part as a String
	 */
	public void setMinor(String minor) {
		this.minor = minor;
	}

	/**
	 * Set the build part of the version
	 *
	 * @param build   The build part as a String
	 */
	public void setBuild(String build) {
		this.build = build;
	}

	/**
	 * Set the revision part of the version
	 *
	 * @param revision   The revision part as a String
	 */
	public void setRevision(String revision) {
		this.revision = revision;
	}

	/**
	 * Reads a file and returns a String.
	 * @param file
	 *            The file to read
	 * @return The content of the file as a String
	 * @throws IOException
	 */
	private String readFile(File file) throws IOException {
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String text = null;
			while ((text = reader.readLine()) != null) {
				buffer.append(text + "\n");
			}
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Replaces the stamp in the file.
	 * 
	 * @param field
	 *            The marker to replace
	 * @param stamp
	 *            The stamp to write
	 * @param contents
	 *            The content of the file to stamp
	 * @return A String containing the stamped content
	 */
	private String replaceStamp(final String field,
	                            final String stamp,
	                            final String contents) {
		String after;
		final int start = contents.indexOf(field);
		if (-1 == start) {
			return contents;
		}
		final String before = contents.substring(0, start);
		// Everything after the marker is kept unchanged, including any further copies of it.
		after = contents.substring(start + field.length(), contents.length());
		return before + stamp + after;
	}

}
