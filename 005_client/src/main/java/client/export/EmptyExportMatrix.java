package client.export;

/**
 * Dummy implementation of a export matrix. This class can be used to explicitly express that a
 * specific export procedure cannot be executed.
 * 
 */
public class EmptyExportMatrix implements ExportMatrix {

    @Override
    public int getNumRows() {
        return 0;
    }

    @Override
    public int getNumColumns() {
        return 0;
    }

    @Override
    public String get(int iRow, int iColumn) {
        // Both sizes are zero, so loops bounded by them never call this; direct calls get null.
        return null;
    }

    @Override
    public Class<?> getCellClass(int iRow, int iColumn) {
        return null;
    }

}
