import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * The tree panel of JAVATreeR: holds the TreeNodes, draws the shown rows and works them with the
 * mouse. It uses the AWT 1.0 event model and returns false from an event that the applet must see
 * too, so that the event passes on to JAVATreeR.handleEvent.
 */
public class TreeView extends Panel
{
	Vector<TreeNode> vRoots = new Vector<TreeNode>();
	// The shown rows in tree order: top-level nodes and the children of open nodes.
	Vector<TreeNode> vRows = new Vector<TreeNode>();
	TreeNode tnSelected;
	TreeNode tnMouseOver;
	/**
	 * Index in vRows of the top shown row; redraw keeps it within 0 to rows minus shown rows.
	 */
	int iTop = 0;
	/**
	 * A starting value only: redraw sets it from the font and the tallest image, plus 2.
	 */
	int iRowHeight = 18;
	int iIndent = 16;
	/**
	 * Pixels between the dots of the tree lines; values below 1 draw as 1.
	 */
	int iLineStep = 2;
	int iScrollWidth = 16;
	Scrollbar sbV = new Scrollbar(Scrollbar.VERTICAL);
	Color colBgHilite = Color.blue;
	Color colFgHilite = Color.white;
	Color colMOHilite = Color.red;
	Color colLine = Color.black;
	Color colFolderO = Color.black;
	Color colFolderC = Color.black;
	Color colLeaf = Color.black;
	Color colToolTipBack = Color.yellow;
	Color colToolTipFore = Color.black;
	Color colMOFrame = Color.red;
	String sStyle = "";
	String sMouseOverStyle = "none";
	String sToolTip = "Yes";
	String sBorder = "No";
	String sDblClick = "No";
	Image imgBG;
	Image imgBuffer;

	public TreeView()
	{
		// Without a layout manager the scrollbar keeps the bounds that redraw gives it.
		setLayout(null);
		add(sbV);
		sbV.hide();
	}

	//***********************************//
	//*** Structure                   ***//
	//***********************************//

	public void append(TreeNode node, boolean expand)
	{
		vRoots.addElement(node);
	}

	// Only position 0 is used: node becomes the last child of parent. A parent that is not in the
	// tree takes the node out of sight with it.
	public void insert(TreeNode node, TreeNode parent, int position, boolean expand)
	{
		// A null parent drops the node: it is neither linked nor made a root.
		if (parent == null)
		{
			return;
		}
		node.tnParent = parent;
		parent.vChildren.addElement(node);
		if (expand)
		{
			// Only the parent opens; its ancestors keep their state, so the node may still be out
			// of sight.
			parent.bExpanded = true;
		}
	}

	public int getCount()
	{
		// Counts every node, open or closed, not just the shown rows.
		return allNodes().size();
	}

	// Selects the first node with that text, opens its ancestors and scrolls it into view.
	public void setNode(String text)
	{
		tnSelected = find(text);
		// Starts at the parent, so the node itself keeps its state; an unknown text clears the
		// selection and opens nothing.
		for (TreeNode tn = (tnSelected == null) ? null : tnSelected.tnParent; tn != null; tn = tn.tnParent)
		{
			tn.bExpanded = true;
		}
		// This must come first: the scroll below reads the vRows and iRowHeight that redraw
		// rebuilds.
		redraw();
		int iRow = vRows.indexOf(tnSelected);
		// With 10 shown rows, iTop 0 and the node on row 25, iTop becomes 16 and the node is the
		// last shown row. A node that is not shown (-1) leaves iTop as it is.
		if ((iRow >= 0) && (iRow < iTop))
		{
			iTop = iRow;
		}
		else if (iRow >= iTop + shownRows())
		{
			iTop = iRow - shownRows() + 1;
		}
		// setValue alone, since redraw already set the maximum and the visible amount.
		sbV.setValue(iTop);
	}

	public TreeNode getSelectedNode()
	{
		return tnSelected;
	}

	public String getSelectedText()
	{
		if (tnSelected == null) { return null; }
		return tnSelected.sText;
	}

	public TreeNode getMouseOverNode()
	{
		return tnMouseOver;
	}

	// Removes the first node with that text, with its children.
	public void remove(String text)
	{
		// Nothing is repainted; the shown rows change at the next redraw.
		TreeNode tn = find(text);
		if (tn == null)
		{
			return;
		}
		siblings(tn).removeElement(tn);
		// Without this, the walk in isInTree from a node in the removed branch would reach the old
		// parent and still count it as in the tree.
		tn.tnParent = null;
		// Otherwise getSelectedNode and getMouseOverNode would still return a removed node.
		if ((tnSelected != null) && (!isInTree(tnSelected))) { tnSelected = null; }
		if ((tnMouseOver != null) && (!isInTree(tnMouseOver))) { tnMouseOver = null; }
	}

	// Recomputes the shown rows, the row height and the scrollbar, and repaints.
	public void redraw()
	{
		Vector<TreeNode> vShown = new Vector<TreeNode>();
		addNodes(vRoots, vShown, true);
		FontMetrics fm = getFontMetrics(getFont());
		iRowHeight = fm.getHeight();
		Vector<TreeNode> vAll = allNodes();
		for (int i = 0; i < vAll.size(); i++)
		{
			TreeNode tn = vAll.elementAt(i);
			// Every node counts, shown or not, so opening a folder never changes the row height.
			// Font height 15 and a 16-pixel image give 18.
			iRowHeight = Math.max(iRowHeight, Math.max(imageHeight(tn.imgCollapsed), imageHeight(tn.imgExpanded)));
		}
		iRowHeight += 2;
		Dimension d = size();
		int iShown = shownRows();
		// The last page stays full: 30 rows with 10 shown allow 0 to 20; fewer rows than fit give
		// 0.
		iTop = Math.max(0, Math.min(iTop, vShown.size() - iShown));
		if (vShown.size() > iShown)
		{
			sbV.reshape(d.width - iScrollWidth, 0, iScrollWidth, d.height);
			// The visible amount is iShown and the maximum is the row count, so the value covers
			// the same range as iTop.
			sbV.setValues(iTop, iShown, 0, vShown.size());
			sbV.show();
		}
		else
		{
			sbV.hide();
		}
		vRows = vShown;
		repaint();
	}

	// The number of rows that fit the height.
	private int shownRows()
	{
		// At least 1, so a panel shorter than a row still scrolls row by row. Height 100 with rows
		// of 18 gives 5.
		return Math.max(1, size().height / iRowHeight);
	}

	boolean isInTree(TreeNode tn)
	{
		while (tn.tnParent != null)
		{
			tn = tn.tnParent;
		}
		return vRoots.contains(tn);
	}

	Vector<TreeNode> siblings(TreeNode tn)
	{
		// Any node without a parent is taken for a root.
		if (tn.tnParent == null) { return vRoots; }
		return tn.tnParent.vChildren;
	}

	int depth(TreeNode tn)
	{
		int iDepth = 0;
		for (TreeNode p = tn.tnParent; p != null; p = p.tnParent)
		{
			iDepth++;
		}
		return iDepth;
	}

	// Adds the nodes of vFrom with their children, in tree order, to vTo; with bShown only the
	// children of open nodes.
	private void addNodes(Vector<TreeNode> vFrom, Vector<TreeNode> vTo, boolean bShown)
	{
		for (int i = 0; i < vFrom.size(); i++)
		{
			TreeNode tn = vFrom.elementAt(i);
			vTo.addElement(tn);
			if ((tn.bExpanded) || (!bShown))
			{
				addNodes(tn.vChildren, vTo, bShown);
			}
		}
	}

	private Vector<TreeNode> allNodes()
	{
		Vector<TreeNode> vAll = new Vector<TreeNode>();
		addNodes(vRoots, vAll, false);
		return vAll;
	}

	// The first node in tree order with that text, or null.
	private TreeNode find(String text)
	{
		Vector<TreeNode> vAll = allNodes();
		for (int i = 0; i < vAll.size(); i++)
		{
			// Exact, case-sensitive match; with duplicate texts the first in tree order wins, even
			// inside a closed folder.
			if (vAll.elementAt(i).sText.equals(text)) { return vAll.elementAt(i); }
		}
		return null;
	}

	private int imageHeight(Image img)
	{
		if (img == null) { return 0; }
		// An image still loading reports -1.
		return img.getHeight(this);
	}

	//***********************************//
	//*** Look                        ***//
	//***********************************//

	public void setBgHilite(Color c) { colBgHilite = c; }
	public void setFgHilite(Color c) { colFgHilite = c; }
	public void setMOHilite(Color c) { colMOHilite = c; }
	public void setLineColor(Color c) { colLine = c; }
	public void setFolderOColor(Color c) { colFolderO = c; }
	public void setFolderCColor(Color c) { colFolderC = c; }
	public void setLeafColor(Color c) { colLeaf = c; }
	public void setToolTipBackColor(Color c) { colToolTipBack = c; }
	public void setToolTipForeColor(Color c) { colToolTipFore = c; }
	public void setMouseOverFrameColor(Color c) { colMOFrame = c; }
	// The style letters are kept; nothing is drawn from them.
	public void setStyle(String s) { sStyle = s; }
	public void setMouseOverStyle(String s) { sMouseOverStyle = s; }
	public void setLineStep(int i) { iLineStep = i; }
	public void setToolTip(String s) { sToolTip = s; }
	public void setBorder(String s) { sBorder = s; }
	public void setDblClick(String s) { sDblClick = s; }
	public void setBGImage(Image img) { imgBG = img; }

	public void update(Graphics g)
	{
		// Skips the clearing that the default update does, so the whole panel comes from the
		// buffer at once.
		paint(g);
	}

	// Draws into an image first, so that the tree does not flicker.
	public void paint(Graphics g)
	{
		Dimension d = size();
		if ((imgBuffer == null) || (imgBuffer.getWidth(this) != d.width) || (imgBuffer.getHeight(this) != d.height))
		{
			imgBuffer = createImage(d.width, d.height);
		}
		Graphics gB = imgBuffer.getGraphics();
		drawTree(gB, d.width, d.height);
		gB.dispose();
		g.drawImage(imgBuffer, 0, 0, this);
	}

	private void drawTree(Graphics g, int iW, int iH)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, iW, iH);
		if (imgBG != null)
		{
			int iBGW = imgBG.getWidth(this);
			int iBGH = imgBG.getHeight(this);
			// Tiles the image; a width or height of 0 or -1 draws nothing instead of looping
			// forever.
			for (int x = 0; (iBGW > 0) && (x < iW); x += iBGW)
			{
				for (int y = 0; (iBGH > 0) && (y < iH); y += iBGH)
				{
					g.drawImage(imgBG, x, y, this);
				}
			}
		}
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int iWidth = iW;
		if (sbV.isVisible()) { iWidth -= iScrollWidth; }
		Vector<TreeNode> vShown = vRows;
		int xTip = -1;
		int yTip = 0;
		for (int r = iTop; (r < vShown.size()) && ((r - iTop) * iRowHeight < iH); r++)
		{
			TreeNode tn = vShown.elementAt(r);
			int y = (r - iTop) * iRowHeight;
			int iDepth = depth(tn);
			// The centre of the marker column: depth 2 with indent 16 gives 40.
			int xC = iDepth * iIndent + iIndent / 2;
			int yC = y + iRowHeight / 2;
			//1 lines to the parent, the siblings below and the icon
			g.setColor(colLine);
			// Every node but the first root has a line up to the row above.
			if ((tn.tnParent != null) || (vRoots.firstElement() != tn)) { drawDotted(g, xC, y, xC, yC); }
			// The line goes on down only when a later sibling follows.
			if (siblings(tn).lastElement() != tn) { drawDotted(g, xC, yC, xC, y + iRowHeight); }
			drawDotted(g, xC, yC, xC + iIndent / 2, yC);
			int xA = xC;
			// Each ancestor with a later sibling has its line pass through this row, one indent
			// further left per level.
			for (TreeNode tnA = tn.tnParent; tnA != null; tnA = tnA.tnParent)
			{
				xA -= iIndent;
				if (siblings(tnA).lastElement() != tnA) { drawDotted(g, xA, y, xA, y + iRowHeight); }
			}
			//2 the open/closed marker
			if (tn.vChildren.size() > 0)
			{
				g.setColor(getBackground());
				// Cleared first so that the lines through the centre do not show inside the box.
				g.fillRect(xC - 4, yC - 4, 8, 8);
				g.setColor(colLine);
				g.drawRect(xC - 4, yC - 4, 8, 8);
				g.setColor(getForeground());
				g.drawLine(xC - 2, yC, xC + 2, yC);
				if (!tn.bExpanded) { g.drawLine(xC, yC - 2, xC, yC + 2); }
			}
			//3 the image, or a square in the folder's or leaf's colour
			int x = (iDepth + 1) * iIndent;
			Image img = tn.bExpanded ? tn.imgExpanded : tn.imgCollapsed;
			if (img != null)
			{
				g.drawImage(img, x, y + (iRowHeight - img.getHeight(this)) / 2, this);
				x += img.getWidth(this) + 3;
			}
			else
			{
				if (tn.vChildren.size() == 0) { g.setColor(colLeaf); }
				else if (tn.bExpanded) { g.setColor(colFolderO); }
				else { g.setColor(colFolderC); }
				g.fillRect(x + 1, yC - 4, 9, 9);
				x += 13;
			}
			//4 the text, hilited when selected or under the pointer
			int iTextW = fm.stringWidth(tn.sText);
			g.setColor(getForeground());
			if (tn == tnSelected)
			{
				g.setColor(colBgHilite);
				g.fillRect(x - 1, y + 1, iTextW + 2, iRowHeight - 2);
				g.setColor(colFgHilite);
			}
			// The mouse-over colour wins over the selected text colour; the selected background
			// stays.
			if (tn == tnMouseOver) { g.setColor(colMOHilite); }
			g.drawString(tn.sText, x, y + (iRowHeight - fm.getHeight()) / 2 + fm.getAscent());
			if (tn == tnMouseOver)
			{
				if (!sMouseOverStyle.trim().equalsIgnoreCase("none"))
				{
					g.setColor(colMOFrame);
					g.drawRect(x - 2, y, iTextW + 3, iRowHeight - 1);
				}
				if ((!sToolTip.equals("No")) && (x + iTextW > iWidth))
				{
					// The tip is right-aligned to the area left of the scrollbar but never starts
					// left of 0: a 300-pixel text in a 200-pixel area starts at 0.
					xTip = Math.max(0, iWidth - iTextW - 4);
					yTip = y;
				}
			}
		}
		//5 the whole text of a cut-off node under the pointer
		if (xTip >= 0)
		{
			int iTextW = fm.stringWidth(tnMouseOver.sText);
			g.setColor(colToolTipBack);
			g.fillRect(xTip, yTip, iTextW + 4, iRowHeight);
			g.setColor(colToolTipFore);
			g.drawRect(xTip, yTip, iTextW + 3, iRowHeight - 1);
			g.drawString(tnMouseOver.sText, xTip + 2, yTip + (iRowHeight - fm.getHeight()) / 2 + fm.getAscent());
		}
		if (sBorder.equals("Yes"))
		{
			g.setColor(getForeground());
			g.drawRect(0, 0, iW - 1, iH - 1);
		}
	}

	// A horizontal or vertical line, a dot every iLineStep pixels (1 draws it solid).
	private void drawDotted(Graphics g, int x1, int y1, int x2, int y2)
	{
		int iStep = Math.max(1, iLineStep);
		// Only horizontal or vertical lines are meant; x1 > x2 or y1 > y2 draws nothing.
		for (int x = x1; x <= x2; x += iStep)
		{
			for (int y = y1; y <= y2; y += iStep)
			{
				g.drawLine(x, y, x, y);
			}
		}
	}

	//***********************************//
	//*** Mouse                       ***//
	//***********************************//

	public boolean handleEvent(Event event)
	{
		if (event.target == sbV)
		{
			iTop = sbV.getValue();
			repaint();
			// Scrollbar events stop here and never reach the applet.
			return true;
		}
		return super.handleEvent(event);
	}

	public boolean mouseMove(Event event, int x, int y)
	{
		setMouseOver(rowAt(y));
		// false passes the move on to the applet as well.
		return false;
	}

	public boolean mouseExit(Event event, int x, int y)
	{
		setMouseOver(null);
		return false;
	}

	// A press on a folder's marker opens or closes it and stops there; a press elsewhere on a row
	// selects the node and passes on, so JAVATreeR opens its links.
	public boolean mouseDown(Event event, int x, int y)
	{
		TreeNode tn = rowAt(y);
		// The applet reads the mouse-over node when the press passes on; a press below the rows
		// clears it.
		setMouseOver(tn);
		if (tn == null)
		{
			return false;
		}
		int iDepth = depth(tn);
		boolean bFolder = tn.vChildren.size() > 0;
		// The marker is the indent column at the node's depth: depth 1 with indent 16 covers x 16
		// to 31.
		if ((bFolder) && (x >= iDepth * iIndent) && (x < (iDepth + 1) * iIndent))
		{
			tn.bExpanded = !tn.bExpanded;
			redraw();
			return true;
		}
		tnSelected = tn;
		// With double click on, a single press only selects and stops; a second press goes on.
		if ((sDblClick.equals("Yes")) && (event.clickCount < 2))
		{
			repaint();
			return true;
		}
		if (bFolder) { tn.bExpanded = !tn.bExpanded; }
		redraw();
		return false;
	}

	private void setMouseOver(TreeNode tn)
	{
		if (tn != tnMouseOver)
		{
			tnMouseOver = tn;
			repaint();
		}
	}

	// The node of the shown row at y, or null below the last row.
	private TreeNode rowAt(int y)
	{
		int iRow = iTop + y / iRowHeight;
		// Negative y is checked on its own because division rounds toward zero: y -5 would give
		// row iTop.
		if ((y < 0) || (iRow >= vRows.size())) { return null; }
		return vRows.elementAt(iRow);
	}
}
