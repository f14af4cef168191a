/*
 * Implements the chart viewer's main panel. It builds the toolbar, scroll bars, time panel, popup
 * layer and drawing panel, reads configuration parameters, and exposes a large scripting surface
 * for loading, merging, querying, selecting, hiding, grouping, filtering, laying out and zooming
 * chart items. Most public calls wrap their work in a Runnable and pass it to invokeLater or
 * invokeAndWait, so chart state is mostly read and changed on the AWT event thread, and getters
 * return values through a Result holder that the task fills. File loads run through readFile and
 * readBuffer, and merges through doMergeVLX; both parse VLX into a separate Document and then swap
 * or merge it into the live one on the event thread. init must run before start, which creates the
 * layout and triggers the first file load.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.EventManager.Event.ERROR;
import static com.IXVADOR.viewer.EventManager.Event.MODIFIED;
import static com.IXVADOR.viewer.EventManager.Event.WARNING;

import com.IXVADOR.support.Resources;
import com.IXVADOR.timebar.TimePanel;
import com.IXVADOR.viewer.anim.AniZoomer;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.IAnimator;
import com.IXVADOR.viewer.anim.RectZoomer;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.api.oom.AddedItems;
import com.IXVADOR.viewer.api.oom.Ends;
import com.IXVADOR.viewer.api.oom.Filters;
import com.IXVADOR.viewer.api.oom.Links;
import com.IXVADOR.viewer.api.oom.Schema;
import com.IXVADOR.viewer.api.oom.Selection;
import com.IXVADOR.viewer.fileloader.FileLoadManager;
import com.IXVADOR.viewer.fileloader.MergeInfo;
import com.IXVADOR.viewer.threadutil.Result;
import com.IXVADOR.viewer.ui.CenterScroller;
import com.IXVADOR.viewer.ui.FindWindow;
import com.IXVADOR.viewer.ui.ScrollPanel;
import com.IXVADOR.viewer.ui.TagLine;
import com.IXVADOR.viewer.ui.Translator;
import com.IXVADOR.viewer.vlx.ChartCommands;
import com.IXVADOR.viewer.vlx.ChartSettings;
import com.IXVADOR.viewer.vlx.Document;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.EndType;
import com.IXVADOR.viewer.vlx.ImageDefinition;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.Link;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.Property;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;
import com.IXVADOR.viewer.vlx.ui.Fader;
import com.i2.RSA.License;
import com.i2.i2Layout.CircleLayout;
import com.i2.i2Layout.GroupLayout;
import com.i2.i2Layout.Hierarchy;
import com.i2.i2Layout.Ordered;
import com.i2.i2Layout.Peacock2;
import com.i2.i2Layout.i2Layout;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.AccessControlException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import nanoxml.XMLElement;

/**
 * Serves as the chart's AWT container and as its IChart scripting facade. It handles tagline
 * action events, and it handles the key events that the drawing panel and toolbar pass to
 * keyPressed and keyReleased.
 */
public class ChartCore extends Panel implements IChart, ActionListener {
	/**
	 * Local alias for the error event kind, used by most of the error reports below.
	 */
	private static final EventManager.Event ERROR = EventManager.Event.ERROR;
	/**
	 * Resource file read from this class's own package in init; if it is not valid, init returns
	 * before any UI is built.
	 */
	private static final String CHART_PROPERTIES = "resource.properties";
	/**
	 * Layout names accepted by setLayoutManager and the layout-manager parameter.
	 * UpdateLayoutManager compares them case-sensitively with equals, and any other name falls
	 * back to Peacock2.
	 */
	private static final String PEACOCK2_LAYOUT = "Peacock2";
	private static final String GROUP_LAYOUT = "GroupLayout";
	private static final String CIRCLE_LAYOUT = "CircleLayout";
	private static final String HIERARCHY_LAYOUT = "Hierarchy";
	private static final String ORDERED_LAYOUT = "Ordered";
	/**
	 * Single event channel shared with the document, the temporal controller, the animators and
	 * the filters. It is initialised before the fields that are built with it.
	 */
	private final IEventManager mEventManager = new EventManager();
	private final FilterHandler mFilterHandler;
	private final MenuHandler mMenuHandler;
	/**
	 * Built in a field initializer with this chart and the event manager, so it exists before the
	 * constructor body runs and before init creates any panel.
	 */
	private final ITemporalController mTemporalController = new TemporalController(this, mEventManager);
	/**
	 * Sort key property names start empty and are replaced only by non-null names from
	 * setSortKey1, setSortKey2 or the chart settings. The paired flags record whether each key is
	 * read from links.
	 */
	private String mSortKey1 = "";
	private String mSortKey2 = "";
	private boolean mIsSortKeyLink1 = false;
	private boolean mIsSortKeyLink2 = false;
	/**
	 * Tooltip delay with a default of 200. The tooltip-delay parameter replaces it before
	 * initToolTips passes it to the ToolTip.
	 */
	private int mTooltipDelay = 200;
	/**
	 * Starts as the working directory's URL, set in the constructor, and can be replaced by
	 * setCodeBase. It is null when a security manager refuses file access.
	 */
	private URL mCodeBase;
	/**
	 * Raw parameter map given to setParameters. While it is unset, getParameter returns null for
	 * every name, so every getSafe*Param call falls back to its default.
	 */
	private Map mParameters;
	private AppletContext mAppletContext;
	/**
	 * Set from select-on-merge. It is copied to the renderer at the start of each doMergeVLX and
	 * switched off again in that method's finally block.
	 */
	private boolean mSelectOnMerge;
	private WaitMessage mWaitMsgPanel;
	/**
	 * Stops start's task from running again while an earlier run of it is still in progress on the
	 * event thread.
	 */
	private boolean mDoingStart = false;
	/**
	 * True from the start of readFile until readBuffer installs the parsed document or the read
	 * fails. getItemsInternal raises a warning while it is set.
	 */
	private boolean mReadingFile = false;
	/**
	 * While true, mergeVLXHelper only queues merges. runVLXMerges clears it and runs the queue.
	 */
	private boolean mMergesPending = false;
	/**
	 * Set from key-delete; keyPressed acts on the Delete key only when it is true.
	 */
	private boolean mAllowDelete = true;
	private boolean mDefaultTooltip = true;
	private boolean mRoundCorners;
	/**
	 * Corner bitmaps built by initCorners from one resource image and recoloured with the border,
	 * toolbar and page colours.
	 */
	private Image mBottomRightCorner;
	private Image mTopRightCorner;
	private Image mTopLeftCorner;
	private Image mBottomLeftCorner;
	private Resources mResources = null;
	/**
	 * Live document. updateDocument replaces it with a new object after each file read, so callers
	 * should get it through getDocument each time rather than keep a reference.
	 */
	private Document mDocument;
	/**
	 * Created near the end of init and null before then. Callers of getRenderer, such as
	 * doMergeVLX and groupEndIDs, therefore depend on init having run.
	 */
	private IChartRenderer mChartRenderer = null;
	/**
	 * Commands that belong to the current document; updateDocument replaces them together with the
	 * document.
	 */
	private ChartCommands mChartCommands = new ChartCommands();
	/**
	 * Current layout engine. UpdateLayoutManager replaces it with a new object on every call, so
	 * settings made on the old object, such as circle options or a changed separation, are lost
	 * when the layout changes.
	 */
	private i2Layout mLayout;
	private IChartPanel mChartPanel;
	private PopupLayer mPopupLayer;
	private Toolbar mToolbar = null;
	private TimePanel mTimePanel;
	private ToolTip mToolTip = null;
	private ToolbarOverflow mToolbarOverflow = null;
	private ScrollPanel mVScroll;
	private ScrollPanel mHScroll;
	/**
	 * Label truncate length, 25 by default, replaced by the label-truncate-length parameter.
	 */
	private int mTruncateLength = 25;
	/**
	 * Result of the last UpdateLayoutManager call. setLayoutManager returns it after its task
	 * finishes, and the reorganize*Ex methods check it after switching layouts.
	 */
	private boolean mLayoutUpdateSuccess = true;
	/**
	 * Mirrors the waiting state last set through showWaiting. reorganize calls showWaiting(true)
	 * only when this is false.
	 */
	private boolean mWaiting = false;
	/**
	 * True while showWaitingMessage has the wait popup up, so clearWaitingMessage only hides a
	 * popup that is actually shown.
	 */
	private boolean mShowingWaitMessage = false;
	/**
	 * Set from initial-waiting-message. When it is non-empty, start shows it after the first load
	 * has been triggered.
	 */
	private String mInitWaitMessage = "";
	private Color mBorderColour;
	private Color mPageBackgroundColour;
	private Color mToolbarButtonBorderColour;
	private Color mToolbarColour;
	private Color mToolbarBorderColour;
	/**
	 * URL or path of the VLX file to load. An empty name makes doSetFile only redraw. A merge into
	 * a chart that has no file name stores the merge URL here.
	 */
	private String mVLXFile = "";
	private String mToolbarButtonSettings;
	private String mLayoutManager;
	private int mTagLineBehaviour;
	private boolean mAnimateLayout;
	/**
	 * Separation that UpdateLayoutManager gives every new layout, and that getTargetSeparation
	 * reports while no layout exists. The target-separation parameter replaces it, read as an
	 * integer.
	 */
	private double mTargetSeparation = 150.0;
	/**
	 * Set when showFind opens a window. Only setShowingFind clears it, so until then showFind does
	 * nothing.
	 */
	private boolean mShowingFind = false;
	private FindWindow mFindWindow;
	private IAnimator mCenterScroller;
	private TagLine mTagLine;
	private boolean mAnimZoom = false;
	private IAnimator mRectZoomer;
	/**
	 * Three separate modified flags, reported through MODIFIED events as 1,x for the document, 2,x
	 * for the layout and 3,x for the viewport, where x is 1 or 0. Each setter raises its event
	 * only when the value actually changes.
	 */
	private boolean mIsModified = false;
	private boolean mIsLayoutModified = false;
	private boolean mIsViewportModified = false;
	private FileLoadManager mFileLoadManager;
	/**
	 * Text read by fetchVLXToBuffer. populateFetchBuffer replaces it and raises FETCHBUFFERREADY
	 * when it is done.
	 */
	private String mFetchedVLXBuffer = "";
	/**
	 * Notified after hides, deletes and group changes. destroy replaces it with a fresh notifier,
	 * which drops all its listeners.
	 */
	private VisibilityChangeNotifier mVizChangeNotifier = new VisibilityChangeNotifier();
	private Panel mChartHolder;
	private String mServiceIdentifier;
	private String mUserInfo;
	/**
	 * Set from show-labels-dragging and only exposed through isShowLabelsDragging.
	 */
	private boolean mShowLabelsDragging;
	/**
	 * Set from override-keypress. When true, keyPressed reports every key as an OVERRIDE event and
	 * does not act on it.
	 */
	private boolean mOverrideKeypress;
	/**
	 * Set when a space press switched panning mode on, so that keyReleased switches panning off
	 * only if that key press turned it on.
	 */
	private boolean mIsTemporaryPanning;
	/**
	 * One locker passed to the drawing panel, layouts, zoomers and scroller, so they all share the
	 * same animation lock.
	 */
	private final AnimationLocker mAnimationLocker = new AnimationLocker();

	/**
	 * Creates a new instance of ChartCore
	 */
	public ChartCore() {
		// Builds the handlers and an empty document. No panels are created here; init creates
		// them.
		mFilterHandler = new FilterHandler(this);
		mDocument = new Document(getEventManager());
		mMenuHandler = new MenuHandler(this);
		// Default page from the platform printer job. pageSetup replaces it, and print uses
		// whichever format is current.
		mPageFormat = PrinterJob.getPrinterJob().defaultPage();

		// Defaults the code base to the working directory's URL so that relative file names
		// resolve when no host sets one. An AccessControlException from a restricted environment
		// leaves it null.
		try {
			mCodeBase = new File(".").toURL();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		catch (AccessControlException e) {
			mCodeBase = null;
		}
	}

	// ---------------------------------------------------------------------------------
	public void setBackgroundImage(String imageURL, boolean stretch) {
		// A null or empty URL clears the background image. A URL that fails to load leaves the
		// previous image in place. In every case the panel is redrawn.
		final String methodName = "setBackgroundImage";

		Runnable task = new Runnable() {
			public void run() {
				if (imageURL == null) {
					getChartPanel().clearBackgroundImage();
				} else {
					if (imageURL.length() == 0) {
						getChartPanel().clearBackgroundImage();
					} else {
						// Loaded through FileLoadHelper with this chart passed in; a null result
						// is ignored.
						Image img = FileLoadHelper.getImage(imageURL, ChartCore.this);
						if (null != img) {
							getChartPanel().setBackgroundImage(img, stretch);
						}
					}
				}
				getChartPanel().redraw();
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setBackgroundColor(String colorCode) {
		// Accepts any string Color.decode understands, such as #ffffff or 0xFF0000. Anything else
		// falls back to white and raises a WARNING carrying the cause.
		final String methodName = "setBackgroundColor";

		Runnable task = new Runnable() {
			public void run() {
				Color bgColor;
				try {
					bgColor = Color.decode(colorCode);
				} catch (NumberFormatException e) {
					bgColor = Color.white;
					getEventManager().raiseException(WARNING, "Background color '" + colorCode + "'"
							+ "is not a valid html style color definition, reverted to white (#ffffff)", e);
				}
				if (bgColor == null) {
					bgColor = Color.white;
				}

				// Uses mChartPanel directly, so it needs initChartPanel to have run.
				// readParameters calls this during init, after the panel exists.
				mChartPanel.setBackground(bgColor);
				mChartPanel.redraw();
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void pendVLXMerges() {
		// Holds back later merges: mergeVLXHelper keeps queuing MergeInfo objects until
		// runVLXMerges runs. From another thread the flag is set through the queue, so it takes
		// effect only after tasks queued before it.
		final String methodName = "pendVLXMerges";

		Runnable task = new Runnable() {
			public void run() {
				mMergesPending = true;
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void runVLXMerges() {
		// Clears the hold and asks FileLoadManager to process the queued merges. Called without an
		// earlier pendVLXMerges, it simply processes whatever is queued.
		final String methodName = "runVLXMerges";

		Runnable task = new Runnable() {
			public void run() {
				mMergesPending = false;
				mFileLoadManager.mergeFile(ChartCore.this);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void mergeVLX(String strURL) {
		// Merges the VLX at a URL with no command, no offset end and no posting, by passing
		// defaults to the private six-argument mergeVLXEx.
		final String methodName = "mergeVLX";

		Runnable task = new Runnable() {
			public void run() {
				mergeVLXEx(strURL, "", "", false, false);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	/// <summary>
	/// Merges the VLX represented by the input string content parameter into the current working document.
	/// </summary>
	/// <param name="vlxContent">vlx document, represented as a string (refer VLX schema documentation)</param>
	public void mergeVLXString(String vlxContent) {
		final String methodName = "mergeVLXString";

		Runnable task = new Runnable() {
			public void run() {
				// The null URL is turned into an empty string by the private mergeVLXEx;
				// doMergeVLX then parses this content string instead of opening a connection.
				mergeVLXEx(null, "", "", false, false, vlxContent);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------

	public void mergeVLXEx(String strURL, String strCommand, String offsetEndID, boolean postVLX, boolean postAllVLX) {
		// Public form without content. The null vlxContent makes doMergeVLX fetch from strURL,
		// posting strCommand and, when requested, the chart's own VLX.
		mergeVLXEx(strURL, strCommand, offsetEndID, postVLX, postAllVLX, null);
	}

	// ---------------------------------------------------------------------------------
	public String getFileFormat() {
		return "VLX";
	}

	// ---------------------------------------------------------------------------------
	public String getEvent() {
		// The event calls below go straight to the event manager on the caller's thread, without
		// the event-thread hop that most other members use.
		return getEventManager().getEvent();
	}

	// ---------------------------------------------------------------------------------
	public void enableEvent(int eventId) {
		getEventManager().enableEvent(eventId);
	}

	// ---------------------------------------------------------------------------------
	public void disableEvent(int eventId) {
		getEventManager().disableEvent(eventId);
	}

	// ---------------------------------------------------------------------------------
	public void setRaiseEvents(boolean blnRaise) {
		getEventManager().setRaiseEvents(blnRaise);
	}

	// ---------------------------------------------------------------------------------
	public boolean getRaiseEvents() {
		return getEventManager().getRaiseEvents();
	}

	// ---------------------------------------------------------------------------------
	public void setFile(String newfile) {
		// A null name is stored as an empty string before the chart is cleared and reloaded.
		if (newfile == null) {
			newfile = "";
		}
		final String NewFile = newfile;
		String methodName = "setFile";
		Runnable task = new Runnable() {
			// The name is stored first so that reloadFile, which runs inline here because this
			// task is already on the event thread, sees the new name.
			public void run() {
				mVLXFile = NewFile;
				clearChart(true);
				reloadFile();

			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void clearChart(final boolean incTypeCatalogue) {
		// With incTypeCatalogue true the whole document is cleared; with false only the dataset is
		// cleared and the rest of the document stays for later loads. Filters and all drawing
		// elements are removed in both cases.
		final String methodName = "clearChart";
		Runnable task = new Runnable() {
			public void run() {
				if (incTypeCatalogue) {
					getDocument().clear();
				} else {
					getDocument().getDataset().clear();
				}
				mFilterHandler.clearFilters();
				mChartPanel.clearAll();
				mChartPanel.repaint();
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public String getBufferedVLX() {
		// Reads the buffer through the event thread. It stays empty until a fetch completes, and
		// is empty again after clearBufferedVLX.
		final String methodName = "getBufferedVLX";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mFetchedVLXBuffer);
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void clearBufferedVLX() {
		// Empties the fetched text. From another thread it is queued, so it takes effect after
		// tasks queued earlier.
		final String methodName = "clearBufferedVLX";
		Runnable task = new Runnable() {
			public void run() {
				mFetchedVLXBuffer = "";
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// Loads the contents of the vlx document represented by the input string vlxString into the current working document.
	/// Note that putVLX is synchronous - this method does not return until loading has completed.
	/// </summary>
	/// <param name="vlxString">The input string parameter representing the vlx document</param>
	/// <returns>
	/// True if the method is successful, false otherwise.
	/// </returns>
	public boolean putVLX(final String vlxString) {
		// errorOut holds the StringBuffer that the load fills, so the waiting caller can inspect
		// it after the event-thread task returns.
		final Result errorOut = new Result(mEventManager);
		// The putting state is set to true before the task is queued, so the wait loop below
		// cannot see it cleared before loading has begun.
		final FileLoadManager.MutableBoolean puttingVlxFlag = mFileLoadManager.initPuttingVLX(true);
		Runnable task = new Runnable() {
			public void run() {
				// Both modified flags are reset and the drawing cleared before the new content
				// arrives, so the loaded chart starts unmodified.
				setModified(false);
				setViewportModified(false);
				getChartPanel().clearAll();

				String newVLX = vlxString;
				// A null string is loaded as empty text rather than rejected.
				if (vlxString == null) {
					newVLX = "";
				}

				StringBuffer errorMsg = new StringBuffer();
				errorOut.setResult(errorMsg);
				mFileLoadManager.putVLX(ChartCore.this, newVLX, errorMsg, puttingVlxFlag);
			}
		};
		invokeAndWait(task, "putVLX");
		// Blocks on the FileLoadManager monitor until it reports that putting has finished. Each
		// interruption is raised as an ERROR and the wait continues.
		synchronized (mFileLoadManager) {
			while (mFileLoadManager.isPuttingVLX()) {
				try {
					mFileLoadManager.wait();
				} catch (InterruptedException e) {
					getEventManager().raiseException(ERROR, "putVLX interrupted", e);
				}
			}
		}

		boolean success = false;
		// Success means no error text was collected, and FILEDONE or ERROR is raised to match. For
		// example, an empty buffer gives true and a FILEDONE event with the completion message.
		if (((StringBuffer) errorOut.getResult()).length() == 0) {
			success = true;
			getEventManager().raiseEvent(EventManager.Event.FILEDONE, "putVLX(..) completed successfully");
		} else {
			getEventManager().raiseEvent(EventManager.Event.ERROR,
					"putVLX(..) failed to load VLX. Error: " + ((StringBuffer) errorOut.getResult()).toString());
		}

		return success;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getFile() {
		// Returns the stored VLX file name. It is empty when no file has been set, and after a
		// merge into an unnamed chart it can be the merge URL.
		final String methodName = "getFile";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getVlx_file());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void reloadFile() {
		// Reloads whatever mVLXFile names through FileLoadManager; the call is queued unless
		// already on the event thread.
		final String methodName = "reloadFile";
		Runnable task = new Runnable() {
			public void run() {
				mFileLoadManager.loadFile(ChartCore.this);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void fetchVLXToBuffer(String strURL, String strCommand, boolean blnIncludeVLX) {
		// Builds a MergeInfo with its to-buffer flag true, so doMergeVLX stores the fetched text
		// in mFetchedVLXBuffer instead of merging it. Both posting flags are set from
		// blnIncludeVLX.
		final String methodName = "fetchVLXToBuffer";

		Runnable task = new Runnable() {
			public void run() {
				String newStrCommand = strCommand;
				if (strCommand == null) {
					newStrCommand = "";
				}
				mergeVLXHelper(new MergeInfo(strURL, newStrCommand, "", blnIncludeVLX, blnIncludeVLX,
						true, null));
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public String getVLX(boolean blnWithExport) {
		// With export, the chart panel produces the VLX with both masks at 0 and ARD-only off.
		// Without export, the document's own XML is serialised, or an empty string is returned if
		// it has none.
		final String methodName = "getVLX";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				if (blnWithExport) {
					// Get convert all with data
					result.setResult(getVLXEx(0, 0, false));
				} else {
					XMLElement docXML = getDocument().getXML();
					String vlx = "";
					if (docXML != null) {
						vlx = docXML.toString();
					}
					result.setResult(vlx);
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public String getVLXEx(final int includeOnlyMask, final int excludeMask, final boolean blnARDonly) {
		// The masks and the ARD flag go to the chart panel unchanged, and the panel combines them
		// with the document XML.
		final String methodName = "getVLXEx";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getChartPanel().getVLX(includeOnlyMask, excludeMask, blnARDonly, getDocument().getXML()));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public void setAnimateLayout(boolean animate) {
		// Stores the flag and applies it to the current layout. Later layouts get the stored value
		// in UpdateLayoutManager.
		final String methodName = "setAnimateLayout";

		Runnable task = new Runnable() {
			public void run() {
				mAnimateLayout = animate;
				getCurrentLayout().setAnimate(isAnimateLayout());
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getAnimateLayout() {
		final String methodName = "getAnimateLayout";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(isAnimateLayout());
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public boolean setLayoutManager(String layoutManager) {
		// Runs synchronously so the returned flag belongs to this change. An unknown name does not
		// fail; UpdateLayoutManager replaces it with Peacock2.
		final String methodName = "setLayoutManager";

		Runnable task = new Runnable() {
			public void run() {
				mLayoutManager = layoutManager;
				mLayoutUpdateSuccess = UpdateLayoutManager();
			}
		};
		invokeAndWait(task, methodName);
		return mLayoutUpdateSuccess;
	}

	// ---------------------------------------------------------------------------------
	public String getLayoutManager() {
		// Returns the stored name. After an unknown name has been set, this is Peacock2.
		final String methodName = "getLayoutManager";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mLayoutManager);
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public void setTargetSeparation(final double dblNewTargetSeparation) {
		// Changes only the live layout object; mTargetSeparation is not touched. The next
		// setLayoutManager or start therefore gives the new layout the stored value again.
		final String methodName = "setTargetSeparation";

		Runnable task = new Runnable() {
			public void run() {
				if (getCurrentLayout() != null) {
					getCurrentLayout().setTargetSeparation(dblNewTargetSeparation);
				}
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setCircleLayoutUseDoubleRing(final boolean useDoubleRing) {
		// Ignored unless the current layout is a CircleLayout. The option lives on that layout
		// object and is lost when UpdateLayoutManager replaces it.
		final String methodName = "setCircleLayoutUseDoubleRing";

		Runnable task = new Runnable() {
			public void run() {
				if (getCurrentLayout() instanceof CircleLayout) {
					((CircleLayout) getCurrentLayout()).setDoubleRing(useDoubleRing);
				}
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setCircleLayoutUseBlocks(final boolean useBlocks) {
		// Follows the same rule as the double-ring option: only a live CircleLayout is changed.
		final String methodName = "setCircleLayoutUseBlocks";

		Runnable task = new Runnable() {
			public void run() {
				if (getCurrentLayout() instanceof CircleLayout) {
					((CircleLayout) getCurrentLayout()).setBlocking(useBlocks);
				}
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean reorganize() {
		// Runs a full layout pass synchronously and returns true once the pass has run or been
		// skipped. It returns false only when no layout exists yet, which is checked on the
		// caller's thread before the hop to the event thread.
		final String methodName = "reorganize";
		final Result result = new Result(mEventManager);

		if (getCurrentLayout() == null) {
			return false;
		}
		Runnable task = new Runnable() {
			public void run() {

				// The panel's ordered-layout flag is set before the visibility check, so it is set
				// even when the pass is then skipped.
				if (getLayoutManager().equals(ORDERED_LAYOUT)) {
					getChartPanel().setInOrderedLayout(true);
				}
				// When no element is both shown and undeleted there is nothing to place, so the
				// pass is skipped but still reported as success.
				if (!isChartVisible()) {
					result.setResult(true);
					return;
				}
				if (!isMblnWaiting()) {
					showWaiting(true);
				}
				// For the ordered layout, the temporal controller is told to respect controlling
				// items exactly when controlling is on.
				if (getLayoutManager().equals(ORDERED_LAYOUT)) {
					mTemporalController.setRespectControlling(mTemporalController.isControllingOn());
				}
				// The layout reads the network from the chart panel that UpdateLayoutManager gave
				// it, then positions items. After that the layout is marked modified and both
				// scroll bars are recomputed for the new extent.
				getCurrentLayout().readNetwork();
				getCurrentLayout().doLayout(mAnimationLocker, mEventManager);
				setLayoutModified(true);

				getVScroll().calcScroller();
				getHScroll().calcScroller();
				result.setResult(true);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public boolean reorganizeTrgEx(final String strWithLayoutManager, final double targetSep) {
		// Switches to the requested layout and separation for one reorganize pass, then restores
		// the previous layout name. Because setLayoutManager creates a new layout object, the
		// restored layout starts from mTargetSeparation. The return value is always true.
		final String methodName = "reorganizeTrgEx";

		Runnable task = new Runnable() {
			public void run() {
				String strPrevManager = mLayoutManager;
				// If switching throws, the previous manager is put back and the pass continues
				// with it.
				try {
					setLayoutManager(strWithLayoutManager);
				} catch (RuntimeException e) {
					setLayoutManager(strPrevManager);
				}

				if (!mLayoutUpdateSuccess) {
					setLayoutManager(strPrevManager);
				}

				double prevSep = getCurrentLayout().getTargetSeparation();
				getCurrentLayout().setTargetSeparation(targetSep);
				reorganize();
				getCurrentLayout().setTargetSeparation(prevSep);
				setLayoutManager(strPrevManager);
			}
		};
		invokeAndWait(task, methodName);
		return true;
	}

	// ---------------------------------------------------------------------------------
	public boolean reorganizeEx(final String strWithLayoutManager) {
		// Same switch, reorganize and restore sequence as reorganizeTrgEx, without changing the
		// separation. It returns true whatever the layout pass did.
		final String methodName = "reorganizeEx";

		Runnable task = new Runnable() {
			public void run() {
				String strPrevManager = mLayoutManager;
				try {
					setLayoutManager(strWithLayoutManager);
				} catch (RuntimeException e) {
					setLayoutManager(strPrevManager);
				}

				if (!mLayoutUpdateSuccess) {
					setLayoutManager(strPrevManager);
				}

				reorganize();
				setLayoutManager(strPrevManager);
			}
		};
		invokeAndWait(task, methodName);
		return true;
	}

	// ---------------------------------------------------------------------------------
	public void scrollCenter() {
		// Starts a new CenterScroller on each call, using the animate-zoom setting, and marks the
		// viewport modified as soon as the scroller has started.
		final String methodName = "scrollCenter";

		Runnable task = new Runnable() {
			public void run() {
				mCenterScroller = new CenterScroller(ChartCore.this, mAnimZoom, mAnimationLocker, getEventManager());
				mCenterScroller.start();
				setViewportModified(true);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void zoomToFit() {
		// Fits the whole chart, passing MaxZoom -1 and no minimum-scroll option to zoomToFitEx.
		final String methodName = "zoomToFit";

		Runnable task = new Runnable() {
			public void run() {
				zoomToFitEx(false, -1, false);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void zoomToFitEx(final boolean SelectionOnly, final float MaxZoom, final boolean blnMinScroll) {
		// The expansion factor is switched off only while the extent is measured, then switched
		// back on. The zoomer is told to measure the panel itself, and selectedOnly limits that
		// measurement to the selection.
		final String methodName = "zoomToFitEx";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().ignoreExpansionFactor(true);
				Rectangle cExtent = getChartPanel().getExtent(SelectionOnly);
				getChartPanel().ignoreExpansionFactor(false);
				boolean getExtentFromPanel = true;
				zoomToFitRect(cExtent, MaxZoom, blnMinScroll, getExtentFromPanel, SelectionOnly);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setZoom(final float fNewZoom) {
		// Applies the zoom factor directly, without animation, and marks the viewport modified.
		// setChartSettings divides saved percentages by 100, so a saved 150 arrives here as 1.5.
		final String methodName = "setZoom";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().zoom(fNewZoom);
				setViewportModified(true);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public float getZoom() {
		final String methodName = "getZoom";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(new Float(getChartPanel().getZoom()));
			}
		};
		invokeAndWait(task, methodName);
		return ((Float) result.getResult()).floatValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void zoomToFitAddedEx(final float MaxZoom, final boolean blnMinScroll) {
		// Fits the extent of the ends recorded as added, passing that rectangle explicitly instead
		// of letting the zoomer measure the panel.
		final String methodName = "zoomToFitAddedEx";

		Runnable task = new Runnable() {
			public void run() {
				zoomToFitRect(getChartPanel().getAddedEndsExtent(), MaxZoom, blnMinScroll);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void zoomToFitAdded() {
		final String methodName = "zoomToFitAdded";

		Runnable task = new Runnable() {
			public void run() {
				zoomToFitAddedEx(-1, false);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void showWaitingMessage(final String strMsg) {
		// A non-empty message shows the wait popup and records that it is up; an empty message
		// clears any shown popup instead.
		final String methodName = "showWaitingMessage";

		Runnable task = new Runnable() {
			public void run() {
				if (strMsg.length() > 0) {
					mWaitMsgPanel.showPopup(strMsg);
					mShowingWaitMessage = true;
				} else {
					clearWaitingMessage();
				}
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void clearWaitingMessage() {
		// Synchronous, unlike most setters. Callers such as doSetFile and clearWaiting continue
		// only after the popup is gone.
		final String methodName = "clearWaitingMessage";

		Runnable task = new Runnable() {
			public void run() {
				if (mShowingWaitMessage) {
					mWaitMsgPanel.hidePopup();
					mShowingWaitMessage = false;
				}
			}
		};
		invokeAndWait(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean findEntities(final String strText, final boolean findEnds, final boolean findLinks,
			final boolean exactMatch) {
		// Hands the search to the chart panel on the event thread and returns the panel's boolean.
		final String methodName = "findEntities";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				// Consider if we should base findEntities RETURN value on whether
				// the user actually discovered something or whether the search
				// operation completed successfully
				// and the result was an empty set
				result.setResult(getChartPanel().findEntities(strText, findEnds, findLinks, exactMatch, true));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public String getAppletVersion() {
		// Reads applet.version from the resources loaded by init, so it needs init to have run.
		return mResources.getString("applet.version");
	}

	// ---------------------------------------------------------------------------------
	public void setViewportModified(final boolean blnModified) {
		// Queued like the other setters. It raises MODIFIED with 3,1 or 3,0 only when the flag
		// actually changes, so repeating the same value raises nothing.
		final String methodName = "setViewportModified";

		Runnable task = new Runnable() {
			public void run() {
				if (blnModified != mIsViewportModified) {
					getEventManager().raiseEvent(EventManager.Event.MODIFIED, "3," + (blnModified ? "1" : "0"));
				}

				mIsViewportModified = blnModified;
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getViewportModified() {
		final String methodName = "getViewportModified";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mIsViewportModified);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void setLayoutModified(final boolean blnModified) {
		// Follows the same pattern as the viewport flag, with the 2, prefix for the layout.
		final String methodName = "setLayoutModified";

		Runnable task = new Runnable() {
			public void run() {
				if (blnModified != mIsLayoutModified) {
					getEventManager().raiseEvent(EventManager.Event.MODIFIED, "2," + (blnModified ? "1" : "0"));
				}

				mIsLayoutModified = blnModified;
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getLayoutModified() {
		final String methodName = "getLayoutModified";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mIsLayoutModified);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void setModified(final boolean blnModified) {
		// Sets the layout flag to the same value first, so setModified(false) clears both flags
		// and any document change also counts as a layout change. For example, starting with both
		// false, setModified(true) raises 2,1 and then 1,1, because on the event thread the nested
		// call runs inline.
		final String methodName = "setModified";

		Runnable task = new Runnable() {
			public void run() {
				setLayoutModified(blnModified);
				if (blnModified != mIsModified) {
					getEventManager().raiseEvent(MODIFIED, "1," + (blnModified ? "1" : "0"));
				}

				mIsModified = blnModified;
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getModified() {
		final String methodName = "getModified";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mIsModified);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void setCursor(final int iCursor) {
		// -1 restores the default cursors. Any other value is a java.awt.Cursor constant such as
		// Cursor.WAIT_CURSOR, applied to the panel, the toolbar and the wait popup where each
		// exists.
		final String methodName = "setCursor";

		Runnable task = new Runnable() {
			public void run() {
				if (iCursor == -1) {
					mChartPanel.resetCursor();

					if (getToolbar() != null) {
						getToolbar().setCursor(Cursor.getDefaultCursor());
					}

					if (mWaitMsgPanel != null) {
						mWaitMsgPanel.setCursor(Cursor.getDefaultCursor());
					}
				} else {
					mChartPanel.setCursor(Cursor.getPredefinedCursor(iCursor));

					if (getToolbar() != null) {
						getToolbar().setCursor(Cursor.getPredefinedCursor(iCursor));
					}

					if (mWaitMsgPanel != null) {
						mWaitMsgPanel.setCursor(Cursor.getPredefinedCursor(iCursor));
					}
				}
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void showWaiting(final boolean blnWait) {
		// Synchronous, and does nothing until the toolbar exists. It animates the logo, switches
		// the cursor, tells the event manager the waiting state and records it in mWaiting.
		final String methodName = "showWaiting";

		Runnable task = new Runnable() {
			public void run() {
				if (null != getToolbar()) {
					getToolbar().animateLogo(blnWait);
					if (blnWait) {
						setCursor(Cursor.WAIT_CURSOR);
					} else {
						setCursor(-1);
					}
					getEventManager().setWaitingState(blnWait);
					mWaiting = blnWait;
				}
			}
		};
		invokeAndWait(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void addMenuItem(final String strMenuID, final String strMenuText) {
		// The menu calls forward to MenuHandler on the event thread; the add and clear calls are
		// queued.
		final String methodName = "addMenuItem";

		Runnable task = new Runnable() {
			public void run() {
				mMenuHandler.addMenuItem(strMenuID, strMenuText);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void addSeparator(final String menuItemId) {
		final String methodName = "addSeparator";

		Runnable task = new Runnable() {
			public void run() {
				mMenuHandler.addSeparatorAt(menuItemId);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean setMenuItemState(final String strMenuID, final boolean blnEnabled) {
		// Waits for the event thread because it returns MenuHandler's result.
		final Result result = new Result(mEventManager);
		final String methodName = "setMenuItemState";

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mMenuHandler.setMenuItemState(strMenuID, blnEnabled));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void clearMenuItems() {
		final String methodName = "clearMenuItems";

		Runnable task = new Runnable() {
			public void run() {
				mMenuHandler.clearMenuItems();
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void addSubMenuItem(final String subMenuId, final String itemId, final String itemCaption) {
		final String methodName = "addSubMenuItem";

		Runnable task = new Runnable() {
			public void run() {
				mMenuHandler.addSubMenuItem(subMenuId, itemId, itemCaption);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void showMenu() {
		final String methodName = "showMenu";

		Runnable task = new Runnable() {
			public void run() {
				mMenuHandler.showMenu();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void clearAddedEnds() {
		final String methodName = "clearAddedEnds";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().clearAddedEnds();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean addEndToAddedEnds(final String strEndRef) {
		// The added-ends map stores each end as both key and value, and an end already present is
		// left alone. It returns false only when the ID is unknown or names a link.
		final String methodName = "addEndToAddedEnds";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
					if (!getChartPanel().getAddedEnds().contains(objEnd)) {
						getChartPanel().getAddedEnds().put(objEnd, objEnd);
					}
					result.setResult(true);
				} catch (EndNotFoundException e) {
					result.setResult(false);
				}

			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void addVisibleToAddedEnds() {
		final String methodName = "addVisibleToAddedEnds";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().AddVisibleEnds();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void clearAddedIDs() {
		final String methodName = "clearAddedIDs";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().clearAddedIDs();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getAddedEndIDs() {
		// Joins the panel's added end IDs with commas and no spaces; an empty collection gives an
		// empty string.
		final String methodName = "getAddedEndIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(createCommaSeparatedListOfIDs(getChartPanel().getAddedEndIDs()));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getAddedLinkIDs() {
		final String methodName = "getAddedLinkIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(createCommaSeparatedListOfIDs(getChartPanel().getAddedLinkIDs()));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getAddedEnds() {
		// Lists the IDs of the ends held in the added-ends map, read from its values.
		final String methodName = "getAddedEnds";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(createCommaSeparatedListOfIDs(getChartPanel().getAddedEnds().values()));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setAllEndsFixed(final boolean blnFixed) {
		// Walks the panel's chain of ends from getFirstEnd through getNextChartEnd and fixes or
		// releases every end, shown or not. The chart is then marked modified.
		final String methodName = "setAllEndsFixed";

		Runnable task = new Runnable() {
			public void run() {
				for (ChartDrawingEnd end = getChartPanel().getFirstEnd(); end != null; end = end.getNextChartEnd()) {
					end.setFixed(blnFixed);
				}
				setModified(true);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getAllEndIDs() {
		// The four getIDs flags are ends, links, selected-only and visible-only. This call asks
		// for ends only, with no filtering.
		final String methodName = "getAllEndIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getIDs(true, false, false, false));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getVisibleEndIDs() {
		final String methodName = "getVisibleEndIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getIDs(true, false, false, true));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getAllLinkIDs() {
		final String methodName = "getAllLinkIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getIDs(false, true, false, false));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getVisibleLinkIDs() {
		final String methodName = "getVisibleLinkIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getIDs(false, true, false, true));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getSelectedElements() {
		final String methodName = "getSelectedElements";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getSelectedElementsEx(true, true));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getSelectedElementsEx(final boolean blnEnds, final boolean blnLinks) {
		// Only selected-only is set and visibility is not checked, so hidden items that are
		// selected are listed too.
		final String methodName = "getSelectedElementsEx";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getIDs(blnEnds, blnLinks, true, false));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setSortKey1(final String propertyName, final boolean onLink) {
		// A null name keeps the previous key but still updates the link flag.
		final String methodName = "setSortKey1";
		Runnable task = new Runnable() {
			public void run() {
				if (propertyName != null) {
					mSortKey1 = propertyName;
				}
				mIsSortKeyLink1 = onLink;
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setSortKey2(final String propertyName, final boolean onLink) {
		final String methodName = "setSortKey2";
		Runnable task = new Runnable() {
			public void run() {
				if (propertyName != null) {
					mSortKey2 = propertyName;
				}

				mIsSortKeyLink2 = onLink;
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void invertSelection() {
		// Only shown ends and links are flipped; hidden ones keep their state. SELECTIONCHANGED is
		// raised even when nothing was shown.
		final String methodName = "invertSelection";

		Runnable task = new Runnable() {
			public void run() {
				for (ChartDrawingEnd end = getChartPanel().getFirstEnd(); end != null; end = end.getNextChartEnd()) {
					if (end.isShown()) {
						boolean blnSel = end.isSelected();
						end.setSelected(!blnSel);
					}
				}

				for (ChartDrawingLink link = getChartPanel().getFirstLink(); link != null; link = link
						.getNextChartLink()) {
					if (link.isShown()) {
						link.setSelected(!link.isSelected());
					}
				}

				getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
				mChartPanel.repaint();
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void clearSelection() {
		// The panel reports whether anything was deselected, and the event is raised only then.
		// The panel is repainted in either case.
		final String methodName = "clearSelection";

		Runnable task = new Runnable() {
			public void run() {
				boolean selectionChanged = getChartPanel().ClearSelection();
				if (selectionChanged) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED, "");
				}

				mChartPanel.repaint();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean hasProperty(final String elementRef, final String propertyName) {
		// An unknown element ID gives false without a warning.
		final String methodName = "hasProperty";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				Item item = getDocument().getDataset().getItem(elementRef);
				if (item != null) {
					result.setResult(item.hasProperty(propertyName));
				} else {
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemType(final String elementRef) {
		// Returns the type's local name. An unknown ID raises a WARNING and returns an empty
		// string.
		final String methodName = "getItemType";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				ItemType type = getItemTypeForElement(elementRef);

				if (type != null) {
					result.setResult(type.getLocalName());
				} else {
					getEventManager().raiseEvent(WARNING,
							"Problem in getItemType(..) - Item with id " + elementRef + " does not exist");
					result.setResult("");
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemRepresentation(final String elementRef) {
		// Links always report link, and ends report their representation's string form. Anything
		// else, including an unknown ID, raises a warning and returns empty.
		final String methodName = "getItemRepresentation";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				Item item = getDocument().getDataset().getItem(elementRef);

				if (item instanceof Link) {
					result.setResult("link");
				} else if (item instanceof End) {
					result.setResult(((End) item).getRepresentation().toString());

				} else {
					getEventManager().raiseEvent(WARNING,
							"Problem in getItemRepresentation(..) - Item with id " + elementRef + " does not exist");
					result.setResult("");
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public String getEndTypesInUse() {
		// Lists the distinct type names of the ends in the document dataset. It reads the dataset,
		// not the drawing panel, so the panel's shown flags play no part.
		final String methodName = "getEndTypesInUse";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getTypesInUse(getDocument().getDataset().getEndsEnumeration()));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public String getLinkTypesInUse() {
		final String methodName = "getLinkTypesInUse";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getTypesInUse(getDocument().getDataset().getLinksEnumeration()));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemTypeImage(final String typeLocalName) {
		// The result starts as an empty string, so an unknown type or a type without an image
		// returns empty. An unknown name also gets the warning from getItemTypeInternal.
		final String methodName = "getItemTypeImage";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult("");
				ItemType type = getItemTypeInternal(typeLocalName);
				if (type != null) {
					ImageDefinition img = type.getAssociatedImage();
					if (img != null) {
						result.setResult(img.getPath());
					}
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemTypeDisplayName(final String typeLocalName) {
		// The result is set only for a known type. An unknown name raises the warning from
		// getItemTypeInternal.
		final String methodName = "getItemTypeDisplayName";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				ItemType type = getItemTypeInternal(typeLocalName);

				if (type != null) {
					result.setResult(type.getDisplayName());
				}

			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemsPropertyIDs(final String elementRef) {
		// Hidden property types are left out.
		final String methodName = "getItemsPropertyIDs";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getItemsPropertyIDsEx(elementRef, false));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemsPropertyIDsEx(final String elementRef, final boolean blnIncludeHidden) {
		// Collects the type's property local names, each followed by a comma, then drops the final
		// comma. For example, visible Name and Age with hidden Notes give Name,Age unless
		// blnIncludeHidden is true. A type with no listed properties gives an empty string,
		// because the substring length is clamped at 0.
		final String methodName = "getItemsPropertyIDsEx";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				String propTypeNames = "";
				ItemType type = getItemTypeForElement(elementRef);

				if (type != null) {
					Enumeration typePropertyTypes = type.getPropertyTypes().elements();
					while (typePropertyTypes.hasMoreElements()) {
						PropertyType propType = (PropertyType) typePropertyTypes.nextElement();
						// Hidden types are skipped only when the caller did not ask for them.
						if (blnIncludeHidden == false && propType.getIsHidden() == true) {
							continue;
						} else {
							propTypeNames += propType.getLocalName() + ',';
						}
					}

					// remove the trailing comma
					result.setResult(propTypeNames.substring(0, propTypeNames.length() == 0 ? 0 : propTypeNames
							.length() - 1));
				} else {
					result.setResult("");
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isPropertyHidden(final String itemTypeName, final String propTypeName) {
		// Looks the name up among end types first and then among link types, so a name used for
		// both resolves to the end type. An unknown type or property raises a warning and returns
		// false.
		final String methodName = "isPropertyHidden";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				ItemType itemType = getDocument().getSchema().getEndType(itemTypeName);
				if (itemType == null) {
					itemType = getDocument().getSchema().getLinkType(itemTypeName);
				}
				if (itemType == null) {
					getEventManager().raiseEvent(WARNING,
							"isPropertyHidden(..) failed: Item type '" + itemTypeName + "' not found");
					result.setResult(false);
					return;
				}

				PropertyType propType = itemType.getPropertyType(propTypeName);
				if (propType == null) {
					getEventManager().raiseEvent(WARNING,
							"isPropertyHidden(..) failed: Property type '" + propTypeName + "' not found");
					result.setResult(false);
					return;
				}

				result.setResult(propType.getIsHidden());
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getPropertyDisplayName(final String elementRef, final String propertyName) {
		// An unknown element or property gives an empty string without a warning.
		final String methodName = "getPropertyDisplayName";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				Item item = getDocument().getDataset().getItem(elementRef);
				if (item == null) {
					// Element not found
					result.setResult("");

					return;
				}

				com.IXVADOR.viewer.vlx.Property prop = item.getProperty(propertyName);
				if (prop == null) {
					result.setResult("");
					return;
				}

				result.setResult(prop.getPropertyType().getDisplayName());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String createPropertyFilter(final String typeName, final String propTypeName,
			final String strComparisonType, final String strMultiplexCondition, final String values) {
		// Resolves the names to schema objects, converts the comparison and multiplex strings to
		// enum constants, splits the values on commas and returns the new filter's key. Every
		// failure path leaves the initial empty string as the result.
		final String methodName = "createPropertyFilter";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult("");

				ItemType itemType = getItemTypeInternal(typeName);
				if (itemType == null) {
					return;
				}

				PropertyType propertyType = itemType.getPropertyType(propTypeName);
				if (propertyType == null) {
					getEventManager().raiseEvent(WARNING,
							"Problem in createPropertyFilter... - Property Type '" + propTypeName
									+ "' does not exist on item type '" + typeName + "'.");
					return;
				}

				com.IXVADOR.viewer.api.oom.PropertyFilter.ComparisonType comparisonType;

				// Enum.valueOf needs the exact constant name, including case, and throws
				// IllegalArgumentException for anything else; that is reported here as an ERROR.
				try {
					comparisonType = Enum.valueOf(com.IXVADOR.viewer.api.oom.PropertyFilter.ComparisonType.class,
							strComparisonType);
				} catch (IllegalArgumentException e) {
					mEventManager.raiseEvent(EventManager.Event.ERROR, "'" + strComparisonType
							+ "' is not a valid comparison type");
					return;
				}

				com.IXVADOR.viewer.api.oom.PropertyFilter.MultiplexCondition multiplexCondition;

				try {
					multiplexCondition = Enum.valueOf(
							com.IXVADOR.viewer.api.oom.PropertyFilter.MultiplexCondition.class, strMultiplexCondition);
				} catch (IllegalArgumentException e) {
					mEventManager.raiseEvent(EventManager.Event.ERROR, "'" + strMultiplexCondition
							+ "' is not a valid multiplex condition");
					return;
				}

				String[] valueArray;
				// Null values become an empty array. Otherwise the values are split on commas
				// without trimming, so a,b gives two values and a, b keeps a leading space on the
				// second.
				if (values == null) {
					valueArray = new String[0];
				} else {
					valueArray = values.split(",");
				}

				PropertyFilter filter = createPropertyFilter(itemType, propertyType, comparisonType, multiplexCondition,
						valueArray);
				result.setResult(filter.getKey());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public PropertyFilter createPropertyFilter(final ItemType itemType, final PropertyType propertyType,
			final com.IXVADOR.viewer.api.oom.PropertyFilter.ComparisonType comparisonType,
			final com.IXVADOR.viewer.api.oom.PropertyFilter.MultiplexCondition multiplexCondition, final String[] values) {
		// Builds the filter and registers it through FilterHandler.addFilter, returning whatever
		// addFilter returns.
		final String methodName = "createPropertyFilter";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				PropertyFilter propFilter = new PropertyFilter(ChartCore.this, itemType, propertyType, comparisonType,
						multiplexCondition, values, mEventManager);
				result.setResult(mFilterHandler.addFilter(propFilter));
			}
		};
		invokeAndWait(task, methodName);
		return (PropertyFilter) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String createTypeFilter(final String typeName) {
		// An unknown type name returns an empty string after getItemTypeInternal's warning.
		final String methodName = "createTypeFilter";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult("");

				ItemType itemType = getItemTypeInternal(typeName);
				if (itemType == null) {
					return;
				}

				TypeFilter filter = createTypeFilter(itemType);
				result.setResult(filter.getKey());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public TypeFilter createTypeFilter(final ItemType itemType) {
		// Registers a new TypeFilter for the type and returns what addFilter hands back.
		final String methodName = "createTypeFilter";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				TypeFilter typeFilter = new TypeFilter(itemType);
				result.setResult(mFilterHandler.addFilter(typeFilter));
			}
		};
		invokeAndWait(task, methodName);
		return (TypeFilter) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String createConnectedByFilter(final String linkTypeNames, final String endTypeNames) {
		// Each comma-separated link and end type name is looked up separately. Unknown names raise
		// a warning and are skipped, and the filter is still created from the names that resolved,
		// even when one or both arrays end up empty. A null list contributes no types.
		final String methodName = "createTypeFilter";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				ArrayList<LinkType> linkTypes = new ArrayList<LinkType>();
				ArrayList<EndType> endTypes = new ArrayList<EndType>();

				if (linkTypeNames != null) {
					for (String linkTypeName : linkTypeNames.split(",")) {
						LinkType type = getDocument().getSchema().getLinkType(linkTypeName);
						if (type == null) {
							getEventManager().raiseEvent(WARNING,
									"Problem in createConnectedByFilter... - Link Type '" + linkTypeName
											+ "' does not exist");
						} else {
							linkTypes.add(type);
						}
					}
				}

				if (endTypeNames != null) {
					for (String endTypeName : endTypeNames.split(",")) {
						EndType type = getDocument().getSchema().getEndType(endTypeName);
						if (type == null) {
							getEventManager().raiseEvent(WARNING,
									"Problem in createConnectedByFilter... - End Type '" + endTypeName
											+ "' does not exist");
						} else {
							endTypes.add(type);
						}
					}
				}

				// The arrays go in link types first here, while the ConnectedByFilter constructor
				// in the next method takes end types first.
				ConnectedByFilter filter = createConnectedByFilter(
						linkTypes.toArray(new LinkType[linkTypes.size()]),
						endTypes.toArray(new EndType[endTypes.size()]));

				result.setResult(filter.getKey());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public ConnectedByFilter createConnectedByFilter(final LinkType[] linkTypes, final EndType[] endTypes) {
		final String methodName = "createConnectedByFilter";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				ConnectedByFilter filter = new ConnectedByFilter(ChartCore.this, endTypes, linkTypes);
				result.setResult(mFilterHandler.addFilter(filter));
			}
		};
		invokeAndWait(task, methodName);
		return (ConnectedByFilter) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isFilterOn(final String filterID) {
		final String methodName = "isFilterOn";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mFilterHandler.isFilterOn(filterID));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void updatePropertyFilterValue(final String filterID, final String newValues) {
		// Replaces the filter's values with newValues split on commas, then reapplies the filter
		// in its current on or off state, so visibility updates without the filter being toggled.
		final String methodName = "updatePropertyFilterValue";
		Runnable task = new Runnable() {
			public void run() {
				PropertyFilter propFilter = (PropertyFilter) mFilterHandler.getFilter(filterID);
				if (null == propFilter) {
					getEventManager()
							.raiseEvent(WARNING, "No property filter found with id '" + filterID + "'.");
				} else {
					propFilter.setFilterValues(newValues.split(","));
					mFilterHandler.updateFilterState(propFilter, propFilter.getOnState());
				}
			}
		};
		invokeLater(task, methodName);
	}

	@Override
	public String getFilterChangeItems(String filterID, boolean turnOn) {
		// The filter lookup runs on the caller's thread; only computing the items hops to the
		// event thread. The item IDs are returned joined with commas.
		Filter filter = mFilterHandler.getFilter(filterID);

		if (filter == null) {
			getEventManager().raiseEvent(WARNING, "Filter with ID '" + filterID + "' not found");
			return "";
		}

		return createCommaSeparatedListOfIDs(getFilterChangeItems(filter, turnOn));
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public Iterable<ChartDrawingItem> getFilterChangeItems(final Filter filter, final boolean turnOn) {
		// Asks FilterHandler for the items concerned by switching this filter to turnOn, and
		// returns them as FilterHandler gives them.
		final String methodName = "getFilterChangeItems";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mFilterHandler.getFilterChangeItems(filter, turnOn));
			}
		};
		invokeAndWait(task, methodName);

		return (Iterable<ChartDrawingItem>) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void filter(final String filterID, final boolean turnOn) {
		// An unknown ID raises a warning and does nothing; otherwise the state change is queued.
		Filter filter = mFilterHandler.getFilter(filterID);

		if (filter == null) {
			getEventManager().raiseEvent(WARNING, "Filter with ID '" + filterID + "' not found");
			return;
		}

		filter(filter, turnOn);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void filter(final Filter filter, final boolean turnOn) {
		final String methodName = "filter";
		Runnable task = new Runnable() {
			public void run() {
				mFilterHandler.updateFilterState(filter, turnOn);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void filterType(final String typeName, final boolean turnOn) {
		// Creates a type filter for the name through addFilter, then switches the filter with the
		// key it returns. An unknown type yields an empty key, which is then looked up like any
		// other filter ID.
		final String methodName = "filterType";
		Runnable task = new Runnable() {
			public void run() {
				String filterID = createTypeFilter(typeName);
				filter(filterID, turnOn);
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void clearFilters() {
		final String methodName = "clearFilters";
		Runnable task = new Runnable() {
			public void run() {
				mFilterHandler.clearFilters();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getProperty(final String elementRef, final String propertyName) {
		// Same as getPropertyValue. getPropertyValue's own task runs inline because this task is
		// already on the event thread.
		final String methodName = "getProperty";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getPropertyValue(elementRef, propertyName));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getPropertyValue(final String elementRef, final String propertyName) {

		// Returns the property's user-friendly text, with 0 passed as the second argument. An
		// unknown element raises a warning; a missing property returns empty without one.
		final String methodName = "getPropertyValue";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				Item item = getDocument().getDataset().getItem(elementRef);

				if (item == null) {
					// Element not found
					getEventManager().raiseEvent(WARNING,
							"getPropertyValue(..) - Chart element with id of " + elementRef + " not found");
					result.setResult("");
					return;
				}

				com.IXVADOR.viewer.vlx.Property prop = item.getProperty(propertyName);
				if (prop == null) {
					result.setResult("");
					return;
				}

				result.setResult(prop.getUserFriendlyValue(item, 0));
			}
		};
		invokeAndWait(task, methodName);

		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getMultiplePropertyValues(final String elementRef, final String propertyName,
			final String separator) {
		// Searches ends first, then links. A missing element and a missing property both raise a
		// warning and return empty; otherwise all values are joined with the given separator.
		final String methodName = "getMultiplePropertyValues";

		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				Item item = getDocument().getDataset().getEnd(elementRef);

				if (item == null) {
					item = getDocument().getDataset().getLink(elementRef);
					if (item == null) {
						getEventManager().raiseEvent(WARNING,
								"Failed in getMultiplePropertyValues: elementRef '" + elementRef + "' not found");
						result.setResult("");
						return;
					}
				}

				com.IXVADOR.viewer.vlx.Property prop = item.getProperty(propertyName);
				if (prop == null) {
					getEventManager().raiseEvent(
							WARNING,
							"Failed in getMultiplePropertyValues: elementRef '" + elementRef
									+ "' does not contain property '" + propertyName + "'");
					result.setResult("");
					return;
				}

				result.setResult(prop.getValuesString(item, separator));
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean setPropertyValue(final String elementRef, final String propertyName, final String propertyValue,
			final boolean blnTooltip) {
		// DataPopulator.setProperty makes the change against the live document and reports whether
		// it succeeded.
		final String methodName = "setPropertyValue";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(DataPopulator.setProperty(elementRef, propertyName, propertyValue, blnTooltip,
						mDocument, mEventManager));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean setEndPos(String strEndRef, int xPos, int yPos) {
		// Resolves the ID on the caller's thread. An unknown ID, or one that names a link, raises
		// a warning and returns false.
		try {
			final ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
			setEndPos(objEnd, xPos, yPos);
			return true;
		} catch (EndNotFoundException e) {
			getEventManager().raiseException(WARNING, "End with id " + strEndRef + " not found", e);
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setEndPos(final ChartDrawingEnd objEnd, final int xPos, final int yPos) {
		final String methodName = "setEndPos";

		Runnable task = new Runnable() {
			public void run() {
				// If this end is part of a group then we need to set the position of the primary end
				ChartDrawingEnd endToMove;
				if (objEnd.getPrimary() != null) {
					endToMove = objEnd.getPrimary();
				} else {
					endToMove = objEnd;
				}

				// The point is stored as given, then the chart is marked modified and repainted.
				endToMove.setPosition(new Point(xPos, yPos));

				setModified(true);
				mChartPanel.repaint();
			}
		};
		invokeAndWait(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getEndPos(String strEndRef) {
		// Returns the end's stored position as x,y, for example 120,-40. An unknown ID gives an
		// empty string.
		final String methodName = "getEndPos";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
					String strRet = objEnd.getPosition().x + "," + objEnd.getPosition().y;
					result.setResult(strRet);
				} catch (EndNotFoundException e) {
					result.setResult("");
				}

			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean focusChartOnEnd(String strEndRef) {
		try {
			final ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
			focusChartOnEnd(objEnd);
			return true;
		} catch (EndNotFoundException e) {
			getEventManager().raiseException(WARNING, "End with id " + strEndRef + " not found", e);
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void focusChartOnEnd(final ChartDrawingEnd objEnd) {
		// Fits the end's extent, passing the current zoom as MaxZoom and no minimum-scroll option;
		// this starts a RectZoomer on the event thread.
		final String methodName = "focusChartOnEnd";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				zoomToFitRect(objEnd.getExtent(), getChartPanel().getZoom(), false);
				result.setResult(true);
			}
		};
		invokeAndWait(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isEndInViewport(String strEndRef) {

		// An unknown ID, or one that names a link, reports false.
		final String methodName = "isEndInViewport";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
					result.setResult(objEnd.getInViewport());
				} catch (EndNotFoundException e) {
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isElementShown(String elementRef) {
		final String methodName = "isElementShown";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingItem objElement = chartElementFromRef(elementRef);
					result.setResult(objElement.isShown());
				} catch (ElementNotFoundException e) {
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isElementDeleted(String elementRef) {
		final String methodName = "isElementDeleted";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingItem objElement = chartElementFromRef(elementRef);
					result.setResult(objElement.isDeleted());
				} catch (ElementNotFoundException e) {
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isElementFaded(String elementRef) {
		// Fading counts only while the temporal controller shows it. Otherwise every element,
		// known or not, reports false.
		final String methodName = "isElementFaded";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					if (mTemporalController.isFadingShown()) {
						ChartDrawingItem objElement = chartElementFromRef(elementRef);
						result.setResult(objElement.isFaded());
					} else {
						result.setResult(false);
					}
				} catch (ElementNotFoundException e) {
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void reorganizeSelection() {
		// Sets the panel's selection-reorganisation flag, then fixes every unselected end so the
		// layout pass moves only the selection. Nothing in this method releases those ends
		// afterwards.
		final String methodName = "reorganizeSelection";
		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().setInSelectionReorg(true);
				for (ChartDrawingEnd end = getChartPanel().getFirstEnd(); end != null; end = end.getNextChartEnd()) {
					if (!end.isSelected()) {
						end.setFixed(true);
					}
				}

				// Send out reorganize command
				reorganize();
			}
		};
		invokeLater(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean isElementSelected(String elementRef) {
		// Unlike the other is* queries, an unknown ID here raises a WARNING before returning
		// false.
		final String methodName = "isElementSelected";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingItem objElement = chartElementFromRef(elementRef);
					result.setResult(objElement.isSelected());
				} catch (ElementNotFoundException e) {
					getEventManager().raiseException(WARNING, e.getMessage(), e);
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean setElementSelected(String elementRef, boolean blnSelected) {
		// Unknown IDs raise a warning and return false; the selection change itself runs
		// synchronously.
		try {
			ChartDrawingItem objElement = chartElementFromRef(elementRef);
			setElementSelected(objElement, blnSelected);
			return true;
		} catch (ElementNotFoundException e) {
			getEventManager().raiseException(WARNING, "Item with id " + elementRef + " not found", e);
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setElementSelected(final ChartDrawingItem objElement, final boolean blnSelected) {
		final String methodName = "setElementSelected";

		Runnable task = new Runnable() {
			public void run() {
				// Acts only when the state differs. The event is raised and the modified flag set
				// before the item's own flag is written.
				if (blnSelected != objElement.isSelected()) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED, "");
					setModified(true);
					objElement.setSelected(blnSelected);
					mChartPanel.repaint();
				}
			}
		};
		invokeAndWait(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean setElementsSelected(String elementRefs, boolean blnSelected) {
		// The whole list is trimmed and then split on commas. Inner spaces are kept, so a, b looks
		// up a and then a space followed by b.
		if (null == elementRefs) {
			return false;
		}

		String[] elementRefsArray = elementRefs.trim().split(",");
		return setItemIDsSelected(elementRefsArray, blnSelected);
	}

	// ---------------------------------------------------------------------------------
	public boolean setItemIDsSelected(String[] itemIDs, boolean blnSelected) {
		if (null == itemIDs) {
			return false;
		}

		// Changes each known item, raises a warning for each unknown one, and raises a single
		// SELECTIONCHANGED after the loop if anything changed. The return value reflects only the
		// last ID: a followed by a missing ID gives false, while a missing ID followed by a gives
		// true.
		final String methodName = "setElementSelected";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				boolean selectionChanged = false;

				for (int i = 0; i < itemIDs.length; i++) {
					try {
						ChartDrawingItem objElement = chartElementFromRef(itemIDs[i]);
						if (blnSelected != objElement.isSelected()) {
							selectionChanged = true;
							objElement.setSelected(blnSelected);
						}
						result.setResult(true);
					} catch (ElementNotFoundException e) {
						getEventManager().raiseException(WARNING, "Item with id " + itemIDs[i] + " not found", e);
						result.setResult(false);
					}
				}
				if (selectionChanged) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED, "");
					setModified(true);

					mChartPanel.repaint();
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemVLX(String elementRef, boolean includeType) {
		// The lookup runs on the caller's thread. An unknown ID raises a warning and returns an
		// empty string.
		Item item = getDocument().getDataset().getItem(elementRef);
		if (item == null) {
			getEventManager().raiseEvent(WARNING, "Item with id " + elementRef + " not found");
			return "";
		}

		return getItemVLX(item, includeType);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemVLX(final Item item, final boolean includeType) {
		// Builds a minimal VLX document around one item. It has a type catalogue with end and link
		// type sections and a content section with ends and links sections. The item, and its type
		// when includeType is set, go into the sections that match End or Link.
		final String methodName = "getItemVLX";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				XMLElement vlx = new XMLElement("vlx:vlx");
				vlx.setAttribute("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
				vlx.setAttribute("xmlns:vlx", "http://www.i2group.com/Schemas/2001-12-07/VLXSchema");

				// Create structure for typeCatalogue
				XMLElement typeCat = new XMLElement("typeCatalogue");
				XMLElement endTypesNode = new XMLElement("endTypes");
				XMLElement linkTypesNode = new XMLElement("linkTypes");
				typeCat.addChild(endTypesNode);
				typeCat.addChild(linkTypesNode);
				vlx.addChild(typeCat);

				XMLElement itemTypesNode;
				// Anything that is not an End is written as a link.
				if (item instanceof End) {
					itemTypesNode = endTypesNode;
				} else {
					itemTypesNode = linkTypesNode;
				}

				if (includeType) {
					itemTypesNode.addChild(item.getType().getXML());
				}

				// Create structure for content
				XMLElement content = new XMLElement("content");
				XMLElement endsNode = new XMLElement("ends");
				XMLElement linksNode = new XMLElement("links");
				content.addChild(endsNode);
				content.addChild(linksNode);
				XMLElement itemsNode;
				if (item instanceof End) {
					itemsNode = endsNode;
				} else {
					itemsNode = linksNode;
				}
				vlx.addChild(content);

				itemsNode.addChild(item.getXML());
				result.setResult(vlx.toString());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean setElementHidden(String elementRef, boolean blnHidden, boolean blnIncludeLinks) {
		try {
			ChartDrawingItem objElement = chartElementFromRef(elementRef);
			setElementHidden(objElement, blnHidden, blnIncludeLinks);
			return true;
		} catch (ElementNotFoundException e) {
			getEventManager().raiseException(WARNING, "Item with id " + elementRef + " not found", e);
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setElementHidden(final ChartDrawingItem objElement, final boolean blnHidden,
			final boolean blnIncludeLinks) {
		// Marks the chart modified, hides or shows the item through elementsHideOrDelete in hide
		// mode, and raises SELECTIONCHANGED if the item was selected beforehand. Visibility and
		// viewport listeners are then notified.
		final String methodName = "setElementHidden";

		Runnable task = new Runnable() {
			public void run() {
				setModified(true);

				// Read before hiding, because hiding deselects the item.
				boolean wasSelected = objElement.isSelected();

				elementsHideOrDelete(new ChartDrawingItem[] { objElement }, false, blnHidden, blnIncludeLinks, false);

				if (wasSelected == true) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
				}
				mVizChangeNotifier.notifyListeners();
				getChartPanel().getViewportChangeNotifier().notifyListeners();
			}
		};
		invokeAndWait(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean setElementsHidden(final String elementRefs, final boolean blnHidden, final boolean blnIncludeLinks) {
		// A null list returns false; otherwise the trimmed list is split on commas.
		if (null == elementRefs) {
			return false;
		}

		String[] elementRefsArrray = elementRefs.trim().split(",");
		return setItemIDsHidden(elementRefsArrray, blnHidden, blnIncludeLinks);

	}

	// ---------------------------------------------------------------------------------
	public boolean setItemIDsHidden(final String[] itemIDs, final boolean blnHidden, final boolean blnIncludeLinks) {
		if (null == itemIDs) {
			return false;
		}

		// Resolves every ID first. An unknown ID leaves a null slot and makes the result false,
		// but the known items are still processed, because elementsHideOrDelete skips null slots.
		// For example, a followed by a missing ID hides a and returns false.
		final String methodName = "setElementsHidden";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				boolean itemSelected = false;
				boolean retVal = true;

				ChartDrawingItem[] chartDrawingItems = new ChartDrawingItem[itemIDs.length];
				for (int i = 0; i < itemIDs.length; i++) {
					try {
						chartDrawingItems[i] = chartElementFromRef(itemIDs[i]);
						if (null == chartDrawingItems[i]) {
							retVal = false;
						} else if (chartDrawingItems[i].isSelected()) {
							itemSelected = true;
						}
					} catch (ElementNotFoundException e) {
						retVal = false;
					}
				}

				// The chart is marked modified even when no ID resolved.
				setModified(true);
				elementsHideOrDelete(chartDrawingItems, false, blnHidden, blnIncludeLinks, false);

				if (itemSelected == true) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
				}
				mVizChangeNotifier.notifyListeners();
				getChartPanel().getViewportChangeNotifier().notifyListeners();
				result.setResult(retVal);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public boolean setElementDeleted(String elementRef, boolean blnDeleted, boolean blnIncludeLinks) {
		try {
			ChartDrawingItem objElement = chartElementFromRef(elementRef);
			setElementDeleted(objElement, blnDeleted, blnIncludeLinks);
			return true;
		} catch (ElementNotFoundException e) {
			getEventManager().raiseException(WARNING, "Item with id " + elementRef + " not found", e);
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setElementDeleted(final ChartDrawingItem objElement, final boolean blnDeleted,
			final boolean blnIncludeLinks) {
		// Same sequence as setElementHidden, but in delete mode, so the deleted flag is set
		// instead of the shown flag.
		final String methodName = "setElementDeleted";

		Runnable task = new Runnable() {
			public void run() {
				boolean wasSelected = objElement.isSelected();
				setModified(true);
				elementsHideOrDelete(new ChartDrawingItem[] { objElement }, true, blnDeleted, blnIncludeLinks, false);
				if (wasSelected == true) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
				}

				mVizChangeNotifier.notifyListeners();
				getChartPanel().getViewportChangeNotifier().notifyListeners();
			}
		};
		invokeAndWait(task, methodName);

	}

	// ---------------------------------------------------------------------------------
	public boolean setElementsDeleted(final String elementRefs, final boolean blnDeleted, final boolean blnIncludeLinks) {
		if (null == elementRefs) {
			return false;
		}

		String[] elementRefsArray = elementRefs.trim().split(",");
		return setItemIDsDeleted(elementRefsArray, blnDeleted, blnIncludeLinks);
	}

	// ---------------------------------------------------------------------------------
	public boolean setItemIDsDeleted(final String[] itemIDs, final boolean blnDeleted, final boolean blnIncludeLinks) {
		if (null == itemIDs) {
			return false;
		}

		// Delete-mode counterpart of setItemIDsHidden, with the same partial-success rule.
		final String methodName = "setElementDeleted";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				boolean itemSelected = false;
				boolean retVal = true;

				ChartDrawingItem[] chartDrawingItems = new ChartDrawingItem[itemIDs.length];

				for (int i = 0; i < itemIDs.length; i++) {
					try {
						chartDrawingItems[i] = chartElementFromRef(itemIDs[i]);
						if (null == chartDrawingItems[i]) {
							retVal = false;
						} else if (chartDrawingItems[i].isSelected()) {
							itemSelected = true;
						}
					} catch (ElementNotFoundException e) {
						retVal = false;
					}
				}

				setModified(true);
				elementsHideOrDelete(chartDrawingItems, true, blnDeleted, blnIncludeLinks, false);

				if (itemSelected == true) {
					getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
				}

				mVizChangeNotifier.notifyListeners();
				getChartPanel().getViewportChangeNotifier().notifyListeners();
				result.setResult(retVal);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean hasConnectedEnds(String strEndRefList, boolean shown, boolean leafNodesOnly, String endTypes,
			String linkTypes) {
		// The end list and both type lists go through createArray, so a blank type list becomes
		// null and then means any type.
		if (strEndRefList == null) {
			return false;
		}

		return hasConnectedEndIDs(createArray(strEndRefList), shown, leafNodesOnly, createArray(endTypes),
				createArray(linkTypes));
	}

	// ---------------------------------------------------------------------------------
	public boolean hasConnectedEndIDs(final String[] endIDs, final boolean shown, final boolean leafNodesOnly,
			final String[] endTypes, final String[] linkTypes) {
		// Returns true as soon as any listed end has a neighbour, across one of its links, that
		// passes every test. Unknown end IDs are skipped without a warning.
		final String methodName = "hasConnectedEnds";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(false);
				// Null type arrays become empty sets, and an empty set puts no restriction on that
				// kind of type.
				Set<String> endTypesHash;
				if (endTypes == null) {
					endTypesHash = Collections.emptySet();
				} else {
					endTypesHash = new HashSet<String>(Arrays.asList(endTypes));
				}

				Set<String> linkTypesHash;
				if (linkTypes == null) {
					linkTypesHash = Collections.emptySet();
				} else {
					linkTypesHash = new HashSet<String>(Arrays.asList(linkTypes));
				}

				for (String endRef : endIDs) {
					try {
						ChartDrawingEnd objEnd = chartEndFromRef(endRef);

						for (ChartDrawingLink link = objEnd.getFirstLink(); link != null; link = link
								.nextEndLink(objEnd)) {
							// The neighbour is the end at the other side of the link from the
							// listed end.
							ChartDrawingEnd end = (ChartDrawingEnd) link.getOtherEnd(objEnd);

							// A neighbour matches when leaf-only is off or its getLinkCount(shown)
							// is 1, when its type and the link's type are allowed, and when its
							// shown state equals the shown argument. Type names come from
							// getItemType, which runs inline on the event thread.
							if ((leafNodesOnly && leafNodesOnly && end.getLinkCount(shown) == 1 || !leafNodesOnly)
									&& (endTypesHash.isEmpty() || endTypesHash.contains(getItemType(end.getID())))
									&& (linkTypesHash.isEmpty() || linkTypesHash.contains(getItemType(link.getID())))
									&& shown == end.isShown()) {
								result.setResult(true);
								return;
							}
						}
					} catch (EndNotFoundException e) {
					}
				}
			}
		};

		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean expandEnds(String strEndRefList, String endTypes, String linkTypes, final boolean animate) {
		// Trims the list before createArray, so a blank list reaches the panel as null.
		if (strEndRefList == null) {
			return false;
		}

		return expandEndIDs(createArray(strEndRefList.trim()), createArray(endTypes), createArray(linkTypes), animate);
	}

	// ---------------------------------------------------------------------------------
	public boolean expandEndIDs(final String[] endIDs, final String[] endTypes, final String[] linkTypes,
			final boolean animate) {

		// Hands the end IDs, type arrays and animate flag to the chart panel and returns its
		// result.
		final String methodName = "expandEnds";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getChartPanel().expandLinkedItems(endIDs, endTypes, linkTypes, animate));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean expandEnd(String strEndRefList) {

		// Expands a single end, animated and with no type filters. The argument is used as one ID
		// even if it contains commas.
		final String methodName = "expandEnd";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getChartPanel().expandLinkedItems(new String[] { strEndRefList }, null, null, true));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean contractEnds(String strEndRefList, boolean leafNodesOnly, String endTypes, String linkTypes,
			final boolean animate) {
		// Splits the list directly, so a blank list becomes a single empty ID rather than null as
		// it does in expandEnds.
		if (strEndRefList == null) {
			return false;
		}

		return contractEndIDs(strEndRefList.trim().split(","), leafNodesOnly, createArray(endTypes),
				createArray(linkTypes), animate);
	}

	// ---------------------------------------------------------------------------------
	public boolean contractEndIDs(final String[] endIDs, final boolean leafNodesOnly, final String[] endTypes,
			final String[] linkTypes, final boolean animate) {

		final String methodName = "contractEnds";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getChartPanel()
						.contractLinkedItems(endIDs, leafNodesOnly, endTypes, linkTypes, animate));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean setEndFixed(String strEndRef, boolean blnFixed) {
		// Unknown IDs return false without a warning.
		try {
			ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
			setEndFixed(objEnd, blnFixed);
			return true;
		} catch (EndNotFoundException e) {
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void setEndFixed(final ChartDrawingEnd objEnd, final boolean blnFixed) {
		final String methodName = "setEndFixed";

		Runnable task = new Runnable() {
			public void run() {
				objEnd.setFixed(blnFixed);
				setModified(true);
			}
		};
		invokeAndWait(task, methodName);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getEndLinks(String strEndRef) {
		// Each link ID is added with a comma in front, and the first character is dropped at the
		// end. For example, links L1 and L2 build ,L1,L2 and return L1,L2. An end with no links,
		// or an unknown ID, returns empty.
		final String methodName = "getEndLinks";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
					String strRet = new String();
					for (ChartDrawingLink link = objEnd.getFirstLink(); link != null; link = link.nextEndLink(objEnd)) {
						strRet += ',' + link.getID();
					}

					// Strip initial comma
					if (strRet.length() == 0) {
						result.setResult("");
						return;
					} else {
						result.setResult(strRet.substring(1));
					}
				} catch (EndNotFoundException e) {
					result.setResult("");
				}

			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getLinkEnd1(String strLinkRef) {
		// Returns the ID of the link's first end. An unknown ID, or one that names an end, gives
		// empty.
		final String methodName = "getLinkEnd1";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingLink objLink = chartLinkFromRef(strLinkRef);
					result.setResult(objLink.getEnd1().getID());
				} catch (LinkNotFoundException e) {
					result.setResult("");
				}

			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getLinkEnd2(String strLinkRef) {
		final String methodName = "getLinkEnd2";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingLink objLink = chartLinkFromRef(strLinkRef);
					result.setResult(objLink.getEnd2().getID());
				} catch (LinkNotFoundException e) {
					result.setResult("");
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	@Deprecated
	public String getLicenseInfo() {
		// Deprecated; always returns an empty string.
		final String methodName = "getLicenseInfo";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				String licenseInfo = "";
				result.setResult(licenseInfo);
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public String getAppletInfo() {
		// Puts a fixed product label in front of the version read from the resources.
		final String methodName = "getAppletInfo";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult("i2 iXv Viewer applet v" + getAppletVersion());
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public void setTimebarShown(final boolean newState) {
		final String methodName = "setTimebarShown";

		Runnable task = new Runnable() {
			public void run() {
				mTemporalController.setTimebarShown(newState);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getTimebarShown() {
		final String methodName = "getTimebarShown";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mTemporalController.getTimebarShown());
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public String getItemDateTime(final String itemRef, final String format) {
		// Formats the item's date and time with a SimpleDateFormat built from the given pattern,
		// for example yyyy-MM-dd. Unknown items and items without a date give an empty string.
		final String methodName = "getItemDateTime";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				ChartDrawingItem item;
				try {
					item = chartElementFromRef(itemRef);
				} catch (ElementNotFoundException e) {
					result.setResult("");
					return;
				}

				if (item == null || item.getDateTime() == null) {
					result.setResult("");
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat(format);
					result.setResult(formatter.format(item.getDateTime()));
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public void autoGenerateThemes(final String typesList, final int maxThemes) {
		// The steps run in this order: themes are generated, controlling respect is refreshed,
		// link fans are recalculated, and then the chart is reorganised.
		final String methodName = "autoGenerateThemes";

		Runnable task = new Runnable() {
			public void run() {
				mTemporalController.autoGenerateThemes(typesList, maxThemes);
				mTemporalController.setRespectControlling(mTemporalController.isControllingOn());
				getRenderer().recalculateLinkFans();
				reorganize();
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setTimelineModeOn(final boolean switchOn) {
		// Passes false with an empty types list and a zero count to the controller, while
		// setTimelineModeOnEx passes true with its own list and count.
		final String methodName = "setTimelineModeOn";

		Runnable task = new Runnable() {
			public void run() {
				mTemporalController.setTemporalModeOn(switchOn, false, "", 0);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setTimelineModeOnEx(final boolean switchOn, final String themesTypesList, final int maxThemes) {
		final String methodName = "setTimelineModeOnEx";

		Runnable task = new Runnable() {
			public void run() {
				mTemporalController.setTemporalModeOn(switchOn, true, themesTypesList, maxThemes);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setFadingLevel(final float fadeLevel) {
		final String methodName = "setFadingLevel";

		Runnable task = new Runnable() {
			public void run() {
				mTemporalController.setFadingLevel(fadeLevel);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setThemelinesShown(final boolean switchOn) {
		final String methodName = "setThemelinesShown";

		Runnable task = new Runnable() {
			public void run() {
				mTemporalController.setThemelinesShown(switchOn);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getThemelinesShown() {
		final String methodName = "getThemelinesShown";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mTemporalController.getThemelinesShown());
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void setEmphasisOn(final boolean state) {
		// Sets the emphasis controller's state and keeps the emphasisMapping toolbar button's
		// pressed look in step when that button exists.
		final String methodName = "setEmphasisOn";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().getEmphasisController().setState(state);
				GButton emphasisButton = (GButton) getToolbar().getElement("emphasisMapping");

				if (emphasisButton != null) {
					emphasisButton.setPressedIn(state);
				}
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean getEmphasisOn() {
		final String methodName = "getEmphasisOn";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getChartPanel().getEmphasisController().getState());
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void setConnectivityEmphasis(final String typesToEmphasiseList) {
		final String methodName = "setConnectivityEmphasis";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().getEmphasisController().setConnectivityEmphasis(typesToEmphasiseList);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setPropertyEmphasis(final String typeToEmphasise, final String propToEmphasise, final boolean highest) {
		final String methodName = "setPropertyEmphasis";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().getEmphasisController().setPropertyEmphasis(typeToEmphasise, propToEmphasise, highest);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public void setMaxEmphasised(final int maxNoEmphasised) {
		final String methodName = "setMaxEmphasised";

		Runnable task = new Runnable() {
			public void run() {
				getChartPanel().getEmphasisController().setMaxEmphasised(maxNoEmphasised);
			}
		};
		invokeLater(task, methodName);
	}

	// ---------------------------------------------------------------------------------
	public boolean isEndEmphasised(String strEndRef) {
		final String methodName = "isEndEmphasised";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd objEnd = chartEndFromRef(strEndRef);
					result.setResult(objEnd.getEmphasised());

				} catch (EndNotFoundException e) {
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public boolean isEndGrouped(final String endRef) {
		// An end counts as grouped when it has a primary. A primary has one too, since
		// getGroupToBeLeft treats an end that is its own primary as the group's primary.
		final String methodName = "isEndGrouped";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd end = chartEndFromRef(endRef);
					result.setResult(end.getPrimary() != null);
				} catch (EndNotFoundException e) {
					getEventManager().raiseEvent(WARNING,
							"Problem in isEndGrouped(..) - End with id " + endRef + " does not exist");
					result.setResult(false);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public String getGroupMembers(final String endRef) {
		// Returns the end's own ID when it is not grouped. Otherwise it returns the primary's ID
		// followed by each member's, for example P,M1,M2. Unknown IDs raise a warning and return
		// empty.
		final String methodName = "getGroupMembers";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				try {
					ChartDrawingEnd primary = chartEndFromRef(endRef).getPrimary();

					if (primary == null) {
						result.setResult(endRef);
					} else {
						StringBuilder memberIds = new StringBuilder();
						memberIds.append(primary.getID());

						for (ChartDrawingEnd member : primary.getGroupMembers()) {
							memberIds.append(",");
							memberIds.append(member.getID());
						}

						result.setResult(memberIds.toString());
					}
				} catch (EndNotFoundException e) {
					getEventManager().raiseEvent(WARNING,
							"Problem in getGroupMembers(..) - End with id " + endRef + " does not exist");
					result.setResult("");
				}
			}
		};
		invokeAndWait(task, methodName);
		return (String) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public boolean groupEnds(String endRefs) {
		if (endRefs == null) {
			return false;
		}

		return groupEndIDs(endRefs.trim().split(","));
	}

	// ---------------------------------------------------------------------------------
	public boolean groupEndIDs(final String[] endIDs) {

		if (endIDs == null) {
			return false;
		}

		// The first ID that resolves becomes the primary, and every resolved end, the primary
		// included, is added to it. Each end first leaves any group it was in, and that group's
		// controlling items and link fans are refreshed. For example, a, then a missing ID, then
		// c, groups a and c with a as primary and returns true; a single valid ID returns false.
		final String methodName = "groupEnds";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				ChartDrawingEnd primary = null;

				result.setResult(false);

				for (String endRef : endIDs) {
					try {
						ChartDrawingEnd end = chartEndFromRef(endRef);

						if (primary == null) {
							primary = end;
						}

						// Read before addToGroup, because after that call the end's old primary is
						// no longer its primary.
						ChartDrawingEnd groupLeft = getGroupToBeLeft(end);

						end.addToGroup(primary);

						if (groupLeft != null) {
							initControllingItems(groupLeft);
							getRenderer().recalculateLinkFans(groupLeft);
						}
					} catch (EndNotFoundException e) {
						getEventManager().raiseEvent(WARNING,
								"Problem in groupEnds(..) - End with id " + endRef + " does not exist");
					}
				}

				// No resolved ID means no group was formed.
				if (primary == null) {
					result.setResult(false);
				} else if (primary.getGroupMembers().iterator().hasNext() == false) {
					// No other end joined the primary so the group is removed
					primary.removeFromGroup();
					result.setResult(false);
				} else {
					// A group that formed has its controlling items and link fans rebuilt around
					// the primary, and listeners are notified.
					initControllingItems(primary);
					getRenderer().recalculateLinkFans(primary);
					setModified(true);
					mVizChangeNotifier.notifyListeners();
					getChartPanel().getViewportChangeNotifier().notifyListeners();
					result.setResult(true);
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public boolean setGroupPrimaryEnd(String endRef) {
		try {
			ChartDrawingEnd end = chartEndFromRef(endRef);
			return setGroupPrimaryEnd(end);
		} catch (EndNotFoundException e) {
			getEventManager().raiseEvent(WARNING,
					"Problem in setGroupPrimaryEnd(..) - End with id " + endRef + " does not exist");
			return false;
		}
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public boolean setGroupPrimaryEnd(final ChartDrawingEnd end) {
		// Makes this end its group's primary and returns what setPrimary reports. The refresh and
		// the modified flag follow whatever that result is.
		final String methodName = "setGroupPrimaryEnd";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(end.setPrimary());
				initControllingItems(end);
				getRenderer().recalculateLinkFans(end);
				setModified(true);
				mVizChangeNotifier.notifyListeners();
				getChartPanel().getViewportChangeNotifier().notifyListeners();
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public boolean ungroupEnds(String endRefs) {
		if (endRefs == null) {
			return false;
		}

		return ungroupEndIDs(endRefs.trim().split(","));
	}

	// ---------------------------------------------------------------------------------
	public boolean ungroupEndIDs(final String[] endIDs) {
		if (endIDs == null) {
			return false;
		}

		// Removes each listed grouped end from its group and moves it so the freed ends do not
		// stack: the first moves by 30,30, the next by 60,60, and so on. Ungrouped ends and
		// unknown IDs do not use up an offset. Returns whether any end was removed.
		final String methodName = "ungroupEnds";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				int offsetX = 30;
				int offsetY = 30;
				boolean endWasRemoved = false;

				for (String endRef : endIDs) {
					try {
						ChartDrawingEnd end = chartEndFromRef(endRef);

						if (end.getPrimary() != null) {

							ChartDrawingEnd groupLeft = getGroupToBeLeft(end);

							end.removeFromGroup();

							// While controlling mode is on, a controlling end only moves down and
							// keeps its horizontal position.
							if (getTemporalController().isControllingOn() && end.isControlling()) {
								end.setYPos(end.getYPos() + offsetY);
							} else {
								end.setXY(end.getXPos() + offsetX, end.getYPos() + offsetY);
							}

							offsetX += 30;
							offsetY += 30;

							// Both the freed end and the group it left get their controlling items
							// and link fans rebuilt.
							initControllingItems(end);
							initControllingItems(groupLeft);
							getRenderer().recalculateLinkFans(end);
							getRenderer().recalculateLinkFans(groupLeft);
							endWasRemoved = true;
						}
					} catch (EndNotFoundException e) {
						getEventManager().raiseEvent(WARNING,
								"Problem in ungroupEnds(..) - End with id " + endRef + " does not exist");
					}
				}

				if (endWasRemoved == true) {
					setModified(true);
					mVizChangeNotifier.notifyListeners();
					getChartPanel().getViewportChangeNotifier().notifyListeners();
				}

				result.setResult(endWasRemoved);
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	public void alert(String msg) {
		// Walks up to the top-level container and opens a message box on it, so that ancestor has
		// to be a Frame.
		Component parent;
		for (parent = this; parent.getParent() != null; parent = parent.getParent())
			;
		new MessageBox((Frame) parent, "i2 iXv Viewer", msg, getEventManager());
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void readBuffer(String strVLX, StringBuffer errorOut) {
		// Parses the VLX into a new Document and ChartCommands on the calling thread. Then, on the
		// event thread, it installs that document with updateDocument, applies undelete-on-import,
		// renders, ends the reading state and reports warnings and errors. The error text is
		// appended to errorOut only after that task has finished.
		clearChart(true);

		// Parsing into a separate document leaves the live one untouched until the swap on the
		// event thread.
		Document newDocument = new Document(getEventManager());
		ChartCommands newChartCommands = new ChartCommands();

		final DataPopulator localDataPopulator = new DataPopulator(ChartCore.this, newDocument, newChartCommands);

		final String errorStr = localDataPopulator.processFileContent(strVLX);

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				updateDocument(newDocument, newDocument.getChartCommands());

				// The import is completed using the panel's undelete-on-import setting.
				getDocument().setUpdateComplete(getChartPanel().getUndeleteOnImport());

				renderOnCompletion();
				// Reading ends here rather than in readFile, because the document swap happens
				// inside this task.
				mReadingFile = false;
				showWaiting(false);
				clearWaitingMessage();

				String warnings = localDataPopulator.getWarningMessage();
				if (!warnings.equals("")) {
					getEventManager().raiseEvent(EventManager.Event.WARNING, warnings);
				}

				if (errorStr.length() != 0) {
					getEventManager().raiseEvent(EventManager.Event.ERROR, errorStr);
				}
			}
		};

		invokeAndWait(task, "readBuffer");
		errorOut.append(errorStr);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public ChartDrawingEnd chartEndFromRef(String strRef) throws EndNotFoundException {
		// The elements hash holds links as well as ends
		ChartDrawingItem objElement = (ChartDrawingItem) getChartPanel().getElementsHash().get(strRef);

		// A missing ID and an ID that names a link both end in EndNotFoundException.
		if (objElement != null) {
			if (objElement instanceof ChartDrawingEnd) {
				return (ChartDrawingEnd) objElement;
			}
		}

        throw (new EndNotFoundException("End not found"));
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public ChartDrawingItem chartElementFromRef(String strRef) throws ElementNotFoundException {
		// Returns ends and links alike; only a missing ID throws.
		ChartDrawingItem objElement = (ChartDrawingItem) getChartPanel().getElementsHash().get(strRef);

		if (objElement == null) {
            throw (new ElementNotFoundException("Element not found"));
		}

		return objElement;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void elementsHideOrDelete(ChartDrawingItem[] items, boolean blnDeleteOp, boolean blnState,
			boolean blnIncludeLinks, boolean blnSelect) {
		// Works in two modes. With blnDeleteOp the deleted flag is set to blnState; otherwise the
		// shown flag is set to the opposite of blnState. Null slots match neither type check and
		// are skipped, and blnSelect is only passed on to hideLink.
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof ChartDrawingLink) {

				ChartDrawingLink link = (ChartDrawingLink) items[i];

				hideLink(link, blnDeleteOp, blnState, blnSelect);

				getRenderer().recalculateLinkFan(link);
			} else if (items[i] instanceof ChartDrawingEnd) {
				ChartDrawingEnd end = (ChartDrawingEnd) items[i];
				// A shown, selected end loses its selection when it is hidden or deleted.
				if (blnState == true && end.isSelected() == true && end.isShown() == true) {
					end.setSelected(false);
				}

				if (blnDeleteOp) {
					end.setDeleted(blnState);
				} else {
					end.setShown(!blnState);
				}

				// Only hiding or deleting carries over to links; restoring an end leaves its links
				// as they are. Each pass scans every link in the chart, so the cost grows with the
				// number of ends times the number of links.
				if (blnIncludeLinks == true && blnState == true) {

					ChartDrawingLink link = getChartPanel().getFirstLink();
					while (link != null) {
						// A link goes along with the end when the end is one of its two ends and
						// the other end is not deleted.
						if (end == link.getEnd1() && isElementDeleted(link.getEnd2().getID()) == false
								|| end == link.getEnd2() && isElementDeleted(link.getEnd1().getID()) == false) {
							hideLink(link, blnDeleteOp, blnState, blnSelect);
							getRenderer().recalculateLinkFan(link);
						}
						link = link.getNextChartLink();
					}
				}
			}
		}

		// One repaint covers the whole batch.
		mChartPanel.repaint();
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public void zoomToFitRect(Rectangle rExtent, float MaxZoom, boolean blnMinScroll) {
		// The public form always fits the rectangle it is given.
		zoomToFitRect(rExtent, MaxZoom, blnMinScroll, false, false);
	}

	// -------------------------------------------------------------------------------------------------------------------------
	private void zoomToFitRect(Rectangle rExtent, float MaxZoom, boolean blnMinScroll, boolean getExtentFromPanel,
			boolean selectedOnly) {

		// Must run on the event thread; otherwise it throws IllegalStateException. With
		// getExtentFromPanel the zoomer measures the panel itself, limited to the selection when
		// selectedOnly is set; otherwise it fits rExtent. The previous zoomer in mRectZoomer is
		// simply replaced.
		if (EventQueue.isDispatchThread() == true) {
			if (getExtentFromPanel) {
				mRectZoomer = new RectZoomer(mChartPanel, MaxZoom, mAnimZoom, blnMinScroll, mEventManager,
						mAnimationLocker, selectedOnly);
			} else {
				mRectZoomer = new RectZoomer(mChartPanel, rExtent, MaxZoom, mAnimZoom, blnMinScroll, mEventManager,
						mAnimationLocker);
			}
			mRectZoomer.start();
			setViewportModified(true);
		} else {
			throw new IllegalStateException("RectZoomer should run on the Event Dispatch Thread");
		}
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public Image getImageResource(String strImage) {

		// Class.getResourceAsStream resolves the name relative to this class's package, so
		// toolbar/rd-corner.gif is looked for next to this class. A missing or unreadable resource
		// raises an ERROR and returns null.
		Image image = null;
		InputStream in = getClass().getResourceAsStream(strImage);
		if (in == null) {
			// image has not been found
			getEventManager().raiseEvent(ERROR, "Image '" + strImage + "' not found.");
			return null;
		}

		byte buffer[] = getBytesToEndOfStream(new BufferedInputStream(in));
		try {
			in.close();
		} catch (IOException e) {
		}

		if (buffer == null) {
			getEventManager().raiseEvent(ERROR, "Image '" + strImage + "' could not be read.");
			image = null;
		} else {
			image = Toolkit.getDefaultToolkit().createImage(buffer);
		}

		return image;
	}

	// ---------------------------------------------------------------------------------
	/**
	 * Selects all displayed ends and links
	 */
	public void SelectAll() {
		// Runs on the caller's thread, without the event-thread hop. It selects every shown end
		// and link and raises SELECTIONCHANGED only when at least one item changed.
		ChartDrawingEnd end = getChartPanel().getFirstEnd();
		boolean selectionChanged = false;
		while (end != null) {
			if (end.isShown() && !end.isSelected()) {
				selectionChanged = true;
				end.setSelected(true);
			}

			end = end.getNextChartEnd();

		}

		ChartDrawingLink link = getChartPanel().getFirstLink();
		while (link != null) {
			if (link.isShown() && !link.isSelected()) {
				selectionChanged = true;
				link.setSelected(true);
			}

			link = link.getNextChartLink();

		}

		if (selectionChanged) {
			getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
		}

		mChartPanel.repaint();
	}

	// ---------------------------------------------------------------------------------
	/// <summary>
	/// Display a find window
	/// </summary>
	public void showFind() {
		// Opens at most one find window; mShowingFind stays set until setShowingFind(false) is
		// called.
		if (mShowingFind) {
			return;
		}

		mShowingFind = true;
		mFindWindow = new FindWindow(getParentFrame(), this, getEventManager());
		mFindWindow.setVisible(true);
	}

	// ---------------------------------------------------------------------------------
	private Frame getParentFrame() {
		// Same ancestor walk as alert, so the top component has to be a Frame.
		Component parent;
		for (parent = this; parent.getParent() != null; parent = parent.getParent())
			;
		return (Frame) parent;
	}

	// ---------------------------------------------------------------------------------
	public void ChartCmdRender() {
		// Event thread only. It clears the panel's no-display flag and then redraws.
		if (EventQueue.isDispatchThread() == true) {

			// Turn off the no display flag
			getChartPanel().setNoDisplay(false);

			// do a repaint to trigger a render operation
			getChartPanel().redraw();
		} else {
			throw new IllegalStateException("Render must be done on Event Dispatch Thread.");
		}
	}

	// ---------------------------------------------------------------------------------
	public void ChartCmdZoomToPercent(int zoomPercent) {
		// Negative percentages become 0. chartCmdZoom then divides by 100, so 150 animates to a
		// factor of 1.5.
		int iZoom = zoomPercent;
		if (iZoom < 0) {
			iZoom = 0;
		}

		chartCmdZoom(iZoom);
	}

	// ---------------------------------------------------------------------------------
	/// <summary>
	/// Implements Chart Command Undelete
	/// </summary>
	/// <param name="strElementID">The id of the element being undeleted</param>
	public void ChartCmdUndelete(final String strElementID) {
		// Event thread only; the panel restores the element with that ID.
		if (EventQueue.isDispatchThread() == true) {

			getChartPanel().UndeleteElement(strElementID);
		} else {
			throw new IllegalStateException("Undelete should run on the Event Dispatch Thread");
		}
	}

	// ---------------------------------------------------------------------------------
	public void ChartCmdErrMsg(final String message) {
		if (EventQueue.isDispatchThread() == true) {
			// Pass the error message to the errors channel
			getEventManager().raiseEvent(EventManager.Event.ERROR, message);
		} else {
			throw new IllegalStateException("Error messages should be sent on the Event Dispatch Thread");
		}
	}

	// ---------------------------------------------------------------------------------
	public void keyPressed(KeyEvent e) {

		// Any runtime failure, including the thread check, is caught and raised as an ERROR event
		// instead of being thrown back to AWT.
		try {
			if (EventQueue.isDispatchThread() == false) {
				throw new IllegalStateException(
						"keyPressed should only be called from the Event Dispatch Thread.");
			}

			// In override mode the key is reported as key(code,modifiers) and nothing else
			// happens; Ctrl+A, for example, gives key(65,2).
			if (mOverrideKeypress) {
				getEventManager().raiseEvent(EventManager.Event.OVERRIDE,
						"key(" + e.getKeyCode() + ',' + e.getModifiers() + ')');
			} else if (e.getKeyCode() == KeyEvent.VK_SPACE && !mChartPanel.isPanning()
					&& (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != InputEvent.BUTTON1_DOWN_MASK) {
				// Space starts temporary panning only when the panel is not already panning and
				// the left mouse button is not held down; keyReleased switches panning off again.
				mIsTemporaryPanning = true;
				mChartPanel.togglePanningMode();
			} else if ((e.getModifiers() & (InputEvent.CTRL_MASK)) == (InputEvent.CTRL_MASK)) {
				// Ctrl+A selects all, Ctrl+F opens find and Ctrl+R runs start again, which reloads
				// the file. Other Ctrl combinations are ignored.
				switch (e.getKeyCode()) {
				case KeyEvent.VK_A:
					SelectAll();
					break;
				case KeyEvent.VK_F:
					showFind();
					break;

				case KeyEvent.VK_R:
					start();
					break;
				}
			} else if (e.getKeyCode() == KeyEvent.VK_DELETE && mAllowDelete == true) {
				// Delete removes the selection only when the key-delete parameter allowed it.
				getChartPanel().deleteSelected();

				// Set the chart modified
				setModified(true);
			}
		} catch (RuntimeException re) {
			getEventManager().raiseException(EventManager.Event.ERROR,
					"Error running 'ChartCore.keyPressed': " + re.getLocalizedMessage(), re);
		}

	}

	// ---------------------------------------------------------------------------------
	public void keyReleased(KeyEvent e) {
		// Panning is ended only if the space press started it, so a panning mode switched on
		// elsewhere is left alone.
		if (mIsTemporaryPanning && e.getKeyCode() == KeyEvent.VK_SPACE) {
			mIsTemporaryPanning = false;
			mChartPanel.togglePanningMode();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	// ---------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		try {
			// Only the tagline is handled. It opens a new window at the link.tagline resource,
			// with the toolbar settings, tagline behaviour, service identifier and user info
			// appended as query text.
			Object src = e.getSource();
			if (src == mTagLine) {
				try {
					getAppletContext().showDocument(
							new URL(mResources.getString("link.tagline") + mToolbarButtonSettings + "&tagLineBehaviour="
									+ mTagLineBehaviour + "&serviceIdentifier=" + getServiceIdentifier() + "&userInfo="
									+ mUserInfo), "_blank");
				} catch (MalformedURLException exp) {
					getEventManager().raiseException(WARNING,
							"Could not open the link: " + exp.getLocalizedMessage(), exp);
				}
			}
		} catch (RuntimeException re) {
			getEventManager()
					.raiseException(ERROR,
							"Error running 'ChartCore.actionPerformed': " + re.getLocalizedMessage(),
							re);
		}

	}

	// ---------------------------------------------------------------------------------
	public Document getDocument() {
		return mDocument;
	}

	// ---------------------------------------------------------------------------------

	public synchronized boolean doMergeVLX(final MergeInfo mergeInfo) {
		// Synchronized, so only one merge runs on this chart at a time. It shows waiting, sets up
		// the renderer for the merge, optionally posts the chart's VLX with the command, and reads
		// either the reply or the supplied content. The text then goes into the fetch buffer, or
		// it is parsed and merged into the live document on the event thread. Connection failures
		// return false; every other path returns true.
		String strCommand;
		showWaiting(true);
		getRenderer().setSelectAdded(mSelectOnMerge);
		strCommand = mergeInfo.getStrCommand();
		getRenderer().setOffsetEndID(mergeInfo.getOffsetEndID());

		// Posting applies only to URL merges. The chart's VLX, limited to ARD data unless
		// everything is to be posted, is URL-encoded as UTF-8 and appended to the command after a
		// newline.
		if (null == mergeInfo.getVlxContent() && mergeInfo.isPostSomeData()) {
			try {
				strCommand += "\n" + URLEncoder.encode(getVLXEx(0, 0, !mergeInfo.isPostAllData()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				clearWaitingAndError("The encoding format for the URL is not supported: "
						+ e.getLocalizedMessage());
			}
		}

		StringBuffer errorMsg = new StringBuffer();
		InputStreamReader returned = null;

		try {
			BufferedReader bufferedReader = null;

			// Supplied content needs no connection, so bufferedReader stays null in that case.
			if (null == mergeInfo.getVlxContent()) {
				URLConnection urlConnection = FileLoadHelper.getUrlConnection(this, mergeInfo.getStrURL(), errorMsg);
				if (null != urlConnection) {
					// A null command with nothing to post is read with a plain GET. A non-empty
					// command, or the chart appended to it above, is sent as a POST with strCommand
					// as the body. An empty command with nothing to post is read with a plain GET.
					if (mergeInfo.getStrCommand() == null && !mergeInfo.isPostSomeData()) {
						returned = FileLoadHelper.getInputStream(urlConnection, errorMsg);
					} else if (!strCommand.equals("")) {
						returned = FileLoadHelper.getInputStreamWithPost(urlConnection, strCommand, errorMsg);
					} else {
						returned = FileLoadHelper.getInputStream(urlConnection, errorMsg);
					}
				}

				if (returned == null) {
					return clearWaitingAndError(errorMsg.toString());
				}

				bufferedReader = new BufferedReader(returned);
				if (bufferedReader == null) {
					return clearWaitingAndError(errorMsg.toString());
				}
			}

			// The merge is parsed into a separate document, with the live dataset and schema given
			// to the parser, before anything live is changed.
			final Document newDocument = new Document(mEventManager);
			final ChartCommands newChartCommands = new ChartCommands();
			final DataPopulator localDataPopulator = new DataPopulator(this, newDocument, newChartCommands);

			// Fetch-to-buffer reads the text into mFetchedVLXBuffer and raises FETCHBUFFERREADY
			// instead of parsing it. The task below runs as well, with the new document still
			// empty.
			if (mergeInfo.isToBuffer()) {
				if (null == bufferedReader) {
					return clearWaitingAndError("bufferedReader should not be null");
				}

				if (null != mergeInfo.getVlxContent()) {
					BufferedReader in = new BufferedReader(new StringReader(mergeInfo.getVlxContent()));
					populateFetchBuffer(mergeInfo, in);
				} else {
					populateFetchBuffer(mergeInfo, bufferedReader);
				}
			} else {
				String newContent = null;
				if (null == mergeInfo.getVlxContent()) {
					newContent = FileLoadHelper.readBufferToString(bufferedReader);
				} else {
					newContent = mergeInfo.getVlxContent();
				}

				String errorStr = localDataPopulator.processFileContent(newContent, mDocument.getDataset(),
						mDocument.getSchema());
				// Parse errors close the stream and are reported through clearWaitingAndError, and
				// the merge task below still runs with whatever was parsed.
				if (errorStr.length() != 0) {
					if (null != returned) {
						try {
							returned.close();
						} catch (IOException e) {
						}
					}
					clearWaitingAndError(errorStr);
				}
			}

			Runnable task = new Runnable() {
				public void run() {
					// The new content is merged into the live document first. updateDocument then
					// points the renderer at that document with the merged part's chart commands.
					DataPopulator.mergeDocument(mDocument, newDocument);
					updateDocument(mDocument, newDocument.getChartCommands());

					// Only real merges complete the import, mark the chart modified and report
					// parse warnings.
					if (!mergeInfo.isToBuffer()) {
						getDocument().setUpdateComplete(getChartPanel().getUndeleteOnImport());
					}

					clearWaiting();

					if (!mergeInfo.isToBuffer()) {
						setModified(true);

						String warnings = localDataPopulator.getWarningMessage();
						if (!warnings.equals("")) {
							getEventManager().raiseEvent(EventManager.Event.WARNING, warnings);
						}

						// A chart loaded without a file name takes the merge URL as its file name.
						if (getVlx_file().equals("")) {
							mVLXFile = mergeInfo.getStrURL();
						}
					}
				}
			};
			invokeAndWait(task, "doMergeVLX");
		} catch (IOException e) {
			getEventManager().raiseException(ERROR, "Failed to load the VLX into memeory.", e);
		} finally {
			// Select-on-merge is switched off again on every path.
			getRenderer().setSelectAdded(false);
			if (returned != null) {
				try {
					returned.close();
				} catch (IOException e) {
				}
			}
		}

		return true;
	}

	// ---------------------------------------------------------------------------------
	public synchronized boolean doSetFile() {
		// Synchronized file load. An empty file name only redraws and returns false. Otherwise the
		// flags are reset, the panel cleared and the file read; on success the wait message is
		// cleared and FILEDONE is raised with the file name.
		StringBuffer errorMsg;
		String strFilename;

		if (getVlx_file().length() == 0) {
			getChartPanel().redraw();
			return false;
		}

		errorMsg = new StringBuffer(100);
		strFilename = "";

		setModified(false);
		setViewportModified(false);
		getChartPanel().clearAll();

		// Load the specified file
		strFilename = getVlx_file();

		if (!strFilename.equals("")) {
			if (readFile(strFilename, errorMsg) == false) {
				return false;
			}
		}

		clearWaitingMessage();
		getEventManager().raiseEvent(EventManager.Event.FILEDONE, strFilename);

		return true;
	}

	// ---------------------------------------------------------------------------------
	public String getVlx_file() {
		return mVLXFile;
	}

	// ---------------------------------------------------------------------------------
	public ItemType getItemTypeForElement(final String elementRef) {
		// Returns null for unknown IDs without a warning; callers such as getItemType raise their
		// own.
		final String methodName = "getItemTypeForElement";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				Item item = getDocument().getDataset().getItem(elementRef);
				if (item != null) {
					result.setResult(item.getType());
				} else {
					result.setResult(null);
				}
			}

		};

		invokeAndWait(task, methodName);
		return (ItemType) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public boolean isImporting() {
		return mFileLoadManager.isImporting();
	}

	public VisibilityChangeNotifier getVizChangeNotifier() {
		// Read through the event thread, because destroy replaces the notifier there.
		final String methodName = "getVizChangeNotifier";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				result.setResult(mVizChangeNotifier);
			}
		};
		invokeAndWait(task, methodName);
		return (VisibilityChangeNotifier) result.getResult();
	}

	// ---------------------------------------------------------------------------------
	public ITemporalController getTemporalController() {
		return mTemporalController;
	}

	// ---------------------------------------------------------------------------------
	public boolean isMRoundCorners() {
		return mRoundCorners;
	}

	// ---------------------------------------------------------------------------------
	public Image getMBottomRightCorner() {
		return mBottomRightCorner;
	}

	// ---------------------------------------------------------------------------------
	public Image getMTopRightCorner() {
		return mTopRightCorner;
	}

	// ---------------------------------------------------------------------------------
	public Image getMBottomLeftCorner() {
		return mBottomLeftCorner;
	}

	// ---------------------------------------------------------------------------------
	public Image getMTopLeftCorner() {
		return mTopLeftCorner;
	}

	// ---------------------------------------------------------------------------------
	public void calcScrollbars() {
		// Recomputes both scroll bars. The resize listener added in init queues this on every
		// ancestor resize.
		getVScroll().calcScroller();
		getHScroll().calcScroller();
	}

	// ---------------------------------------------------------------------------------
	public void setShowingFind(boolean showingFind) {
		// Clearing the flag lets showFind open a window again.
		mShowingFind = showingFind;
	}

	// ---------------------------------------------------------------------------------
	public FilterHandler getFilterHandler() {
		return mFilterHandler;
	}

	// ---------------------------------------------------------------------------------
	public IChartRenderer getRenderer() {
		return mChartRenderer;
	}

	// ---------------------------------------------------------------------------------
	public i2Layout getCurrentLayout() {
		return mLayout;
	}

	// ---------------------------------------------------------------------------------
	public IChartPanel getChartPanel() {
		return mChartPanel;
	}

	// ---------------------------------------------------------------------------------
	public Panel getChartHolder() {
		return mChartHolder;
	}

	// ---------------------------------------------------------------------------------
	public Toolbar getToolbar() {
		return mToolbar;
	}

	// ---------------------------------------------------------------------------------
	public ToolbarOverflow getToolbarOverflow() {
		return mToolbarOverflow;
	}

	// ---------------------------------------------------------------------------------
	public ToolTip getToolTip() {
		return mToolTip;
	}

	// ---------------------------------------------------------------------------------
	public ScrollPanel getHScroll() {
		return mHScroll;
	}

	// ---------------------------------------------------------------------------------
	public ScrollPanel getVScroll() {
		return mVScroll;
	}

	// ---------------------------------------------------------------------------------
	public int getTruncateLength() {
		return mTruncateLength;
	}

	// ---------------------------------------------------------------------------------
	public boolean isMblnWaiting() {
		return mWaiting;
	}

	// ---------------------------------------------------------------------------------
	public Color getBorderColour() {
		return mBorderColour;
	}

	// ---------------------------------------------------------------------------------
	public Color getToolbarColour() {
		return mToolbarColour;
	}

	// ---------------------------------------------------------------------------------
	public Color getToolbarBorderColour() {
		return mToolbarBorderColour;
	}

	// ---------------------------------------------------------------------------------
	public String getTagLineText() {
		return "";
	}

	// ---------------------------------------------------------------------------------
	public String getServiceIdentifier() {
		return mServiceIdentifier;
	}

	// ---------------------------------------------------------------------------------
	public boolean isAnimateLayout() {
		return mAnimateLayout;
	}

	// ---------------------------------------------------------------------------------
	public boolean isShowLabelsDragging() {
		return mShowLabelsDragging;
	}

	// ---------------------------------------------------------------------------------
	public TimePanel getTimePanel() {
		return mTimePanel;
	}

	// ---------------------------------------------------------------------------------
	public Color getToolbarButtonBorderColour() {
		return mToolbarButtonBorderColour;
	}

	// ---------------------------------------------------------------------------------
	public boolean isAnimZoom() {
		return mAnimZoom;
	}

	// ---------------------------------------------------------------------------------
	public void setChartCommands(ChartCommands chartCommands) {
		mChartCommands = chartCommands;
	}

	public void setChartSettings(ChartSettings chartSettings) {
		// Applies saved settings through the queued setters. The separation is applied only when
		// positive, the zoom only when it is not -1 and after converting from percent (250 becomes
		// 2.5), and each sort key only when it has a name.
		if (chartSettings.getTargetSeparation() > 0) {
			setTargetSeparation(chartSettings.getTargetSeparation());
		}
		if (chartSettings.getZoomLevel() != -1) {
			setZoom((float) chartSettings.getZoomLevel() / 100.0f);
		}
		if (null != chartSettings.getSortKey1Name()) {
			setSortKey1(chartSettings.getSortKey1Name(), chartSettings.isSortKey1OnLink());
		}
		if (null != chartSettings.getSortKey2Name()) {
			setSortKey2(chartSettings.getSortKey2Name(), chartSettings.isSortKey2OnLink());
		}
	}

	@Deprecated
	public License getLicense() {
		return new License();
	}

	@Override
	public IEventManager getEventManager() {
		return mEventManager;
	}

	@Override
	public URL getCodeBase() {
		return mCodeBase;
	}

	@Override
	public String getParameter(String name) {
		// Parameters come only from the map given to setParameters. Null means unset, which the
		// getSafe*Param helpers turn into their defaults.
		if (mParameters != null) {
			return (String) mParameters.get(name);
		}
		else {
			return null;
		}
	}

	@Override
	public AppletContext getAppletContext() {
		return mAppletContext;
	}

	@Override
	public boolean isSortKeyLink1() {
		return mIsSortKeyLink1;
	}

	@Override
	public boolean isSortKeyLink2() {
		return mIsSortKeyLink2;
	}

	@Override
	public String getSortKey1() {
		return mSortKey1;
	}

	@Override
	public String getSortKey2() {
		return mSortKey2;
	}

	@Override
	public void setAnimateZoom(boolean AnimZoom) {
		// Read when the next zoomer or scroller is built, which receives the value as a boolean
		// argument. Animations already running keep the value they were given.
		final String methodName = "setAnimateZoom";

		Runnable task = new Runnable() {
			public void run() {
				mAnimZoom = AnimZoom;
			}
		};
		invokeLater(task, methodName);
	}

	public double getTargetSeparation() {
		// Reports the live layout's separation, or the stored default before any layout exists.
		final String methodName = "getTargetSeparation";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				if (getCurrentLayout() != null) {
					result.setResult(new Double(getCurrentLayout().getTargetSeparation()));
				} else {
					result.setResult(new Double(mTargetSeparation));
				}
			}
		};
		invokeAndWait(task, methodName);
		return ((Double) result.getResult()).doubleValue();
	}

	/**
	 * Volatile because it is set on the calling thread and cleared on the sender thread. It keeps
	 * a second send from starting while one is still running.
	 */
	private volatile boolean mIsSendingToNotebook = false;

	public void sendToNotebook() {
		// Builds the export on the event thread, first selecting everything shown if nothing is
		// selected. The send runs on a new thread. That thread's finally block hides waiting,
		// re-enables the button and clears the flag, even when the native sender cannot be loaded.
		if (mIsSendingToNotebook) {
			return;
		}
		mIsSendingToNotebook = true;
		final String methodName = "sendToNotebook";

		Runnable task = new Runnable() {
			public void run() {
				final ToolbarElement button = getToolbar().getElement("sendToNotebook");
				if (button != null) {
					button.setEnabled(false);
				}
				showWaiting(true);

				if (getIDs(true, false, true, false).length() == 0) {
					SelectAll();
				}
				final int includeOnlyMask = 4;
				final int excludeMask = 3;
				final String vlx = getVLXEx(includeOnlyMask, excludeMask, false);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							NotebookSender sender = new NotebookSender();
							sender.send(vlx);
						} catch (UnsatisfiedLinkError ex) {
							System.err.println("Unable to access notebook sender dll: " + ex.getMessage());
						} finally {
							// showWaiting uses invokeAndWait, so from this thread it hops back to
							// the event thread.
							showWaiting(false);

							if (button != null) {
								button.setEnabled(true);
							}

							mIsSendingToNotebook = false;
						}
					}
				}).start();
			}
		};
		invokeLater(task, methodName);
	}

	/**
	 * Shared by pageSetup and print; it starts as the default page captured in the constructor.
	 */
	private PageFormat mPageFormat;

	public void pageSetup() {
		// Shows the platform page dialog on the event thread and keeps the format it returns;
		// PrinterJob returns the passed format unchanged when the dialog is cancelled.
		final String methodName = "pageSetup";

		Runnable task = new Runnable() {
			public void run() {
				PrinterJob job = PrinterJob.getPrinterJob();
				mPageFormat = job.pageDialog(mPageFormat);
			}
		};
		invokeLater(task, methodName);
	}

	public void print(final boolean singlePage) {
		// Prints the chart panel through ChartPrinter with the current page format and the
		// singlePage flag. The wait state and message appear only after the print dialog is
		// accepted, and they are cleared whether printing succeeds or throws.
		final String methodName = "print";

		Runnable task = new Runnable() {
			public void run() {
				PrinterJob job = PrinterJob.getPrinterJob();

				job.setPageable(new ChartPrinter(mChartPanel, mPageFormat, singlePage));

				if (job.printDialog()) {
					try {
						showWaiting(true);
						showWaitingMessage(Translator.translate("Printing..."));
						job.print();
					} catch (PrinterException e) {
						getEventManager().raiseException(EventManager.Event.ERROR,
								"Error printing: " + e.getLocalizedMessage(), e);
					} finally {
						clearWaiting();
					}
				}
			}
		};
		invokeLater(task, methodName);
	}

	public void addMenuSeparator() {
		final String methodName = "addMenuSeparator";

		Runnable task = new Runnable() {
			public void run() {
				mMenuHandler.addSeparator();
			}
		};
		invokeLater(task, methodName);
	}

	public boolean isFiltered(final String typeName) {
		// Gets the type filter's key from createTypeFilter and reports whether that filter is on.
		final String methodName = "isFiltered";
		final Result result = new Result(mEventManager);
		Runnable task = new Runnable() {
			public void run() {
				String filterID = createTypeFilter(typeName);
				result.setResult(isFilterOn(filterID));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	public boolean setProperty(final String elementRef, final String propertyName, final String propertyValue,
			final boolean blnTooltip) {
		// Runs setPropertyValue on the event thread with the tooltip argument fixed to false.
		final String methodName = "setProperty";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(setPropertyValue(elementRef, propertyName, propertyValue, false));
			}
		};
		invokeAndWait(task, methodName);
		return ((Boolean) result.getResult()).booleanValue();
	}

	public void setPanningMode(boolean value) {
		// Calls the panel directly on the caller's thread.
		mChartPanel.setPanningMode(value);
	}

	// --- Object Model ---//
	private Ends mOOMEnds;
	/**
	 * Object model wrappers, created lazily by the getters below and then reused.
	 */
	private Links mOOMLinks;
	private Selection mOOMSelection;
	private AddedItems mOOMAdded;
	private Schema mOOMSchema;
	private Filters mOOMFilters;

	public Ends getEnds() {
		// The null check runs on the caller's thread and the wrapper is built on the event thread;
		// later calls return the cached instance. The other object model getters follow the same
		// pattern.
		if (mOOMEnds == null) {
			final String methodName = "getEnds";
			final Result result = new Result(mEventManager);
			final ChartCore chart = this;
			Runnable task = new Runnable() {
				public void run() {
					result.setResult(new Ends(chart));
				}
			};
			invokeAndWait(task, methodName);
			mOOMEnds = (Ends) result.getResult();
		}
		return mOOMEnds;
	}

	public Links getLinks() {
		if (mOOMLinks == null) {
			final String methodName = "getLinks";
			final Result result = new Result(mEventManager);
			final ChartCore chart = this;
			Runnable task = new Runnable() {
				public void run() {
					result.setResult(new Links(chart));
				}
			};
			invokeAndWait(task, methodName);
			mOOMLinks = (Links) result.getResult();
		}
		return mOOMLinks;
	}

	public Selection getSelection() {
		if (mOOMSelection == null) {
			final String methodName = "getSelection";
			final Result result = new Result(mEventManager);
			final ChartCore chart = this;
			Runnable task = new Runnable() {
				public void run() {
					result.setResult(new Selection(chart));
				}
			};
			invokeAndWait(task, methodName);
			mOOMSelection = (Selection) result.getResult();
		}
		return mOOMSelection;
	}

	public AddedItems getAddedItems() {
		if (mOOMAdded == null) {
			final String methodName = "getAdded";
			final Result result = new Result(mEventManager);
			final ChartCore chart = this;
			Runnable task = new Runnable() {
				public void run() {
					result.setResult(new AddedItems(chart));
				}
			};
			invokeAndWait(task, methodName);
			mOOMAdded = (AddedItems) result.getResult();
		}
		return mOOMAdded;
	}

	public Schema getSchema() {
		if (mOOMSchema == null) {
			final String methodName = "getSchema";
			final Result result = new Result(mEventManager);
			final ChartCore chart = this;
			Runnable task = new Runnable() {
				public void run() {
					result.setResult(new Schema(chart));
				}
			};
			invokeAndWait(task, methodName);
			mOOMSchema = (Schema) result.getResult();
		}
		return mOOMSchema;
	}

	public Filters getFilters() {
		if (mOOMFilters == null) {
			final String methodName = "getFilters";
			final Result result = new Result(mEventManager);
			final ChartCore chart = this;
			Runnable task = new Runnable() {
				public void run() {
					result.setResult(new Filters(chart));
				}
			};
			invokeAndWait(task, methodName);
			mOOMFilters = (Filters) result.getResult();
		}
		return mOOMFilters;
	}

	// Resolves an enum constant by class name, also trying the object model packages
	public Object getEnumValue(String enumType, String value) {
		Class enumClass = null;
		try {
			enumClass = Class.forName(enumType);
		} catch (ClassNotFoundException cnfe) {
		}
		// The class name is tried as given, then in com.IXVADOR.viewer.api.oom, then as a type nested
		// in PropertyFilter. For example "ComparisonType" can resolve to
		// PropertyFilter$ComparisonType through the last step.
		if (enumClass == null) {
			try {
				enumClass = Class.forName("com.IXVADOR.viewer.api.oom." + enumType);
			} catch (ClassNotFoundException cnfe) {
			}
			if (enumClass == null) {
				try {
					enumClass = Class.forName("com.IXVADOR.viewer.api.oom.PropertyFilter$" + enumType);
				} catch (ClassNotFoundException cnfe) {
				}
			}
		}
		// A class that is found but lacks the constant prints the exception message and returns
		// null. When no class is found at all, Class not found is printed and null is returned.
		if (enumClass != null) {
			try {
				return Enum.valueOf(enumClass, value);
			} catch (IllegalArgumentException ex) {
				System.err.println(ex.getMessage());
				return null;
			}
		}
		System.err.println("Class not found: " + enumType);
		return null;
	}

	// -------------------------------------------------------------------------------------------------------------------------
	public Iterable<ChartDrawingItem> getItems(final boolean blnEnds, final boolean blnLinks, final boolean selectedOnly,
			final boolean visibleOnly) {
		// Uses the same filters as getIDs, but returns the drawing items themselves in a new list.
		final String methodName = "getItems";
		final Result result = new Result(mEventManager);

		Runnable task = new Runnable() {
			public void run() {
				result.setResult(getItemsInternal(blnEnds, blnLinks, selectedOnly, visibleOnly));
			}
		};
		invokeAndWait(task, methodName);

		return (Iterable<ChartDrawingItem>) result.getResult();
	}

	public Filter getFilter(String filterID) {
		return mFilterHandler.getFilter(filterID);
	}

	public void destroy() {
		// Stops the zoom and scroll animators and the file load manager, and removes the panels.
		// It then replaces the visibility notifier so old listeners are dropped, and finally
		// releases the chart panel's listeners and the reference to it. Synchronous, so the
		// component is taken apart by the time it returns.
		final String methodName = "destroy";

		Runnable task = new Runnable() {
			public void run() {
				if (mRectZoomer != null) {
					mRectZoomer.stop();
				}

				if (mFileLoadManager != null) {
					mFileLoadManager.destroy();
				}

				if (mCenterScroller != null) {
					mCenterScroller.stop();
				}

				removeComponentIfNotNull(getHScroll());
				removeComponentIfNotNull(getVScroll());
				// Cast because remove needs a Component while mChartPanel is typed by its
				// interface.
				removeComponentIfNotNull((ChartPanel) mChartPanel);
				removeComponentIfNotNull(getPopupLayer());
				removeComponentIfNotNull(getToolbar());

				mVizChangeNotifier = new VisibilityChangeNotifier();
				removeAll();

				if (getChartPanel() != null) {
					getChartPanel().removeAllListeners();
					mChartPanel = null;
				}

				if (getToolbar() != null) {
					getToolbar().removeAll();
				}
			}
		};
		invokeAndWait(task, methodName);
	}

	public void stop() {
		// Left intentionally blank
	}

	public void init() {
		// Builds the whole component on the event thread, and the order matters. The toolbar must
		// exist before readParameters walks its elements. Parameters must be read before corners,
		// side panels, tooltips and overflow use the colours, delay and time zone they set. The
		// tooltip, overflow and wait message must exist before the popup layer wraps them.
		Runnable initTask = new Runnable() {
			public void run() {
				// Looked up next to this class; an invalid file stops init here, before any UI is
				// built.
				InputStream inputStream = getClass().getResourceAsStream(CHART_PROPERTIES);
				mResources = new Resources(inputStream);
				if (!mResources.isResourceFileValid()) {
					return;
				}
				setBackground(Color.white);
				setLayout(new BorderLayout());
				// Created before readParameters and start, both of which use it.
				mFileLoadManager = new FileLoadManager(mEventManager);
				boolean clipboardPriviledge = initSecurity();
				// The panel must exist before readParameters configures it and before the side
				// panels wrap it.
				initChartPanel(clipboardPriviledge);
				initTranslation();
				mToolbar = new Toolbar(ChartCore.this, mResources);
				readParameters();
				initCorners();
				initPeriferalPanels();
				initToolTips();
				initToolbarOverflow();
				initWaitMessage();
				initPopupLayer();
				initToolbar();
				// Every ancestor resize queues a scroll bar recalculation.
				addHierarchyBoundsListener(new HierarchyBoundsListener() {
					@Override
					public void ancestorMoved(HierarchyEvent e) {
					}

					@Override
					public void ancestorResized(HierarchyEvent e) {

						Runnable task = new Runnable() {
							public void run() {
								calcScrollbars();
							}
						};
						invokeLater(task, "resizeWindow");
					}
				});
				Fader fader = new Fader(ChartCore.this);

				// The renderer is created last, from the document, the commands and the
				// default-tooltip setting read above. It is registered as a document listener so
				// that changes reach it.
				mChartRenderer = new ChartRenderer(getDocument(), mChartCommands, ChartCore.this,
						mDefaultTooltip, fader);

				mTemporalController.setFader(fader);
				getDocument().addListener(getRenderer());

				// Visibility changes reach both the visibility handler and the emphasis
				// controller.
				mVizChangeNotifier.addListener(new VisibilityEventHandler(ChartCore.this));
				mVizChangeNotifier.addListener(getChartPanel().getEmphasisController());
				repaint();
			}
		};
		invokeAndWait(initTask, "init");
	}

	public synchronized void start() {
		// Synchronized. It creates the layout from the configured name, validates the panel and
		// starts loading the file, then shows the initial wait message if one is set. A call that
		// arrives while an earlier start task is still running on the event thread returns at
		// once.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (mDoingStart) {
					return;
				}

				mDoingStart = true;

				if (getChartPanel() == null) {
					// Requires init to have built the chart panel.
					throw new IllegalStateException("ChartPanel must be initialized by this point.");
				}
				getChartPanel().setNoDisplay(false);

				mLayoutUpdateSuccess = UpdateLayoutManager();

				mChartPanel.validate();
				mFileLoadManager.loadFile(ChartCore.this);
				mDoingStart = false;
				validate();
			}
		};
		invokeAndWait(task, "start");
		Runnable showWaitingTask = new Runnable() {
			@Override
			public void run() {
				if (mInitWaitMessage.length() > 0) {
					showWaitingMessage(mInitWaitMessage);
				}
			}
		};
		invokeAndWait(showWaitingTask, "start");
	}

	public void setCodeBase(URL codeBase) {
		this.mCodeBase = codeBase;
	}

	/**
	 * Must be called before init, because readParameters reads the values during init.
	 */
	public void setParameters(Map parameters) {
		this.mParameters = parameters;
	}

	public void setAppletContext(AppletContext appletContext) {
		mAppletContext = appletContext;
	}

	private String createCommaSeparatedListOfIDs(Iterable<? extends ChartDrawingItem> items) {
		// Joins IDs with commas and no spaces, in iteration order; an empty input gives an empty
		// string.
		StringBuilder list = new StringBuilder();

		for (ChartDrawingItem item : items) {
			if (list.length() > 0) {
				list.append(',');
			}

			list.append(item.getID());
		}

		return list.toString();
	}

	// ---------------------------------------------------------------------------------
	private static String[] createArray(String commaDelimitedString) {
		// Returns null for null or all-blank text. Otherwise it splits the trimmed text on commas
		// without trimming the pieces, so " a,b " gives a and b, while "a, b" gives a and " b"
		// with a leading space.
		String[] result = null;

		if (commaDelimitedString != null) {
			String trimmedString = commaDelimitedString.trim();

			if (trimmedString.length() > 0) {
				result = trimmedString.split(",");
			}
		}

		return result;
	}

	private void mergeVLXEx(final String strURL, final String strCommand, final String offsetEndID,
			final boolean postVLX, final boolean postAllVLX, final String vlxContent) {
		// Turns a null URL, command or offset end into an empty string, leaves vlxContent as
		// given, and passes a MergeInfo with to-buffer off to mergeVLXHelper.
		final String methodName = "mergeVLXEx";

		Runnable task = new Runnable() {
			public void run() {
				String newOffsetEndID = offsetEndID;
				if (offsetEndID == null) {
					newOffsetEndID = "";
				}

				String newStrCommand = strCommand;
				if (strCommand == null) {
					newStrCommand = "";
				}

				String newStrURL = strURL;
				if (strURL == null) {
					newStrURL = "";
				}

				mergeVLXHelper(new MergeInfo(newStrURL, newStrCommand, newOffsetEndID, postVLX, postAllVLX, false,
						vlxContent));
			}
		};
		invokeLater(task, methodName);
	}

	private String getTypesInUse(Enumeration itemEnumeration) {
		// Keeps each distinct type name once, keyed by the name itself, and joins the names with
		// commas. The order follows Hashtable enumeration, not dataset order, so ends of types
		// Person, Car and Person give Person and Car once each, in either order.
		Hashtable itemTypesInUse = new Hashtable();

		while (itemEnumeration.hasMoreElements()) {
			Item item = (Item) itemEnumeration.nextElement();
			if (itemTypesInUse.containsKey(item.getTypeName()) == false) {
				itemTypesInUse.put(item.getTypeName(), item.getTypeName());
			}
		}

		Enumeration types;
		String typeNames = "";
		for (types = itemTypesInUse.elements(); types.hasMoreElements();) {
			String typename = (String) types.nextElement();
			typeNames += typename + ',';
		}

		if (typeNames.equals("")) {
			return "";
		} else {
			return typeNames.substring(0, typeNames.length() - 1);
		}
	}

	/**
	 * Wrap the task so that exceptions are sent to a predefined error event
	 *
	 * @param task
	 * @param methodName
	 */
	// ---------------------------------------------------------------------------------
	private void invokeLater(final Runnable task, final String methodName) {
		// On the event thread the task runs at once, inline, so a setter called from inside
		// another task takes effect before the next statement. From any other thread the task is
		// queued. Runtime exceptions become ERROR events naming methodName, with a placeholder
		// text when the exception carries no message.
		Runnable wrapper = new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					String errorMessage = "** No Error Message Recorded **";
					if (e.getMessage() != null) {
						errorMessage = e.getMessage();
					}
					getEventManager().raiseException(ERROR, "Error running '" + methodName + "': " + errorMessage, e);
				}
			}
		};

		if (EventQueue.isDispatchThread() == true) {
			wrapper.run();
		} else {
			EventQueue.invokeLater(wrapper);
		}
	}

	// ---------------------------------------------------------------------------------
	/**
	 * Run the task on the Event Dispatch Thread and wait for it to finish
	 *
	 * @param task
	 * @param methodName
	 */
	private void invokeAndWait(final Runnable task, final String methodName) {
		// Runs inline on the event thread, where a runtime exception reaches the caller unwrapped.
		// From another thread the caller blocks, and an interruption or an exception thrown by the
		// task is raised as an ERROR event instead of being rethrown; in those cases the Result
		// the caller reads may not have been filled by the task.
		if (EventQueue.isDispatchThread() == true) {
			task.run();
		} else {
			try {
				EventQueue.invokeAndWait(task);
			} catch (InterruptedException e) {
				getEventManager().raiseException(ERROR, "Error running '" + methodName + "': " + e.getLocalizedMessage(),
						e);
			} catch (InvocationTargetException e) {
				getEventManager().raiseException(ERROR, "Error running '" + methodName + "': " + e.getLocalizedMessage(),
						e);
			}
		}
	}

	/**
	 * Clears the waiting state, raises the message as an ERROR and returns false, so callers can
	 * return its result directly.
	 */
	private boolean clearWaitingAndError(String errorMsg) {
		clearWaiting();
		getEventManager().raiseEvent(ERROR, errorMsg);
		return false;
	}

	// ---------------------------------------------------------------------------------

	private void clearWaiting() {
		// Redraws, removes the wait popup synchronously, then switches off the waiting cursor and
		// logo.
		getChartPanel().redraw();
		clearWaitingMessage();
		showWaiting(false);
	}

	// ---------------------------------------------------------------------------------

	private boolean readFile(String filename, StringBuffer errorMsg) {
		// Opens the file through FileLoadHelper, reads it completely into a string and passes it
		// to readBuffer. Connection failures return false through clearWaitingAndError, and a read
		// failure raises an ERROR; the reader is closed in every case.
		InputStreamReader inStream = null;
		BufferedReader bufferedReader;
		String strVLX;
		// mReadingFile stays true until the readBuffer task clears it, or a failed read does. While
		// it is set, getItemsInternal raises a warning.
		showWaiting(true);
		mReadingFile = true;
		URLConnection urlConnection = FileLoadHelper.getUrlConnection(this, filename, errorMsg);
		if (null != urlConnection) {
			inStream = FileLoadHelper.getInputStream(urlConnection, errorMsg);
		}

		if (null == inStream) {
			mReadingFile = false;
			return clearWaitingAndError(errorMsg.toString());
		}

		bufferedReader = new BufferedReader(inStream);
		try {
			strVLX = FileLoadHelper.readBufferToString(bufferedReader);
		} catch (IOException e) {
			mReadingFile = false;
			getEventManager().raiseException(ERROR, "Could not load VLX into memory.", e);
			return false;
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
			}
		}

		// A new buffer collects readBuffer's parse errors, so the caller's errorMsg only receives
		// connection errors. Success means this new buffer stayed empty.
		errorMsg = new StringBuffer();
		boolean sucess = false;
		readBuffer(strVLX, errorMsg);
		if (errorMsg.length() == 0) {
			sucess = true;
		}
		return sucess;

	}

	// ---------------------------------------------------------------------------------

	private void updateDocument(Document newDocument, ChartCommands newChartCommands) {
		// Event thread only. It points the renderer at the new document and commands and registers
		// the renderer as a listener of that document. doMergeVLX passes the live document here,
		// so in that case only the commands change.
		if (!EventQueue.isDispatchThread()) {
			throw new IllegalStateException("This method must be called from the EventDispatchThread, called from: "
					+ Thread.currentThread().getName());
		}
		mDocument = newDocument;
		mChartCommands = newChartCommands;
		getRenderer().updateChartRenderer(newDocument, newChartCommands);
		getDocument().addListener(getRenderer());
	}

	private void mergeVLXHelper(MergeInfo mergeInfo) {
		// Queue the merge and run it straight away unless merges are being held back
		mFileLoadManager.pendMergeInfo(mergeInfo);

		if (mMergesPending == false) {
			mFileLoadManager.mergeFile(this);
		}
	}

	// ---------------------------------------------------------------------------------
	private ChartDrawingLink chartLinkFromRef(String strRef) throws LinkNotFoundException {
		// Mirror of chartEndFromRef for links; an ID that names an end also throws.
		ChartDrawingItem objElement = (ChartDrawingItem) getChartPanel().getElementsHash().get(strRef);

		if (objElement != null) {
			if (objElement instanceof ChartDrawingLink) {
				return (ChartDrawingLink) objElement;
			}
		}

		throw (new LinkNotFoundException("Link not found"));
	}

	// -------------------------------------------------------------------------------------------------------------------------
	private String getIDs(boolean blnEnds, boolean blnLinks, boolean selectedOnly, boolean visibleOnly) {
		// Ends come first, in panel order, then links, all joined with commas.
		StringBuilder idString = new StringBuilder();

		for (ChartDrawingItem item : getItemsInternal(blnEnds, blnLinks, selectedOnly, visibleOnly)) {
			if (idString.length() > 0) {
				idString.append(',');
			}

			idString.append(item.getID());
		}

		return idString.toString();
	}

	private Iterable<ChartDrawingItem> getItemsInternal(boolean blnEnds, boolean blnLinks, boolean selectedOnly,
			boolean visibleOnly) {
		// check if file is in process of being read
		if (mReadingFile == true) {
			// The warning does not stop enumeration; the items present at that moment are
			// returned.
			getEventManager().raiseEvent(EventManager.Event.WARNING,
					"Error - Can not enumerate chart items whilst file is in process of loading");
		}

		ArrayList<ChartDrawingItem> items = new ArrayList<ChartDrawingItem>();

		if (blnEnds) {
			// Check to see if the end is to be added to the return list or not
			for (ChartDrawingEnd end = getChartPanel().getFirstEnd(); end != null; end = end.getNextChartEnd()) {
				// An item is kept when it passes both optional filters: it must be selected if
				// selectedOnly is set, and shown if visibleOnly is set.
				if ((end.isSelected() || selectedOnly == false) && (end.isShown() || visibleOnly == false)) {
					items.add(end);
				}
			}
		}

		if (blnLinks) {
			for (ChartDrawingLink link = getChartPanel().getFirstLink(); link != null; link = link.getNextChartLink()) {
				if ((link.isSelected() || selectedOnly == false) && (link.isShown() || visibleOnly == false)) {
					items.add(link);
				}
			}
		}

		return items;
	}

	private void hideLink(ChartDrawingLink link, boolean blnDeleteOp, boolean blnState, boolean blnSelect) {
		// Hiding or deleting a link also deselects it; restoring a link leaves its selection
		// alone.
		if (blnDeleteOp) {
			link.setDeleted(blnState);
		} else {
			link.setShown(!blnState);
		}

		if (blnState == true) {
			link.setSelected(false);
		}
	}

	// ---------------------------------------------------------------------------------
	private void populateFetchBuffer(MergeInfo mergeInfo, BufferedReader bufferedReader) {
		// Reads everything in 4000-character chunks, appending only the characters actually read,
		// until read returns -1. For example, 9000 characters arrive as 4000, 4000 and 1000. A
		// read failure raises ERROR, but the buffer keeps what was read and FETCHBUFFERREADY is
		// still raised with the merge URL.
		int strLen = 9;
		mFetchedVLXBuffer = "";

		try {
			// Read the content in chunks until the end of the stream
			do {
				char[] buffer = new char[4000];
				strLen = bufferedReader.read(buffer, 0, 4000);
				if (strLen > 0) {
					String tempStr = new String(buffer);
					String choppedStr = tempStr.substring(0, strLen);
					mFetchedVLXBuffer += choppedStr;
				}
			} while (strLen != -1);
		} catch (IOException e) {
			getEventManager().raiseEvent(ERROR, "Failed to read VLX for merging.");
		}

		clearWaitingMessage();
		showWaiting(false);
		getEventManager().raiseEvent(EventManager.Event.FETCHBUFFERREADY, mergeInfo.getStrURL());
	}

	// ---------------------------------------------------------------------------------
	private void readParameters() {
		// Reads every configuration parameter through the getSafe*Param helpers, each with its own
		// default. Many settings go straight to the panel, filter handler or event manager. The
		// background setters run inline because init calls this method on the event thread.
		mVLXFile = getSafeParam("vlx-file", "");
		mToolbarButtonSettings = getSafeParam("toolbarButtonSettings", "");
		mServiceIdentifier = getSafeParam("service-identifier", "");
		// The hyphenated name is tried first; the camel-case spelling is used only when the first
		// is missing or empty.
		if (getServiceIdentifier().equals("")) {
			mServiceIdentifier = getSafeParam("serviceIdentifier", "");
		}
		mUserInfo = getSafeParam("user-info", "");
		if (mUserInfo.equals("")) {
			mUserInfo = getSafeParam("userInfo", "");
		}
		// Either spelling set to false turns the default tooltip off; the camel-case name is read
		// only while the hyphenated one leaves it true.
		mDefaultTooltip = getSafeBoolParam("default-tooltip", true);
		if (mDefaultTooltip) {
			mDefaultTooltip = getSafeBoolParam("defaultTooltip", true);
		}
		mRoundCorners = getSafeBoolParam("rounded-corners", true);

		mTemporalController.setTimebarTimeZone(getSafeParam("timebar-timezone", ""));

		// Each toolbar element with configurable visibility reads three parameters: its own name
		// for shown, name-text and name-image. Text and image default to null.
		Enumeration elements = getToolbar().getToolbarElementEnumeration();
		while (elements.hasMoreElements()) {
			ToolbarElement elem = (ToolbarElement) elements.nextElement();
			if (elem.isVisibilitySetable()) {
				elem.setShown(getSafeBoolParam(elem.getParamName(), elem.isVisibleByDefault()));
				elem.setText(getSafeParam(elem.getParamName() + "-text", null));
				elem.setImageUri(getSafeParam(elem.getParamName() + "-image", null));
			}
		}

		mAllowDelete = getSafeBoolParam("key-delete", true);
		mLayoutManager = getSafeParam("layout-manager", PEACOCK2_LAYOUT);
		mAnimateLayout = getSafeBoolParam("animate-layout", true);

		getChartPanel().setSelectOnExpand(getSafeBoolParam("select-on-expand", true));

		mSelectOnMerge = getSafeBoolParam("select-on-merge", true);

		getEventManager().setRaiseEvents(getSafeBoolParam("raise-events", true));

		mShowLabelsDragging = getSafeBoolParam("show-labels-dragging", true);

		getChartPanel().setOverrideClicks(getSafeBoolParam("override-clicks", false));

		mOverrideKeypress = getSafeBoolParam("override-keypress", false);
		mTooltipDelay = getSafeIntParam("tooltip-delay", mTooltipDelay);
		mAnimZoom = getSafeBoolParam("animate-zoom", true);
		// Read as an integer and widened back, so a value such as 150.5 is rejected as not a
		// number and the default is kept.
		mTargetSeparation = getSafeIntParam("target-separation", (int) mTargetSeparation);
		getChartPanel().setSingleRightClick(getSafeBoolParam("single-right-click", false));
		mInitWaitMessage = getSafeParam("initial-waiting-message", "");

		// Filter mode defaults to conceal.
		mFilterHandler.setFilterMode(getSafeParam("filter-mode", "conceal"));
		String backgroundColorHex = getSafeParam("background-color", "#ffffff");
		setBackgroundColor(backgroundColorHex);
		String backImage = getSafeParam("background-image", "");

		if (!"".equals(backImage)) {
			setBackgroundImage(backImage, getSafeBoolParam("background-image-stretch", true));
		}
		getChartPanel().setUndeleteOnImport(getSafeBoolParam("undelete-on-import", true));
		getChartPanel().setDblClickCentering(getSafeBoolParam("double-click-centering", true));
		// The toolbar border colour is derived by darkening the toolbar colour by 0.85 through
		// ExtendedColor.
		mToolbarColour = getSafeColorParam("toolbar-color", mResources.getString("toolbar.bgcolor"));
		ExtendedColor col = new ExtendedColor(mToolbarColour);
		mToolbarBorderColour = col.darker(0.85);
		mPageBackgroundColour = getSafeColorParam("page-background-color", "#ffffff");
		mBorderColour = getSafeColorParam("border-color", mResources.getString("border.color"));
		// The border colour becomes the default for toolbar-border-color. Its RGB is masked to 24
		// bits, dropping alpha, and printed as six hex digits, so opaque red gives #ff0000.
		String borderColHex = String.format("#%06x", mBorderColour.getRGB() & 0xFFFFFF);
		mToolbarButtonBorderColour = getSafeColorParam("toolbar-border-color", borderColHex);
		getChartPanel().setEncodeOutput(getSafeBoolParam("encode-output", true));
		mTruncateLength = getSafeIntParam("label-truncate-length",getTruncateLength());

	}

	private int getSafeIntParam(String paramName, int defaultInt) {
		// The default is turned into text so that getSafeParam can return it unchanged when the
		// parameter is missing. A non-numeric value raises a warning and the default is used.
		int retVal = 0;
		Integer defaultIntObj = new Integer(defaultInt);

		try {
			retVal = Integer.valueOf(getSafeParam(paramName, defaultIntObj.toString()));
		} catch (NumberFormatException e) {
			retVal = defaultInt;
			getEventManager().raiseException(EventManager.Event.WARNING, "The value for " + paramName  + " is not a valid number.",e);
		}

		return retVal;
	}

	private boolean getSafeBoolParam(String paramName, boolean defaultValue) {
		// A missing parameter comes back as the placeholder invalid, which is neither true nor
		// false, so the default applies. Matching ignores case: TRUE gives true, while yes or 1
		// give the default.
		String value = getSafeParam(paramName, "invalid");

		if (value.equalsIgnoreCase("true")) {
			return true;
		} else if (value.equalsIgnoreCase("false")) {
			return false;
		}

		return defaultValue;
	}

	private Color getSafeColorParam(String paramName, String defaultCol) {
		// Decodes the parameter with Color.decode. An invalid value raises a warning and the
		// default is decoded instead, so the default itself must be a valid colour string.
		String strColor = getSafeParam(paramName, defaultCol);

		Color color = null;
		try {
			color = Color.decode(strColor);
		} catch (NumberFormatException e) {
			color = Color.decode(defaultCol);
			getEventManager().raiseException(
					EventManager.Event.WARNING,
					'\'' + strColor + '\'' + " is not a valid hexadecimal color definition for parameter " + paramName
							+ ", using default. " + " For example white should be defined as #FFFFFF", e);
		}

		return color;
	}

	private String getSafeParam(String paramName, String strDefault) {
		String strTest;

		// Only null is replaced; an empty parameter is returned as empty, not as the default.
		strTest = getParameter(paramName);
		if (strTest == null) {
			strTest = strDefault;
		}
		return strTest;
	}

	private void initChartPanel(boolean clipboardPrivilege) {
		// This chart listens for the panel's key events, and the panel is made focusable so that
		// it can receive them.
		mChartPanel = new ChartPanel(this, clipboardPrivilege, mAnimationLocker);
		mChartPanel.addKeyListener(this);
		((ChartPanel) mChartPanel).setFocusable(true);
	}

	private void initPeriferalPanels() {
		// Lays out the chart holder: time panel at the top, a one-pixel border on the left, the
		// vertical scroll panel on the right, the horizontal one at the bottom and the drawing
		// panel in the centre.
		mChartHolder = new Panel(new BorderLayout());
		mVScroll = new ScrollPanel(this, mChartPanel, 1);
		mHScroll = new ScrollPanel(this, mChartPanel, 0);

		Canvas leftBorder = new Canvas();
		leftBorder.setBackground(getBorderColour());
		leftBorder.setSize(1, 0);

		// The time zone from timebar-timezone is set on the TimePanel class before the panel is
		// built.
		TimePanel.setTimeZone(mTemporalController.getTimebarTimeZone());
		mTimePanel = new TimePanel(this);
		getTimePanel().initialize();
		// When the time bar is hidden at startup, the panel is sized to zero.
		if (!mTemporalController.getTimebarShown()) {
			getTimePanel().setSize(0, 0);
		}
		getChartPanel().getViewportChangeNotifier().addListener(getTimePanel());

		getChartHolder().add("North", getTimePanel());
		getChartHolder().add("West", leftBorder);
		getChartHolder().add("East", getVScroll());
		getChartHolder().add("South", getHScroll());
		getChartHolder().add("Center", (ChartPanel) mChartPanel);

		// A forced notification sends the current viewport to the listeners, including the time
		// panel, right away.
		getChartPanel().getViewportChangeNotifier().forceNotify();
	}

	// ---------------------------------------------------------------------------------
	private void initToolTips() {
		mToolTip = new ToolTip(this, mTooltipDelay);
	}

	// ---------------------------------------------------------------------------------
	private void initToolbarOverflow() {
		mToolbarOverflow = new ToolbarOverflow();
		mToolbarOverflow.setBackground(getToolbarColour());
		mToolbarOverflow.setForeground(getToolbarBorderColour());
	}

	// ---------------------------------------------------------------------------------
	private void initPopupLayer() {
		// The popup layer sits over the chart holder and hosts the tooltip, the toolbar overflow
		// and the wait message; the layer, not the holder, is added to the centre of this panel.
		mPopupLayer = new PopupLayer(getChartHolder(), new Popup[] { getToolTip(), getToolbarOverflow(), mWaitMsgPanel }, getEventManager());
		add("Center", getPopupLayer());
	}

	// ---------------------------------------------------------------------------------
	private void initWaitMessage() {
		mWaitMsgPanel = new WaitMessage();
	}

	// ---------------------------------------------------------------------------------
	private void initToolbar() {
		// Colours and key handling are set before the toolbar lays out its elements in
		// initToolbar.
		getToolbar().setBackground(getToolbarColour());
		getToolbar().addKeyListener(this);
		add("North", getToolbar());
		getToolbar().initToolbar();
	}

	// ---------------------------------------------------------------------------------
	private boolean initSecurity() {
		// Clipboard access is granted when there is no security manager or it permits
		// accessClipboard. A refusal raises a warning and the method returns false.
		boolean clipboardPrivilege = false;

		try {
			if (null != System.getSecurityManager()) {
				System.getSecurityManager().checkPermission(new java.awt.AWTPermission("accessClipboard"));
				clipboardPrivilege = true;
			} else {
				clipboardPrivilege = true;
			}
		} catch (SecurityException e) {
			String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.getMessage();
			getEventManager().raiseException(WARNING, "Error running 'ChartCore.initSecurity': " + message, e);
			clipboardPrivilege = false;
		}
		return clipboardPrivilege;
	}

	// ---------------------------------------------------------------------------------
	private byte[] getBytesToEndOfStream(BufferedInputStream in) {
		// Copies the stream into memory one byte at a time; returns null on an I/O error.
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

			int val;
			while ((val = in.read()) != -1) {
				byteStream.write(val);
			}
			return byteStream.toByteArray();
		} catch (IOException e) {
			getEventManager().raiseException(ERROR, "Error running 'ChartCore.getBytesToEndOfStream': " + e.getLocalizedMessage(), e);
			return null;
		}
	}

	// ---------------------------------------------------------------------------------
	/// <summary>
	/// Initialize the corner images
	/// </summary>
	private void initCorners() {
		// Loads one corner from a resource, round or square according to rounded-corners. The
		// other corners are derived by rotating the previous one with ImageTransformer, with the
		// two top corners stretched and the bottom-left cropped. Colours are applied last, so
		// every rotation works on the uncoloured shapes.
		if (mRoundCorners) {
			mBottomRightCorner = getImageResource("toolbar/rd-corner.gif");
		} else {
			mBottomRightCorner = getImageResource("toolbar/sq-corner.gif");
		}

		ImageTransformer imTran = new ImageTransformer(this);
		mTopRightCorner = imTran.stretchImageBottom(imTran.rotateImage90(mBottomRightCorner, 15), new Dimension(15,
				15), new Dimension(15, 32));
		mTopLeftCorner = imTran.stretchImageBottom(imTran.rotateImage90(mTopRightCorner, 15),
				new Dimension(15, 15), new Dimension(15, 32));
		mBottomLeftCorner = imTran.cropImage(imTran.rotateImage90(mTopLeftCorner, 15), new Point(0,
				0), new Dimension(8, 15));
		mTopLeftCorner = imTran.setColors(mTopLeftCorner, getBorderColour(), getToolbarColour(), mPageBackgroundColour);
		mTopRightCorner = imTran
				.setColors(mTopRightCorner, getBorderColour(), getToolbarColour(), mPageBackgroundColour);
		mBottomLeftCorner = imTran.setColors(mBottomLeftCorner, getBorderColour(), getToolbarColour(),
				mPageBackgroundColour);
		mBottomRightCorner = imTran.setColors(mBottomRightCorner, getBorderColour(), getToolbarColour(),
				mPageBackgroundColour);
	}

	/**
	 * Returns whether any part of the chart is visible
	 *
	 * @return true if at least one element is shown and not deleted
	 */
	private boolean isChartVisible() {
		Enumeration e = getChartPanel().getElementsHash().elements();
		ChartDrawingItem element;

		while (e.hasMoreElements()) {
			element = (ChartDrawingItem) e.nextElement();
			if (!element.isDeleted() && element.isShown()) {
				return true;
			}
		}

		return false;
	}

	private boolean UpdateLayoutManager() {
		// Creates a new layout object for the stored name. When the name is unknown it raises a
		// warning, falls back to Peacock2 and rewrites the stored name. Every new layout gets
		// mTargetSeparation, the chart panel as its network and the animate flag, and the
		// toolbar's reorganize button is enabled.
		if (mLayoutManager.equals(PEACOCK2_LAYOUT)) {
			mLayout = new Peacock2();
		} else if (mLayoutManager.equals(GROUP_LAYOUT)) {
			mLayout = new GroupLayout();
		} else if (mLayoutManager.equals(HIERARCHY_LAYOUT)) {
			mLayout = new Hierarchy();
		} else if (mLayoutManager.equals(ORDERED_LAYOUT)) {
			// The ordered layout is the only one that is given this chart.
			mLayout = new Ordered(this);
		} else if (mLayoutManager.equals(CIRCLE_LAYOUT)) {
			mLayout = new CircleLayout();
		} else {
			getEventManager().raiseEvent(WARNING,
							"Layout Manager: "
									+ mLayoutManager
									+ " not found. Using Peacock2: Available Layouts are "
									+ PEACOCK2_LAYOUT + ", " + GROUP_LAYOUT + ", " + CIRCLE_LAYOUT + ", " + HIERARCHY_LAYOUT);

			mLayoutManager = PEACOCK2_LAYOUT;
			mLayout = new Peacock2();
		}

		if (getToolbar() != null) {
			((GButton) getToolbar().getElement("reorganize")).setEnabled(true);
		}

		getCurrentLayout().setTargetSeparation(mTargetSeparation);
		getCurrentLayout().setNetworkLayout(getChartPanel());
		getCurrentLayout().setAnimate(isAnimateLayout());

		return true;
	}

	// ---------------------------------------------------------------------------------
	private void chartCmdZoom(float zoomPercent) {
		// Event thread only. The AniZoomer then runs on its own thread, named AniZoomer, and
		// shares the animation locker.
		if (EventQueue.isDispatchThread() == true) {

			AniZoomer aniZoom = new AniZoomer(getChartPanel(), zoomPercent / 100.0f, mAnimationLocker, mEventManager);
			Thread thrdAniZoom = new Thread(aniZoom, "AniZoomer");
			thrdAniZoom.start();
		} else {
			throw new IllegalStateException("RectZoomer should run on the Event Dispatch Thread");
		}
	}

	private void renderOnCompletion() {
		ChartCmdRender();
	}

	private void removeComponentIfNotNull(Component component) {
		if (null != component) {
			remove(component);
		}
	}

	private PopupLayer getPopupLayer() {
		return mPopupLayer;
	}

	private ChartDrawingEnd getGroupToBeLeft(ChartDrawingEnd endBeingRemoved) {
		// Returns the group an end is about to leave: its primary, or the first other member when
		// the end is the primary itself. It returns null when the end is not grouped, and it
		// expects a primary to have at least one other member.
		ChartDrawingEnd groupLeft = endBeingRemoved.getPrimary();

		if (groupLeft == endBeingRemoved) {
			groupLeft = endBeingRemoved.getGroupMembers().iterator().next();
		}

		return groupLeft;
	}

	// ---------------------------------------------------------------------------------
	private ItemType getItemTypeInternal(String typeLocalName) {
		ItemType type = getDocument().getSchema().getEndType(typeLocalName);

		// If we couldn't find the type in the end type collection then try in link
		// types.
		if (type == null) {
			type = getDocument().getSchema().getLinkType(typeLocalName);

			if (type == null) {
				getEventManager().raiseEvent(WARNING,
						"Problem in getItemType... - Type '" + typeLocalName + "' does not exist");
			}
		}

		return type;
	}

	private void initControllingItems(ChartDrawingEnd end) {
		end.initControllingItems();
		// when the end is set to controlling / non-controlling any theme links that refer to it need to be reset as well
		for (ChartDrawingLink link : end.getLinks(true)) {
			link.updateThemeLinkRef();
		}
	}

	private void initTranslation() {
		// Loads translations from the file named here through FileLoadHelper. When the file cannot
		// be opened the method returns quietly and the built-in strings stay; a read failure
		// raises a warning.
		final String TRANSLATION_FILE = "iXvViewer.trn";
		String fileContent = "";

		try {
			StringBuffer errorMsg = new StringBuffer();
			URLConnection urlConnection = FileLoadHelper.getUrlConnection(this, TRANSLATION_FILE, errorMsg);
			InputStreamReader isr = FileLoadHelper.getInputStream(urlConnection, errorMsg);
			if (isr == null) {
				return;
			}

			BufferedReader bufferedReader = new BufferedReader(isr);

			try {
				Translator.loadTranslations(bufferedReader);
			} finally {
				bufferedReader.close();
			}

		} catch (IOException e) {
			mEventManager.raiseException(WARNING,
					"Tranlation file " + TRANSLATION_FILE + " could not be loaded. Default English strings will be used.", e);
		}
	}
}
