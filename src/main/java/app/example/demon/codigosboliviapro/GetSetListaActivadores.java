/*
 * Holds one row of an int, two strings and a Bitmap, read through getters ending in Ac; registro3
 * has no setter, so only the constructor sets it.
 */
package app.example.demon.codigosboliviapro;

import android.graphics.Bitmap;

public class GetSetListaActivadores {
    protected int registro1;
    protected String registro2;
    protected String registro3;
    /**
     * Assigned directly, so the object holds a reference to the caller's Bitmap, not a copy.
     */
    protected Bitmap registro4;

    public int getRegistro1Ac() {
        return registro1;
    }

    public String getRegistro2Ac() {
        return registro2;
    }

    public String getRegistro3Ac() {
        return registro3;
    }

    public Bitmap getRegistro4Ac() {
        return registro4;
    }

    public void setRegistro1(int registro1) {
        this.registro1 = registro1;
    }

    public void setRegistro2(String registro2) {
        this.registro2 = registro2;
    }

    public void setRegistro4(Bitmap registro4) {
        this.registro4 =registro4;
    }

    public GetSetListaActivadores(int registro1, String registro2, String registro3, Bitmap registro4){
        this.registro1=registro1;
        this.registro2=registro2;
        this.registro3=registro3;
        this.registro4=registro4;
    }
}
