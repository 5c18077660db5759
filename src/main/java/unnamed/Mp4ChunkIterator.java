package unnamed;

public final class Mp4ChunkIterator {
    public int samplesInChunk;
    public long offset;
    public int nextSamplesPerChunkChangeIndex;
    public final r41 sampleToChunk;
    public final r41 chunkOffsets;
    public final boolean chunkOffsetsAreLongs;
    public final int chunkCount;
    public int remainingSamplesPerChunkChanges;
    public int chunkIndex;

    public Mp4ChunkIterator(r41 sampleToChunk, r41 chunkOffsets, boolean chunkOffsetsAreLongs) throws ParseFailure {
        this.sampleToChunk = sampleToChunk;
        this.chunkOffsets = chunkOffsets;
        this.chunkOffsetsAreLongs = chunkOffsetsAreLongs;
        chunkOffsets.M(12);
        this.chunkCount = chunkOffsets.D();
        sampleToChunk.M(12);
        this.remainingSamplesPerChunkChanges = sampleToChunk.D();
        ParserChecks.check("first_chunk must be 1", sampleToChunk.m() == 1);
        this.chunkIndex = -1;
    }

    public final boolean moveNext() {
        if (++this.chunkIndex == this.chunkCount) {
            return false;
        }
        this.offset = this.chunkOffsetsAreLongs ? this.chunkOffsets.F() : this.chunkOffsets.B();
        if (this.chunkIndex == this.nextSamplesPerChunkChangeIndex) {
            this.samplesInChunk = this.sampleToChunk.D();
            this.sampleToChunk.N(4);
            this.nextSamplesPerChunkChangeIndex = --this.remainingSamplesPerChunkChanges > 0 ? this.sampleToChunk.D() - 1 : -1;
        }
        return true;
    }
}
