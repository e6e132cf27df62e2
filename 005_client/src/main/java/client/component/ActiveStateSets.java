/*
 * Shared set of the SELECTED and MIXED states, grouped under the experiment name.
 */
package client.component;

import java.util.EnumSet;

public class ActiveStateSets {

	public static final EnumSet<ActiveState> EXPERIMENT_STATES =
			EnumSet.of(ActiveState.SELECTED, ActiveState.MIXED);
}
