import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs JAVATreeR as its host joins it: the Host below hands it parameters and a file: code base and
 * records showDocument and showStatus; init() and run() build the tree, and 1.0 mouse events are
 * posted to the tree at a row's coordinates.
 */
public class JAVATreeRTest
{
	/**
	 * The notice value the applet expects; with any other value, or none, only the two fixed rows
	 * show.
	 */
	static final String COPYRIGHT = "Site menu by NAVCO (www.navco.example)";
	// A point on a row right of its marker.
	static final int TEXT_X = 150;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each start adds to these, so a later start in the same test keeps the earlier parameters.
	 */
	Hashtable<String, String> hParams = new Hashtable<String, String>();
	/**
	 * Each shown document is recorded as the URL, a space and the target frame.
	 */
	Vector<String> vDocuments = new Vector<String>();
	Vector<String> vStatus = new Vector<String>();

	// An item's fields: name;href;frame;level;pic1;pic2;statusbar;href2;frame2;expand.
	static String item(String sName, String sHref, int iLevel, String sStatus, String sExpand)
	{
		// pic1, pic2, href2 and frame2 are "none" and the frame is always main.
		return sName + ";" + sHref + ";main;" + iLevel + ";none;none;" + sStatus + ";none;none;" + sExpand;
	}

	// Starts a new applet with the parameters so far and these, given as name, value pairs.
	JAVATreeR start(String... aParams) throws Exception
	{
		for (int i = 0; i < aParams.length; i += 2)
		{
			// Names and values come in pairs; an odd count throws for the last name.
			hParams.put(aParams[i], aParams[i + 1]);
		}
		JAVATreeR applet = new JAVATreeR();
		// The temporary folder is both code base and document base, so a CONTENT file name
		// resolves inside it.
		applet.setStub(new Host(tmp.getRoot().toURI().toURL()));
		applet.init();
		// run is called on the test thread, so the tree is built before start returns.
		applet.run();
		return applet;
	}

	// The shown rows, each text after a dot for each level.
	static String rows(JAVATreeR applet)
	{
		String sRows = "";
		for (TreeNode tn : applet.treeView1.vRows)
		{
			// Depths above 4 throw, since the dots come from a string of four.
			sRows += (sRows.length() > 0 ? "|" : "") + "....".substring(0, applet.treeView1.depth(tn)) + tn.sText;
		}
		return sRows;
	}

	// Posts a 1.0 mouse event to the tree at x on the shown row iRow (counted from the top).
	static void post(JAVATreeR applet, int id, int iRow, int x, int iClicks)
	{
		TreeView tv = applet.treeView1;
		// y is the middle of the row, so rowAt picks row iRow counted from the top shown row.
		Event event = new Event(tv, 0L, id, x, iRow * tv.iRowHeight + tv.iRowHeight / 2, 0, 0);
		event.clickCount = iClicks;
		// AWT 1.0 passes an event on to the parent, here the applet, when the tree returns false.
		tv.postEvent(event);
	}

	@Test
	public void itemsNestUnderTheLastItemOneLevelAbove() throws Exception
	{
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT,
			"I0", item("A", "none", 0, "none", "yes"),
			"I1", item("A1", "none", 1, "none", "no"),
			"I2", "*** a separator",
			"I3", item("A2", "none", 1, "none", "no"),
			"I4", item("B", "none", 0, "none", "no"),
			"I5", item("B1", "none", 1, "none", "no"),
			"I6", item("Lost", "none", 3, "none", "no"));
		// The separator makes no row; B stays closed, so B1 is hidden; Lost at level 3 has no
		// level-2 item before it.
		assertEquals("A|.A1|.A2|B", rows(applet));
		// The hidden B1 counts but Lost does not: A, A1, A2, B and B1.
		assertEquals(5, applet.treeView1.getCount());
	}

	@Test
	public void contentFileBuildsTheTreeAndAMissingOneLeavesItEmpty() throws Exception
	{
		FileWriter fw = new FileWriter(tmp.newFile("content.txt"));
		// The blank line between the items is skipped.
		fw.write(item("A", "none", 0, "none", "yes") + "\n\n" + item("A1", "none", 1, "none", "no") + "\n");
		fw.close();
		assertEquals("A|.A1", rows(start("COPYRIGHT", COPYRIGHT, "CONTENT", "content.txt")));
		// hParams still holds the notice, so the empty tree comes from the missing file.
		assertEquals(0, start("CONTENT", "missing.txt").treeView1.getCount());
	}

	@Test
	public void withoutTheNoticeOnlyTheTwoFixedItemsShow() throws Exception
	{
		String sFixed = "(c)1997-2000 Navco-Global|Copyright parameter missing!";
		assertEquals(sFixed, rows(start("I0", item("A", "none", 0, "none", "no"), "I1", item("B", "none", 0, "none", "no"))));
		// This start keeps I0 and I1 but has a wrong notice, so the items still do not show.
		assertEquals(sFixed, rows(start("COPYRIGHT", "Site menu by somebody else")));
	}

	@Test
	public void pageScriptAddsSelectsAndDeletesItems() throws Exception
	{
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT,
			"I0", item("Docs", "none", 0, "none", "no"),
			"I1", item("Guide", "none", 1, "none", "no"),
			"I2", item("1st JAVA Navigator[Tree]", "http://www.example.com/tree.html", 0, "none", "no"));
		applet.addTreeNode("Docs", "News", "http://www.example.com/news.html", "main", "", null, "", "no");
		// A parent that is not found adds nothing.
		applet.addTreeNode("Nowhere", "Orphan", "", null, "", null, "", "no");
		assertEquals("Docs|.Guide|.News|1st JAVA Navigator[Tree]", rows(applet));
		applet.setTreeNode("News", true);
		assertEquals("News", applet.getTreeNode());
		// true opens the item's link in its frame.
		assertEquals("[http://www.example.com/news.html main]", vDocuments.toString());
		applet.setTreeNode("Nothing", false);
		// An unknown text clears the selection.
		assertNull(applet.getTreeNode());
		applet.delTreeNode("Docs");
		applet.delTreeNode("1st JAVA Navigator[Tree]");
		assertEquals("1st JAVA Navigator[Tree]", rows(applet));
		// Item 2 is found though the tree now holds a single node, so its own link opens.
		applet.setTreeNode("1st JAVA Navigator[Tree]", true);
		assertEquals("http://www.example.com/tree.html main", vDocuments.lastElement());
	}

	@Test
	public void setTreeNodeScrollsItsItemIntoView() throws Exception
	{
		// 40 items are more than fit, so the scrollbar shows and Item 39 lies below the first
		// page.
		for (int i = 0; i < 40; i++)
		{
			hParams.put("I" + i, item("Item " + i, "http://www.example.com/" + i + ".html", 0, "none", "no"));
		}
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT);
		applet.setTreeNode("Item 39", false);
		int iLastRow = applet.treeView1.size().height / applet.treeView1.iRowHeight - 1;
		// The press lands on the last shown row; opening Item 39's link shows that setTreeNode
		// scrolled it there.
		post(applet, Event.MOUSE_DOWN, iLastRow, TEXT_X, 1);
		assertEquals("[http://www.example.com/39.html main]", vDocuments.toString());
	}

	@Test
	public void aPressOnARowOpensBothLinksAndNothingElseDoes() throws Exception
	{
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT,
			"I0", item("Label", "none", 0, "none", "no"),
			"I1", "Home;http://www.example.com/a.html;main;0;none;none;none;http://www.example.com/b.html;side;no");
		post(applet, Event.MOUSE_DOWN, 0, TEXT_X, 1);
		// An item whose href is none opens nothing.
		assertEquals(0, vDocuments.size());
		post(applet, Event.MOUSE_DOWN, 1, TEXT_X, 1);
		assertEquals("[http://www.example.com/a.html main, http://www.example.com/b.html side]", vDocuments.toString());
		// Below the last row there is no mouse-over node, so the selected item does not open again.
		post(applet, Event.MOUSE_DOWN, 5, TEXT_X, 1);
		assertEquals(2, vDocuments.size());
	}

	@Test
	public void withDoubleClickOnlyADoublePressOpensTheLink() throws Exception
	{
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT, "DOUBLECLICK", "yes",
			"I0", item("Home", "http://www.example.com/a.html", 0, "none", "no"));
		post(applet, Event.MOUSE_DOWN, 0, TEXT_X, 1);
		// A single press only selects.
		assertEquals(0, vDocuments.size());
		post(applet, Event.MOUSE_DOWN, 0, TEXT_X, 2);
		assertEquals("[http://www.example.com/a.html main]", vDocuments.toString());
	}

	@Test
	public void aPressOnAFolderMarkerOpensItAndNoLink() throws Exception
	{
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT,
			"I0", item("Docs", "http://www.example.com/docs.html", 0, "none", "no"),
			"I1", item("Guide", "none", 1, "none", "no"));
		assertEquals("Docs", rows(applet));
		// x inside the first indent column hits the marker of a top-level row.
		post(applet, Event.MOUSE_DOWN, 0, applet.treeView1.iIndent / 2, 1);
		assertEquals("Docs|.Guide", rows(applet));
		assertEquals(0, vDocuments.size());
		// Elsewhere on the row a press closes the folder and opens its link.
		post(applet, Event.MOUSE_DOWN, 0, TEXT_X, 1);
		assertEquals("Docs", rows(applet));
		assertEquals("[http://www.example.com/docs.html main]", vDocuments.toString());
	}

	@Test
	public void movingOverAnItemShowsItsStatusTextOrItsLink() throws Exception
	{
		JAVATreeR applet = start("COPYRIGHT", COPYRIGHT,
			"I0", item("Home", "http://www.example.com/a.html", 0, "Go home", "no"),
			"I1", item("News", "http://www.example.com/news.html", 0, "none", "no"));
		// A status text other than none is shown; otherwise the link is.
		post(applet, Event.MOUSE_MOVE, 0, TEXT_X, 0);
		assertEquals("Go home", vStatus.lastElement());
		post(applet, Event.MOUSE_MOVE, 1, TEXT_X, 0);
		assertEquals("http://www.example.com/news.html", vStatus.lastElement());
	}

	// The page and browser that hold the applet: its parameters and code base, and a record of the
	// documents and status texts that the applet shows.
	class Host implements AppletStub, AppletContext
	{
		URL uCodeBase;

		Host(URL uCodeBase)
		{
			this.uCodeBase = uCodeBase;
		}

		public boolean isActive() { return true; }
		public URL getDocumentBase() { return uCodeBase; }
		public URL getCodeBase() { return uCodeBase; }
		public String getParameter(String sName) { return hParams.get(sName); }
		public AppletContext getAppletContext() { return this; }
		public void appletResize(int iWidth, int iHeight) {}
		public AudioClip getAudioClip(URL url) { return null; }
		public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
		public Applet getApplet(String sName) { return null; }
		public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
		/**
		 * Without a target the document is recorded as _self.
		 */
		public void showDocument(URL url) { showDocument(url, "_self"); }
		public void showDocument(URL url, String sTarget) { vDocuments.addElement(url + " " + sTarget); }
		public void showStatus(String sStatus) { vStatus.addElement(sStatus); }
		public void setStream(String sKey, InputStream stream) {}
		public InputStream getStream(String sKey) { return null; }
		public Iterator<String> getStreamKeys() { return null; }
	}
}
