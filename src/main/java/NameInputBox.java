/*
 * Text box of up to 20 characters, shown when a game ends on a record score. Its OK command hands
 * the name to the controller and sets confirmed, which the game thread waits on.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class NameInputBox extends TextBox implements CommandListener{
    public Command okCommand = new Command("Ok", Command.SCREEN, 1);
    public boolean confirmed = false;
    public GameController controller;

    public NameInputBox(GameController controller) {
        super("Record! Input your name:",null,20,TextField.ANY);
        this.controller = controller;
        addCommand(okCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            controller.playerName = getString();
            // Releases the wait loop in GameCanvas.scrollRows.
            confirmed = true;
        }
    }

}
