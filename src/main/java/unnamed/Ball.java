package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//a collidable sprite tuned to bounce around correctly
public final class Ball extends Sprite {

    //fields
    private int dx;
    private int dy;


    /**
     * Reference pixel is the centre of a 24x24 frame, and the collision box covers the whole
     * frame.
     */
    public Ball( Image image, int x, int y ) {
        super( image );

        setPosition( x, y );
        defineReferencePixel( 12, 12 );
        defineCollisionRectangle( 0, 0, 24, 24 );
    }


    /**
     * Velocity is in pixels per step call.
     */
    public final void setVelocity( int newDX, int newDY ) {
        this.dx = newDX;
        this.dy = newDY;
    }


    public final void step( ) {
        move( dx, dy );
    }


    public final void reverseY( ) { this.dy = -dy; }


    /**
     * Keeps the horizontal speed and takes the sign from the argument, expected 1 or -1. A zero dx
     * stays zero.
     */
    public final void setDirection( int sign ) {
        this.dx = Math.abs( dx ) * sign;
    }


    //Will change the vector so that the ball
    //will look like its bouncing
    public final void bounceOff( Sprite b2 ) {
        // Chooses which component to flip from where the ball's centre lies against the other
        // sprite's bounds. Centre within its width is a top or bottom hit: dy flips only if moving
        // toward it, otherwise dx flips. Centre within its height is a side hit. Otherwise it is a
        // corner: dx flips if moving toward it, else dy.
        int x1, y1, cx1, cy1, x2, y2, x2w, y2h, cx2, cy2;
        x1 = getX( );
        y1 = getY( );
        cx1 = x1 + getWidth( ) / 2;
        cy1 = y1 + getHeight( ) / 2;
        x2 = b2.getX( );
        x2w = x2 + b2.getWidth( );
        y2 = b2.getY( );
        y2h = y2 + b2.getHeight( );
        cx2 = x2 + b2.getWidth( ) / 2;
        cy2 = y2 + b2.getHeight( ) / 2;

        
        if( (cx1 >= x2) && (cx1 <= x2w) ) {
        	if( (cy1 < cy2) && dy > 0 ) {//bounce down
        		this.dy = -this.dy;
        	} else if( (cy1 > cy2) &&  this.dy < 0  ) {//bounce up
        		this.dy = -this.dy;
        	} else if( (cy1 >= y2) && (cy1 <= y2h) ) {//hit edge left or right
        		if (this.dx > 0) {//hit the left
        			this.dx = -this.dx;
        		} else { //hit the right, the ball is already moving to the left...
            			this.dx = -this.dx;
          		}
        	} else {
        		this.dx = -this.dx;
        	}
        } else if( (cy1 >= y2) && (cy1 <= y2h) ) {//hit left or right
        	if( (cx1 < cx2) && this.dx > 0 ) {
        		this.dx = -this.dx;
        	} else if( (cx1 > cx2) && this.dx < 0 ) {
        		this.dx = -this.dx;
        	} else {
        		this.dy = -this.dy;
        	}
        } else {
        	if( cx1 < x2 ) {
        		if( this.dx > 0 ) {
        			this.dx = -this.dx;
        		} else {
        			this.dy = -this.dy;
        		}
        	} else if( cx1 > x2w ) {
        		if( this.dx < 0 ) {
             		this.dx = -this.dx;
             	} else {
             		this.dy = -this.dy;
             	}
        	}
        }

    }
    
    //Will change the vector so that the ball
    //will look like its bouncing; a vertical bounce also sets
    //the horizontal speed from the distance to the other sprite's center
    public final void bounceOffSpeed( Sprite b2 ) {
        int x1, y1, cx1, cy1, x2, y2, x2w, y2h, cx2, cy2;
        x1 = getX( );
        y1 = getY( );
        cx1 = x1 + getWidth( ) / 2;
        cy1 = y1 + getHeight( ) / 2;
        x2 = b2.getX( );
        x2w = x2 + b2.getWidth( );
        y2 = b2.getY( );
        y2h = y2 + b2.getHeight( );
        cx2 = x2 + b2.getWidth( ) / 2;
        cy2 = y2 + b2.getHeight( ) / 2;
        // Horizontal speed grows with distance from the other sprite's centre and keeps the
        // current direction. Example: centres 20 apart give 20/8+3 = 5, so dx is 5 or -5. A
        // dead-centre hit gives 3.
        int dpx =  ( Math.abs(cx1 - cx2)/ 8  + 3 )*(sign(this.dx));

        
        if( (cx1 >= x2) && (cx1 <= x2w) ) {
        	if( (cy1 < cy2) && dy > 0 ) {//bounce down
        		this.dy = -this.dy;
        		this.dx=dpx;
        	} else if( (cy1 > cy2) &&  this.dy < 0  ) {//bounce up
        		this.dy = -this.dy;
        		this.dx=dpx;
        	} else if( (cy1 >= y2) && (cy1 <= y2h) ) {//hit edge left or right
        		if (this.dx > 0) {//hit the left
        			this.dx = -this.dx;
        		} else { //hit the right, the ball is already moving to the left...
            			this.dx = -this.dx;
          		}
        	} else {
        		this.dx = -this.dx;
        	}
        } else if( (cy1 >= y2) && (cy1 <= y2h) ) {//hit left or right
        	if( (cx1 < cx2) && this.dx > 0 ) {
        		this.dx = -this.dx;
        	} else if( (cx1 > cx2) && this.dx < 0 ) {
        		this.dx = -this.dx;
        	} else {
        		this.dy = -this.dy;
        		this.dx=dpx;
        	}
        } else {
        	if( cx1 < x2 ) {
        		if( this.dx > 0 ) {
        			this.dx = -this.dx;
        		} else {
        			this.dy = -this.dy;
        			this.dx=dpx;
        		}
        	} else if( cx1 > x2w ) {
        		if( this.dx < 0 ) {
             		this.dx = -this.dx;
             	} else {
             		this.dy = -this.dy;
             		this.dx=dpx;
             	}
        	}
        }
        
        
    }

    /**
     * Zero counts as negative, so a ball with dx 0 leaves a vertical bounce moving left.
     */
    private final static int sign( int n ) {
        if( n > 0 )
            return 1;
        else
            return -1;
    }
}
