/*
 * Maps a score to a level through a static table of LevelThreshold entries, built once when the
 * class loads. getLevelFor scans from the highest threshold down and returns the first entry whose
 * threshold the score reaches.
 */
package app.game;

/**
 * Static method to return LevelThreshold for a given score
 */

public abstract class LevelTable {

    /**
     * Entries must stay in ascending threshold order, because getLevelFor stops at the first match
     * from the top.
     */
    public static LevelThreshold[] levels = createLevels();

    /**
     * Example: for a score of 1600 the scan skips every threshold from 200000 down to 2500, then
     * stops at id 3, whose threshold is 1500.
     */
    public static LevelThreshold getLevelFor(int currentScore) {
        int idx = levels.length-1;
        for(; idx >= 0; idx--) {
            if(currentScore >= levels[idx].threshold) {
                return levels[idx];
            }
        }
        // Reached only for scores below levels[0].threshold, which is 0, so negative scores get
        // the first level.
        return levels[0];
    }

    static LevelThreshold[] createLevels() {
        return new LevelThreshold[] {
            new LevelThreshold(0, 0, 0),
            new LevelThreshold(1, 180, 300),
            new LevelThreshold(2, 500, 300),
            new LevelThreshold(3, 1500, 300),
            new LevelThreshold(4, 2500, 500),
            new LevelThreshold(5, 4000, 500),
            new LevelThreshold(6, 6000, 500),
            new LevelThreshold(7,8000, 500),
            new LevelThreshold(8, 10000, 500),
            new LevelThreshold(9,13000, 500),
            new LevelThreshold(10, 16000, 500),
            new LevelThreshold(11,21000, 500),
            new LevelThreshold(12, 30000, 500),
            new LevelThreshold(13,45000, 500),
            new LevelThreshold(14, 65000, 500),
            new LevelThreshold(15,85000, 500),
            new LevelThreshold(16, 105000, 500),
            new LevelThreshold(17,125000, 500),
            new LevelThreshold(18, 165000, 500),
            new LevelThreshold(19, 200000, 500)
        };
    }
}
