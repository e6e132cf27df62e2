package client.component.dialog.gse;

import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;

import java.util.Comparator;

/**
 * Will sort GenelSetNodes based on gene set name. Nodes which are not gene sets (eg. collection like rat, human, mouse) will
 * be ordered above gene set nodes by name.
 *
 */
public class GenelSetNodeComparator implements Comparator<GenelSetNode> {

	@Override
	public int compare(GenelSetNode o1, GenelSetNode o2) {
		int result=0;
		if (o1.isRoot() && o2.isRoot()) {
			// Root captions compare ignoring case.
			result=o1.getCaption().compareToIgnoreCase(o2.getCaption());
		} else {
			GenelSetTO genelSet1=o1.getGenelSet();
			GenelSetTO genelSet2=o2.getGenelSet();
			if (genelSet1!=null && genelSet2!=null) {
				result=genelSet1.getName().compareToIgnoreCase(genelSet2.getName());
			} else if (genelSet1!=null) {
				// A genel set node sorts after any node without a genel set, so collections come
				// first.
				result=1;
			} else if (genelSet2!=null) {
				result=-1;
			} else {
				GenelSetCollectionTO collection1=o1.getCollection();
				GenelSetCollectionTO collection2=o2.getCollection();
				// Collection names compare case-sensitively, unlike genel set names above.
				result=collection1.getName().compareTo(collection2.getName());
			}
		}
		return result;
	}

}
