/*
 * Tests the Tamagotchi game by building its real Swing window on the event dispatch thread and
 * pressing its buttons as a player would. Setup stops the game's own timer, so each test fires
 * ticks by hand and can check exact bar values. The icon for each mood is captured once and
 * compared by identity afterwards. Confirmation and death dialogs are modal, so their clicks are
 * queued with invokeLater while the test thread polls for the dialog and answers it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the real game window under a display, as the player does. */
class TamagotchiGameTest {

    TamagotchiGame game;
    /**
     * Read before setup stops the timer, so the start-up test can still see whether the
     * constructor started it.
     */
    boolean tickerStarted;
    Icon startFace;
    /** The icon that updateFace sets for each MOOD_ constant. */
    Icon[] faces = new Icon[5];

    @BeforeEach
    void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            game = new TamagotchiGame("test");
            tickerStarted = game.update.isRunning();
            // ticks are fired by the tests themselves, so values are exact
            game.update.stop();
            startFace = game.face.getIcon();
            // Setting each mood in turn and reading the icon back gives the expected icon per mood
            // without loading any images in the test.
            for (int mood = 0; mood < 5; mood++) {
                game.face.updateFace(mood);
                faces[mood] = game.face.getIcon();
            }
            // Puts back the happy face, which the start-up test shows the constructor sets, so the
            // mood loop leaves no trace.
            game.face.updateFace(TamagotchiFace.MOOD_HAPPY);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(game::dispose);
    }

    void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Calls the game's handler directly with the timer as source, the same path a real timer tick
     * takes; it must run on the event thread.
     */
    void fireTick() {
        game.actionPerformed(new ActionEvent(game.update, ActionEvent.ACTION_PERFORMED, null));
    }

    void tick() throws Exception {
        onEdt(this::fireTick);
    }

    void set(int happy, int health, int hunger, int thirst) throws Exception {
        onEdt(() -> {
            game.happyBa.setValue(happy);
            game.healthBa.setValue(health);
            game.hungerBa.setValue(hunger);
            game.thirstBa.setValue(thirst);
        });
    }

    /** Waits for the showing modal dialog's option pane; the click that opened it runs on. */
    JOptionPane dialog() throws Exception {
        // Polls up to 100 times at 50 ms, so a dialog gets about five seconds to appear before the
        // test fails.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Takes the first component of the dialog's content pane to be its option
                    // pane.
                    return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        // fail never returns normally; its generic return type only lets this method compile.
        return fail("no dialog showed");
    }

    void answer(JOptionPane pane, int option) throws Exception {
        onEdt(() -> pane.setValue(option));
        // An empty task queued behind the answer makes the test wait until events already on the
        // queue have run.
        onEdt(() -> { });
    }

    void assertDeath() throws Exception {
        JOptionPane message = dialog();
        assertTrue(message.getMessage().toString().contains("getötet"));
        assertSame(faces[TamagotchiFace.MOOD_DEAD], game.face.getIcon());
        for (JButton button : new JButton[] {game.feedBtn, game.waterBtn, game.healBtn, game.killBtn}) {
            assertFalse(button.isEnabled());
        }
        // no tick may run while the message is open, or it opens another one
        assertFalse(game.update.isRunning());
        // Confirming the death message must dispose the window, which the next check sees as the
        // window no longer being displayable.
        answer(message, JOptionPane.OK_OPTION);
        assertFalse(game.isDisplayable());
    }

    @Test
    void startShowsFullBarsAndRunsTicker() {
        assertTrue(game.isShowing());
        assertTrue(tickerStarted);
        assertSame(faces[TamagotchiFace.MOOD_HAPPY], startFace);
        assertEquals("FÜTTERN", game.feedBtn.getText());
        for (int value : new int[] {game.happyBa.getValue(), game.healthBa.getValue(),
                game.hungerBa.getValue(), game.thirstBa.getValue()}) {
            assertEquals(1000, value);
        }
    }

    @Test
    void tickLowersNeedsAndFaceFollowsHappiness() throws Exception {
        tick();
        assertEquals(999, game.hungerBa.getValue());
        assertEquals(995, game.thirstBa.getValue());
        assertEquals(1000, game.healthBa.getValue());
        // Hunger 999 and thirst 995 average to 997, and happiness becomes the mean of that and the
        // old 1000, giving 998.
        assertEquals((997 + 1000) / 2, game.happyBa.getValue());
        assertSame(faces[TamagotchiFace.MOOD_HAPPY], game.face.getIcon());

        set(500, 1000, 600, 600);
        tick();
        // Hunger 599 and thirst 595 average to 597; (597 + 500) / 2 gives 548, which shows the
        // normal face.
        assertEquals((597 + 500) / 2, game.happyBa.getValue());
        assertSame(faces[TamagotchiFace.MOOD_NORMAL], game.face.getIcon());

        set(0, 1000, 600, 600);
        tick();
        assertSame(faces[TamagotchiFace.MOOD_SAD], game.face.getIcon());
    }

    @Test
    void tickHurtsHealthOnlyWhileHungerOrThirstIsLow() throws Exception {
        set(1000, 1000, 201, 1000);
        tick();
        assertEquals(1000, game.healthBa.getValue());
        // The first tick only brings hunger down to 200 and leaves health alone; the second takes
        // it to 199 and costs 5 health.
        tick();
        assertEquals(995, game.healthBa.getValue());

        set(1000, 300, 1000, 204);
        tick();
        assertEquals(295, game.healthBa.getValue());
        // Thirst falls to 199 and health to 295; the need average 599 meets happiness 1000 at 799,
        // and scaling by 295/1000 gives 235.
        assertEquals(((999 + 199) / 2 + 1000) / 2 * 295 / 1000, game.happyBa.getValue());
        assertSame(faces[TamagotchiFace.MOOD_SICK], game.face.getIcon());
    }

    @Test
    void feedFillsHungerAndSomeThirstThenLocks() throws Exception {
        set(1000, 1000, 500, 500);
        onEdt(game.feedBtn::doClick);
        assertEquals(700, game.hungerBa.getValue());
        assertEquals(600, game.thirstBa.getValue());
        assertFalse(game.feedBtn.isEnabled());
    }

    @Test
    void waterFillsThirstThenLocks() throws Exception {
        set(1000, 1000, 500, 500);
        onEdt(game.waterBtn::doClick);
        assertEquals(500, game.hungerBa.getValue());
        assertEquals(900, game.thirstBa.getValue());
        assertFalse(game.waterBtn.isEnabled());
    }

    @Test
    void healNeedsHungerAndThirstOver500() throws Exception {
        set(1000, 400, 500, 1000);
        onEdt(game.healBtn::doClick);
        set(1000, 400, 1000, 500);
        onEdt(game.healBtn::doClick);
        assertEquals(400, game.healthBa.getValue());
        assertTrue(game.healBtn.isEnabled());

        set(1000, 400, 501, 501);
        onEdt(game.healBtn::doClick);
        assertEquals(700, game.healthBa.getValue());
        assertFalse(game.healBtn.isEnabled());
    }

    @Test
    void killAnsweredNoChangesNothing() throws Exception {
        // The click is queued rather than waited for, because its confirmation dialog blocks the
        // event thread until the test answers it.
        SwingUtilities.invokeLater(game.killBtn::doClick);
        answer(dialog(), JOptionPane.NO_OPTION);
        assertEquals(1000, game.healthBa.getValue());
        assertTrue(game.killBtn.isEnabled());
        assertTrue(game.isShowing());
    }

    @Test
    void killAnsweredYesEndsInDeath() throws Exception {
        // The timer is started so that assertDeath really checks that death stops it.
        game.update.start();
        SwingUtilities.invokeLater(game.killBtn::doClick);
        answer(dialog(), JOptionPane.YES_OPTION);
        assertEquals(0, game.healthBa.getValue());
        assertDeath();
    }

    @Test
    void neglectEndsInDeath() throws Exception {
        set(1000, 5, 1000, 100);
        game.update.start();
        SwingUtilities.invokeLater(this::fireTick);
        assertDeath();
    }
}
