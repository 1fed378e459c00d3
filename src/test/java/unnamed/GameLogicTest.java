/*
 * Drives GameLogic by calling tick itself and checks state, score, spare balls, level and paddle
 * place after each step; it also checks the wall's march, the ball's bounces, name entry and the
 * high-score table. Each test gets a fresh Game and GameScreen, with sound off and the default
 * table restored, and releases both afterwards. The state numbers are GameLogic's: 1 in play, 2
 * the notice, 3 and 4 game over, 5 try again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import it.evdano.Game;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameLogicTest {

    private Game game;

    private GameScreen screen;

    private GameLogic logic;

    @Before
    public void newGame() throws Exception {
        Host.start();
        Settings.soundEnabled = false;
        // Emptying the table before restoring the defaults gives every test the same six entries,
        // from 12000 down to 2000, whatever an earlier test added.
        HighScores.getEntries().removeAllElements();
        HighScores.resetDefaults();
        game = new Game();
        screen = new GameScreen(game); // not moving: the tests tick the game themselves
        // The logic is private to the screen, so it is read by reflection.
        logic = (GameLogic) Host.field(screen, "logic");
    }

    @After
    public void release() {
        screen.release();
        game.destroyApp(true); // the screen that Game opens itself
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            logic.tick();
        }
    }

    /** the ball's speed, measured by one step. */
    private static int[] speed(Ball ball) {
        // Stepping moves the ball, so each measurement also advances it by one velocity.
        int x = ball.getX();
        int y = ball.getY();
        ball.step();
        return new int[] { ball.getX() - x, ball.getY() - y };
    }

    @Test
    public void aServedBallBreaksABrickAndItsPointsAreScored() {
        assertEquals(2, logic.state);
        // The 50th tick reaches NOTICE_TICKS: the ball is served at the paddle's x + 20 and y - 25
        // with speed (3, -6), and the state becomes 1.
        tick(50); // the ball and level notice
        assertEquals(1, logic.state);
        assertTrue(logic.ball.getY() + logic.ball.getHeight() <= logic.paddle.getY());

        logic.ball.setPosition(17, 206); // just below the first brick of the bottom row
        // In play, hitBrick's points are added to the score and a click is played.
        tick(1);
        assertEquals(10 + 3 * 2, logic.score);
        // A second tick adds nothing, so the broken brick is not counted twice.
        tick(1);
        assertEquals(16, logic.score); // the brick is gone
        // Draws a frame with the brick gone; the test passes only if this throws nothing.
        screen.renderFrame();
    }

    @Test
    public void aLostBallCostsASpareBallAndTheLastOneEndsTheGameWithTheHighScoreEntry() throws Exception {
        tick(50);
        // Below the paddle, play's last branch counts the ball as lost: a spare is used and the
        // notice starts again.
        logic.ball.setPosition(100, 520);
        tick(1);
        assertEquals(2, logic.state);
        assertEquals(1, logic.ballsLeft);

        // With no spares left, the next lost ball takes the game-over branch; 3000 is above the
        // table's lowest 2000, so it qualifies.
        logic.ballsLeft = 0;
        logic.state = 1;
        logic.score = 3000;
        logic.ball.setPosition(100, 520);
        tick(1);
        assertEquals(3, logic.state);
        // setState cleared the tick count, so 49 ticks keep Game Over, and the 50th goes to try
        // again and opens the high-score entry.
        tick(49);
        assertEquals(3, logic.state); // Game Over for about two seconds
        tick(1);
        assertEquals(5, logic.state);
        // Waits by polling, because the display may switch screens some time after the call.
        assertTrue(Host.shown(game, HighScoreCanvas.class) instanceof HighScoreCanvas);
    }

    @Test
    public void aScoreTooLowForTheTableGoesStraightToTryAgain() throws Exception {
        logic.ballsLeft = 0;
        logic.state = 1;
        logic.ball.setPosition(100, 520);
        // One tick loses the ball (state 3), and 50 more reach try again; the score is still 0, so
        // no entry screen is opened.
        tick(51);
        assertEquals(5, logic.state);
        assertFalse(game.getDisplay().getCurrent() instanceof HighScoreCanvas);
    }

    @Test
    public void aClearedWallBringsTheNextLevel() {
        tick(50);
        // A wall holding only an unbreakable brick counts as cleared, so play loads LEVELS[1 % 2]
        // and shows the notice.
        BrickWall cleared = new BrickWall(new int[] { 2 }, 8); // an unbreakable brick only
        logic.playField = cleared;
        tick(1);
        assertEquals(1, logic.level);
        assertEquals(2, logic.state);
        assertNotSame(cleared, logic.playField);
        assertFalse(logic.playField.isCleared());
    }

    @Test
    public void theBricksReachingThePlayerEndTheGame() {
        tick(50);
        // The stopped ball neither hits a brick nor falls, so only the wall's update can end play;
        // the 20000 bound stops the loop if it never does.
        logic.ball.setVelocity(0, 0);
        logic.ball.setPosition(100, 450); // below the lowest row the wall may reach
        for (int i = 0; i < 20000 && logic.state == 1; i++) {
            logic.tick();
        }
        assertEquals(4, logic.state);
    }

    @Test
    public void tryAgainYesStartsANewGameAndNoGoesToTheMenu() throws Exception {
        game.splashScreenDone();
        logic.score = 500;
        logic.state = 5;
        // On try again, moveLeft calls reset: score 0, two spares, and the notice state.
        logic.moveLeft();
        assertEquals(2, logic.state);
        assertEquals(0, logic.score);
        assertEquals(2, logic.ballsLeft);

        logic.state = 5;
        logic.moving = true;
        // moveRight on try again stops the loop's ticking by clearing moving, resets, then shows
        // the menu.
        logic.moveRight();
        assertFalse(logic.moving);
        assertEquals(2, logic.state);
        assertTrue(Host.shown(game, MenuCanvas.class) instanceof MenuCanvas);
    }

    @Test
    public void theJoypadMovesThePaddleWithinTheScreen() {
        tick(50);
        logic.ball.setVelocity(0, 0);
        // Right half means speed +8: one tick moves the paddle from 148 to 156.
        screen.pointerPressed(300, 600); // right half of the joypad
        tick(1);
        assertEquals((360 - 64) / 2 + 8, logic.paddle.getX());
        // 40 more ticks would add 320, but the test expects the paddle held at the right edge,
        // 296.
        tick(40);
        assertEquals(360 - 64, logic.paddle.getX());
        screen.pointerDragged(50, 600); // slid to the left half
        tick(1);
        assertEquals(360 - 64 - 8, logic.paddle.getX());
        tick(40);
        assertEquals(0, logic.paddle.getX());
        screen.pointerReleased(50, 600);
        tick(1);
        assertEquals(0, logic.paddle.getX());
    }

    @Test
    public void theWallMarchesSidewaysAndStepsDownAtEachSide() throws Exception {
        // One breakable brick, in the last column of a one-row layout.
        int[] kinds = new int[8];
        kinds[7] = 1;
        BrickWall wall = new BrickWall(kinds, 8);
        Sprite brick = ((Sprite[]) Host.field(wall, "bricks"))[7];
        int x = brick.getX();
        int y = brick.getY();
        // The test expects 26 moves of 4 pixels to the right, one every 12 updates, without update
        // reporting the player reached.
        for (int i = 0; i < 12 * 26; i++) {
            assertFalse(wall.update());
        }
        assertEquals(x + 26 * 4, brick.getX()); // the right side
        assertEquals(y, brick.getY());
        // At the side the next 12 updates step the wall down 6 pixels without moving it sideways.
        for (int i = 0; i < 12; i++) {
            wall.update();
        }
        assertEquals(x + 26 * 4, brick.getX());
        assertEquals(y + 6, brick.getY());
        for (int i = 0; i < 12; i++) {
            wall.update();
        }
        assertEquals(x + 25 * 4, brick.getX()); // back to the left
    }

    @Test
    public void theBallBouncesOffTheSidesOfASpriteAndOffThePaddleWithASpeedFromWhereItHits() throws Exception {
        // A 64 by 10 sprite, the paddle's width, at (100, 100).
        Sprite block = new Sprite(Image.createImage(64, 10));
        block.setPosition(100, 100);
        Ball ball = new Ball(Image.createImage("/ball.png"), 0, 0);

        // From above or below only dy flips; from a side only dx flips; on a corner the result
        // depends on whether the ball moves towards the sprite.
        int[][] cases = { // ball x, y, dx, dy, then the speed after the bounce
            { 110, 80, 3, 6, 3, -6 },   // from above
            { 110, 95, 3, -6, 3, 6 },   // from below
            { 80, 93, 3, 6, -3, 6 },    // from the left side
            { 150, 93, -3, 6, 3, 6 },   // from the right side
            { 80, 80, 3, 6, -3, 6 },    // on the top left corner, moving right
            { 80, 80, -3, 6, -3, -6 },  // on the top left corner, moving left
        };
        for (int i = 0; i < cases.length; i++) {
            ball.setPosition(cases[i][0], cases[i][1]);
            ball.setVelocity(cases[i][2], cases[i][3]);
            ball.bounceOff(block);
            int[] speed = speed(ball);
            assertEquals("case " + i, cases[i][4], speed[0]);
            assertEquals("case " + i, cases[i][5], speed[1]);
        }

        // The centre gives dx -3 from dx -5; the right end, 32 pixels right of the centre, gives
        // 32 / 8 + 3 = 7 from dx 3, with dy turned to -6.
        ball.setPosition(100 + 32 - 12, 80); // on the middle of the paddle
        ball.setVelocity(-5, 6);
        ball.bounceOffSpeed(block);
        assertEquals(-3, speed(ball)[0]);
        ball.setPosition(100 + 64 - 12, 80); // on its right end
        ball.setVelocity(3, 6);
        ball.bounceOffSpeed(block);
        int[] speed = speed(ball);
        assertEquals(32 / 8 + 3, speed[0]);
        assertEquals(-6, speed[1]);
    }

    @Test
    public void theNameIsTypedOnTheButtonsAndEndSavesTheTable() throws Exception {
        HighScoreCanvas canvas = new HighScoreCanvas(game, 5000);
        String[] keys = { "A", "B", "C", "D", "E", "<", "<", "Z" };
        // Buttons are 32-pixel cells from (20, 420), pressed at their centres; the test expects
        // the name "ABZ" from these keys.
        int[][] places = { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 }, { 8, 3 }, { 8, 3 }, { 5, 3 } };
        for (int i = 0; i < keys.length; i++) {
            canvas.pointerPressed(20 + places[i][0] * 32 + 16, 420 + places[i][1] * 32 + 16);
            canvas.pointerReleased(0, 0);
        }
        canvas.pointerPressed(20 + 9 * 32 + 16, 420 + 3 * 32 + 16); // End
        assertTrue(Host.shown(game, GameScreen.class) instanceof GameScreen);

        // Emptying memory first shows that load reads the saved table back from the record store.
        HighScores.getEntries().removeAllElements();
        SaveStore.load();
        Vector entries = HighScores.getEntries();
        assertEquals(6, entries.size());
        HighScore entry = (HighScore) entries.elementAt(4);
        assertEquals("ABZ", entry.name);
        assertEquals(5000, entry.score);
    }

    @Test
    public void theTableKeepsSixScoresInOrderAndTakesOnlyHigherOnes() {
        // 2000 ties the lowest entry and does not qualify, so a score must be strictly higher.
        assertFalse(HighScores.qualifies(2000));
        assertTrue(HighScores.qualifies(2001));
        HighScore entry = new HighScore();
        entry.score = 7000;
        assertEquals(3, HighScores.add(entry));
        Vector entries = HighScores.getEntries();
        assertEquals(6, entries.size());
        assertEquals(12000, ((HighScore) entries.elementAt(0)).score);
        // Adding 7000 at index 3 pushed the old lowest entry, 2000, off the six-entry table.
        assertEquals(4000, ((HighScore) entries.elementAt(5)).score);

        HighScore low = new HighScore();
        low.score = 100;
        // A score below the table is refused with -1 and the size is unchanged.
        assertEquals(-1, HighScores.add(low));
        assertEquals(6, entries.size());
    }
}
