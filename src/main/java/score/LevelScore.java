package score;

/**
 * One level of the section summary: its number, the level's maximum score and the bonus above it.
 */
public class LevelScore {

    public int levelNumber;
    public int levelScoreMax;
    public int bonus;

    /**
     * The adapter shows bonus only when it is above 0.
     */
    public LevelScore(int levelNumber, int levelScoreMax, int bonus) {
        this.levelNumber = levelNumber;
        this.levelScoreMax = levelScoreMax;
        this.bonus = bonus;
    }
}
