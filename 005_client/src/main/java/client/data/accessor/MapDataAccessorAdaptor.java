/*
 * Presents a map as a matrix accessor: the first key is ignored and each lookup uses only the
 * second key.
 */
package client.data.accessor;

import java.util.Map;

public class MapDataAccessorAdaptor<Y, T> implements MatrixDataAccessor<Void, Y, T> {
	private Map<Y, T> map;

	public MapDataAccessorAdaptor(Map<Y, T> map) {
		this.map = map;
	}

	@Override
	public T get(Void x, Y y) {
		return map.get(y);
	}
}
