/*
 * Stores serialized values in one temporary random-access file and keeps, in memory, a map from
 * each key to the byte range holding its value. The map is access-ordered, so the least recently
 * used key is evicted once the map grows past maxEntries. Byte ranges freed by eviction or by
 * overwriting a key go into a list sorted by length, and writeObject takes the best fit from it
 * before appending at the end of the file. After removeThreshold evictions the whole cache is
 * emptied and the file truncated. A Cleaner closes the file on close() or when the instance
 * becomes unreachable.
 */
package util.cache;

import exception.InitializationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.Cleaner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * File based cache implementation.
 * @param <K> entry key type
 * @param <V> entry value type
 */
public final class FileCache<K, V> implements Cache<K, V>, AutoCloseable {
    /** Cleaner instance, for cleanable resources tracking, requires java 9+. */
    private static final Cleaner CLEANER = Cleaner.create();
    /** Initial buffer size for serializing objects. */
    private static final int BUFFER_SIZE = 50000;
    /** Minimum size of a free block split off a reused entry. */
    private static final int MIN_FREE_BLOCK_SIZE = 1000;

    /**
     * Entry position in file.
     */
    private static class PositionEntry {
        /** File position. */
        public long position;
        /** Object length. */
        public int length;

        /**
         * An empty range: writeObject fills in position and length itself.
         */
        public PositionEntry() {
            this(0, 0);
        }

        public PositionEntry(long position, int length) {
            this.position = position;
            this.length = length;
        }
    }

    /**
     * Orders ranges by length alone, which keeps freeEntryList sorted for the binary searches.
     * Lengths are never negative, so the subtraction stays in range.
     */
    private final Comparator<PositionEntry> positionEntryComparator = new Comparator<PositionEntry>() {
        @Override
        public int compare(PositionEntry o1, PositionEntry o2) {
            return o1.length - o2.length;
        }
    };

    /** Map from keys to file locations. */
    private final Map<K, PositionEntry> positionEntryMap;
    /** List containing empty blocks in file. */
    private final List<PositionEntry> freeEntryList;
    /** Cache file, opened in read-write mode. */
    private final RandomAccessFile file;
    /** Cleanable to release the file. */
    private final Cleaner.Cleanable fileCleanable;
    /** File location. */
    private final String path;
    /** Maximum number of cache entries. */
    private final int maxEntries;
    /** Number of entry removals after which the file is compacted. */
    private final int removeThreshold;
    /** Current number of remove entry operations. */
    private int removeCount;

    /**
     * Constructor.
     * @param maxEntries maximum number of cache entries
     * @param tmpFilePrefix temporary file prefix
     * @throws InitializationException if creating temporary files fails
     */
    public FileCache(int maxEntries, String tmpFilePrefix) throws InitializationException {
        // The eviction limit and the compaction threshold are the same number, so compaction
        // follows every maxEntries evictions.
        this.maxEntries = maxEntries;
        removeThreshold = maxEntries;
        removeCount = 0;

        // The third argument true makes get and put move a key to the tail, so the eldest entry is
        // the least recently accessed one.
        positionEntryMap = new LinkedHashMap<K, PositionEntry>(maxEntries, 0.75f, true) {
            /** Serial UID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(final Map.Entry<K, PositionEntry> eldest) {
                // Runs after each put that inserts a new key; size() already counts that key, so
                // with maxEntries 3, the fourth distinct key evicts one.
                final boolean remove = size() > maxEntries;
                if (remove) {
                    // The evicted value's bytes stay in the file; only its range is recorded as
                    // reusable.
                    addFreeEntry(eldest.getValue());
                    removeCount++;

                    if (removeCount >= removeThreshold) {
                        // Counts reaching removeThreshold empty the map, the free list and the
                        // file, dropping every entry at once.
                        compact();
                        removeCount = 0;
                    }
                }
                return remove;
            }
        };

        freeEntryList = new ArrayList<>();

        try {
            // A null suffix gives the temporary file the default suffix.
            final File tmpFile = File.createTempFile(tmpFilePrefix, null);
            tmpFile.deleteOnExit();
            path = tmpFile.getCanonicalPath();
            final RandomAccessFile cacheFile = new RandomAccessFile(tmpFile, "rw");
            file = cacheFile;

            // The cleanup lambda captures the local cacheFile rather than this, so it does not
            // keep the cache reachable and the Cleaner can still run it.
            fileCleanable = CLEANER.register(this, () -> {
                try {
                    cacheFile.close();
                } catch (IOException e) {
                    // ignore
                }
            });
        } catch (final Exception e) {
            // cleanup to release the file
            close();
            throw new InitializationException("Error creating cache file", e);
        }
    }

    // checks whether the cache file is still open
    private boolean isValid() {
        // The check is true only when getFD succeeds and the descriptor is still valid. Callers
        // run it only through assert, so it has no effect unless assertions are enabled.
        FileDescriptor fd = null;

        try {
            fd = file.getFD();
        } catch (final IOException e) {
            // ignore
        }

        return (fd != null  && fd.valid());
    }

    @Override
    public void clear() throws CacheException {
        positionEntryMap.clear();
        freeEntryList.clear();

        if (file != null) {
            try {
                // Truncating means the next writeObject appends at position 0.
                file.setLength(0);
            } catch (final IOException e) {
                throw new CacheException("Error truncating cache file ", e);
            }
        }
    }

    @Override
    public void close() {
        if (fileCleanable != null) {
            // Cleanable.clean runs the close action at most once, so a repeated close() or a later
            // automatic cleanup does not close the file again.
            fileCleanable.clean();
        }
    }

    private PositionEntry getFreeEntry(final int length) {
        PositionEntry entry = null;
        // Best fit: returns the shortest free range at least length bytes long. With free lengths
        // [800, 1200, 3000] and a request of 1000, binarySearch returns -2, giving insertion point
        // 1 and the 1200 range. A request of 4000 gives insertion point 3, equal to the size, so
        // null is returned.
        int index = Collections.binarySearch(freeEntryList, new PositionEntry(0, length), positionEntryComparator);

        if (index >= 0) {
            entry = freeEntryList.get(index);
        } else {
            index = -(index + 1);

            if (index < freeEntryList.size()) {
                entry = freeEntryList.get(index);
            }
        }

        if (entry != null) {
            freeEntryList.remove(index);
        }

        return entry;
    }

    private void addFreeEntry(final PositionEntry entry) {
        // Inserting at the search result or the insertion point keeps the list sorted by length;
        // equal lengths may land in any order.
        int index = Collections.binarySearch(freeEntryList, entry, positionEntryComparator);

        if (index < 0) {
            index = -(index + 1);
        }

        freeEntryList.add(index, entry);
    }

    private void compact() throws CacheException {
        clear();
    }

    private PositionEntry writeObject(final Object object) throws CacheException {
        assert isValid();

        PositionEntry entry = null;

        try {
            // The object is serialized into memory first because its byte length must be known
            // before a range can be chosen.
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BUFFER_SIZE);
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            final int length = byteArrayOutputStream.size();
            entry = getFreeEntry(length);

            if (entry == null) {
                entry = new PositionEntry();
                entry.position = file.length();
                entry.length = length;
            } else {
                // The unused tail is recorded as free only when larger than MIN_FREE_BLOCK_SIZE.
                // Example: a 5000-byte range holding 3000 bytes frees 2000 bytes at position +
                // 3000. A 3500-byte object leaves a 1500-byte tail, which is freed; a 4500-byte
                // object leaves 500 bytes, which is not recorded anywhere.
                if ((entry.length - length) > MIN_FREE_BLOCK_SIZE) {
                    final PositionEntry freeSpace = new PositionEntry();
                    freeSpace.position = entry.position + length;
                    freeSpace.length = entry.length - length;
                    addFreeEntry(freeSpace);
                }

                entry.length = length;
            }

            file.seek(entry.position);
            file.write(byteArrayOutputStream.toByteArray(), 0, length);
        } catch (final Exception e) {
            // Any failure closes the file, so later calls on this cache will fail as well.
            close();
            throw new CacheException("Error writing object to cache ", e);
        }

        return entry;
    }

    private Object readObject(final PositionEntry entry) throws CacheException {
        assert isValid();

        Object result = null;

        try {
            file.seek(entry.position);
            // Reads exactly the stored length, which is the size of the serialized bytes.
            final byte[] buffer = new byte[entry.length];
            file.read(buffer, 0, entry.length);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
            final ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();
        } catch (final Exception e) {
            close();
            throw new CacheException("Error reading object from cache", e);
        }

        return result;
    }

    @Override
    public V get(final K key) throws CacheException {
        assert isValid();

        V result = null;
        // On an access-ordered map this get also marks the key as most recently used. An absent
        // key returns null without touching the file.
        final PositionEntry entry = positionEntryMap.get(key);

        if (entry != null) {
            result = (V) readObject(entry);
        }

        return result;
    }

    @Override
    public void put(final K key, final V value) throws CacheException {
        assert isValid();

        PositionEntry entry = positionEntryMap.get(key);

        if (entry != null) {
            // The old range is freed before the write, so the new value may be written back into
            // it.
            addFreeEntry(entry);
        }

        entry = writeObject(value);
        // Inserting a new key here may evict the least recently used one through
        // removeEldestEntry.
        positionEntryMap.put(key, entry);
    }

    @Override
    public boolean containsKey(final K key) {
        assert isValid();

        // containsKey does not change the access order, unlike get.
        return positionEntryMap.containsKey(key);
    }

    /**
     * Gets temporary file path.
     * @return temporary file path
     */
    public String getTmpFilePath() {
        return path;
    }

    @Override
    public int getMaxEntries() {
        return maxEntries;
    }

    @Override
    public int getNumEntries() {
        assert isValid();

        return positionEntryMap.size();
    }
}
