package com.IXVADOR.viewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

/** Test charts: the shared jobs.vlx (ends a, b Person and c Car; links k Knows a-b, o Owns a-c), files. */
final class JobCharts {
    private JobCharts() {
    }

    static String jobs() {
        try (Scanner in = new Scanner(JobCharts.class.getResourceAsStream("/jobs.vlx"), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Writes the text to a new temporary file; returns its file: URL. */
    static String file(String text) throws Exception {
        File file = File.createTempFile("job", ".vlx");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    /** A chart of the jobs.vlx types holding the given ends and links XML. */
    static String content(String ends, String links) {
        return "<vlx:vlx><content><ends>" + ends + "</ends><links>" + links + "</links></content></vlx:vlx>";
    }

    /** A comma list in sorted order. */
    static String sorted(String list) {
        String[] ids = list.split(",");
        Arrays.sort(ids);
        return String.join(",", ids);
    }
}
