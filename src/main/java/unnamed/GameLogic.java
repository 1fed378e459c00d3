package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Game logic class: the state of the game, the movement of the ball, the
 * paddle and the wall, and the collision detection.
 */
public final class GameLogic implements Runnable {

    /** the number of columns of the level layouts. */
    private static final int COLUMNS = 8;

    /** the level layouts: 0 no brick, 1 breakable, 2 unbreakable. */
    private static final int[][] LEVELS = {
        { 1, 1, 1, 1, 1, 1, 1, 1,
          1, 1, 1, 1, 1, 1, 1, 1,
          1, 1, 1, 1, 1, 1, 1, 1,
          1, 1, 1, 1, 1, 1, 1, 1 },
        { 2, 1, 1, 1, 1, 1, 1, 2,
          1, 1, 1, 1, 1, 1, 1, 1,
          1, 1, 0, 2, 2, 0, 1, 1,
          1, 1, 1, 1, 1, 1, 1, 1,
          0, 1, 1, 1, 1, 1, 1, 0 },
    };

    /** the milliseconds between two ticks. */
    private static final int TICK_TIME = 40;

    /** the ticks a notice is shown (about two seconds). */
    private static final int NOTICE_TICKS = 50;

    /** the paddle's speed in pixels per tick. */
    private static final int PADDLE_SPEED = 8;

    /** the paddle's place at the start of a game. */
    private static final int PADDLE_X = (360 - 64) / 2;
    /**
     * the paddle's row; a ball whose top passes below this row plus the paddle's height is lost.
     */
    private static final int PADDLE_Y = 500;

    /** true while the game is paused by the operating system. */
    public boolean paused;

    /** true while the game screen is shown. */
    public boolean moving;

    /**
     * the state of the game: 1 the ball in play, 2 the ball and level notice,
     * 3 game over (no balls left), 4 game over (the bricks reached the
     * player), 5 the try again notice.
     */
    public int state;

    /** the score. */
    public int score;

    /** the spare balls. */
    public int ballsLeft;

    /** the level, from 0. */
    public int level;

    /** the paddle's speed, negative to the left. */
    public int velocityX;

    /** the wall of bricks. */
    public BrickWall playField;

    /** the ball. */
    public Ball ball;

    /** the player's paddle. */
    public Paddle paddle;

    /** the game view. */
    private GameScreen screen;

    /** the ticks the current notice has been shown. */
    private int ticks;

    /** false once the game loop must end. */
    private boolean running = true;

    /**
     * constructor. starts the game loop.
     *
     * @param screen the game view
     *
     * @throws IOException if an image cannot be loaded
     */
    public GameLogic(GameScreen screen) throws IOException {
        this.screen = screen;
        ball = new Ball(Image.createImage("/ball.png"), 0, 0);
        paddle = new Paddle(Image.createImage("/paddle.png"), PADDLE_X, PADDLE_Y);
        // the loop runs from here on, but it ticks only while moving is set and paused is clear,
        // and state 0 matches no case in tick until reset is called.
        new Thread(this).start();
    }

    /**
     * starts a new game.
     */
    public final void reset() {
        score = 0;
        ballsLeft = 2;
        level = 0;
        velocityX = 0;
        playField = new BrickWall(LEVELS[0], COLUMNS);
        paddle.setPosition(PADDLE_X, PADDLE_Y);
        // a new game opens with the ball and level notice; setState zeroes the tick count so the
        // notice lasts the full time.
        setState(2);
    }

    /**
     * ends the game loop.
     */
    public final void shutdown() {
        running = false;
    }

    /**
     * the game loop.
     */
    public final void run() {
        while (running) {
            if (moving && !paused) {
                tick();
                screen.renderFrame();
            }
            // the sleep comes after every pass, even an idle one, so a hidden or paused game does
            // not spin; an interrupt only cuts one wait short.
            try { Thread.sleep(TICK_TIME); } catch (InterruptedException e) {}
        }
    }

    /**
     * advances the game by one tick.
     */
    final void tick() {
        switch (state) {
        case 1: // the ball in play
            play();
            break;
        case 2: // the ball and level notice, then serve the ball
            // pre-increment: the serve comes on the 50th tick after setState, 50 × 40 ms = two
            // seconds.
            if (++ticks == NOTICE_TICKS) {
                ball.setPosition(paddle.getX() + 20, paddle.getY() - 25);
                ball.setVelocity(3, -6);
                playField.resetHit();
                // ticks is not cleared here: state 1 never reads it, and every later notice begins
                // through setState.
                state = 1;
            }
            break;
        case 3: // game over
        case 4:
            // the state moves to 5 on the 50th tick, so the high score screen is offered at most
            // once per game over.
            if (++ticks == NOTICE_TICKS) {
                state = 5;
                if (HighScores.qualifies(score)) {
                    screen.showHiScores(score);
                }
            }
            break;
        }
    }

    /**
     * moves the paddle, the ball and the wall, and handles the collisions.
     */
    private void play() {
        // the paddle moves before the collision checks, so they use this tick's paddle place.
        paddle.shiftBy(velocityX);
        ball.step();

        // bounce off the screen edges
        if (ball.getX() <= 0) {
            // a fixed direction at each side, 1 on the left and -1 on the right, rather than a
            // flip.
            ball.setDirection(1);
        } else if (ball.getX() >= 360 - ball.getWidth()) {
            ball.setDirection(-1);
        }
        if (ball.getY() <= 0) {
            ball.reverseY();
        }

        // bounce off the paddle
        if (ball.collidesWith(paddle, false)) {
            ball.bounceOffSpeed(paddle);
            playField.resetHit();
            screen.playClick();
        }

        // break the bricks
        int points = playField.hitBrick(ball);
        if (points > 0) {
            score += points;
            screen.playClick();
        }

        // a cleared wall is checked first, so it wins over the bricks reaching the player and a
        // lost ball in the same tick.
        if (playField.isCleared()) { // the next level
            level++;
            // after the last layout the layouts repeat while level keeps counting; level 2 uses
            // layout 0.
            playField = new BrickWall(LEVELS[level % LEVELS.length], COLUMNS);
            setState(2);
        } else if (playField.update()) { // the bricks reached the player
            setState(4);
        } else if (ball.getY() > paddle.getY() + paddle.getHeight()) { // the ball is lost
            // with two spare balls at the start, the third lost ball ends the game.
            if (ballsLeft > 0) {
                ballsLeft--;
                setState(2);
            } else {
                setState(3);
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        ticks = 0;
    }

    /**
     * moves the paddle to the left; on the try again notice, starts a new game.
     */
    public final void moveLeft() {
        paused = false;
        if (state == 5) {
            reset();
        } else {
            velocityX = -PADDLE_SPEED;
        }
    }

    /**
     * moves the paddle to the right; on the try again notice, goes to the menu.
     */
    public final void moveRight() {
        paused = false;
        if (state == 5) {
            // cleared before the menu is shown, so the loop stops ticking this game.
            moving = false;
            reset();
            screen.showMenu();
        } else {
            velocityX = PADDLE_SPEED;
        }
    }

    /**
     * stops the paddle.
     */
    public final void stopMoving() {
        paused = false;
        velocityX = 0;
    }

    /**
     * the finger is lifted: stops the paddle.
     */
    public final void releaseMove() {
        // unlike stopMoving this leaves paused as it is, so lifting a finger does not resume a
        // paused game.
        velocityX = 0;
    }
}
