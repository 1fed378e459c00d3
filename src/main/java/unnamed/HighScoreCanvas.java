/*
 * Shows the high score list over a background image together with a 4x10 grid of on-screen letter
 * buttons. The constructor builds the buttons and adds a new entry with the player's score and an
 * empty name through HighScores.add. The index it returns is kept as cursor, and the row with that
 * index is drawn in yellow. pressKey() takes a button code and edits that entry's name, up to 4
 * characters. "<" deletes the last character, and "End" saves and starts a new game.
 */
package unnamed;

import it.evdano.Game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//the 'show high scores' GUI which is also the 'enter new high score' GUI.
public final class HighScoreCanvas extends Canvas {

    //fields
    private Vector buttons;
    private Game game;
    private Image bg;
    private HighScore hs;
    private int cursor;
    
    /**
     * Each label doubles as the code the button is created with. "<" and "End" are the codes that
     * pressKey treats as delete and finish.
     */
    private static final String[][] LETTERS = {
        { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", },
        { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", },
        { "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", },
        { "U", "V", "W", "X", "Y", "Z", ".", " ", "<", "End", },
    };
    

    public HighScoreCanvas( Game game, int score ) {
        super();

        try {
            this.game = game;
            this.buttons = new Vector();

            setFullScreenMode( true );
            
            // If the image fails to load, the button grid is not built, but the score entry below
            // is still added.
            this.bg = Image.createImage( "/scores.png" );

            for( int r = 0; r < LETTERS.length; r++ ) {
                for( int c = 0; c < LETTERS[ r ].length; c++ ) {
                    // Column c sits at x=20+32c and row r at y=420+32r, so "End" (row 3, column 9)
                    // is at (308, 516).
                    int dx = 20 + c * 32;
                    int dy = 420 + r * 32;
                    Button btn = new Button( this, dx, dy, LETTERS[ r ][ c ], LETTERS[ r ][ c ] );
                    buttons.addElement( btn );
                }
            }
        } catch( IOException ioe ) {
            ioe.printStackTrace( );
        }

        this.hs = new HighScore();
        hs.score = score;
        hs.name = "";
        // cursor is compared with each list index in drawScores to choose the highlighted row.
        this.cursor = HighScores.add( hs );
    }

    public final void pointerPressed( int x, int y ) {
        for( int i = 0; i < buttons.size(); i++ ) {
            Button btn = (Button)buttons.elementAt( i );

            // Only a hit on some button causes a repaint, and only the first button found counts.
            // No state is changed here.
            if( btn.contains( x, y ) ) {
                repaint();
                return;
            }
        }
    }

    public final void pointerReleased( int x, int y ) {
        for( int i = 0; i < buttons.size(); i++ ) {
            Button btn = (Button)buttons.elementAt( i );
            // Every button's pressed flag is cleared on release, whichever button was touched.
            btn.pressed = false;
        }

        //repaint
        repaint();
    }


    public final void paint(Graphics g) {
        //clear
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, getWidth(), getHeight() );

        //paint the scores
        drawScores( g );

        //paint all the buttons
        for( int i = 0; i < buttons.size(); i++ ) {
            Button btn = (Button)buttons.elementAt( i );

            btn.draw( g );
        }
    }


    //draws the high scores
    private void drawScores(Graphics g) {
        // Any exception while drawing the list is swallowed, so paint still goes on to draw the
        // buttons.
        try {
            int w = getWidth();
            
            g.drawImage(bg,0,0,Graphics.TOP|Graphics.LEFT);
            
            Font f = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE );
            g.setFont( f );

            //add each score
            Vector scores = HighScores.getEntries( );
            int y = f.getHeight( );
            y += f.getHeight( ) / 2;
            // Rows are 1.5 font heights apart, and the block is centred on y=210. With a font
            // height of 20 and 4 entries, the pitch is 30 and the first row is at 210-30*4/2 =
            // 150.
            y = 210  - y * scores.size( ) / 2;
            for( int i = 0; i < scores.size( ); i++ ) {
                HighScore hs = (HighScore)scores.elementAt( i );
                
                //colore sfondo
                g.setColor(0xFFFFFF);
                // The white pass is a shadow one pixel right and down from the name and dots. The
                // score shadow is 2 pixels left and on the same y.
                g.drawString( hs.name,
                        61, y+1, Graphics.TOP | Graphics.LEFT );
                
                g.drawString( "......",
                        w / 2+1, y+1, Graphics.TOP | Graphics.HCENTER );
                
                g.drawString( hs.score + "",
                        w - 60-2, y, Graphics.TOP | Graphics.RIGHT );
                
                //fine colore sfondo

            	
            	
                if(i == cursor)
                	g.setColor(0xAAAA00);
            	else
            		g.setColor(0xAA0000);
                	
                
                // The coloured pass is drawn over the shadow, in yellow for the new entry and red
                // for the others.
                g.drawString( hs.name,
                        60, y, Graphics.TOP | Graphics.LEFT );
                
                g.drawString( "......",
                        w / 2  , y, Graphics.TOP | Graphics.HCENTER );
                
                g.drawString( hs.score + "",
                        w - 60 , y, Graphics.TOP | Graphics.RIGHT );
                
                y += f.getHeight() + f.getHeight()/2;
            }
        } catch( Exception e ) {
        }
    }


    //button handler
    public final void pressKey( String code ) {
        String name = hs.name;
    
       
        if( code.equals( "<" ) ) {
            // "<" on an empty name does nothing.
            if( name.length() >= 1 )
                name = name.substring(0,name.length()-1);
        } else if( code.equals( "End" ) ) {
            // "End" saves the stored scores and starts a new game without changing the name.
            SaveStore.save( );
            game.startGame();
        } else {
            // Any other code, including "." and " ", is appended only while the name has fewer
            // than 4 characters.
            if( name.length() < 4 )
                name = name+code;
        }

        // The edited name is written back into hs, the object that was handed to HighScores.add.
        hs.name = name;

        repaint();
    }
}
