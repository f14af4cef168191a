/*
 * Loads a French translation file from a code base given as a parameter, opens the find window
 * with Ctrl+F over the chart, and checks the window's texts and those of its not-found message.
 * Translations stay loaded for the whole JVM, so after each test backToEnglish loads an identity
 * table built from the same file's English column. showing polls for a shown window of a type, and
 * texts walks a container's tree to collect its texts.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;

import com.IXVADOR.viewer.ui.FindWindow;
import com.IXVADOR.viewer.ui.Translator;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The translation file iXvViewer.trn in the code base translates the interface's strings. */
public class TranslationTest {

    /** The translations are kept for the whole JVM: put the English back for the other tests. */
    @After
    public void backToEnglish() throws Exception {
        // Each .trn line is English, a tab, then the translation; mapping every English string to
        // itself undoes the French for the tests that follow.
        StringBuilder identity = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(getClass().getResource("/translation/iXvViewer.trn").toURI()), StandardCharsets.UTF_8)) {
            // Keeps only the text before the first tab; a line without a tab maps to itself whole.
            String english = line.split("\t")[0];
            identity.append(english).append('\t').append(english).append('\n');
        }
        Translator.loadTranslations(new BufferedReader(new StringReader(identity.toString())));
    }

    private static ChartHarness openTranslated() throws Exception {
        // The codebase parameter names the directory holding iXvViewer.trn.
        return ContextMenuTest.open("codebase=" + TranslationTest.class.getResource("/translation/"));
    }

    private static <T extends Window> T showing(Class<T> type) throws Exception {
        // Up to 100 tries, 100 ms apart, about ten seconds, before failing with the type's name.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // Only a showing window counts, so a hidden or disposed window left by an earlier
                // test is not picked up.
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The texts of a window's labels, buttons and check boxes, in order. */
    private static List<String> texts(Container container, List<String> texts) {
        // Depth first in component order: labels, buttons and check boxes give their texts, and
        // other containers are searched in turn.
        for (Component c : container.getComponents()) {
            if (c instanceof Label) {
                texts.add(((Label) c).getText());
            } else if (c instanceof Button) {
                texts.add(((Button) c).getLabel());
            } else if (c instanceof Checkbox) {
                texts.add(((Checkbox) c).getLabel());
            } else if (c instanceof Container) {
                texts((Container) c, texts);
            }
        }
        return texts;
    }

    @Test
    public void theFindWindowAndItsMessageSpeakTheTranslation() throws Exception {
        try (ChartHarness chart = openTranslated()) {
            Robot robot = new Robot();
            Point a = ContextMenuTest.onScreen(chart, "a");
            // Clicks 150 pixels below end a, on the chart, before the key stroke is sent.
            ContextMenuTest.click(robot, new Point(a.x, a.y + 150), InputEvent.BUTTON1_DOWN_MASK);
            // Control is held while F is typed, so the keys form Ctrl+F.
            robot.keyPress(KeyEvent.VK_CONTROL);
            ContextMenuTest.keys(robot, KeyEvent.VK_F);
            robot.keyRelease(KeyEvent.VK_CONTROL);
            FindWindow find = showing(FindWindow.class);
            assertEquals("Chercher", find.getTitle());
            List<String> texts = texts(find, new ArrayList<>());
            // The title and every text in the window are compared in component order.
            assertEquals("[Texte :, Entités, Links, Tous les deux, Tel quel \\ exact, D'accord, Annuler]", texts.toString());

            // Searching for zz finds nothing, so a message box opens under the same title as the
            // find window.
            ContextMenuTest.keys(robot, KeyEvent.VK_Z, KeyEvent.VK_Z, KeyEvent.VK_ENTER);
            MessageBox message = showing(MessageBox.class);
            assertEquals("Chercher", message.getTitle());
            assertEquals("[Rien trouvé., Encore ?, D'accord]", texts(message, new ArrayList<>()).toString());
        }
    }
}
