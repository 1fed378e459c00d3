package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//A collidable paddle sprite
public final class Paddle extends Sprite {

    public Paddle( Image image, int x, int y ) {
        // Frame is 64x10, with the collision box covering all of it.
        super( image, 64, 10 );

        setPosition( x, y );
        defineCollisionRectangle( 0, 0, 64, 10 );
        defineReferencePixel( 32, 5  );
    }


    /**
     * Keeps x within 0..296, so the 64-wide paddle's right edge reaches at most 360.
     */
    public final void shiftBy( int delta ) {
        int x = getX( );

        //add the delta
        x += delta;

        //clip to the right and left limits
        if ( x > 296 )
            x = 296;
        else if( x < 0 )
            x = 0;

        //now set as the sprite position
        setPosition( x, getY( ) );
    }
}
