/*
 * Runs the app in Robolectric for a person to look at rather than to verify. The only assertion is
 * that a launcher entry matching the chosen name exists; everything else is printed. The walk over
 * the view tree prints every shown non-empty text, and for each autocomplete field it prints the
 * hint followed by all of its suggestions. Last comes the next activity the screen started, if
 * any.
 */
package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorHcodigos;

/**
 * The README's start commands: starts the server stand-in, then launches the LAUNCHER activity
 * named by -Dentrada (General when none is named) in Robolectric as Android does, and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        ServidorHcodigos.iniciar();
        Context app = RuntimeEnvironment.getApplication();
        // For example, running with -Dentrada=Activador selects the entry whose class name ends in
        // ".Activador".
        String entrada = System.getProperty("entrada", "General");
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(lanzador, 0)) {
            // Matching on "." plus the name means that "General" does not also pick a class
            // called, say, "XGeneral". If several entries match, the last one wins.
            if (info.activityInfo.name.endsWith("." + entrada)) {
                lanzador.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        // With no match, setClassName never runs and the component stays null.
        assertNotNull("No launcher entry named " + entrada, lanzador.getComponent());
        // The class is loaded by name, so any launcher activity can be started without a
        // compile-time reference to it.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
        // The pause gives background work such as network replies time to finish before idle()
        // delivers the results on the main looper.
        Thread.sleep(1000);
        Ayuda.idle();
        System.out.println("Started " + clase.getSimpleName() + ":");
        imprimir(actividad.getWindow().getDecorView());
        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        // This is null when the screen started nothing.
        if (siguiente != null) {
            System.out.println("It opened " + (siguiente.getComponent() != null
                    ? siguiente.getComponent().getShortClassName() : siguiente.getAction()));
        }
    }

    private static void imprimir(View vista) {
        // Only text that is shown and non-empty is printed, with line breaks turned into spaces so
        // each view takes one line.
        if (vista instanceof TextView && vista.isShown() && ((TextView) vista).length() > 0) {
            System.out.println("  " + ((TextView) vista).getText().toString().replace('\n', ' '));
        }
        // An AutoCompleteTextView is also a TextView, so it can print twice: first its text, then
        // its hint and suggestions.
        if (vista instanceof AutoCompleteTextView && ((AutoCompleteTextView) vista).getAdapter() != null) {
            ListAdapter opciones = ((AutoCompleteTextView) vista).getAdapter();
            StringBuilder lista = new StringBuilder();
            for (int i = 0; i < opciones.getCount(); i++) {
                // Items A, B and C are printed as "A, B, C".
                lista.append(i == 0 ? "" : ", ").append(opciones.getItem(i));
            }
            System.out.println("  " + ((AutoCompleteTextView) vista).getHint() + ": " + lista);
        }
        // Children are visited depth-first, in layout order.
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
