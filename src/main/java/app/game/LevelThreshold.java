/*
 * Holds one level's id, the minimum score that reaches it, and its reward.
 */
package app.game;

/**
 * Class to describ one level
 */

public class LevelThreshold {
    public int id;
    public int threshold;
    public int reward;

    public LevelThreshold(int id, int threshold, int reward) {
        this.id = id;
        this.threshold = threshold;
        this.reward = reward;
    }
}
