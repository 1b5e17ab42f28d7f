import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Program creates a window witch contain the game of the tamagotchi, as well as
 * the menu.
 *
 */
public class TamagotchiGame extends JFrame implements ActionListener{
 
    /**How long between each update of the progress bars*/
    private static final int TIMER_STEP = 1000;
    
    /**Max value of the Progress bar*/
    private static final int BAR_MAX = 1000;
    /**Min value of the Progress bar*/
    private static final int BAR_MIN = 0;
    
    /*Buttons*/
    /**Feed button*/
    JButton feedBtn;
    /**Heal button*/
    JButton healBtn;
    /**kill button*/
    JButton killBtn;
    /**Water button*/
    JButton waterBtn;

    /*Progress-Bars*/
    /**Progress bar for happy*/
    JProgressBar happyBa;
    /**Progress bar for health*/
    JProgressBar healthBa;
    /**Progress bar for hunger*/
    JProgressBar hungerBa;
    /**Progress bar for thirst*/
    JProgressBar thirstBa;
    
    /**Timer for a life ticker*/
    Timer update;
    
    /**Label witch contain the drawing of the face*/
    TamagotchiFace face;
    
    /**
     * Constructor.
     * 
     * @param title     Frame-Title of the generated Game-Window
     */
    public TamagotchiGame(String title){
        super(title);
        
        //menu
        JPanel controls = new JPanel();
        feedBtn = new JButton("FÜTTERN");
        feedBtn.addActionListener(this);
        waterBtn = new JButton("TRÄNKEN");
        waterBtn.addActionListener(this);
        healBtn = new JButton("HEILEN");
        healBtn.addActionListener(this);
        killBtn = new JButton("TÖTEN");
        killBtn.addActionListener(this);
        
        //init the buttons
        controls.add(feedBtn);
        controls.add(waterBtn);
        controls.add(healBtn);
        controls.add(killBtn);
        getContentPane().add(controls, "South");
        
        //creates the progress-bars
        JPanel bars = new JPanel();
        // Zero rows with one column stacks the four bar panels vertically, however many are added.
        bars.setLayout(new GridLayout(0,1));
        
        //creates the happy-bar
        happyBa = new JProgressBar(BAR_MIN, BAR_MAX);
        happyBa.setStringPainted(true);
        // Every bar starts full, so a new game begins at 1000 in happiness, health, hunger and
        // thirst.
        happyBa.setValue(BAR_MAX);
        
        //creates the happy-progressBar
        JPanel happyP = new JPanel();
        happyP.setLayout(new BoxLayout(happyP, BoxLayout.Y_AXIS));
        happyP.add(new JLabel("Glücklichkeit:"));
        happyP.add(happyBa);
        
        //creates the health-bar
        healthBa = new JProgressBar(BAR_MIN, BAR_MAX);
        healthBa.setStringPainted(true);
        healthBa.setValue(BAR_MAX);
        
        //creates the health-progressBar
        JPanel healthP = new JPanel();
        healthP.setLayout(new BoxLayout(healthP, BoxLayout.Y_AXIS));
        healthP.add(new JLabel("Gesundheit:"));
        healthP.add(healthBa);
        
        //creates the hunger-bar
        hungerBa = new JProgressBar(BAR_MIN, BAR_MAX);
        hungerBa.setStringPainted(true);
        hungerBa.setValue(BAR_MAX);
        
        //creates the hunger-progressBar
        JPanel hungerP = new JPanel();
        hungerP.setLayout(new BoxLayout(hungerP, BoxLayout.Y_AXIS));
        hungerP.add(new JLabel("Hunger:"));
        hungerP.add(hungerBa);
        
        //creates the thirst-bar
        thirstBa = new JProgressBar(BAR_MIN, BAR_MAX);
        thirstBa.setStringPainted(true);
        thirstBa.setValue(BAR_MAX);
        
        //creates the thirst-progressBar
        JPanel thirstP = new JPanel();
        thirstP.setLayout(new BoxLayout(thirstP, BoxLayout.Y_AXIS));
        thirstP.add(new JLabel("Durst:"));
        thirstP.add(thirstBa);
        
        //adds all the progress-bars to the panel
        bars.add(happyP);
        bars.add(healthP);
        bars.add(hungerP);
        bars.add(thirstP);
        getContentPane().add(bars, "East");
        
        //draws the face (image)
        face = new TamagotchiFace(TamagotchiFace.MOOD_HAPPY);
        getContentPane().add(face, "Center");

        
        //making visible and adjusting size
        pack();
        // The window is packed first so the preferred size is known, then 20 pixels of margin are
        // added to each side.
        setSize(new Dimension(getPreferredSize().width + 20, getPreferredSize().height + 20));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLocationRelativeTo(null);
        setVisible(true);
        
        //starting the life ticker
        update = new Timer(TIMER_STEP, this);
        // The timer is started last, so the first tick can only reach fields that are already
        // built.
        update.start();
    }
    
    /**
     * Main
     * 
     * @param args      Command line arguments (unused)
     */
    public static void main(String[] args){
        //creates the tamagotchi game
        new TamagotchiGame("Tamagotchi - by Jan Muster");
    }
    
    @Override
    public void actionPerformed(ActionEvent e){
        // The timer and the buttons share this listener, so the event source decides which action
        // runs.
        if(e.getSource() == update){ // action from timer
            //hunger and thirst decrease on each timer step
            hungerBa.setValue(hungerBa.getValue() - 1);
            // Thirst drops five times faster than hunger. From 1000 it falls below 200 after about
            // 160 ticks, while hunger takes about 800.
            thirstBa.setValue(thirstBa.getValue() - 5);

            //if hunger or thirst are low, health decrease
            if(hungerBa.getValue() < 200 || thirstBa.getValue() < 200){
                // Health loses 5 per tick while either need is low, so full health lasts about 200
                // ticks.
                healthBa.setValue(healthBa.getValue() - 5);
            }

            //calculation the new happy-level out of the happiness before and the
            //health level and also the mean value of hunger and thirst
            happyBa.setValue((int) (((hungerBa.getValue() + thirstBa.getValue())
                                /2 + happyBa.getValue())/2 * 
                                
                                (healthBa.getValue() / (double) BAR_MAX))); 
            
        } else if(e.getSource() == feedBtn){ // feeding
            //feeding mainly fills hunger, and a bit of thirst
            hungerBa.setValue(hungerBa.getValue() + 200);
            // JProgressBar clamps values to its range, so refills stop at BAR_MAX and decreases
            // stop at BAR_MIN.
            thirstBa.setValue(thirstBa.getValue() + 100);
            
            // Feeding is locked for 150000 ms, which is 150 seconds.
            blockButton(feedBtn, 150000);
            
        } else if(e.getSource() == waterBtn){ // give water
            //water bring a lot of thirst only
            thirstBa.setValue(thirstBa.getValue() + 400);
            
            // Water is locked for 50000 ms, which is 50 seconds.
            blockButton(waterBtn, 50000);
            
        } else if(e.getSource() == healBtn){ // heal
            //only heal the tamagotchi if he has enough food and water
            if(hungerBa.getValue() > 500 && thirstBa.getValue() > 500){
                // The heal is ignored, and the button is not locked, unless both hunger and thirst
                // are above 500.
                healthBa.setValue(healthBa.getValue() + 300);
            
                // Healing is locked for 200000 ms, which is 200 seconds.
                blockButton(healBtn, 200000);
            }
        } else if(e.getSource() == killBtn){ // kill
            // deciding to kill the tamagotchi with a simple yes or no dialog
            int choice = JOptionPane.showConfirmDialog(this, 
                                "Bist du dir sicher\ndass du dein Tamagotchi\ntöten willst?"
                                );
            
            //if you want to kill the tamagotchi then if you click yes, the
            //health of the tamagotchi fall to 0
            if(choice == JOptionPane.YES_OPTION){
                // Setting health to zero lets the shared death check below end the game.
                healthBa.setValue(BAR_MIN);
            }
        }
        
        //changing the face according to the current happiness level
        int happy = happyBa.getValue();
        // The face is set from happiness first, so the dead and sick checks below can override it.
        if(happy > 700) { //level of happy is very high
            face.updateFace(TamagotchiFace.MOOD_HAPPY);
        } else if(happy > 450) {//level of happy is normal
            face.updateFace(TamagotchiFace.MOOD_NORMAL);
        } else { //level of happy is low
            face.updateFace(TamagotchiFace.MOOD_SAD);
        }

        //if health reach 0, then the tamagotchi is death and everything stop
        if(healthBa.getValue() <= BAR_MIN){
            // The dead face takes precedence over every other face.
            face.updateFace(TamagotchiFace.MOOD_DEAD);
            
            //disable all buttons
            feedBtn.setEnabled(false);
            waterBtn.setEnabled(false);
            healBtn.setEnabled(false);
            killBtn.setEnabled(false);
            
            // The timer is stopped before the death dialog, so no tick runs while it is open.
            update.stop(); //stopping the clock
            
            //show the dialog to celebrate the kill of the tamagotchi
            JOptionPane.showMessageDialog(this, 
                                "Super!\nDu hast dein Tamagotchi getötet.\nIch hoff du bist jetzt glücklich.",
                                "Du Mörder",
                                JOptionPane.PLAIN_MESSAGE);
            
            dispose(); // remove game
        } else if(healthBa.getValue() < 300) { //displaying sickness
            face.updateFace(TamagotchiFace.MOOD_SICK);
        }
    }
    
    /**
     * Help to temporarily block a button.
     * 
     * @param button    Button to block.
     * @param delay     Delay in milliseconds before the button is enabled again.
     */
    private void blockButton(JButton button, final int delay){
        // The button is disabled at once, and a separate thread has it enabled again on the event
        // thread after the delay, unless the tamagotchi has died by then.
        button.setEnabled(false);
        
        //creating a thread which run parallel
        Thread tr = new Thread(new Runnable(){
            @Override
            public void run(){
                // If the sleep is interrupted, the button is never enabled again.
                try {
                    //wait for the delay
                    Thread.sleep(delay);
                    
                    //enabled the button back
                    SwingUtilities.invokeLater(() -> button.setEnabled(healthBa.getValue() > BAR_MIN));
                } catch (InterruptedException ex) {
                    //if for some reason Thread.sleep fail
                    System.out.println("Could not wait " 
                            + (delay / 1000) + " seconds."
                            );
                }
            }
        });
        //thread started
        tr.start();
    }
}
