package client.export;

import java.util.Collections;
import java.util.List;

/**
 * Interface for a matrix to be exported. The cell values are provided by the <code>get</code>
 * method.
 * 
 */
public interface ExportMatrix {

    public int getNumRows();

    public int getNumColumns();

    public String get(int iRow, int iColumn);

    /**
     * Defaults to no comment lines; implementations override it to add some.
     */
    public default List<String> getComments() {
    	return Collections.emptyList();
    }

    public Class<?> getCellClass(int iRow, int iColumn);

}
