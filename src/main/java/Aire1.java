/**
 * Starts the program by building the parameter window and then showing it.
 */
class Aire1{
 public static void main(String[] args) {
  Aire1Gui fprinc = new Aire1Gui("Aire1");
  fprinc.init();
  fprinc.show();
 }
}
