/*
 * Walks an MP4 track chunk by chunk, pairing each chunk's file offset from the chunk offset table
 * with its sample count from the sample-to-chunk table.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

public final class Mp4ChunkIterator {
    public int samplesInChunk;
    public long offset;
    public int nextSamplesPerChunkChangeIndex;
    public final ParsableByteArray sampleToChunk;
    public final ParsableByteArray chunkOffsets;
    public final boolean chunkOffsetsAreLongs;
    public final int chunkCount;
    public int remainingSamplesPerChunkChanges;
    public int chunkIndex;

    public Mp4ChunkIterator(ParsableByteArray sampleToChunk, ParsableByteArray chunkOffsets, boolean chunkOffsetsAreLongs) throws ParseFailure {
        this.sampleToChunk = sampleToChunk;
        this.chunkOffsets = chunkOffsets;
        this.chunkOffsetsAreLongs = chunkOffsetsAreLongs;
        // Position 12 skips the 8-byte box header and 4 bytes of version and flags, landing on the
        // entry count; the same holds below.
        chunkOffsets.setPosition(12);
        this.chunkCount = chunkOffsets.readUnsignedIntToInt();
        sampleToChunk.setPosition(12);
        this.remainingSamplesPerChunkChanges = sampleToChunk.readUnsignedIntToInt();
        // The first run must start at chunk 1, so chunk 0 always has a sample count.
        ParserChecks.check("first_chunk must be 1", sampleToChunk.readInt() == 1);
        this.chunkIndex = -1;
    }

    public final boolean moveNext() {
        // Returns false once all chunkCount chunks are read, without reading another offset.
        if (++this.chunkIndex == this.chunkCount) {
            return false;
        }
        this.offset = this.chunkOffsetsAreLongs ? this.chunkOffsets.readUnsignedLongToLong() : this.chunkOffsets.readUnsignedInt();
        // nextSamplesPerChunkChangeIndex starts at 0, so the first call reads the first run; with
        // runs (1, 5) and (3, 2), chunks 0 and 1 get 5 samples and chunk 2 onward gets 2.
        if (this.chunkIndex == this.nextSamplesPerChunkChangeIndex) {
            this.samplesInChunk = this.sampleToChunk.readUnsignedIntToInt();
            // Skips the sample description index.
            this.sampleToChunk.skipBytes(4);
            // The next run's 1-based first chunk minus 1 is its 0-based index; after the last run,
            // -1 never matches.
            this.nextSamplesPerChunkChangeIndex = --this.remainingSamplesPerChunkChanges > 0 ? this.sampleToChunk.readUnsignedIntToInt() - 1 : -1;
        }
        return true;
    }
}
