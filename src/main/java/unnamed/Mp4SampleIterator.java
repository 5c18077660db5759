package unnamed;

public final class Mp4SampleIterator {
    public int sampleChunkCount;
    public long offset;
    public int nextChunkIndex;
    public final r41 chunkTable;
    public final r41 sampleSizeBox;
    public final boolean fixedSample;
    public final int sampleCount;
    public int remainingChunks;
    public int sampleIndex;

    public Mp4SampleIterator(r41 parsableByteArray, r41 parsableByteArray2, boolean z) throws ParseFailure {
        this.chunkTable = parsableByteArray;
        this.sampleSizeBox = parsableByteArray2;
        this.fixedSample = z;
        parsableByteArray2.M(12);
        this.sampleCount = parsableByteArray2.D();
        parsableByteArray.M(12);
        this.remainingChunks = parsableByteArray.D();
        ParserChecks.check("first_chunk must be 1", parsableByteArray.m() == 1);
        this.sampleIndex = -1;
    }

    public final boolean moveNext() {
        int i = this.sampleIndex + 1;
        this.sampleIndex = i;
        if (i == this.sampleCount) {
            return false;
        }
        this.offset = this.fixedSample ? this.sampleSizeBox.F() : this.sampleSizeBox.B();
        if (this.sampleIndex == this.nextChunkIndex) {
            this.sampleChunkCount = this.chunkTable.D();
            this.chunkTable.N(4);
            int i2 = this.remainingChunks - 1;
            this.remainingChunks = i2;
            this.nextChunkIndex = i2 > 0 ? this.chunkTable.D() - 1 : -1;
        }
        return true;
    }
}
