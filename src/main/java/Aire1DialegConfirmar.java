import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

/** Finestra de dialeg */
class Aire1DialegConfirmar extends Dialog {
  Button buttonOk,
         buttonCancel;
         Label label;
  boolean opcio=false;

  // Constructor
  Aire1DialegConfirmar(Frame pare){
    // Com a Dialog necessita un Frame (que en aquest cas es la finestra general)
    // i es un Dialog modal
    super(pare,"Confirma",true);

    setLayout(new GridLayout(0,1,10,10));
    buttonOk= new Button("D'acord");
    buttonCancel= new Button("Cancel.la");
    label= new Label("  El fitxer ja existeix. Vols escriure a sobre?");
    add(label);
    add(buttonOk);
    add(buttonCancel);

    pack();
  }

	// ----- DIALOG
    public boolean action(Event e, Object arg){
    if (e.target instanceof Button) return accioBoto((String)arg);
    return true;
  }


  //-------------------- accio BOTO. Button
  public boolean accioBoto(String arg){
    // The button label strings must match exactly the texts given to the buttons above.
    if (arg.equals("D'acord")) {
        opcio=true;
	hide();
    }
    // Any other label leaves opcio unchanged, which starts false, so only OK confirms.
    if (arg.equals("Cancel.la")) {
        opcio=false;
	hide();
    }
    return true;
  }


  public boolean getOpcio(){
    return opcio;
  }

}
