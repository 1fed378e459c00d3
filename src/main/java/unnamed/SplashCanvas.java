package unnamed;

import it.evdano.Game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

//class that shows the two-image splash animation
public final class SplashCanvas extends GameCanvas implements Runnable {

    //fields
    private Graphics graphics;
    private Game game;

    //constructor
    public SplashCanvas( Game game ) {
        // false keeps key events delivered. graphics draws to the off-screen buffer that
        // flushGraphics shows.
        super( false );

        this.game = game;

        setFullScreenMode( true );

        this.graphics = getGraphics();

        //launch new thread to do the animation
        new Thread( this )
        .start(); //start the animation
    }

    public final void run() {
        try {
            AlphaImage splash = new AlphaImage( Image.createImage( "/splash.png" ) );

            //signal splash screen is painted
            game.splashScreenPainted();

            //fade each image
            fadeImage( splash );
            // Second image loads only after the first fade ends. An IOException skips the rest,
            // but splashScreenDone is still called.
            fadeImage( new AlphaImage( Image.createImage( "/credits.png" ) ) );
            
        } catch( IOException ioe ) {
            //do nothing, this is non-fatal
        }

        //signal splash screen is done
        game.splashScreenDone();
    }


    /**
     * Fade image in and out.
     * Readjusts the Sleep time to synchronize framerate regardless of duration time
     */    
    
    private void fadeImage(AlphaImage fadeImage) {
        // Fade in draws alpha 0..225 in steps of 25, 10 frames. The 3-second hold shows the 225
        // frame. Fade out draws 250 down to 0, 11 frames.
        int alpha = 0;
        long sTime;
        long eTime;
        int sleepTime;

        //fade in
        while (alpha < 250) {
            sTime = System.currentTimeMillis();
            //clear to black
            graphics.setColor( 0x000000 );
            graphics.fillRect( 0, 0, getWidth(), getHeight() );

            //fade-in the image
            fadeImage.setAlpha( alpha );
            graphics.drawImage( fadeImage.image, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER );

            //repaint and sleep
            flushGraphics();

            //Readjust the sleep time to synchronize framerate
            eTime = System.currentTimeMillis();
            // Sleeps the rest of a 100 ms frame. If drawing took 100 ms or more, there is no
            // sleep.
            sleepTime = 100 - (int)(eTime - sTime);
            if (sleepTime >= 1) {
                try { Thread.sleep(sleepTime); } catch( InterruptedException ie ) {}
            }

            //increment alpha
            alpha += 25;
        }

        //keep in full intensity
        try { Thread.sleep( 3000 ); } catch( InterruptedException ie ) {}

        //fade out
        while (alpha >= 0) {
            sTime = System.currentTimeMillis();
            
            //clear to black
            graphics.setColor( 0x000000 );
            graphics.fillRect( 0, 0, getWidth(), getHeight() );

            //fade-out the image
            fadeImage.setAlpha( alpha );
            graphics.drawImage( fadeImage.image, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER );

            //repaint and sleep
            flushGraphics();

            //Readjust the sleep time to synchronize framerate
            eTime = System.currentTimeMillis();
            sleepTime = 100 - (int)(eTime - sTime);
            if (sleepTime >= 1) {
                try { Thread.sleep(sleepTime); } catch( InterruptedException ie ) {}
            }

            //decrement alpha
            alpha -= 25;
        }
    }
    
    
}
