/*
 * Ant task that stamps a properties file in place. It takes a CRC32 checksum of the file's
 * properties through Resources, puts that number in place of the first checksum tag and a
 * major.minor.build.revision string in place of the first version tag, then writes the text back
 * to the same file. Ant sets the file and the version parts through the setters before it calls
 * execute. Resources leaves keys containing the stamp or version property names out of the
 * checksum, so values written under those keys do not change a later isResourceFileValid
 * comparison.
 */
package com.IXVADOR.support.build;

import com.IXVADOR.support.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ResourceCheckSummer extends Task
{
    /**
     * Placeholder text in the file that the checksum replaces; only its first occurrence is
     * swapped.
     */
    private static final String SIGNATURE_TAG = "### CHECKSUM STAMP ###";
    private static final String BUILD_NO_TAG = "### VERSION NUMBER STAMP ###";
    private String mMinorVer, mMajorVer, mBuildNo, mRevisionNo, mFileToSign;
    public ResourceCheckSummer()
    {
        super();
        mMinorVer = "0";
        mMajorVer = "0";
        mBuildNo = "0";
        mRevisionNo = "0";
        mFileToSign = "";
    }
    public void execute()
    throws BuildException
    {
        Resources resources = null;
        FileWriter out = null;
        try
        {
            File f = new File( mFileToSign );
            if( !f.exists() )
            {
                throw( new FileNotFoundException( "The file to sign cannot " +
                        "be found." ) );
            }
            // The raw text is read here and the properties are loaded from a second stream, so the
            // checksum covers parsed key/value pairs while the tag replacement works on the raw
            // lines.
            String fileContentStr = readFile( new File( mFileToSign ) );
            FileInputStream fisChk = new FileInputStream( mFileToSign );
            resources = new Resources( fisChk );
            String strChecksum = resources.calcCheckSum();
            resources = null;
            fisChk.close();
            String outputStr = replaceString( SIGNATURE_TAG,
                                              strChecksum, fileContentStr );
            outputStr = replaceString( BUILD_NO_TAG,
                        mMajorVer + '.' + mMinorVer + '.' + mBuildNo +
                        '.' + mRevisionNo, outputStr );
            File fileToSave = new File( mFileToSign );
            if( !fileToSave.exists() )
            {
                fileToSave.createNewFile();
            }
            // FileWriter truncates the existing file, so the rebuilt content, with a newline after
            // every line from readFile, replaces it entirely.
            out = new FileWriter( fileToSave );
            out.write( outputStr );
            out.close();
        } catch( IOException e )
        {
            // Any I/O failure, including a missing input file, is printed and then fails the
            // build with a BuildException.
            System.err.println( "Caught exception " + e.toString() );
            throw new BuildException( e, getLocation() );
        } finally
        {
            // Closes the writer if writing failed before the explicit close; after a normal run
            // this is a second close, which has no effect on a Writer.
            if( null != out )
            {
                try
                {
                    out.close();
                } catch( IOException e ) {/* Ignore this here */}
            }
        }
    }
    public void setInFile( String filename )
    {
        mFileToSign = filename;
    }
    public void setMajorVer( String verNo )
    {
        mMajorVer = verNo;
    }
    public void setMinorVer( String verNo )
    {
        mMinorVer = verNo;
    }
    public void setBuildNo( String buildno )
    {
        mBuildNo = buildno;
    }
    public void setRevisionNo( String revisionno )
    {
        mRevisionNo = revisionno;
    }
    private String readFile( File file )
    throws IOException
    {
        BufferedReader in = null;
        StringBuffer buff = new StringBuffer();
        try
        {
            in = new BufferedReader( new FileReader( file ) );
            String line;
            while( ( line = in.readLine() ) != null )
            {
                // Every line, including the last, ends with a single \n whatever the file's
                // original line endings were.
                buff.append( line + "\n" );
            }
        } finally
        {
            if( in != null )
            {
                try { in.close(); } catch( IOException e ) {}
            }
        }
        return buff.toString();
    }
    private String replaceString( String findStr, String replaceStr, String fileContentStr )
    {
        int index = fileContentStr.indexOf( findStr );
        // A missing tag leaves the content unchanged rather than failing, so a file without tags
        // is rewritten as it was read.
        if( index == -1 )
        {
            return fileContentStr;
        }
        String startStr = fileContentStr.substring( 0, index );
        String endStr = fileContentStr.substring( index + findStr.length(),
                                                  fileContentStr.length() );
        String outputStr = startStr + replaceStr + endStr;
        return outputStr;
    }
}
