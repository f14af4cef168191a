package com.IXVADOR.viewer;

import java.awt.Point;

/** Small charts for the layout tests, and the geometry read back from the page calls. */
final class TestCharts {
    private TestCharts() {
    }

    /**
     * A chart from a compact spec. Ends: "id", "id:Q" (end type Q, default P) or "id@dd/MM/yyyy"
     * (dated type E, ordered in time). Links: "a-b" (undirected) or "a>b" (FORWARD), type K, or
     * J with a ":J" suffix. Every end starts at 0,0 and is labelled with its id unless "=label" ends
     * its token.
     */
    static String vlx(String ends, String links) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<vlx:vlx xmlns:vlx=\"http://www.vendor.example/Schemas/2001-12-07/VLXSchema\"><typeCatalogue><endTypes>"
                + "<endType localName=\"P\" displayName=\"P\"><property localName=\"N\" displayName=\"N\" fGUID=\"T\" isLabel=\"true\"/></endType>"
                + "<endType localName=\"Q\" displayName=\"Q\"><property localName=\"N\" displayName=\"N\" fGUID=\"T\" isLabel=\"true\"/></endType>"
                + "<endType localName=\"E\" displayName=\"E\" LNDateTime=\"D\" isOrdered=\"true\"><property localName=\"N\" displayName=\"N\" fGUID=\"T\" isLabel=\"true\"/>"
                + "<property localName=\"D\" displayName=\"D\" fGUID=\"DT\"/></endType></endTypes>"
                + "<linkTypes><linkType localName=\"K\" displayName=\"K\"/><linkType localName=\"J\" displayName=\"J\"/></linkTypes>"
                + "<forms><form fGUID=\"T\"><baseForm>string</baseForm></form><form fGUID=\"DT\"><baseForm>dateTime</baseForm>"
                + "<formatters><formatter>dd/MM/yyyy HH:mm:ss</formatter></formatters></form></forms></typeCatalogue><content><ends>");
        for (String end : ends.trim().split(" +")) {
            String label = end.contains("=") ? end.substring(end.indexOf('=') + 1) : null;
            end = label == null ? end : end.substring(0, end.indexOf('='));
            String[] dated = end.split("@");
            String[] typed = dated[0].split(":");
            String type = dated.length > 1 ? "E" : typed.length > 1 ? typed[1] : "P";
            s.append("<end id=\"").append(typed[0]).append("\" catType=\"").append(type).append("\" xPos=\"0\" yPos=\"0\"><properties><N>")
                    .append(label == null ? typed[0] : label).append("</N>")
                    .append(dated.length > 1 ? "<D>" + dated[1] + " 00:00:00</D>" : "").append("</properties></end>");
        }
        s.append("</ends><links>");
        int i = 0;
        for (String link : links.trim().isEmpty() ? new String[0] : links.trim().split(" +")) {
            String[] typed = link.split(":");
            String[] ab = typed[0].split("[->]");
            s.append("<link id=\"l").append(i++).append("\" catType=\"").append(typed.length > 1 ? typed[1] : "K")
                    .append("\" end1id=\"").append(ab[0]).append("\" end2id=\"").append(ab[1]).append("\" direction=\"")
                    .append(typed[0].contains(">") ? "FORWARD" : "NONE").append("\"/>");
        }
        return s.append("</links></content></vlx:vlx>").toString();
    }

    static Point pos(ChartHarness chart, String id) {
        String[] xy = chart.call("getEndPos " + id).split(",");
        return new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
    }

    /** The mean position of the given ends. */
    static Point centre(ChartHarness chart, String... ids) {
        int x = 0, y = 0;
        for (String id : ids) {
            x += pos(chart, id).x;
            y += pos(chart, id).y;
        }
        return new Point(x / ids.length, y / ids.length);
    }

    /** The least distance between any two of the given ends. */
    static double minDistance(ChartHarness chart, String... ids) {
        double least = Double.MAX_VALUE;
        for (int i = 0; i < ids.length; i++) {
            for (int j = i + 1; j < ids.length; j++) {
                least = Math.min(least, pos(chart, ids[i]).distance(pos(chart, ids[j])));
            }
        }
        return least;
    }
}
