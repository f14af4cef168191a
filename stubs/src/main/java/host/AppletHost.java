/*
 * STAND-IN for the applet's host: the browser's Java plug-in and the page's script.
 * It is not part of the program. It gives the applet an AppletStub and an AppletContext,
 * shows it in a Frame, and then plays the page's script: each line of standard input,
 * "method arg ...", calls the applet's public method of that name and argument count.
 *
 * java -cp ... host.AppletHost com.IXVADOR.viewer.Chart name=value ...
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext {
    private final Map<String, String> mParameters = new HashMap<>();
    private final Applet mApplet;
    private final URL mCodeBase;
    private final PrintStream mOut;
    private Frame mFrame;

    public AppletHost(String appletClass, String[] parameters, PrintStream out) throws Exception {
        for (String parameter : parameters) {
            int equals = parameter.indexOf('=');
            if (equals > 0) {
                mParameters.put(parameter.substring(0, equals), parameter.substring(equals + 1));
            }
        }
        String codeBase = mParameters.get("codebase");
        mCodeBase = codeBase != null ? new URL(codeBase) : new File(".").getAbsoluteFile().getParentFile().toURI().toURL();
        mOut = out;
        mApplet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        mApplet.setStub(this);
    }

    public Applet getApplet() {
        return mApplet;
    }

    /** Puts the applet in a frame of width x height, calls init(), shows and lays out the frame, then calls start(), as a plug-in does. */
    public void start() {
        mFrame = new Frame(mApplet.getClass().getName());
        mFrame.add(mApplet);
        mFrame.setSize(intParameter("width", 800), intParameter("height", 600));
        mFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                stop();
                System.exit(0);
            }
        });
        mApplet.init();
        mFrame.setVisible(true);
        mFrame.validate();
        mApplet.start();
    }

    public void stop() {
        mApplet.stop();
        mApplet.destroy();
        if (mFrame != null) {
            mFrame.dispose();
        }
    }

    private int intParameter(String name, int defaultValue) {
        String value = mParameters.get(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /** Runs one page call, "method arg ...", and returns what the host prints for it. */
    public String call(String line) {
        List<String> words = split(line.trim());
        if (words.isEmpty()) {
            return null;
        }
        String name = words.get(0);
        List<String> args = words.subList(1, words.size());
        for (Method method : mApplet.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                try {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(args.get(i), types[i]);
                    }
                    Object result = method.invoke(mApplet, values);
                    if (result instanceof Object[]) {
                        result = Arrays.toString((Object[]) result);
                    }
                    return "= " + result;
                } catch (InvocationTargetException e) {
                    return "! " + e.getCause();
                } catch (Exception e) {
                    return "! " + e;
                }
            }
        }
        return "! no public method " + name + " with " + args.size() + " arguments";
    }

    /** Words split at spaces; "double quotes" keep spaces, and "" is the empty string. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (c == ' ' && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private static Object convert(String arg, Class<?> type) throws Exception {
        if (arg.startsWith("@") && type == String.class) {
            return new String(Files.readAllBytes(new File(arg.substring(1)).toPath()), StandardCharsets.UTF_8);
        }
        if (type == String.class) {
            return arg;
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == String[].class) {
            return arg.isEmpty() ? new String[0] : arg.split(",");
        }
        throw new IllegalArgumentException("cannot pass " + arg + " as " + type.getName());
    }

    /** Reads the page's calls from the stream until its end, printing each result. */
    public void run(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String result = call(line);
            if (result != null) {
                mOut.println(result);
                mOut.flush();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost(args[0], Arrays.copyOfRange(args, 1, args.length), System.out);
        host.start();
        host.run(System.in);
        host.stop();
        System.exit(0);
    }

    // AppletStub

    @Override
    public boolean isActive() {
        // Always true here, unlike a browser's applet stub, which reports true only from just
        // before start until just before stop.
        return true;
    }

    @Override
    public URL getDocumentBase() {
        // Gives the code base, whereas a browser gives the URL of the page the applet sits in.
        return mCodeBase;
    }

    @Override
    public URL getCodeBase() {
        return mCodeBase;
    }

    @Override
    public String getParameter(String name) {
        return mParameters.get(name);
    }

    @Override
    public AppletContext getAppletContext() {
        return this;
    }

    @Override
    public void appletResize(int width, int height) {
        if (mFrame != null) {
            mFrame.setSize(width, height);
        }
    }

    // AppletContext

    @Override
    public AudioClip getAudioClip(URL url) {
        // Always null here, where a browser's context loads the clip from the URL.
        return null;
    }

    @Override
    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    @Override
    public Applet getApplet(String name) {
        // Always null here, where a browser looks up the named applet on the same page.
        return null;
    }

    @Override
    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(mApplet));
    }

    @Override
    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    @Override
    public void showDocument(URL url, String target) {
        // Prints the URL and target to the output instead of opening the document as a browser
        // would.
        mOut.println("showDocument " + url + " " + target);
        mOut.flush();
    }

    @Override
    public void showStatus(String status) {
        // Printed to the output rather than shown in a browser's status line.
        mOut.println("status " + status);
        mOut.flush();
    }

    /**
     * The stream is ignored and getStream below always gives null, where a browser's context keeps
     * streams by key for the page's applets.
     */
    @Override
    public void setStream(String key, InputStream stream) {
    }

    @Override
    public InputStream getStream(String key) {
        return null;
    }

    @Override
    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
