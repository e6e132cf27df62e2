/*
 * Orders gene table rows by their membership pair, using the same MembershipComparator that the
 * gene table uses to sort its membership column.
 */
package client.tool.gse;

import java.util.Comparator;

public class GeneTableRowMemberShipComparator implements
		Comparator<GeneTableRow> {
	private MembershipComparator membershipComparator = new MembershipComparator();

	@Override
	public int compare(GeneTableRow o1, GeneTableRow o2) {
		return membershipComparator.compare(o1.getMembership(), o2
				.getMembership());
	}
}
