/*
 * Builds an AWT window with six numeric fields and three buttons, runs a dispersion simulation
 * from the field values, plots it and saves it to a text file. Calcula parses the fields into the
 * parameter fields, builds an Aire1Calculs and flattens its per-particle trajectories into one
 * point set for a SimpleDataViewer. Desa asks for a file, asks before overwriting, and writes one
 * "x y" line per step of each particle. init must run before show, and guardar depends on calcular
 * having stored calcul and the matching npart and max.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class Aire1Gui extends Frame {

    //Declaracions
    TextField hiField,
              hxField,
              vField,
              dtField,
              npartField,
              maxField;
    Button calculaButton,
	   desaButton,
           abandonaButton;
    Label labelHi,
          labelHx,
          labelV,
          labelDt,
          labelNpart,
          labelMax;

    /**
     * Holds the latest simulation and stays null until Calcula runs for the first time.
     */
    Aire1Calculs calcul=null;
    SimpleDataViewer sdv=null;
    /**
     * File name offered in the save dialog, which becomes the name chosen last time or is reset
     * after a cancel.
     */
    String nom="sensenom.dat";

    // Parametres i dades basiques
    float hi=100,hx=80,v=1,dt=1;
    /**
     * Starting values shown in the fields, overwritten on each calculation with the parsed text.
     */
    int npart=20,max=200;




  Aire1Gui(String title){
    // Constructor
    super(title);
  }


  public void init() {
    //---------- Inicialitzacions
    setLayout(new GridLayout(0,3,10,10));
    hiField= new TextField(Float.toString(hi));
    hxField= new TextField(Float.toString(hx));
    vField= new TextField(Float.toString(v));
    dtField= new TextField(Float.toString(dt));
    npartField= new TextField(Integer.toString(npart));
    maxField= new TextField(Integer.toString(max));
    // An input method would listen to this window for new-model events, and then WINDOW_DESTROY
    // no longer reaches handleEvent; the fields take only numbers.
    hiField.enableInputMethods(false);
    hxField.enableInputMethods(false);
    vField.enableInputMethods(false);
    dtField.enableInputMethods(false);
    npartField.enableInputMethods(false);
    maxField.enableInputMethods(false);
    calculaButton= new Button("Calcula");
    desaButton= new Button("Desa");
    abandonaButton= new Button("Abandona");
    labelHi= new Label("Alc,ada de la inversio");
    labelHx= new Label("Alc,ada de la xemeneia");
    labelV= new Label("Velocitat del vent");
    labelDt= new Label("Pas de temps");
    labelNpart= new Label("Particules emeses");
    labelMax= new Label("Passos simulats");


    //---------- Instal.lacio
    // Posicionar al frame panell i components per columnes.
    add(labelHi);
    add(labelHx);
    add(labelV);
    add(hiField);
    add(hxField);
    add(vField);
    add(labelDt);
    add(labelNpart);
    add(labelMax);
    add(dtField);
    add(npartField);
    add(maxField);
    add(calculaButton);
    add(desaButton);
    add(abandonaButton);
    pack();
    // Saving stays disabled until calcular enables it, so guardar never reads a null calcul.
    desaButton.disable();
  }


  //-------------------- ESDEVENIMENTS.
  // El metode per rebre esdeveniments
  public boolean action(Event e, Object arg){
    // Buttons are told apart by their label text, which arrives as arg.
    if (e.target instanceof Button) return accioBoto((String)arg);
    if (e.target instanceof TextField) return accioCamp((TextField)e.target);
    return true;
  }

  //-------------------- accio BOTO. Button
  public boolean accioBoto(String arg){
    if (arg.equals("Calcula")) calcular();
    if (arg.equals("Desa")) guardar();
    if (arg.equals("Abandona")) System.exit(0);
    return true;
  }


  //-------------------- accio CAMP DE TEXT. TextField
  public boolean accioCamp(TextField camp){
    return true;
  }

  //-------------------- Calculs
  public void calcular() {
    // Hides the previous viewer so that only the latest run stays on screen.
    if (sdv!=null) sdv.hide();
    sdv=new SimpleDataViewer("Visor de dades", 1);
    sdv.init();
    sdv.tpt.frameWidth=475;
    sdv.tpt.tickSeparation1=20;
    sdv.tpt.tickSeparation2=40;
    sdv.grf.lx="Distancia (m)";
    sdv.grf.ly="Alcada (m)";
    // Every field is parsed before any parameter is assigned, so a non-numeric entry throws
    // NumberFormatException and leaves the previous parameters and calcul unchanged.
    Float thi = Float.valueOf(hiField.getText());
    Float thx = Float.valueOf(hxField.getText());
    Float tv = Float.valueOf(vField.getText());
    Float tdt = Float.valueOf(dtField.getText());
    int tnpart = Integer.parseInt(npartField.getText());
    int tmax = Integer.parseInt(maxField.getText());
    hi=thi.floatValue();
    hx=thx.floatValue();
    v=tv.floatValue();
    dt=tdt.floatValue();
    npart = tnpart;
    max = tmax;
    calcul=new Aire1Calculs(hi,hx,v,dt,npart,max);
    desaButton.enable();

    //Generar vectors de dades pel visor
    int dim=npart*max;
    double []vx=new double[dim];
    double []vy=new double[dim];
    for (int p=0;p<npart;++p) {
      for (int t=0;t<max;++t){
        // Particles are stored one after another, so with max=200, particle 2 at step 5 lands at
        // index 405.
        int i=t+p*max;
        vx[i]=calcul.trajx[p][t];
        vy[i]=calcul.trajy[p][t];
      }
    }
    sdv.grf.cjt[0].initializeColor(1);
    sdv.grf.cjt[0].initializeCoordinates(vx,vy);
    sdv.grf.cjt[0].pointType=1;
    sdv.grf.cjt[0].lineType=0;
    sdv.show();
  }


  //FILE STUFF
  public void guardar() {
    //Demanar fitxer
    File f=null;
    //Grabar
    try {
      f=demanarFitxer();
      if (f==null) return;
      // A new file is written without asking, and an existing one only after the user confirms.
      boolean escriure=!f.exists();
      if (!escriure) {
        escriure=demanarConfirmacio();
      }
      if (escriure) {
        FileWriter fw=new FileWriter(f);
        // npart and max were set together with calcul, so the loops match the stored arrays.
        for (int p=0;p<npart;++p) {
          for (int t=0;t<max;++t) {
            fw.write(Double.toString(calcul.trajx[p][t])+" "+
                   Double.toString(calcul.trajy[p][t])+"\n");
          }
        }
        fw.close();
      }
    }
    catch (IOException ioe) {
      // A file that could not be written is told, so it is not taken for saved.
      Aire1DialegConfirmar avis=new Aire1DialegConfirmar(this);
      avis.setTitle("Error");
      avis.label.setText("  No s'ha pogut desar el fitxer: "+ioe.getMessage());
      avis.remove(avis.buttonCancel);
      avis.pack();
      avis.show();
      avis.dispose();
    }
  }


  //FILE STUFF
  public boolean demanarConfirmacio() {
    //Demanar previament confirmacio si cal
    // A new dialog is made on each call and disposed once answered.
    Aire1DialegConfirmar dialegConfirmar=new Aire1DialegConfirmar(this);
    dialegConfirmar.show();
    // show blocks because the dialog is modal, and the answer stays in its field after dispose.
    dialegConfirmar.dispose();
    return dialegConfirmar.getOpcio();
  }


  public File demanarFitxer() {
    //Demanar fitxer
    File f=null;
    try {
      //Demanar fitxer
      FileDialog fileDialog = new FileDialog(this,"Desa",FileDialog.SAVE);
      fileDialog.setFile(nom);
      fileDialog.show();
      // getFile gives null when the dialog is cancelled, so the File constructor throws
      // NullPointerException, and the catch turns that into a null result that guardar treats as a
      // cancel.
      nom=fileDialog.getFile();
      String dirfit=fileDialog.getDirectory();
      f=new File(dirfit,nom);
    }
    catch (NullPointerException npe) {
      f=null;
      nom="sensenom.dat";
    }
    return f;
  }



//Controlar quan tanquen la finestra
  public boolean handleEvent(Event e){
    // Closing the window ends the program, and all other events go on to the superclass, which
    // still routes them to action.
    switch (e.id) {
      case Event.WINDOW_DESTROY:
        System.exit(0);
        break;
    }
    return super.handleEvent(e);
  }


}
