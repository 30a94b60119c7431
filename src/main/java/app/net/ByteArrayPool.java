/*
 * Recycles byte arrays to cut allocations. Each pooled array sits in two lists, one in return
 * order and one sorted by length. getBuf takes the smallest array that fits, and returnBuf puts
 * one back. trim then evicts the oldest-returned arrays while the total size exceeds sizeLimit.
 */
package app.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };
    private final List<byte[]> buffersByLastUse = new ArrayList<>();
    private final List<byte[]> buffersBySize = new ArrayList<>(64);
    private int currentSize = 0;
    private final int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    private synchronized void trim() {
        while (this.currentSize > this.sizeLimit) {
            byte[] buf = this.buffersByLastUse.remove(0);
            this.buffersBySize.remove(buf);
            this.currentSize -= buf.length;
        }
    }

    public synchronized byte[] getBuf(int len) {
        // The list is in ascending length order, so the first match is the smallest array of at
        // least len bytes, and the caller may get a longer array than asked for.
        for (int i = 0; i < this.buffersBySize.size(); i++) {
            byte[] buf = this.buffersBySize.get(i);
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                this.buffersBySize.remove(i);
                this.buffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf != null) {
            // Arrays longer than the whole limit are not kept. Example: with limit 4096 and a
            // 3000-byte array already held, returning a 2000-byte array makes 5000, so trim drops
            // the older 3000-byte array.
            if (buf.length <= this.sizeLimit) {
                this.buffersByLastUse.add(buf);
                int pos = Collections.binarySearch(this.buffersBySize, buf, SIZE_COMPARATOR);
                // A negative result encodes the insertion point as -(point) - 1.
                if (pos < 0) {
                    pos = -pos - 1;
                }
                this.buffersBySize.add(pos, buf);
                this.currentSize += buf.length;
                trim();
            }
        }
    }
}
