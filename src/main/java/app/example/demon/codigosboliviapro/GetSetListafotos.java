/*
 * Holds one row of an int, a string and a Bitmap, set by the constructor or the setters and read
 * through getters ending in F.
 */
package app.example.demon.codigosboliviapro;

import android.graphics.Bitmap;

public class GetSetListafotos {
    protected int registro1;
    protected String registro2;
    /**
     * Assigned directly, so the object keeps a reference to the caller's Bitmap rather than a
     * copy.
     */
    protected Bitmap registro3;

    public int getRegistro1F() {
        return registro1;
    }

    public String getRegistro2F() {
        return registro2;
    }

    public Bitmap getRegistro3F() {
        return registro3;
    }

    public void setRegistro1(int registro1) {
        this.registro1 = registro1;
    }

    public void setRegistro2(String registro2) {
        this.registro2 = registro2;
    }

    public void setRegistro3(Bitmap registro3) {
        this.registro3 = registro3;
    }

    public GetSetListafotos(int registro1,String registro2,Bitmap registro3){
        this.registro1=registro1;
        this.registro2=registro2;
        this.registro3=registro3;
    }
}
