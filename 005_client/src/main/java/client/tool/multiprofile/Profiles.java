/*
 * Holds the default set of profiles and the profile selected first.
 */
package client.tool.multiprofile;

import domain.category.Profile;

import java.util.Arrays;
import java.util.List;

public class Profiles {

    /**
     * Arrays.asList gives a fixed-size list, so adding or removing entries throws, though set
     * still works.
     */
    public static final List<Profile> DEFAULT_PROFILES = Arrays.asList(Profile.SAMPLE, Profile.ANATOMY,
            Profile.CELL_TYPE, Profile.PERTURBATION, Profile.CELL_LINE,
            Profile.NEOPLASM, Profile.ANATOMY_NEOPLASM_CELL_LINE);
    /**
     * ANATOMY is also in DEFAULT_PROFILES.
     */
    public static final Profile DEFAULT_INITIAL_PROFILE = Profile.ANATOMY;

}
