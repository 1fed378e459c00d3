package unnamed;

import it.evdano.Game;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Game view class.
 */
public final class GameScreen extends GameCanvas {

    /** the game logic (state, movement and collision detection). */
    private GameLogic logic;

    /** the font to use for drawing text. */
    private Font font;

    /** the height of a text line. */
    private int lineHeight;

    /** the background image. */
    private Image background;

    /** the ball image. */
    private Image ballImage;

    /** the joypad image. */
    private Image joypad;

    /** the joypad image turned to the left. */
    private Image joypadLeft;

    /** the joypad image turned to the right. */
    private Image joypadRight;

    /** the current state of the joypad. */
    private Image joypadCurrent;

    private Game game;

    /**
     * Constructor.
     */
    public GameScreen(Game game) {
        // false keeps key events going to the key handlers.
        super(false);
        try {
            this.game = game;
            this.setFullScreenMode(true);

            // with sound off no players are built here; playClick loads them later if sound is
            // turned on.
            if (Settings.soundEnabled)
                loadSounds();

            // create the text font
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

            // load images
            ballImage = Image.createImage("/ball.png");
            joypad = Image.createImage("/joypad.png");
            joypadLeft = Image.createImage("/joypad-left.png");
            joypadRight = Image.createImage("/joypad-right.png");
            background = Image.createImage("/background.png");
            // create the game logic
            joypadCurrent = joypad;
            lineHeight = font.getHeight();
            logic = new GameLogic(this);
            // reset needs the logic built on the line above.
            logic.reset();
        } catch (IOException e) {
            // if an image fails to load, the rest of the setup is skipped and logic can stay null;
            // pause and release check for that.
            e.printStackTrace();
        }
    }

    /**
     * pauses the game.
     * this method must be called when the game is paused by the operating
     * system (e.g. the MIDlet is pushed to background).
     *
     */
    public final void pause() {
        if (logic != null) {
            logic.paused = true;
        }
    }

    /**
     * shuts down the game logic.
     * this method must be called when the MIDlet exits or is destroyed by the
     * operating system.
     *
     */
    public final void release() {
        if (logic != null) {
            logic.shutdown();
        }
    }

    /**
     * calls the high scores view and sets the new score.
     *
     * @param newScore the new high score
     */
    public final void showHiScores(int newScore) {
        game.hiScores(newScore);
    }

    /**
     * displays the menu.
     */
    public final void showMenu() {
        game.showMenu();
    }

    public final void pointerPressed(int x, int y) {
        // the layout assumes a 360x640 screen; the bottom strip (y 520..640) is split at x=180
        // into left and right halves, and a touch anywhere else stops the paddle. x=180 counts as
        // left because that test comes first.
        if (inRect(x, y, 0, 520, 180, 640)) {
            logic.moveLeft();
            joypadCurrent = joypadLeft;
        } else if (inRect(x, y, 180, 520, 360, 640)) {
            logic.moveRight();
            joypadCurrent = joypadRight;
        } else {
            logic.stopMoving();
            joypadCurrent = joypad;
        }
    }

    public final void pointerDragged(int x, int y) {
        if (inRect(x, y, 0, 520, 180, 640)) {
            // while dragging, direction is changed only when the paddle is not already moving that
            // way, so moveLeft is not repeated on every drag event.
            if (logic.velocityX >= 0) {
                logic.moveLeft();
                joypadCurrent = joypadLeft;
            }
        } else if (inRect(x, y, 180, 520, 360, 640)) {
            if (logic.velocityX <= 0) {
                logic.moveRight();
                joypadCurrent = joypadRight;
            }
        } else {
            logic.stopMoving();
            joypadCurrent = joypad;
        }
    }

    public final void pointerReleased(int x, int y) {
        // lifting the finger anywhere ends the move.
        logic.releaseMove();
        joypadCurrent = joypad;
   }

    /**
     * renders a frame of the game and flushes it to the screen.
     */
    public final void renderFrame() {
        Graphics g = getGraphics();
        // set the text font
        g.setFont(font);
        // draw the background.
        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        // draw the bricks
        if(logic.state != 5) { // no bricks on the try again notice
            logic.playField.draw(g);
        }
        // draw the score
        g.setColor(0xffff00);
        g.drawString(formatScore(logic.score), 10, 10, Graphics.TOP | Graphics.LEFT);
        // one icon for each ball left, placed right to left every 26 px from x=336; e.g. 3 balls
        // sit at 336, 310 and 284, centred on the score line.
        for (int i = 0; i < logic.ballsLeft; ++i) {
            g.drawImage(ballImage, 360 - 24 - i * 26, 10 + (lineHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
        }

        /// draw the ball
        if(logic.state == 1) {
            // the ball is drawn only in state 1.
            logic.ball.paint(g);
        }

        logic.paddle.paint(g);

        // Game Over?
        if(logic.state == 3 || logic.state == 5) {
            // states 3 and 5 show Game Over; state 5 also shows the Try Again prompt under it.
            drawGameOver(g);
        }
        if(logic.state == 5) {
            drawTryAgain(g);
        } else if(logic.state == 2) {
            drawBallAndLevel(g);
        } else if(logic.state == 4) {
            drawGameOver(g);
        }
        // Draw joypad
        g.drawImage(joypadCurrent, 360, 640, Graphics.BOTTOM | Graphics.RIGHT);

        // we flush the graphics in order to view them
        flushGraphics();
    }

    public final void setMoving(boolean moving) {
        logic.moving = moving;
    }

    private void drawGameOver(Graphics g) {
        g.setFont(font);
        g.setColor(0xffff00);
        // "Game" sits one line above the vertical centre and "Over" on it.
        g.drawString("Game", 360 / 2 + 1, (640 / 2) - lineHeight, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Over", 360 / 2 + 1, 640 / 2, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawTryAgain(Graphics g) {
        g.setFont(font);
        g.setColor(0xffff00);
        // these two lines sit one and two lines below the centre, under Game Over.
        g.drawString("Try Again", 360 / 2 + 1, (640 / 2) + lineHeight, Graphics.TOP | Graphics.HCENTER);
        g.drawString("< YES      NO >", 360 / 2 + 1, (640 / 2) + 2 * lineHeight, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawBallAndLevel(Graphics g) {
        g.setFont(font);
        g.setColor(0xffff00);
        // the ball number is 3 minus the balls left, e.g. 2 left shows "Ball 1"; level is 0-based,
        // so it is shown plus one.
        g.drawString("Ball " + (3 - logic.ballsLeft), 360 / 2 + 1, (640 / 2) - lineHeight, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Level " + (logic.level + 1), 360 / 2 + 1, (640 / 2) + lineHeight, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * formats a score with leading zeros to keep it 6 chars long.
     *
     * @param score the score
     *
     * @return a score formatted with the required number of leading zeros
     */
    private static String formatScore(int score) {
        String scoreStr = String.valueOf(score);
        // pads to 6 digits, e.g. 42 becomes "000042"; a score over 999999 makes the substring end
        // negative, and that throws.
        String leadingZeros = "000000".substring(0, 6 - scoreStr.length());
        return leadingZeros + scoreStr;
    }

    private static boolean inRect(int px, int py, int x1, int y1, int x2, int y2) {
        // all four edges count as inside.
        if (px >= x1 && px <= x2 &&
                py >= y1 && py <= y2) {
            return true;
        }
        return false;
    }

    /** the players of the click sound. */
    private Player[] sounds;
    public final void playClick() {
        if (Settings.soundEnabled) {
            // players are loaded here when sound was turned on after the screen was built.
            if (sounds == null) {
                loadSounds();
            }
            // three players let up to three clicks overlap; the first one not playing is started,
            // and if all are busy the click is dropped. A player that failed to load throws here,
            // and the next one is tried.
            for (int i = 0; i < sounds.length; ++i) {
                try {
                    if (sounds[i].getState() != Player.STARTED) {
                        sounds[i].start();
                        return;
                    }
                } catch (Exception e) {}
            }
        }
    }

    private void loadSounds() {
        // the guard stops a second set of players being built.
        if (sounds == null) {
            sounds = new Player[3];
            for (int i = 0; i < sounds.length; ++i) {
                try {
                    // each player needs its own stream, so the resource is opened once per player.
                    sounds[i] = Manager.createPlayer(this.getClass().getResourceAsStream("/click.wav"), "audio/x-wav");
                    sounds[i].prefetch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
