/*
 * Table model that fills costly columns lazily in blocks of 100 rows. Reading such a cell in an
 * unloaded block queues that block and returns null. One SwingWorker at a time passes a copy of
 * the block's elements to loadChunk in the background, then marks the block loaded, repaints its
 * rows and starts the next queued block. A modification counter bumped by update lets results
 * computed for a replaced element list be thrown away. Shared state is guarded by the model's
 * monitor.
 */
package client.chart.decorator;

import client.exception.DefaultExceptionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.swing.SwingWorker;

public abstract class ChunkedElementTableModel<T> extends AbstractElementTableModel<T> {

    private static final int CHUNK_SIZE = 100;

    private int modificationCount;
    private ChunkState[] chunkStates;
    private Queue<Integer> requestedChunks;
    private ChunkWorker chunkWorker;

    private List<ChunkListener> listeners;

    private enum ChunkState {
        MISSING, REQUESTED, LOADED;
    }

    public ChunkedElementTableModel(List<T> elements) {
        super(elements);
        this.chunkStates = createChunkStates(elements.size());
        this.requestedChunks = new LinkedList<Integer>();
        listeners = new ArrayList<ChunkListener>();
    }

    @Override
    final public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        if (isChunkColumn(columnIndex)) {
            // For example, row 250 falls in chunk 2, which covers rows 200 to 299.
            int chunkIndex = rowIndex / CHUNK_SIZE;

            switch (chunkStates[chunkIndex]) {
            case MISSING:
                // The cell shows null until the chunk arrives; the later rows-updated event makes
                // the table read the cell again.
                requestChunk(chunkIndex);
                return null;

            case REQUESTED:
                return null;

            case LOADED:
                return getCellValueAt(rowIndex, columnIndex);

            default:
                throw new IllegalArgumentException("rowIndex/columnIndex out of range");
            }
        }

        return getCellValueAt(rowIndex, columnIndex);
    }

    final public synchronized void update(List<T> elements) {
        // Bumping the counter marks any worker still running as stale, so chunkLoaded ignores its
        // result.
        modificationCount++;

        requestedChunks.clear();
        chunkStates = createChunkStates(elements.size());

        super.update(elements);
    }

    public void addChunkListener(ChunkListener listener) {
        this.listeners.add(listener);
    }

    public void removeChunkListener(ChunkListener listener) {
        this.listeners.remove(listener);
    }

    private void fireChunksLoaded() {
        for (ChunkListener listener : this.listeners) {
            listener.chunksLoaded();
        }
    }

    protected abstract boolean isChunkColumn(int columnIndex);

    protected abstract void loadChunk(List<T> chunk);

    protected abstract Object getCellValueAt(int rowIndex, int columnIndex);

    private synchronized ChunkState[] createChunkStates(int numStates) {
        ChunkState[] chunkStates = new ChunkState[numStates];
        Arrays.fill(chunkStates, ChunkState.MISSING);
        return chunkStates;
    }

    private synchronized void requestChunk(int chunkIndex) {
        chunkStates[chunkIndex] = ChunkState.REQUESTED;
        requestedChunks.add(chunkIndex);

        loadNextChunk();
    }

    private synchronized void loadNextChunk() {
        // Only one worker runs at a time; later requests wait in the queue until chunkLoaded or
        // the failure path clears chunkWorker.
        if (!requestedChunks.isEmpty() && chunkWorker == null) {
            int chunkIndex = requestedChunks.poll();
            int fromRow = chunkIndex * CHUNK_SIZE;
            // The last chunk is cut at the row count: with 250 rows, chunk 2 spans rows 200 to
            // 249, since toRow is exclusive.
            int toRow = Math.min((chunkIndex * CHUNK_SIZE) + CHUNK_SIZE, getRowCount());
            // subList is copied so the background thread works on its own list rather than on a
            // view of the model's list.
            List<T> chunk = new ArrayList<T>(elements.subList(fromRow, toRow));

            chunkWorker = new ChunkWorker(modificationCount, chunkIndex, fromRow, toRow, chunk);
            chunkWorker.execute();
        }

    }

    private synchronized void chunkLoaded(int modificationCount, int chunkIndex, int fromRow, int toRow) {
        // Only show the result if it is still up to date
        if (this.modificationCount == modificationCount) {
            chunkStates[chunkIndex] = ChunkState.LOADED;
            // toRow is exclusive, while fireTableRowsUpdated takes an inclusive last row.
            fireTableRowsUpdated(fromRow, toRow - 1);

            // Listeners hear only when nothing else is queued, not once per chunk.
            if (requestedChunks.isEmpty()) {
                fireChunksLoaded();
            }

        }

        // Cleared even for a stale result so that the queue can move on.
        chunkWorker = null;
    }

    private class ChunkWorker extends SwingWorker<Void, String> {

        private int modificationCount;
        private int chunkIndex;
        private int fromRow;
        private int toRow;
        private List<T> chunk;

        public ChunkWorker(int modificationCount, int chunkIndex, int fromRow, int toRow, List<T> chunk) {
            super();
            this.modificationCount = modificationCount;
            this.chunkIndex = chunkIndex;
            this.fromRow = fromRow;
            this.toRow = toRow;
            this.chunk = chunk;
        }

        @Override
        protected Void doInBackground() throws Exception {
            ChunkedElementTableModel.this.loadChunk(chunk);
            return null;
        }

        @Override
        protected void done() {
            try {
                get();
                ChunkedElementTableModel.this.chunkLoaded(modificationCount, chunkIndex, fromRow, toRow);
                ChunkedElementTableModel.this.loadNextChunk();
            } catch (Exception e) {
                // On failure the chunk stays REQUESTED, so its cells keep returning null and are
                // not requested again until update resets the states. The worker slot is freed so
                // that other queued chunks still load.
                DefaultExceptionHandler.handleSwingWorkerException(e, null);
                synchronized (ChunkedElementTableModel.this) {
                    chunkWorker = null;
                }
                ChunkedElementTableModel.this.loadNextChunk();
            }
        }

    }
}
