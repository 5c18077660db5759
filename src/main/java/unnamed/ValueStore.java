/*
 * Packs several unrelated small containers into one class, and each constructor sets kind and
 * decides what data and size mean. Kind 1 is a growable int stack and kind 6 a varint reader whose
 * size counts bytes consumed. Kind 8 holds a major brand plus copied compatible brands, and kind 5
 * a ChunkedSink. The (int,int) constructor's other kinds hold a growable long list. Methods cast
 * data to the type they expect, so calling one on a store of another kind throws
 * ClassCastException.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.media3.common.util.ParsableByteArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public final class ValueStore implements StoreHandle {
    public int kind;
    public int size;
    public Object data;

    public ValueStore(ArrayList arrayList) {
        this.kind = 0;
        this.size = 0;
        this.data = arrayList;
    }

    public ValueStore(LinkedSource source, int i) {
        this.kind = 7;
        this.data = source;
        this.size = i;
    }

    public ValueStore(Target target, int i) {
        this.kind = 9;
        Objects.requireNonNull(target);
        this.data = target;
        this.size = i;
    }

    public ValueStore(boolean z, boolean z2, boolean z3) {
        this.kind = 4;
        // Kind 4 keeps no data; size is 1 when any flag is set and 0 otherwise.
        this.size = (z || z2 || z3) ? 1 : 0;
    }

    public void add(long j) {
        int i = this.size;
        long[] jArr = (long[]) this.data;
        if (i == jArr.length) {
            // Example: a full array of length 4 with size 4 grows to length 8, then the value
            // lands at index 4 and size becomes 5.
            this.data = Arrays.copyOf(jArr, i * 2);
        }
        long[] jArr2 = (long[]) this.data;
        int i2 = this.size;
        this.size = i2 + 1;
        jArr2[i2] = j;
    }

    public void addAll(long[] jArr) {
        int length = jArr.length;
        int i = this.size;
        int i2 = i + length;
        long[] jArr2 = (long[]) this.data;
        if (i2 > jArr2.length) {
            // Grows to the larger of double the length and the exact need: with length 4 and size
            // 3, adding 6 needs 9, so the new length is 9.
            this.data = Arrays.copyOf(jArr2, Math.max(jArr2.length * 2, length + i));
        }
        System.arraycopy(jArr, 0, (long[]) this.data, this.size, jArr.length);
        this.size = i2;
    }

    public long getLong(int i) {
        if (i < 0 || i >= this.size) {
            StringBuilder sb = TextUtil.builderOf("Invalid index ", i, ", size is ");
            ErrorUtil.failIndex(this.size, sb);
            // Reached only if ErrorUtil.failIndex returns instead of throwing.
            return 0L;
        }
        return ((long[]) this.data)[i];
    }

    public ValueStore(ChunkedSink chunkedSink, int i) {
        // Delegates with kind 5, which sets size without allocating a long array, then stores the
        // sink.
        this(i, 5);
        this.data = chunkedSink;
    }

    /**
     * Wraps the connection in a ConnectionAdapter and passes both ints to the stored ChunkedSink
     * unchanged.
     */
    public void applyTo(SqliteConnection sqliteConnection, int i, int i2) {
        ((ChunkedSink) this.data).apply(new ConnectionAdapter(sqliteConnection), i, i2);
    }

    public int peekInt(int i) {
        int i2 = this.size - 1;
        if (i2 >= 0) {
            return ((int[]) this.data)[i2];
        }
        // An empty stack returns the caller's default instead of reading.
        return i;
    }

    public int popInt() {
        // Callers must only pop a non-empty stack, since no bounds check is done.
        int i = this.size - 1;
        this.size = i;
        return ((int[]) this.data)[i];
    }

    public void pushInt(int i) {
        int[] iArr = (int[]) this.data;
        if (this.size >= iArr.length) {
            iArr = Arrays.copyOf(iArr, iArr.length * 2);
            this.data = iArr;
        }
        int i2 = this.size;
        this.size = i2 + 1;
        iArr[i2] = i;
    }

    public ValueStore(int i, StoreEntry[] entries) {
        this.kind = 2;
        this.size = i;
        this.data = entries;
    }

    public ValueStore(int i, int i2) {
        this.kind = i2;
        switch (i2) {
            case 5:
                this.size = i;
                return;
            default:
                this.data = new long[i];
                return;
        }
    }

    public long readVarLong(ByteInput byteInput) {
        ParsableByteArray parsableByteArray = (ParsableByteArray) this.data;
        int i3 = 0;
        byteInput.readFully(parsableByteArray.getData(), 0, 1, false);
        int firstByte = parsableByteArray.getData()[0] & 255;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned as a sentinel and
        // size is left unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        // The position of the first set bit in the first byte gives the number of extra bytes
        int mask = 128;
        int extraBytes = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // Clears the marker bit. Example: first byte 0x41 finds the marker at mask 64, giving one
        // extra byte and value 1; a following 0x02 yields (1<<8)+2=258.
        int value = firstByte & (~mask);
        byteInput.readFully(parsableByteArray.getData(), 1, extraBytes, false);
        while (i3 < extraBytes) {
            i3++;
            value = (parsableByteArray.getData()[i3] & 255) + (value << 8);
        }
        // size accumulates total bytes consumed across calls: the marker byte plus the extra
        // bytes.
        this.size += extraBytes + 1;
        return value;
    }

    public ValueStore(int i, int[] iArr) {
        this.kind = 8;
        this.size = i;
        IntArrayView values = IntArrayView.EMPTY;
        // The input is copied, so later changes to the caller's array do not alter this store;
        // null or empty input shares IntArrayView.EMPTY.
        if (iArr != null && iArr.length != 0) {
            int[] iArr2 = new int[iArr.length];
            System.arraycopy(iArr, 0, iArr2, 0, iArr.length);
            values = new IntArrayView(iArr2.length, iArr2);
        }
        this.data = values;
    }

    public static void deleteDatabaseFile(String str) {
        // In-memory and blank paths have no file to remove, so they are skipped.
        if (str.equalsIgnoreCase(":memory:") || str.trim().length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder("deleting the database file: ");
        sb.append(str);
        Log.w("SupportSQLite", sb.toString());
        try {
            SQLiteDatabase.deleteDatabase(new File(str));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    public ValueStore(int i, byte b) {
        this.kind = i;
        switch (i) {
            case 1:
                // Starting capacity for the int stack, which pushInt doubles when full.
                this.data = new int[10];
                return;
            case 6:
                // Eight bytes fit the longest encoding readVarLong accepts: one marker byte plus
                // at most seven extra bytes.
                this.data = new ParsableByteArray(8);
                return;
            default:
                this.size = 1;
                this.data = Collections.singletonList(null);
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                // Formats the major brand from size and each compatible brand with
                // TagFormat.toTagString; other kinds fall back to Object.toString.
                ArrayList arrayList = new ArrayList(((IntArrayView) this.data).length);
                for (int i = 0; i < ((IntArrayView) this.data).length; i++) {
                    arrayList.add(TagFormat.toTagString(((IntArrayView) this.data).get(i)));
                }
                StringBuilder sb = new StringBuilder("UnsupportedBrands{major=");
                sb.append(TagFormat.toTagString(this.size));
                sb.append(", compatible=");
                sb.append(arrayList);
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
