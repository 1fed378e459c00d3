/*
 * Shows a full-screen credits screen of centred text on black and then ends the game after a
 * delay. The constructor starts a thread on run(), which waits up to five seconds on this canvas's
 * monitor and then calls game.quit(). Paint lays out seven row slots, six text rows and one blank,
 * centred vertically. Each shadowed row is drawn twice, first in light grey one pixel right and
 * down, then in red at the true position, so the red copy sits on top.
 */
package unnamed;

import it.evdano.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//the 'about' GUI
public final class AboutCanvas extends Canvas implements Runnable {

    //fields
    public Game game;


    public AboutCanvas( Game game ) {
        super();


        setFullScreenMode( true );

        this.game = game;

        //launch new thread that quits after a delay
        new Thread( this ).start( );
    }


    public final void run( ) {
        //wait for 5 seconds, then quit
        synchronized( this ) {
            // wait() needs the monitor of this canvas, which is why the block is synchronized. A
            // notify on this canvas would end the wait early. An interrupt is swallowed, so quit
            // still runs either way.
            try { this.wait( 5000 ); } catch( InterruptedException ie ) { }
            game.quit( );
        }
    }


    public final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();

        //clear
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, w, h );

        Font font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        g.setFont( font );
        
        g.setColor( 0xFFFFFF );


        int rowHeight = font.getHeight();
        // Rows are the font height plus a 6 pixel gap apart.
        int rowSpace = rowHeight + 6;
        // The 7 counts six text rows plus the blank row added before the second group. For
        // example, with h=480 and a font height of 14, rowSpace is 20 and the first baseline is
        // (480-140)/2 = 170.
        int yPos = (h - 7 * (rowSpace) ) / 2;


        g.setColor( 0xDDDDDD );
        // The BASELINE anchor puts yPos on the text's baseline, not its top edge.
        g.drawString( "Mortal Bricks",
                (w/2)+1 , yPos+1, Graphics.HCENTER|Graphics.BASELINE );
        g.setColor( 0xAA0000 );
        g.drawString( "Mortal Bricks",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );
        yPos += (rowSpace);

        g.setColor( 0xDDDDDD );
        g.drawString( "Ver. 1,0",
                (w/2)+1 , yPos+1, Graphics.HCENTER|Graphics.BASELINE );
        g.setColor( 0xAA0000 );
        g.drawString( "Ver. 1.0",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );
        yPos += (rowSpace);

        g.setColor( 0xDDDDDD );
        g.drawString( "by",
                (w/2)+1 , yPos+1, Graphics.HCENTER|Graphics.BASELINE );
        g.setColor( 0xAA0000 );
        g.drawString( "by",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );
        yPos += (rowSpace);

        g.setColor( 0xDDDDDD );
        g.drawString( "Acme Studio",
                (w/2)+1 , yPos+1, Graphics.HCENTER|Graphics.BASELINE );
        g.setColor( 0xAA0000 );
        g.drawString( "Acme Studio",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );
        yPos += (rowSpace);

        // A second advance leaves one empty row between the title block and the closing lines.
        yPos += (rowSpace);
        g.setColor( 0xDDDDDD );
        g.drawString( "For more FREE applications",
                (w/2)+1 , yPos+1, Graphics.HCENTER|Graphics.BASELINE );
        g.setColor( 0xAA0000 );
        g.drawString( "For more FREE applications",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );
        yPos += (rowSpace);

        g.setColor( 0xDDDDDD );
        g.drawString( "visit",
                (w/2)+1 , yPos+1, Graphics.HCENTER|Graphics.BASELINE );
        g.setColor( 0xAA0000 );
        g.drawString( "visit",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );
        yPos += (rowSpace);

        // The final line is bold and has no shadow. It keeps the red colour set for the row above.
        g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
        g.drawString( "www.acmestudio.example",
                (w/2) , yPos, Graphics.HCENTER|Graphics.BASELINE );

    }

}
