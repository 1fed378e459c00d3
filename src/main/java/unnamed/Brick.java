/*
 * A brick sprite cut into 24x16 frames, with its kind, its slot in the wall's array and its score
 * value. Kind 1 starts at 10 points and any other kind at 0, and the creator may overwrite this.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//A collidable brick wall sprite
public final class Brick extends Sprite {

    //fields
    public int kind;
    public int index;
    public int points;

    public Brick(Image image, BrickWall wall, int x, int y, int index, int kind) {
        super( image, 24, 16 );

        this.kind = kind;
        this.index = index;
        
        setPosition( x, y );
        defineCollisionRectangle( 0, 0, 24, 16 );
        defineReferencePixel( 12, 8 );
        
        if ( kind == 1 )
            points = 10;
    }
}
