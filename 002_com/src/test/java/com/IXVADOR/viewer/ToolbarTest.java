/*
 * Exercises the toolbar through the Ui helpers. Zoom buttons and the slider report the new zoom
 * through event 23, and zoom to area takes a drag on the canvas. The other buttons change
 * selection, deletion, layout, emphasis and the timebar, and one opens the find window. Parameters
 * decide which buttons appear, with what text and picture; help, logo and desktop tools open
 * links, seen through event 19 or in chart.printed. A narrow window moves buttons into an overflow
 * popup. Each test loads Ui.VLX with its own parameters, and try-with-resources closes the chart
 * afterwards.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.IXVADOR.viewer.ui.FindWindow;

/** The toolbar's buttons, their parameters, the zoom slider and the overflow button. */
public class ToolbarTest {

    private static String zoomAfter(ChartHarness chart, String button) throws Exception {
        // Presses the named button and returns the zoom that event 23 reports as text.
        Ui.button(chart, button);
        return chart.waitFor(23);
    }

    @Test
    public void theZoomButtonsZoom() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "button-zoom-in=true", "button-zoom-out=true",
                "button-zoom-actual=true")) {
            // From 1.0, zoom in gives 1.7 and zoom out returns to 1.0; a second zoom out divides
            // by 1.7, about 0.588, which is compared within 0.001.
            assertEquals("1.7", zoomAfter(chart, "zoomIn"));
            assertEquals("1.0", zoomAfter(chart, "zoomOut"));
            assertEquals(1 / 1.7f, Float.parseFloat(zoomAfter(chart, "zoomOut")), 0.001f);
            assertEquals("1.0", zoomAfter(chart, "zoom1to1"));
            // After zoom to fit, both c and a lie inside the canvas.
            zoomAfter(chart, "zoomFit");
            assertTrue(Ui.canvas(chart).contains(Ui.at(chart, "c")) && Ui.canvas(chart).contains(Ui.at(chart, "a")));
            chart.call("setElementSelected b true");
            // With only b selected, zoom to selection reaches 3.0, keeps b in view and leaves a
            // out.
            assertEquals("3.0", zoomAfter(chart, "zoomSelection"));
            assertTrue(Ui.canvas(chart).contains(Ui.at(chart, "b")));
            assertFalse(Ui.canvas(chart).contains(Ui.at(chart, "a")));
        }
    }

    @Test
    public void zoomToAreaZoomsIntoTheDraggedRectangle() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            GButton button = (GButton) Ui.core(chart).getToolbar().getElement("zoomToArea");
            Ui.button(chart, "zoomToArea");
            chart.settle();
            // The button is in state 2 after the press and must be back in state 0 once the zoom
            // is done.
            assertEquals(2, button.getState());
            Point a = Ui.at(chart, "a");
            Point b = Ui.at(chart, "b");
            // Drags from 30 pixels left of and 40 above a to 30 right of and 40 below b, a
            // rectangle holding both ends; the zoom must then exceed 2 with both still in view.
            Ui.drag(Ui.canvas(chart), new Point(a.x - 30, a.y - 40), new Point(b.x + 30, b.y + 40), Ui.LEFT);
            assertTrue(Float.parseFloat(chart.waitFor(23)) > 2);
            assertTrue(Ui.canvas(chart).contains(Ui.at(chart, "a")) && Ui.canvas(chart).contains(Ui.at(chart, "b")));
            chart.settle();
            assertEquals(0, button.getState());
        }
    }

    @Test
    public void theZoomSliderZoomsWhenDraggedAndResetsOnADoubleClick() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "width=900")) {
            Slider slider = Ui.find(Ui.core(chart).getToolbar(), Slider.class);
            // All the slider's mouse events use its vertical middle.
            int y = slider.getHeight() / 2;
            // A left-button press at x 10, a drag to 30 and a release there must raise the zoom to
            // between 1 and 3.
            Ui.play(slider, Ui.mouse(slider, MouseEvent.MOUSE_PRESSED, 10, y, Ui.LEFT, 1),
                    Ui.mouse(slider, MouseEvent.MOUSE_DRAGGED, 30, y, Ui.LEFT, 0),
                    Ui.mouse(slider, MouseEvent.MOUSE_RELEASED, 30, y, Ui.LEFT, 1));
            float zoom = Float.parseFloat(chart.waitFor(23));
            assertTrue(zoom > 1 && zoom < 3);
            // getZoom must give the same text as the Float read from the event.
            assertEquals(String.valueOf(zoom), chart.call("getZoom"));
            chart.settle();
            Ui.click(slider, 30, y, Ui.LEFT, 1);
            chart.settle();
            // This second click is sent with click count 2, the double click that must reset the
            // zoom to 1.0.
            Ui.click(slider, 30, y, Ui.LEFT, 2);
            assertEquals("1.0", chart.call("getZoom"));
        }
    }

    @Test
    public void theOtherButtonsActOnTheChart() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "button-timebar=true")) {
            Ui.button(chart, "selectAll");
            // Select all picks all four items of Ui.VLX.
            assertEquals(4, chart.call("getSelectedElements").split(",").length);
            // Unselects a, b and l so that delete acts on c alone.
            chart.call("setElementsSelected a,b,l false");
            Ui.button(chart, "delete");
            assertEquals("false", chart.call("isElementShown c"));
            assertEquals("true", chart.call("isElementDeleted c"));
            Ui.button(chart, "undelete");
            assertEquals("false", chart.call("isElementDeleted c"));
            Ui.button(chart, "reorganize");
            // reorganize runs the Peacock2 layout, which event 13 reports.
            assertEquals("Peacock2", chart.waitFor(13));
            Ui.button(chart, "emphasisMapping");
            // One press turns emphasis off.
            assertEquals("false", chart.call("getEmphasisOn"));
            Ui.button(chart, "timebar");
            assertEquals("true", chart.call("getTimebarShown"));
            Ui.button(chart, "find");
            // find opens a FindWindow, which is disposed here so it does not outlive the test.
            assertNotNull(Ui.window(FindWindow.class));
            Ui.window(FindWindow.class).dispose();
        }
    }

    @Test
    public void helpLogoAndDesktopToolsOpenTheirLinks() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "service-identifier=SVC")) {
            Ui.button(chart, "help");
            // help reports its URL through event 19; logo and desktoptools instead print
            // showDocument lines with the service-identifier value in the query and the _blank
            // target.
            assertEquals("http://localhost/help.html", chart.waitFor(19));
            Ui.button(chart, "logo");
            Ui.button(chart, "desktoptools");
            String printed = new String(chart.printed.toByteArray(), StandardCharsets.UTF_8);
            assertTrue(printed, printed.contains("showDocument http://localhost/about?service=SVC _blank"));
            assertTrue(printed, printed.contains("showDocument http://localhost/desktoptools?service=SVC _blank"));
        }
    }

    @Test
    public void buttonParametersShowHideLabelAndPictureButtons() throws Exception {
        // A picture for the custom-2 button's image parameter.
        String picture = Ui.redPicture();
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "button-custom-2=true", "button-custom-2-text=Mine",
                "button-custom-2-image=" + picture, "button-find=false", "button-i2-logo=false")) {
            Toolbar toolbar = Ui.core(chart).getToolbar();
            GButton custom = (GButton) toolbar.getElement("custom-2");
            assertEquals("Mine", custom.getToolTip());
            // Polls 50 times, 100 ms apart, for up to five seconds, until the button is 26 pixels
            // wide.
            for (int i = 0; i < 50 && custom.getWidth() != 26; i++) {
                Thread.sleep(100); // the picture, scaled to 24 x 24, loads in the background
            }
            assertEquals(26, custom.getWidth());
            // A null parent means the button is not in the toolbar: custom-1 was never asked for,
            // and find and logo were turned off by parameters.
            assertNull(((Component) toolbar.getElement("custom-1")).getParent());
            assertNull(((Component) toolbar.getElement("find")).getParent());
            assertNull(((Component) toolbar.getElement("logo")).getParent());
            Ui.button(chart, "custom-2");
            // Pressing a custom button reports its number through event 26.
            assertEquals("2", chart.waitFor(26));
        }
    }

    @Test
    public void aNarrowWindowMovesButtonsIntoTheOverflowPopup() throws Exception {
        // At 400 pixels wide some buttons no longer fit, so the overflow button must show.
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "width=400", "button-custom-3=true")) {
            Toolbar toolbar = Ui.core(chart).getToolbar();
            chart.settle();
            Component overflow = (Component) toolbar.getElement("overflow");
            Component custom = (Component) toolbar.getElement("custom-3");
            assertTrue(overflow.isVisible());
            // custom-3 is not a direct child of the toolbar, because it was moved into the
            // overflow popup.
            assertFalse(custom.getParent() == toolbar);
            Ui.button(chart, "overflow");
            assertTrue(Ui.core(chart).getToolbarOverflow().isVisible());
            chart.settle();
            Ui.button(chart, "custom-3");
            assertEquals("3", chart.waitFor(26));
            // Pressing a button in the popup also closes the popup.
            assertFalse(Ui.core(chart).getToolbarOverflow().isVisible());
        }
    }
}
