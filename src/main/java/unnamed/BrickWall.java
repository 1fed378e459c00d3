/*
 * Builds a grid of bricks from an array of kind codes and moves it as one block. The block slides
 * sideways and drops a step each time it reaches a side. The caller calls update() once per frame,
 * and the wall moves only on every ticksPerMove-th call. hitBrick() bounces the ball off the first
 * brick it touches and removes the brick if it has kind 1, which also recomputes the speed.
 * lastHit stops the same brick being hit again until resetHit() is called. isCleared() reports
 * when no kind-1 brick is left.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BrickWall {

    //fields
    public static final int START_X = 17;
    public static final int START_Y = 120;

    private int lastHit = -1;
    private Brick[] bricks;
    private int dx = 4;
    private int dy = 0;
    private int tick = 0;
    private int ticksPerMove = 12;

    //constructor
    public BrickWall(int[] kinds, int columns) {
        try {
            ticksPerMove = 12;
            
            int x = START_X;
            // y starts 22 pixels above START_Y because index 0 always opens a new row and adds 22.
            int y = START_Y - 22;
            int row = -1;

            this.bricks = new Brick[kinds.length];
            Image img = Image.createImage("/brick.png");
            for (int i = 0; i < bricks.length; i++) {
                // A new row starts every columns entries. With columns=10, indexes 0-9 are at
                // y=120 and 10-19 at y=142.
                if (i % columns == 0) {
                    x = START_X;
                    y += 22;
                    row++;
                }
                
                // A kind of 0 leaves a null hole, and every loop below skips nulls.
                if (kinds[i] == 0)
                    bricks[i] = null;
                else {
                    bricks[i] = new Brick(img, this, x, y, i, kinds[i]);
                    if (bricks[i].kind == 1) {
                        // Lower rows are worth more: row 0 gives 10 points and row 3 gives 16. The
                        // row also picks the image frame, so setFrame throws if the image has
                        // fewer frames than rows.
                        bricks[i].points = 10 + (row * 2);
                        bricks[i].setFrame(row);
                    } else
                        if (bricks[i].kind == 2) {
                        // Kind 2 bricks use frame 8 and keep 0 points.
                        bricks[i].setFrame(8);
                    }
                }
                
                // A 30 pixel pitch is the 24 pixel brick width plus a 6 pixel gap.
                x += 30;
            }
        } catch (IOException ioe) { ioe.printStackTrace(); }
    }
    
    //allow the ball to hit a brick again
    public final void resetHit() { this.lastHit = -1; }
    
    //handle a hit against a brick (player wall)
    public final int hitBrick(Ball ballSprite) {
        int points = 0;
        
        for (int i = 0; i < bricks.length; i++) {
            if (i == lastHit)
                continue;
            Brick bWallSprite = bricks[i];
            if (bWallSprite == null)
                continue;

            //check for collision
            if (ballSprite.collidesWith(bWallSprite, false)) {
                ballSprite.bounceOff(bWallSprite);
                points += bWallSprite.points;
                switch (bWallSprite.kind) {
                    case 1:
                        // Only kind 1 bricks are removed. Other kinds still bounce the ball and
                        // add their points, which are 0 for kind 2.
                        bricks[bWallSprite.index] = null;
                        ticksPerMove = chooseSpeed();
                        break;
                }
                lastHit = bWallSprite.index;
                // The loop stops at the first collision, so a call scores at most one brick.
                break;
            }
        }
        return points;
    }
    
    //update the position of the wall and handle the bounce at the wall sides
    public final boolean update() {
        boolean reset = false;
        tick++;
        // With ticksPerMove 12, the wall moves on ticks 12, 24, 36 and so on, and all other calls
        // return false at once.
        if (tick % ticksPerMove != 0)
            return false;
        int maxX = 0;
        // minX starts beyond any reachable x, so the first brick lowers it.
        int minX = 320 + 40;
        for (int i = 0; i < bricks.length; i++) {
            Brick bWallSprite = bricks[i];
            if (bWallSprite == null)
                continue;
            // A nonzero dy means this move is a step down instead of a sideways slide. A brick
            // reaching y 412 makes the call return true.
            if (dy != 0) {
                bWallSprite.move(0, dy);
                if (bWallSprite.getY() >= 412)
                    reset = true;
            } else bWallSprite.move(dx,0);
            int x2 = bWallSprite.getX() + bWallSprite.getWidth();
            int x = bWallSprite.getX();
            if (x2 > maxX)
                maxX = x2;
            if (x < minX)
                minX = x;
        }
        // dy is cleared here, so each step down lasts a single move.
        dy = 0;
        if (dx > 0) {
            // The right edge of the bricks reaching 352 reverses the direction and makes the next
            // move drop 6 pixels. The left side does the same at x 8.
            if (maxX >= 320 + 32) {
                dx = -dx;
                dy = 6;
            }
        }
        else if (minX <= 8) {
            dx = -dx;
            dy = 6;
        }
        
        return reset;
    }
    
    //checks if the wall has been cleared
    public final boolean isCleared() {
        for (int i = 0; i < bricks.length; i++) {
            Brick bWallSprite = bricks[i];
            if (bWallSprite == null)
                continue;
            if (bWallSprite.kind == 1)
                return false;
        }
        return true;
    }
    
    //picks the move interval from the number of breakable bricks left
    private int chooseSpeed() {
        int count = 0;
        for (int i = 0; i < bricks.length; i++) {
            Brick bWallSprite = bricks[i];
            if (bWallSprite == null)
                continue;
            if (bWallSprite.kind == 1)
                count++;
        }
        // Fewer breakable bricks mean a shorter interval. With 2 or fewer the wall moves every 2
        // ticks, up to 12 every 4, up to 24 every 8, and otherwise every 12. An empty wall counts
        // as 0 and gets 2.
        if (count <= 2)
            return 2;
        if (count <= 12)
            return 4;
        if (count <= 24)
            return 8;
        return 12;
    }
    
    
    //draws all the bricks
    public final void draw(Graphics g) {
        for (int i = 0; i < bricks.length; i++) {
            Brick bWallSprite = bricks[i];
            // Null holes are skipped.
            if (bWallSprite != null)
                bWallSprite.paint(g);
        }
    }


}
