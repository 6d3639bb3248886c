import java.awt.Image;
import java.util.Vector;

/**
 * One item of a TreeView: its text, its two images and its place in the tree, which TreeView
 * keeps. An open node shows its expanded image, a closed one its collapsed image.
 */
public class TreeNode
{
	String sText;
	Image imgCollapsed;
	Image imgExpanded;
	/**
	 * Null for a top-level node; TreeView then looks for the node among its roots, and isInTree
	 * climbs these links.
	 */
	TreeNode tnParent;
	Vector<TreeNode> vChildren = new Vector<TreeNode>();
	/**
	 * Every node starts closed.
	 */
	boolean bExpanded = false;

	public TreeNode(String sText, Image imgCollapsed, Image imgExpanded)
	{
		this.sText = sText;
		this.imgCollapsed = imgCollapsed;
		this.imgExpanded = imgExpanded;
	}

	public void setCollapsedImage(Image imgCollapsed)
	{
		this.imgCollapsed = imgCollapsed;
	}

	public void setExpandedImage(Image imgExpanded)
	{
		this.imgExpanded = imgExpanded;
	}
}
