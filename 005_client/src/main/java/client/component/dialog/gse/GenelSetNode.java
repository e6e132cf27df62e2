/*
 * Tree node that holds either a plain caption, a gene set collection or a single gene set, plus a
 * parent link and a mutable child list. A node with neither a collection nor a gene set counts as
 * a root. So nodes built with a caption, or with the no-argument constructor, are roots.
 */
package client.component.dialog.gse;

import domain.category.tree.Node;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;

import java.util.ArrayList;
import java.util.List;

public class GenelSetNode implements Node<GenelSetNode> {	
	private String caption;
	private GenelSetNode parent;
	private List<GenelSetNode> children;
	private GenelSetCollectionTO collection;
	private GenelSetTO genelSet;

	public GenelSetNode() {
		this(null,null,null,null);
	}
	
	public GenelSetNode(String caption) {
		this(caption,null,null,null);
	}
	
	public GenelSetNode(GenelSetNode parent,GenelSetCollectionTO collection) {
		this(null,parent,collection,null);
	}

	public GenelSetNode(GenelSetNode parent,GenelSetTO genelSet) {
		this(null,parent,null,genelSet);
	}
	
	private GenelSetNode(String caption,GenelSetNode parent,GenelSetCollectionTO collection,GenelSetTO genelSet) {
		this.caption=caption;
		this.parent=parent;
		this.collection=collection;
		this.genelSet=genelSet;
		// Children start as an empty list of capacity zero; the tree factory adds to this same
		// list through getChildren.
		children=new ArrayList<GenelSetNode>(0);
	}

	public String getCaption() {
		return caption;
	}
	
	public GenelSetCollectionTO getCollection() {
		return collection;
	}

	public GenelSetTO getGenelSet() {
		return genelSet;
	}

	public GenelSetNode getParent() {
		return parent;
	}

	public void setParent(GenelSetNode parent) {
		this.parent = parent;
	}
	
	public List<GenelSetNode> getChildren() {
		return children;
	}

	public void setChildren(List<GenelSetNode> children) {
		this.children=children;
	}
	
	public boolean isRoot() {
		return collection==null && genelSet==null;
	}
}
