import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class TamagotchiFace extends JLabel{
    
    /**Used for updating the icon to init the dead face*/
    public static final int MOOD_DEAD = 0;
    /**Used for updating the icon to init the happy face*/
    public static final int MOOD_HAPPY = 1;
    /**Used for updating the icon to init the normal face*/
    public static final int MOOD_NORMAL = 2;
    /**Used for updating the icon to init the sad face*/
    public static final int MOOD_SAD = 3;
    /**Used for updating the icon to init the sick face*/
    public static final int MOOD_SICK = 4;
    
    /**Array with all the faces of the tamagotchi*/
    private ImageIcon[] mood = new ImageIcon[5];
    

    /**
     * Constructor.
     * 
     * @param initMood  Initial value, of the face of the tamagotchi.
     */
    public TamagotchiFace(int initMood) {
        try { 
            //creates a buffer with the images to be displayed
            BufferedImage[] moodBf = new BufferedImage[5];
            // Each slot must match its MOOD_ constant (dead 0, happy 1, normal 2, sad 3, sick 4),
            // because the constants are used directly as array indexes.
            moodBf[MOOD_DEAD] = ImageIO.read(getClass().getResource("/img/dead.png"));
            moodBf[MOOD_HAPPY] = ImageIO.read(getClass().getResource("/img/happy.png"));
            moodBf[MOOD_NORMAL] = ImageIO.read(getClass().getResource("/img/normal.png"));
            moodBf[MOOD_SAD] = ImageIO.read(getClass().getResource("/img/sad.png"));
            moodBf[MOOD_SICK] = ImageIO.read(getClass().getResource("/img/sick.png"));
            
            //creates an icon with each of the images
            for(int i = 0; i < 5; i++){
                // The icons are filled only after all five images are read, so a failed read
                // leaves the whole array without icons.
                mood[i] = new ImageIcon(moodBf[i]);
            }
            
            //init the icon value with the value in initMood
            setIcon(mood[initMood]);
        } catch(IOException ex){
            // On a read failure the label is left with no icon and the constructor still returns
            // normally.
            System.out.println("Could not open files.");
            ex.printStackTrace();
        }
    }
    
    /**
     * Update the face of the Tamagotchi.
     * 
     * @param face          Value corresponding to a face of the tamagotchi
     */
    public void updateFace(int face){
        // The face must be one of the MOOD_ constants, 0 to 4, since it is used directly as an
        // array index.
        setIcon(mood[face]);
    }
}
