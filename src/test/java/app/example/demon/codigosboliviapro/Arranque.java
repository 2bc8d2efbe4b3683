package app.example.demon.codigosboliviapro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorHcodigos;

/**
 * The README's start command: starts the server stand-in, then launches the app's LAUNCHER
 * activity in Robolectric as Android does, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        ServidorHcodigos.iniciar();
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
        Thread.sleep(1000);
        Ayuda.idle();
        System.out.println("Started " + clase.getSimpleName() + ":");
        imprimir(actividad.getWindow().getDecorView());
        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        if (siguiente != null) {
            System.out.println("It opened " + siguiente.getComponent().getShortClassName());
        }
    }

    private static void imprimir(View vista) {
        if (vista instanceof TextView && vista.isShown() && ((TextView) vista).length() > 0) {
            System.out.println("  " + ((TextView) vista).getText().toString().replace('\n', ' '));
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
