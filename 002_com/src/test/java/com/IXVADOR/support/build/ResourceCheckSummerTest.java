package com.IXVADOR.support.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.IXVADOR.support.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Ant task stamps a properties file so that Resources accepts it. */
public class ResourceCheckSummerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the task in Ant from a build file, as a build does; returns the stamped text. */
    private String stamp(String properties, String attributes) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), properties.getBytes(StandardCharsets.ISO_8859_1));
        run(file, attributes);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private void run(File file, String attributes) throws Exception {
        File build = new File(folder.getRoot(), "build.xml");
        Files.write(build.toPath(), ("<project default='stamp'>"
                + "<taskdef name='resourcechecksummer' classname='" + ResourceCheckSummer.class.getName() + "'/>"
                + "<target name='stamp'><resourcechecksummer infile='" + file + "' " + attributes + "/></target>"
                + "</project>").getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        ProjectHelper.configureProject(project, build);
        project.executeTarget("stamp");
    }

    private static boolean valid(String properties) throws Exception {
        try (InputStream in = new java.io.ByteArrayInputStream(properties.getBytes(StandardCharsets.ISO_8859_1))) {
            return new Resources(in).isResourceFileValid();
        }
    }

    @Test
    public void aStampedFileIsAcceptedUntilAValueChanges() throws Exception {
        String stamped = stamp("resources.stamp=### CHECKSUM STAMP ###\r\n"
                + "applet.version=### VERSION NUMBER STAMP ###\r\n"
                + "toolbar.bgcolor=#d4dde9\r\nlink.help=http://help.example/\r\n",
                "majorver='2' minorver='5' buildno='17' revisionno='3'");
        assertTrue(stamped, stamped.matches("resources.stamp=\\d+\napplet.version=2.5.17.3\ntoolbar.bgcolor=#d4dde9\nlink.help=http://help.example/\n"));
        assertTrue(valid(stamped));
        assertFalse(valid(stamped.replace("#d4dde9", "#d4dde8")));
    }

    @Test
    public void revisionDefaultsToZeroOnlyFirstMarkersAreStampedStampKeysAreNotSummedAndAMissingFileFailsTheBuild() throws Exception {
        String stamped = stamp("resources.stamp=### CHECKSUM STAMP ###\n"
                + "applet.version=### VERSION NUMBER STAMP ###\n"
                + "resources.stamp.by=me\nnote=### CHECKSUM STAMP ###\n", "majorver='1' minorver='0' buildno='4'");
        assertTrue(stamped, stamped.contains("applet.version=1.0.4.0\n") && stamped.contains("note=### CHECKSUM STAMP ###\n"));
        assertTrue(valid(stamped.replace("resources.stamp.by=me", "resources.stamp.by=you")));
        assertFalse(valid("resources.stamp=### CHECKSUM STAMP ###\nnote=x\n"));

        File missing = new File(folder.getRoot(), "missing.properties");
        try {
            run(missing, "majorver='1'");
            fail("a missing file must fail the build");
        } catch (BuildException expected) {
            assertFalse(missing.exists());
        }
    }
}
