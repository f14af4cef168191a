package com.IXVADOR.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Finds the program's parts in its windows and plays the user's pointer and keys on them as AWT events. */
final class Ui {
    static final int LEFT = InputEvent.BUTTON1_MASK;

    private Ui() {
    }

    /** A small chart: ends a (Alpha, with a tooltip note), b (Beta) and c (Gamma), link l (ab) from a to b. */
    static final String VLX = "<vlx:vlx xmlns:vlx='x'><typeCatalogue><endTypes><endType localName='P' displayName='Person'>"
            + "<property localName='N' fGUID='T' isLabel='true' isVLVFToolTip='true'/>"
            + "<property localName='Note' fGUID='T' isVLVFToolTip='true'/></endType></endTypes>"
            + "<linkTypes><linkType localName='K'><property localName='L' fGUID='T' isLabel='true'/></linkType></linkTypes>"
            + "<forms><form fGUID='T'><baseForm>string</baseForm></form></forms></typeCatalogue><content><ends>"
            + "<end id='a' catType='P' xPos='200' yPos='200'><properties><N>Alpha</N><Note>first</Note></properties></end>"
            + "<end id='b' catType='P' xPos='500' yPos='200'><properties><N>Beta</N></properties></end>"
            + "<end id='c' catType='P' xPos='1500' yPos='1200'><properties><N>Gamma</N></properties></end></ends>"
            + "<links><link id='l' catType='K' end1id='a' end2id='b'><properties><L>ab</L></properties></link></links>"
            + "</content></vlx:vlx>";

    /** Writes a 40 x 40 red PNG to a new temporary file; returns its file: URL. */
    static String redPicture() throws Exception {
        File picture = File.createTempFile("red", ".png");
        picture.deleteOnExit();
        BufferedImage square = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = square.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 40);
        ImageIO.write(square, "png", picture);
        return picture.toURI().toString();
    }

    static ChartCore core(ChartHarness chart) {
        return (ChartCore) chart.chart().getComponent(0);
    }

    static ChartPanel canvas(ChartHarness chart) {
        return (ChartPanel) core(chart).getChartPanel();
    }

    /** The first component of the type in the tree under root, or null. */
    static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first showing window of the type, or null. */
    static <T extends Window> T window(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    /** Where the centre of an end is on the canvas. */
    static Point at(ChartHarness chart, String endId) {
        String[] pos = chart.call("getEndPos " + endId).split(",");
        float zoom = Float.parseFloat(chart.call("getZoom"));
        java.awt.Dimension size = canvas(chart).getSize();
        return new Point(Math.round(Integer.parseInt(pos[0]) * zoom + size.width / 2f * (1 - zoom)),
                Math.round(Integer.parseInt(pos[1]) * zoom + size.height / 2f * (1 - zoom)));
    }

    /** Dispatches the events on the event thread (without waiting, as a modal dialog may open), then lets it settle. */
    static void play(final Component target, final java.awt.AWTEvent... events) throws Exception {
        EventQueue.invokeLater(() -> {
            for (java.awt.AWTEvent event : events) {
                target.dispatchEvent(event);
            }
        });
        EventQueue.invokeAndWait(() -> { });
    }

    static MouseEvent mouse(Component target, int id, int x, int y, int modifiers, int clicks) {
        int button = (modifiers & InputEvent.BUTTON3_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        return new MouseEvent(target, id, System.currentTimeMillis(), modifiers, x, y, clicks, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : button);
    }

    /** Press, release and click at one point; clicks 2 plays the second click of a double-click. */
    static void click(Component target, int x, int y, int modifiers, int clicks) throws Exception {
        play(target, mouse(target, MouseEvent.MOUSE_PRESSED, x, y, modifiers, clicks),
                mouse(target, MouseEvent.MOUSE_RELEASED, x, y, modifiers, clicks),
                mouse(target, MouseEvent.MOUSE_CLICKED, x, y, modifiers, clicks));
    }

    static void click(Component target, Point at, int modifiers) throws Exception {
        click(target, at.x, at.y, modifiers, 1);
    }

    /** Press at from, drag in four steps, release at to. */
    static void drag(Component target, Point from, Point to, int modifiers) throws Exception {
        java.util.List<java.awt.AWTEvent> events = new java.util.ArrayList<>();
        events.add(mouse(target, MouseEvent.MOUSE_PRESSED, from.x, from.y, modifiers, 1));
        for (int i = 1; i <= 4; i++) {
            events.add(mouse(target, MouseEvent.MOUSE_DRAGGED, from.x + (to.x - from.x) * i / 4,
                    from.y + (to.y - from.y) * i / 4, modifiers, 0));
        }
        events.add(mouse(target, MouseEvent.MOUSE_RELEASED, to.x, to.y, modifiers, 1));
        play(target, events.toArray(new java.awt.AWTEvent[0]));
    }

    static KeyEvent key(Component target, int id, int code, int modifiers) {
        return new KeyEvent(target, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED);
    }

    /** Presses and releases a key, as the user types it on the component. */
    static void type(Component target, int code, int modifiers) throws Exception {
        play(target, key(target, KeyEvent.KEY_PRESSED, code, modifiers), key(target, KeyEvent.KEY_RELEASED, code, modifiers));
    }

    /** Clicks a toolbar button (or the logo) by its name. */
    static void button(ChartHarness chart, String name) throws Exception {
        Component button = (Component) core(chart).getToolbar().getElement(name);
        click(button, button.getWidth() / 2, button.getHeight() / 2, LEFT, 1);
    }
}
