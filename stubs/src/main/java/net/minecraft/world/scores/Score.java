// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.scores;

public class Score {
    private int score;

    public void m_83402_(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
