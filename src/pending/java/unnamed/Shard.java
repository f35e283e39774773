/*
 * Splits a buffer of interleaved codewords into per-block byte arrays. Each array holds a block's
 * data codewords followed by its error codewords. Block sizes come from the version's block groups
 * for the given correction level. The bytes were laid out round-robin across blocks, so split
 * reads them back in that same order.
 */
package unnamed;

final class Shard {
    /**
     * Holds the block's data codeword count, as passed in by split.
     */
    private final int index;
    private final byte[] data;

    private Shard(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    static Shard[] split(byte[] rawCodewords, CodeVersion version, CorrectionLevel level) {
        // The input must hold exactly the version's total codeword count; otherwise an
        // IllegalArgumentException is thrown.
        if (rawCodewords.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }
        CodeVersion.BlockSet blockSet = version.getBlockSet(level);
        CodeVersion.BlockGroup[] groups = blockSet.getGroups();
        int totalBlocks = 0;
        for (CodeVersion.BlockGroup group : groups) {
            totalBlocks += group.getCount();
        }
        Shard[] shards = new Shard[totalBlocks];
        int shardCount = 0;
        for (CodeVersion.BlockGroup group : groups) {
            int j = 0;
            while (j < group.getCount()) {
                int dataCodewords = group.getDataCodewords();
                int size = blockSet.getErrorCodewordsPerBlock() + dataCodewords;
                shards[shardCount] = new Shard(dataCodewords, new byte[size]);
                j++;
                shardCount++;
            }
        }
        // Assumes shorter blocks come first and longer blocks, each one data codeword longer, come
        // last. The scan stops one past the last short block, or at totalBlocks if all blocks are
        // the same length.
        int shorterLength = shards[0].data.length;
        // find the first block that is longer than the first one
        int longerStart = totalBlocks - 1;
        for (; longerStart >= 0 && shards[longerStart].data.length != shorterLength; longerStart--) {
        }
        longerStart++;
        int shorterDataLength = shorterLength - blockSet.getErrorCodewordsPerBlock();
        int offset = 0;
        for (int i = 0; i < shorterDataLength; i++) {
            int j = 0;
            while (j < shardCount) {
                shards[j].data[i] = rawCodewords[offset];
                j++;
                offset++;
            }
        }
        // Example: 2 blocks of 15 data codewords and 2 of 16, each with 18 error codewords, give
        // lengths 33, 33, 34, 34 and longerStart 2. The bytes read are 60 in the first loop, 2
        // here and 72 in the error loop, 134 in total.
        int j = longerStart;
        while (j < shardCount) {
            shards[j].data[shorterDataLength] = rawCodewords[offset];
            j++;
            offset++;
        }
        int maxLength = shards[0].data.length;
        for (int i = shorterDataLength; i < maxLength; i++) {
            int k = 0;
            while (k < shardCount) {
                // Longer blocks store their error codewords one slot later because of their extra
                // data codeword.
                int position = k < longerStart ? i : i + 1;
                shards[k].data[position] = rawCodewords[offset];
                k++;
                offset++;
            }
        }
        return shards;
    }

    byte[] getData() {
        return this.data;
    }

    int getIndex() {
        return this.index;
    }
}
