/*
 * Builds cache keys from identity: selections as a fixed prefix plus id, other identifiable
 * objects as class name plus id, and everything else through the default generator.
 */
package client.model.profile.cache;

import client.model.selection.Selection;

import domain.Identifiable;

import util.cache.key.DefaultCacheKeyGenerator;

public class InvalidatableCacheKeyGenerator extends DefaultCacheKeyGenerator
{
	@Override
	public String getKey(Object object) {
		if (object != null && object instanceof Selection) {
			return "Selection"+((Selection)object).getId();
		}
		else if (object != null && object instanceof Identifiable) {
			return object.getClass().getName()+((Identifiable)object).getId();
		}
		return super.getKey(object);
	}
}
