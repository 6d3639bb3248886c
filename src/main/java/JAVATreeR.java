/*
 * Shows a clickable navigation tree inside an applet and opens linked pages when an item is
 * clicked. On start, a background thread runs constructTree. It reads colour, sound, style, font
 * and image parameters into the TreeView, then loads item lines either from the file named by
 * CONTENT or from the I0, I1, ... parameters. workParam splits each line into parallel arrays
 * indexed by item number, makeNode creates the item's TreeNode, and makeTree links the nodes by
 * level. handleEvent routes mouse and key events to handlers that find a node's index in TN to get
 * its links, target frames and status text. The public methods add, remove and select nodes, and
 * they rely on the arrays that loading allocates.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class JAVATreeR extends Applet implements Runnable
{
	//***********************************//
	//*** Variable declaration        ***//
	//***********************************//
	Thread thJAVATree;
 /**
  * Empty hook, but handleEvent still consumes MOUSE_ENTER events on the tree by returning true
  * after calling it.
  */
 void treeView1_MouseEnter(java.awt.Event event) {}

 void treeView1_KeyPress(java.awt.Event event) {}

 /**
  * handleEvent calls this only when the hovered node changes, so the sound plays once per node
  * entered rather than on every mouse move.
  */
 void treeView1_MouseMove(java.awt.Event event) {
  //1
  try
  {
   if (!sMOUSEOVERSOUND.equals("none"))
   {
    play(getCodeBase(), sMOUSEOVERSOUND);
   }
  }
  catch(Exception e){}
  //2
	 for (int z = 0; z < iItemCnt; z++)
	 {
		if (TN[z] == treeView1.getMouseOverNode())
		{
		 sMO = aMO[z];
	   sHref = aHref[z];
	   newNode = TN[z];
		 break;
		}
	 }
	 sMO = sMO.trim();
	 // Falls back to the link when the item has no status text. For example, status "none" with
	 // href "page.html" shows "page.html".
	 if ( ( sMO.toLowerCase().equals("none") ) || ( sMO.toLowerCase().equals("")))
	 {
    sMO = sHref.trim();
   }
	 // oldNode stops the status bar from being rewritten for the node it already describes.
	 if (newNode != oldNode)
	 {
   	showStatus(sMO);
    oldNode = newNode;
   }
  }

	/**
	 * Status text given to lines starting with "***" in workParam.
	 */
	String sDefMO = "";
	String sCopyright = "NAVCO (www.navco.example)";
	/**
	 * These per-item arrays share one index with TN and iLevel: entry z of each describes the z-th
	 * item read. The loaders allocate them with 2999 entries each.
	 */
	String aHref[];
	String aFrame[];
	String aHref2[];
	String aFrame2[];
	String aExpand[];
	String aMO[];
	/**
	 * Depth of each item, where 0 means a root; makeTree uses it to choose the parent.
	 */
	int	iLevel[];
	/**
	 * Scratch fields that workParam fills from the current item line; any field missing from a
	 * line keeps the previous line's value.
	 */
	String sText = "";
	String sHref = "";
	String sFrame = "";
	String sHref2 = "";
	String sFrame2 = "";
	String sExpand = "";
	/**
	 * Ends up aliasing one of the default colour arrays below; see the loop in constructTree.
	 */
	int[] iColor;
	String sLevel = "";
	String sPic1 = "";
	String sPic2 = "";
	String sMO = "";
	int iItemCnt;
	/**
	 * Counts paint calls and is used only in the loading message.
	 */
	int iLoading;
	Font fFont = new Font("Dialog", Font.PLAIN, 12);
	boolean bExpand = false;
	/**
	 * Set from the AUTOEXPAND parameter; when true, nodes are added expanded regardless of their
	 * own expand field.
	 */
	boolean bTREE_AUTOEXPAND = false;
	String dblClick = "no";
	Image imgBG;
	/**
	 * Result of the last custom icon load in makeNode; it keeps the previous value if waiting is
	 * interrupted.
	 */
	private boolean m_fAllLoaded = false;
	private boolean bCopyright = false;
	/**
	 * Set at the end of constructTree even when loading failed partway, so run builds the tree at
	 * most once.
	 */
	private boolean allLoaded = false;
	/**
	 * Fallback applet size, used when the reported size is missing or too small.
	 */
	int intWidth = 200;
	int intHeight = 250;
        String sMOUSEOVERSOUND = "none";
        String sMOUSECLICKSOUND = "none";
        /**
         * ImgClosed and ImgOpen are scratch icons for makeNode. The Imgd fields are defaults taken
         * from the image parameters and stay null until one loads.
         */
        Image ImgClosed;
        Image ImgOpen;
        Image ImgdLeaf;
        Image ImgdClosed;
        Image ImgdOpen;
	int iYRec;
	String sLine;
	/**
	 * oldNode and newNode de-duplicate status text, while oldMouseOverNode lets handleEvent detect
	 * a change of hovered node.
	 */
	TreeNode oldNode;
	TreeNode newNode;
	TreeNode oldMouseOverNode;
	Graphics g1;
	Frame frame;

        /**
         * RGB triples used as colour defaults; constructTree overwrites them with parameter
         * values.
         */
        int iColorBlack[] = {0,0,0};
        int iColorWhite[] = {255,255,255};
        int iColorRed[] = {255,0,0};
        int iColorBlue[] = {0,0,255};
        int iColorYellow[] = {255,255,231};
        int iColorGreen[] = {0,255,0};
        /**
         * Order must match the switch cases in constructTree, where index x picks both the default
         * colour and the TreeView setter. For example, x = 5 (LINECOLOR) goes to setLineColor.
         */
        String sColorParam[] = {"BACKGROUND",
                                "FOREGROUND",
                                "SELBACKGROUND",
                                "SELFOREGROUND",
                                "MOUSEOVER",
                                "LINECOLOR",
                                "FOLDEROCOLOR",
                                "FOLDERCCOLOR",
                                "LEAFCOLOR",
                                "TOOLTIPBACKCOLOR",
                                "TOOLTIPFORECOLOR",
                                "MOUSEOVERFRAMECOLOR"};
        /**
         * Order must match the switch in constructTree; for example, index 2 (LINESTEP) is parsed
         * as an int.
         */
        String sNormalParam[] = {"STYLE",
                                 "MOUSEOVERFRAME",
                                 "LINESTEP",
                                 "TOOLTIP",
                                 "BORDER",
                                 "DOUBLECLICK",
                                 "AUTOEXPAND"};
        /**
         * Order matches the image switch: 0 open folder, 1 closed folder, 2 leaf, 3 background.
         */
        String sImageParam[] = {"FOLDER_OPEN",
                                "FOLDER_CLOSED",
                                "LEAF",
                                "BACKGROUNDIMAGE"};
                                
        TreeView treeView1;
	/**
	 * TN holds every item's node. makeTree uses TN1 to hold the latest node at each level, while
	 * addTreeNode uses it for the parent found for each added item.
	 */
	public TreeNode[] TN;
	public TreeNode[] TN1;


  /**
   * Opens the links of the selected node; event is never read, so setTreeNode can pass null.
   */
  void treeView1_MouseDown(Event event)
  {
   //1
   try
   {
    if (!sMOUSECLICKSOUND.equals("none"))
    {
     play(getCodeBase(), sMOUSECLICKSOUND);
    }
   }
   catch(Exception e){}
   //2
   try
   {
    int z = 0;
    // Identity lookup of the selected node; if none matches, the values left from an earlier item
    // are used.
    for (z = 0; z < iItemCnt; z++)
    {
      if (TN[z] == treeView1.getSelectedNode())
      {
     	 sHref = aHref[z];
       sFrame = aFrame[z];
       sHref2 = aHref2[z];
       sFrame2 = aFrame2[z];
       sExpand = aExpand[z];
       sMO = aMO[z];
     	 break;
   	  }
    }
    // Trimmed before comparing, because values from item lines may carry spaces around the
    // separators.
    sHref = sHref.trim();
    sFrame = sFrame.trim();
    sHref2 = sHref2.trim();
    sFrame2 = sFrame2.trim();
    sExpand = sExpand.trim();
    sMO = sMO.trim();
    //3
    if (!sHref.toLowerCase().equals("none"))
    {
     try
     {
      // Resolves sHref against the code base, so "page.html" with frame "main" loads into that
      // frame, while an absolute URL replaces the base. A malformed first link is skipped and the
      // second link is still tried.
      getAppletContext().showDocument(new URL(getCodeBase(), sHref), sFrame);
     }
     catch (MalformedURLException e) {}
    }

    if (!sHref2.toLowerCase().equals("none"))
    {
     try
     {
      // The second link opens in its own frame, so one click can update two frames; here a
      // malformed URL ends the method.
      getAppletContext().showDocument(new URL(getCodeBase(), sHref2), sFrame2);
     }
     catch (MalformedURLException e) { return; }
    }
   }
   catch (Exception e)
   {
    return;
   }
  }

  public void start()
  {
   // Draws the loading text at once, before the thread builds the tree.
   g1 = getGraphics();
   paint(g1);
   thJAVATree = new Thread(this);
   thJAVATree.start();
  }

  public void run()
  {
   // allLoaded prevents the tree from being rebuilt when the applet is started again; the TreeView
   // stays hidden until this build finishes.
   if (!allLoaded) { constructTree(); treeView1.show(true); }
  }

  public void stop()
  {
   thJAVATree.stop();
   thJAVATree = null;
  }

	public void paint(Graphics g)
	{
   // Only a progress message is painted here; the TreeView is a child component covering the
   // applet once shown.
   iLoading++;
   g.drawString("1st JAVA Navigator V5.5",10,20);
   g.drawString("Loading resource No."+iLoading,10,40);
   g.drawString("Please wait ...",10,60);
  }

	public void init() {
   super.init();
   this.setLayout(null);
   try {
    // addNotify is called after size() is read. A width below 20 or height below 50 is replaced by
    // the default, so a 0 by 0 report becomes 200 by 250.
    Dimension d = this.size();
    this.addNotify();
    intWidth = d.width;
    intHeight = d.height;
   } catch (Exception e){}
   if (intWidth < 20) { intWidth = 200; }
   if (intHeight < 50) { intHeight = 250; }
   treeView1 = new TreeView();
   treeView1.reshape(0, 0, intWidth, intHeight);
   treeView1.setFont(new Font("Dialog", Font.PLAIN, 12));
   this.add(treeView1);
   // Hidden until run has finished constructTree.
   treeView1.hide();
   showStatus("...1st JAVA Navigator[Tree] loading, please wait");
 }

	/**
	 * Selects the node whose text is sNode. When bExecute is true and the selection then matches
	 * that text exactly, it acts like a click and opens the node's links.
	 */
	public void setTreeNode(String sNode, boolean bExecute)
	{
   try
   {
    if (sNode == null) { return; }
	  treeView1.setNode(sNode);
   	if ((treeView1.getSelectedText()).equals(sNode) && (bExecute))
  	{
  	 treeView1_MouseDown(null);
  	}
  } catch (Exception e){ return;}
 }

	/**
	 * Returns null when nothing is selected.
	 */
	public String getTreeNode()
	{
   if (treeView1.getSelectedText() == null) { return null; }
	 else
	 { return (treeView1.getSelectedText()); }
  }

	/**
	 * Adds one item after loading. A null or blank href becomes "none", a null target becomes
	 * "none", and expand is set only for "yes" in any case. An empty parent text adds a root;
	 * otherwise the parent is found by selecting its text. The arrays must already be allocated by
	 * loading.
	 */
	public void addTreeNode(String s1ParentNodeText, String s1NodeText, String s1Href1, String s1Target1, String s1Href2, String s1Target2, String s1Statusbar, String s1Expand)
	{
   try
   {
    // Returning here leaves iItemCnt unchanged, while an exception below is caught and the count
    // still advances, leaving that slot unused.
    if (s1NodeText == null) { return; }
    aHref[iItemCnt] = "none";
    if ((s1Href1 != null) && (!(s1Href1.trim().equals(""))))
    {
     aHref[iItemCnt] = s1Href1;
    }
    if (s1Target1 != null) { aFrame[iItemCnt] = s1Target1; } else {aFrame[iItemCnt] = "none";};
    aHref2[iItemCnt] = "none";
    if ((s1Href2 != null) && (!(s1Href2.trim().equals(""))))
    {
     aHref2[iItemCnt] = s1Href2;
    }
    if (s1Target2 != null) { aFrame2[iItemCnt] = s1Target2; } else {aFrame2[iItemCnt] = "none";};
    aMO[iItemCnt] = "";
    if ((s1Statusbar != null) && (!(s1Statusbar.trim().equals("")))) { aMO[iItemCnt] = s1Statusbar; }
    aExpand[iItemCnt] = "NO";
    if ((s1Expand != null) && ((s1Expand.trim().toLowerCase()).equals("yes"))) { aExpand[iItemCnt] = "YES"; }
 	  // New items start with leaf icons; the parent is switched to folder icons below.
 	  TN[iItemCnt] = new TreeNode(s1NodeText, ImgdLeaf, ImgdLeaf);
    bExpand = false;
 	  if (aExpand[iItemCnt].toLowerCase().equals("yes")) { bExpand = true; }
 	  if (bTREE_AUTOEXPAND) { bExpand = true; }        
    if (s1ParentNodeText.trim().equals(""))
    {
     treeView1.append(TN[iItemCnt], bExpand);
    }
    else
    {
  	 // setNode selects the parent by its text and getSelectedNode reads it back; if no node has
  	 // that text, TN1 holds null.
  	 treeView1.setNode(s1ParentNodeText);
  	 TN1[iItemCnt] = treeView1.getSelectedNode();
 		 if (TN1[iItemCnt] != null)
 		 {
  	  TN1[iItemCnt].setCollapsedImage(ImgdClosed);
 		  TN1[iItemCnt].setExpandedImage(ImgdOpen);
    }
 		 treeView1.insert(TN[iItemCnt], TN1[iItemCnt], 0, bExpand);
    }
	  if (!bTREE_AUTOEXPAND)
 	  {
 	   if (aExpand[iItemCnt].trim().toUpperCase().equals("YES"))
  	  {
  	   bExpand = true;
    	}
  	  else
    	{
    	 bExpand = false;
    	}
   	}
    // Leaves the newly added node selected.
    treeView1.setNode(s1NodeText);
   } catch(Exception e){}
   iItemCnt++;
   treeView1.redraw();
  }

	public void delTreeNode(String sNode)
	{
  try
  {
   // Refuses to remove the fixed notice items; the text is trimmed before matching.
   if ( (sNode.trim().equals("(c)1997-2000 Navco")) ||
        (sNode.trim().equals("Copyright parameter missing!")) ||
        (sNode.trim().equals("1st JAVA Navigator[Tree]")) ||
        (sNode.trim().equals("For evaluation only")) ||
        (sNode.trim().equals("-------------------------------------")) ) { return; }
   treeView1.remove(sNode);
   treeView1.redraw();
   } catch(Exception e){ return;}
  }

	public void	constructTree()
	{
	 String strBG = "";
   iColor = new int[3];
   try
   {
    strBG = getParameter("COPYRIGHT");
    // The value must contain sCopyright after at least one leading character. Otherwise bCopyright
    // stays false and workParam shows the fixed notice items instead of content. A missing
    // parameter throws here and is caught, which also leaves it false.
    if (strBG.indexOf(sCopyright) > 0)
    {
     bCopyright = true;
    }
    else
    {
     bCopyright = false;
    }
   } catch(Exception e){}
   // iColor points at one of the shared default arrays rather than a copy, so the getCOLOR calls
   // below overwrite that default. Example: BACKGROUND=0,0,0 turns iColorWhite black, and
   // SELFOREGROUND (x = 3) then also comes out black unless it has its own parameter.
   for (int x = 0; x < 12; x++)
   {
	  switch(x)
  	{
    	case 0: iColor = iColorWhite; break;
     	case 1: iColor = iColorBlack; break;
     	case 2: iColor = iColorBlue; break;
     	case 3: iColor = iColorWhite; break;
     	case 4: iColor = iColorRed; break;
     	case 5: iColor = iColorBlack; break;
     	case 6: iColor = iColorBlack; break;
     	case 7: iColor = iColorBlack; break;
     	case 8: iColor = iColorBlack; break;
     	case 9: iColor = iColorYellow; break;
     	case 10: iColor = iColorBlack; break;
     	case 11: iColor = iColorRed; break;
   	 }
   	try
   	{
    	strBG = getParameter(sColorParam[x]);
    	// getCOLOR parses the whole string again for each of the three components.
    	if (strBG != null)
    	{
    	 iColor[0] = getCOLOR(0, sColorParam[x], strBG);
    	 iColor[1] = getCOLOR(1, sColorParam[x], strBG);
    	 iColor[2] = getCOLOR(2, sColorParam[x], strBG);
    	}
   	}catch(Exception e) {}
   	switch(x)
   	{
     case 0: treeView1.setBackground(new Color(iColor[0],iColor[1],iColor[2])); break;
   	 case 1: treeView1.setForeground(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 2: treeView1.setBgHilite(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 3: treeView1.setFgHilite(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 4: treeView1.setMOHilite(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 5: treeView1.setLineColor(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 6: treeView1.setFolderOColor(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 7: treeView1.setFolderCColor(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 8: treeView1.setLeafColor(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 9: treeView1.setToolTipBackColor(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 10: treeView1.setToolTipForeColor(new Color(iColor[0],iColor[1],iColor[2])); break;
     case 11: treeView1.setMouseOverFrameColor(new Color(iColor[0],iColor[1],iColor[2])); break;
   	 }
   	}//for
    try {
    // "none" disables the sound; any other value is a file resolved against the code base when
    // played.
    sMOUSEOVERSOUND = "none";
    strBG = getParameter("MOUSEOVERSOUND");
    if (strBG != null)
    {
     sMOUSEOVERSOUND = strBG;
    }
   }catch(Exception e) {}
   try {
    sMOUSECLICKSOUND = "none";
    strBG = getParameter("MOUSECLICKSOUND");
    if (strBG != null)
    {
     sMOUSECLICKSOUND = strBG;
    }
   }catch(Exception e) {}
   for (int x = 0; x < 7; x++)
   {
	  // strBG is null when the parameter is absent, and each case applies its own default.
	  try {strBG = getParameter(sNormalParam[x]);}catch(Exception e) {}
	  switch (x)
  	{
   	 case 0: if (strBG == null) strBG = "AXAA"; treeView1.setStyle(strBG); break;
   	 case 1: if (strBG == null) strBG = "none"; treeView1.setMouseOverStyle(strBG); break;
   	 // A missing or non-numeric LINESTEP throws and is ignored, so the TreeView keeps its own
   	 // step.
   	 case 2: try { treeView1.setLineStep(Integer.parseInt(strBG)); } catch(Exception e) {} break;
   	 case 3: 
   	  // Tooltips default to on; only "no" in any case is normalised, and other values pass through
   	  // unchanged.
   	  try { if (strBG == null) strBG = "Yes"; if (strBG.trim().toLowerCase().equals("no")) { strBG ="No"; }}catch(Exception e){}
   	  treeView1.setToolTip(strBG); break;
   	 case 4: if (strBG == null) strBG = "No";
   	  try { if (strBG.trim().toLowerCase().equals("yes")) { strBG = "Yes"; }}catch(Exception e){}
   	  treeView1.setBorder(strBG); 
   	  break;
   	 case 5: if (strBG == null) strBG = "No";
   	  try { if (strBG.trim().toLowerCase().equals("yes")) { strBG = "Yes"; }}catch(Exception e){}
   	  treeView1.setDblClick(strBG);
   	  break;
   	 // An absent AUTOEXPAND makes trim throw on null, which is caught and leaves false.
   	 case 6: bTREE_AUTOEXPAND = false;
     try {
      if (strBG.trim().toLowerCase().equals("yes")) { bTREE_AUTOEXPAND = true; }
     }catch(Exception e){}
     break;
  	}
  }
  try
  {
   // Expects name;style;size, so "Serif;bold;14" gives bold 14-point Serif. Any style other than
   // bold or italic is plain, and a missing field or bad size keeps fFont, which defaults to
   // Dialog 12.
   strBG = getParameter("FONT");
   String fName = "";
   String fStyle = "";
   String fSize = "";
   int iStyle = Font.PLAIN;
   if (strBG != null)
   {
    StringTokenizer parser = new StringTokenizer(strBG, ";");
    try {
     fName = parser.nextToken();
     fStyle = parser.nextToken();
     fSize = parser.nextToken();
     if (fStyle.trim().toLowerCase().equals("bold")) { iStyle = Font.BOLD; }
     if (fStyle.trim().toLowerCase().equals("italic")) { iStyle = Font.ITALIC; }
     fFont = new Font(fName,iStyle,(Integer.parseInt(fSize.trim())));
    }
    catch (NoSuchElementException e) { System.out.println(strBG + " Parameter Error(1)"); }
    catch (Exception e) { System.out.println(strBG + " Parameter Error(2)"); }
   }
   treeView1.setFont(fFont);
 	}catch(Exception e) {}
 	for (int x = 0; x < 4; x++)
 	{
 	 try {strBG = getParameter(sImageParam[x]);
 	 // Reset on each pass, so an absent parameter makes getHeight throw; the outer catch absorbs
 	 // this and leaves that default unchanged.
 	 imgBG = null;
 	 if (strBG != null)
 	 {
 	  imgBG = getImage(getCodeBase(), strBG);
 	  MediaTracker m = new MediaTracker(this);
    try{
     m.addImage(imgBG, 0);
     // Waits for the full load so the height is known; a failed load reports a height that is not
     // positive and is rejected below.
     m.waitForAll();
    }catch(InterruptedException e){}
   }
   switch(x)
  	{
     case 0: {if (imgBG.getHeight(this) > 0)
              {ImgdOpen = imgBG;} else
              {System.out.println("Error - couldn't find FOLDER OPEN IMAGE - please check image URL");
              }
              break;
             }
     case 1: {if (imgBG.getHeight(this) > 0)
              {ImgdClosed = imgBG;}else
              {System.out.println("Error - couldn't find FOLDER CLOSED IMAGE - please check image URL");
              }
              break;
             }
     case 2: {if (imgBG.getHeight(this) > 0)
              {ImgdLeaf = imgBG;}else
              {System.out.println("Error - couldn't find LEAF IMAGE - please check image URL");
              }
              break;
             }
   	 case 3: {if (imgBG.getHeight(this) > 0)
              {treeView1.setBGImage(imgBG);
               treeView1.repaint();
              }else
              {System.out.println("Error - couldn't find BACKGROUND IMAGE - please check image URL");
              }
              break;
             }
   	}
   } catch(Exception e){}
  }//for x
  try
  {
   strBG = null;
   strBG = getParameter("CONTENT");
   if (strBG == null)
   {
    getParameterContent();
   }
   else
   {
    getFileContent(strBG);
   }
  }catch(Exception e){}
	allLoaded = true;
 }

 private void getParameterContent()
 {
  repaint();
  int i = 0;
  while (getParameter("I"+i) != null)
  {
   i++;
  }
  // Room for 2999 items; a further item throws, and constructTree's catch then ends loading.
  aHref = new String[2999];
  aFrame = new String[2999];
  aHref2 = new String[2999];
  aFrame2 = new String[2999];
  aExpand = new String[2999];
  aMO = new String[2999];
  iLevel = new int[2999];
  TN = new TreeNode[2999];
  TN1 = new TreeNode[2999];
  String strBG = null;

  for (int x = 0; x < i; x++)
  {
   strBG = getParameter("I"+x);
   if (strBG == null)
   {
    System.out.println("I"+x+" Parameter Error");
   }
   workParam("I"+x,strBG);
  }

  // The count also includes any notice items workParam added.
  makeTree(iItemCnt);
 }

 private void getFileContent(String str1BG)
 {
  repaint();
  readFile(str1BG);
  makeTree(iItemCnt);
 }

 /**
  * Order matters: a press over a node is handled before hover logic, and anything unmatched goes
  * to the superclass.
  */
 public boolean handleEvent(Event event)
 {
  //1
  try { if ( ((treeView1.getMouseOverNode() != null)) && ((event.target == treeView1) && (event.id == Event.MOUSE_DOWN)) )
  {
   treeView1_MouseDown(event);
   return true;
  }
  } catch (Exception e){}
  //2
  if ( (event.target == treeView1) && (event.id == Event.MOUSE_ENTER))
  {
   treeView1_MouseEnter(event);
   return true;
  }
  //3
  try
  {
   // Only a change of hovered node reaches treeView1_MouseMove; moves within the same node fall
   // through to the remaining checks.
   if ( (oldMouseOverNode != treeView1.getMouseOverNode()) && 
        (treeView1.getMouseOverNode() != null) && 
        ((event.target == treeView1) && (event.id == Event.MOUSE_MOVE)) )
   {
    treeView1_MouseMove(event);
    oldMouseOverNode = treeView1.getMouseOverNode();
    return true;
   }
  } catch (Exception e){}
  //4
  if ( (event.target == treeView1) && (event.id == Event.KEY_PRESS))
  {
   treeView1_KeyPress(event);
   return true;
  }
  //5
  return super.handleEvent(event);
 }

 /**
  * Parses "r,g,b" and returns component 0 (red), 1 (green) or 2 (blue), with any other index
  * giving 255. For example, "10,20,30" with component 1 gives 20. Fewer than three fields leaves
  * all three at 255. A bad number stops parsing at that field, so "10,x,30" gives 10, 255, 255.
  */
 private int getCOLOR(int iComponent, String sWhat, String sPBG)
 {
  int iRed = 255;
  int iBlue = 255;
  int iGreen = 255;
  StringTokenizer parser = new StringTokenizer(sPBG, ",");
  try {
   String sRed = parser.nextToken();
   String sGreen = parser.nextToken();
   String sBlue = parser.nextToken();
   iRed = Integer.parseInt(sRed);
   iGreen = Integer.parseInt(sGreen);
   iBlue = Integer.parseInt(sBlue);
  }
  catch (NoSuchElementException e) { System.out.println(sWhat + " Parameter Error(1)"); }
  catch (Exception e) { System.out.println(sWhat + " Parameter Error(2)"); }
  switch (iComponent)
  {
   case 0: return iRed;
   case 1: return iGreen;
   case 2: return iBlue;
  }
  return 255;
 }

 /**
  * Chooses icons from sP1: "none", empty or "leaf" gives leaf icons, and "folder" gives the folder
  * pair. Any other value is an image file for the closed state, with sP2 used for the open state.
  */
 private void makeNode(int iNCnt, String sT, String sP1, String sP2)
 {
  ImgClosed = ImgdLeaf;
  ImgOpen = ImgdLeaf;
  if ( ( !sP1.trim().toLowerCase().equals("none") ) && (!sP1.trim().toLowerCase().equals("")) && (!sP1.trim().toLowerCase().equals("leaf")) )
  {
   if  (sP1.trim().toLowerCase().equals("folder"))
   {
    ImgClosed = ImgdClosed;
    ImgOpen = ImgdOpen;
   }
   else
   {
    ImgClosed = getImage(getCodeBase(), sP1);
    ImgOpen = getImage(getCodeBase(), sP2);
    MediaTracker m = new MediaTracker(this);
    try {
     m.addImage(ImgClosed, 0);
     m.addImage(ImgOpen, 1);
     m.waitForAll();
     // An error on either custom icon switches both back to the leaf icon.
     m_fAllLoaded = !m.isErrorAny();
    }catch(InterruptedException e){}

    if (!m_fAllLoaded)
    {
     ImgClosed = ImgdLeaf;
     ImgOpen = ImgdLeaf;
    }
   }
  }
  TN[iNCnt] = new TreeNode(sT, ImgClosed, ImgOpen);
 }

	/**
	 * Links the first iNodeCnt nodes into the view by level, in reading order.
	 */
	private void makeTree(int iNodeCnt)
	{
  // Start building up tree view.
  bExpand = false;
	for (int y = 0; y < iNodeCnt; y++)
	{
 	 // The flag used for item y is set at the end of the previous pass from item y-1's expand
 	 // field; the first item gets false unless AUTOEXPAND is on.
 	 if (bTREE_AUTOEXPAND) { bExpand = true; }
   if (iLevel[y] == 0)
   {
   	treeView1.append(TN[y], bExpand);
   }
   else
   {
  	// The parent is TN1[level - 1], the latest node one level up. With levels 0,1,1,0,1, items 1
  	// and 2 go under item 0 and item 4 goes under item 3. A level n therefore needs an earlier
  	// item at level n - 1.
  	treeView1.insert(TN[y], TN1[iLevel[y]-1], 0, bExpand);
   }
   // Records this node as the latest at its level, so following deeper items attach to it.
   TN1[iLevel[y]] = TN[y];
 	 if (!bTREE_AUTOEXPAND)
 	 {
   	if (aExpand[y].trim().toUpperCase().equals("YES"))
  	 {
    	bExpand = true;
    }
    else
    {
     bExpand = false;
    }
   }
  }
  treeView1.redraw();
 }

	private void workParam(String sItem, String sP)
	{
    if (bCopyright)
    {
     sHref2 = "None";
     sFrame2 = "None";
     sMO = "None";
     sExpand = "NO";
     // A "***" line only sets scratch fields and adds no item.
     if (sP.startsWith("***"))
     {
      sHref = "None";
      sFrame = "None";
      sMO = sDefMO;
     }
     else
     {
      // Fields in order: text; href; frame; level; icon1; icon2; status text; href2; frame2;
      // expand.
      StringTokenizer parser = new StringTokenizer(sP, ";");
      int iCnt = 0;
      iCnt = parser.countTokens();
      iCnt =  iCnt -10;
      // Warns when the count is not 10 but still reads whatever fields are present.
      if (iCnt != 0) System.out.println("*** Warning in parameter '" + sItem + "' - Item count is ( " + parser.countTokens() +" ) instead of ( 10 ) *** " );
      try {
      	sText = parser.nextToken();
       sHref = parser.nextToken();
       sFrame = parser.nextToken();
       sLevel = parser.nextToken();

       sPic1 = parser.nextToken();
       sPic2 = parser.nextToken();
       sMO = parser.nextToken();
       sHref2 = parser.nextToken();
       sFrame2 = parser.nextToken();
       sExpand = parser.nextToken();
       } catch (NoSuchElementException e) {}
       catch(Exception e) { System.out.println(sItem + " Parameter Error(3)"); }
      sLevel = sLevel.trim();
      iLevel[iItemCnt] = 0;
      // A missing or non-numeric level becomes 0, making the item a root.
      try { iLevel[iItemCnt] = Integer.parseInt(sLevel); } catch(Exception e){}
	   aHref[iItemCnt] = sHref;
   	 aFrame[iItemCnt] = sFrame;
   	 aHref2[iItemCnt] = sHref2;
   	 aFrame2[iItemCnt] = sFrame2;
     aExpand[iItemCnt] = sExpand;
     aMO[iItemCnt] = sMO;
     makeNode(iItemCnt, sText, sPic1, sPic2);
     iItemCnt++;
    }
   }
   else
   {
    //---- Copyright missing
    if (iItemCnt == 0)
    {
     // Only the first call adds these two notice items, and later calls add nothing, so the tree
     // shows just these two.
     makeNode(iItemCnt, "(c)1997-2000 Navco-Global", "SLauscomp.gif", "SLauscomp.gif");
     iLevel[iItemCnt] = 0;
     aHref[iItemCnt] = "http://www.navco.example";
     aFrame[iItemCnt] = "_blank";
     aHref2[iItemCnt] = "none";
     aFrame2[iItemCnt] = "none";
     aExpand[iItemCnt] = "NO";
     aMO[iItemCnt] = "1st Navigator [Tree] (c)1997-2000 Navco-Global.";
     iItemCnt++;
     makeNode(iItemCnt, "Copyright parameter missing!", "none", "none");
     iLevel[iItemCnt] = 0;
     aHref[iItemCnt] = "http://www.navco.example";
     aFrame[iItemCnt] = "main";
     aHref2[iItemCnt] = "none";
     aFrame2[iItemCnt] = "none";
     aExpand[iItemCnt] = "NO";
     aMO[iItemCnt] = "Copyright parameter missing!";
     iItemCnt++;
    }
   }
 }

	public String getAppletInfo()
	{
   return "1st JAVA Navigator [Tree] 5.5 (c)1997-2000 Navco-Global (www.navco.example)";
 }

	/**
	 * Reads the item file relative to the code base and feeds each line to workParam, allocating
	 * fresh arrays first.
	 */
	private void readFile(String tFile)
	{
  aHref = new String[2999];
  aFrame = new String[2999];
  aHref2 = new String[2999];
  aFrame2 = new String[2999];
  aExpand = new String[2999];
  aMO = new String[2999];
  iLevel = new int[2999];
  TN = new TreeNode[2999];
  TN1 = new TreeNode[2999];
  sLine = "";
  iYRec = 0;
  InputStream in = null;

  try
  {
   URL u = new URL(getCodeBase(), tFile);
   u.openConnection();
   Object oContent = u.getContent();
   // getContent has already opened the file; its stream is read rather than fetching the file again.
   if (oContent instanceof InputStream) { in = (InputStream) oContent; } else { in = u.openStream(); }
   DataInputStream datainStream = new DataInputStream(in);
   // Each non-blank line is one item in workParam's format. Blank lines are skipped and not
   // counted, so "Line: n" numbers the non-blank lines from 0.
   while ((sLine = datainStream.readLine()) != null)
   {
    if (!sLine.trim().equalsIgnoreCase(""))
  	 {
  	  workParam("Line: " + iYRec, sLine);
      iYRec++;
     }
   }
  }
  catch (MalformedURLException e)
  {
   System.err.println( "URL Error" );
  }
  catch (IOException  e)
  {
   System.out.println("Error - File not found ("+getCodeBase() + tFile+")");
   e.printStackTrace();
  }
  finally
  {
   // Closes the stream whether reading finished or failed.
   try { if (in != null) in.close(); } catch (IOException e) {}
  }
 }
}
