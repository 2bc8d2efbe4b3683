/*
 * Holds one article row, an int and four strings, set by the constructor and read through getters,
 * with setters for the first three fields only. General builds one per database row, with the int
 * set to 1 and the strings from cursor columns 1 to 4.
 */
package app.example.demon.codigosboliviapro;

public class GetSetLista {
    protected int registro1;
    protected String registro2, registro3, registro4, registro5;

    public int getRegistro1() {
        return registro1;
    }

    public String getRegistro2() {
        return registro2;
    }

    public String getRegistro3() {
        return registro3;
    }

    public String getRegistro4() {
        return registro4;
    }

    public String getRegistro5() {
        return registro5;
    }

    public void setRegistro1(int registro1) {
        this.registro1 = registro1;
    }

    public void setRegistro2(String registro2) {
        this.registro2 = registro2;
    }

    public void setRegistro3(String registro3) {
        this.registro3 = registro3;
    }

    public GetSetLista(int registro1, String registro2, String registro3, String registro4, String registro5) {
        this.registro1 = registro1;
        this.registro2 = registro2;
        this.registro3 = registro3;
        this.registro4 = registro4;
        this.registro5 = registro5;
    }
}
