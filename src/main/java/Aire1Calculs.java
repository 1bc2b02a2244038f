/***********************************************************************************
* L'eix x es paral.lel al terra i positiu en la direccio del vent. L'eix y es
* perpendicular al terra i positiu cap amunt. A cada pas de temps sumem deu valors
* -1, 0 o 1 a l'atzar; la x avanca v*dt i la y varia v*onda*dt, on 'onda' es la suma
* dividida per 5 si la y actual < alcada de la inversio, i per 20 altrament.
***********************************************************************************/
public class Aire1Calculs{
 // Parametres i dades basiques
 double dt;
 double hi;
 double hx;
 double v;
 double[][] trajx;
 double[][] trajy;
 int max, npart;

 //-------------------- CONSTRUCTOR
 Aire1Calculs(float thi, float thx, float tv, float tdt, int tnpart, int tmax){
  //Parametres
  hi=thi;
  hx=thx;
  v=tv;
  dt=tdt;
  npart=tnpart;
  max=tmax;

  //Generar lloc on guardar les dades
  trajx=new double[npart][max];
  trajy=new double[npart][max];

  // Each particle starts at x=0 at chimney height hx; hx above hi starts it in the calmer band.
  for (int p=0; p<npart; p++) {
   double x0=0., y0=hx;
   for (int i=0; i<max; i++) {
    int sigma=0;
    // alea(2) yields 0, 1 or 2, so each term is -1, 0 or 1 and sigma lies in -10..10.
    for (int k=0; k<10; k++) sigma+=alea(2)-1;
    double deltax,deltay,onda;
    // Below the inversion the spread is four times larger: sigma=10 gives onda 2 here and 0.5
    // above.
    if (y0<hi) onda=sigma/5.;
    else onda=sigma/20.;
    deltax=v*dt;
    deltay=v*onda*dt;
    x0+=deltax;
    y0+=deltay;
    // Reflecting at the ground keeps heights non-negative; a step to -3 becomes 3.
    if (y0<0) y0=-y0;  //trick perque no es negatiu
    trajx[p][i]=x0;
    trajy[p][i]=y0;
   }
  }
 }

 /**
  * Result lies in 0..n; the modulo over 0..999 makes values slightly uneven unless 1000 divides by
  * n+1.
  */
 public int alea(int n){
  // de 0 a n
  return (int) (1000*Math.random()) % (1+n);
 }

}
