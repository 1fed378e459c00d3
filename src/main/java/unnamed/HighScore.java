package unnamed;

//A high score
public final class HighScore {

    //fields
    public String name = "AAA";
    /**
     * Defaults give AAA with 10000. HighScoreCanvas overwrites both for a new entry.
     */
    public int score = 10000;
}
