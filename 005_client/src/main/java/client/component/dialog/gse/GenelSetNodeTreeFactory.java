/*
 * Builds the gene set tree from a list of collections and a separate list of gene sets, each under
 * its own captioned root. Collections are walked depth first, and each collection node adds its
 * own gene sets before its child collections. Every gene set node is also put into an
 * insertion-ordered map, pointing at a one-element set holding its gene set. The roots and the map
 * are returned together as a pair.
 */
package client.component.dialog.gse;

import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

/**
 * Factory class to create a tree of GenelSetNode entities. 
 */
public class GenelSetNodeTreeFactory {
	private static final String COLLECTIONS_NODE_NAME="Collections of gene sets";
	private static final String GENE_SELECTIONS_NODE_NAME="Gene Selections";

	public static Pair<List<GenelSetNode>,Map<GenelSetNode,Set<GenelSetTO>>> create(List<GenelSetCollectionTO> collections,List<GenelSetTO> genelSelectionsGenelSets) {
		Map<GenelSetNode,Set<GenelSetTO>> genelSetsByNode=new LinkedHashMap<GenelSetNode,Set<GenelSetTO>>();
		
		GenelSetNode collectionsNode=new GenelSetNode(COLLECTIONS_NODE_NAME);
		addCollections(collectionsNode, collections, genelSetsByNode);
		GenelSetNode genelSelectionsNode=new GenelSetNode(GENE_SELECTIONS_NODE_NAME);
		addGenelSets(genelSelectionsNode, genelSelectionsGenelSets, genelSetsByNode);
		
		List<GenelSetNode> rootNodes=new ArrayList<GenelSetNode>();
		// A root is kept only if it received at least one child, so an empty input list leaves
		// that root out, while the map is returned either way.
		if (collectionsNode.getChildren().size()>0) rootNodes.add(collectionsNode);
		if (genelSelectionsNode.getChildren().size()>0) rootNodes.add(genelSelectionsNode);
		
		return new Pair<List<GenelSetNode>,Map<GenelSetNode,Set<GenelSetTO>>>(rootNodes,genelSetsByNode);
	}
	
	private static void addCollections(GenelSetNode parentNode,Collection<GenelSetCollectionTO> collections,Map<GenelSetNode,Set<GenelSetTO>> genelSetsByNode) {
		for (GenelSetCollectionTO collection : collections) {
			GenelSetNode collectionNode=new GenelSetNode(parentNode,collection);
			parentNode.getChildren().add(collectionNode);
			addGenelSets(collectionNode,collection.getGenelSets(),genelSetsByNode);				
			// Recursion turns nested collections into child nodes of their parent collection's
			// node, below that collection's gene set nodes.
			addCollections(collectionNode,collection.getChildren(),genelSetsByNode);
		}
	}
	
	private static void addGenelSets(GenelSetNode collectionNode,Collection<GenelSetTO> genelSets,Map<GenelSetNode,Set<GenelSetTO>> genelSetsByNode) {
		for (GenelSetTO genelSet : genelSets) {
			GenelSetNode geneSetNode=new GenelSetNode(collectionNode,genelSet);
			collectionNode.getChildren().add(geneSetNode);
			// GenelSetNode defines no equals or hashCode, so map keys compare by identity, and two
			// nodes for the same gene set stay separate entries.
			genelSetsByNode.put(geneSetNode,Collections.singleton(genelSet));
		}
	}
}
