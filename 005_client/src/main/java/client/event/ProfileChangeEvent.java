/*
 * Carries a changed Profile along with its source; EventObject rejects a null source with
 * IllegalArgumentException, while the profile is stored unchecked.
 */
package client.event;

import domain.category.Profile;

import java.util.EventObject;

public class ProfileChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private Profile profile;

	public ProfileChangeEvent(Object source, Profile profile)
	{
		super(source);
		this.profile = profile;
	}

	public Profile getProfile()
	{
		return profile;
	}
}
