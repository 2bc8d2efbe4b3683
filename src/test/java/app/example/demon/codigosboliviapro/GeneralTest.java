/*
 * Robolectric tests of General's start-up and server work: the licence check through the
 * activation row, the refusal from ServidorHcodigos, the code update dialog, the EXIT extra and a
 * database version change. Ayuda.activacion with three arguments writes the activation row, and
 * with a column number it reads one field back: column 1 holds the status and column 2 holds the
 * saved version. ServidorHcodigos.iniciar starts the loopback server only once, so every test that
 * needs it calls it first. Ayuda.esperar polls fields that General sets when a background reply
 * arrives.
 */
package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import servidor.ServidorHcodigos;

@RunWith(RobolectricTestRunner.class)
public class GeneralTest {

    @Test
    public void primerInicioEscribeActivacionNoYAbreActivador() throws Exception {
        // With no activation row stored, setup writes one holding "no" and opens Activador.
        General general = Robolectric.buildActivity(General.class).setup().get();

        assertEquals("no", Ayuda.activacion(general, 1));
        Intent siguiente = shadowOf(general).getNextStartedActivity();
        assertEquals(Activador.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void unaActivacionGuardadaComoNoAbreActivadorSinOtraFila() throws Exception {
        Ayuda.activacion(RuntimeEnvironment.getApplication(), "no", "1");
        General general = Robolectric.buildActivity(General.class).setup().get();

        assertEquals(Activador.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        BD_local_codigos bd = new BD_local_codigos(general).abrir();
        // A count of 1 shows that setup reused the stored row instead of adding a second one.
        assertEquals(1, bd.lista_activacion().getCount());
        bd.cerrar();
    }

    @Test
    public void laNegativaDelServidorMarcaLaActivacionNo() throws Exception {
        ServidorHcodigos.iniciar();
        Ayuda.activacion(RuntimeEnvironment.getApplication(), "si", "1");
        General general = Robolectric.buildActivity(General.class).setup().get();

        // The server always answers code 200, and General stores that refusal as "no" in column 1.
        // The version in column 2 stays "1".
        Ayuda.esperar(() -> general.codigo == 200);
        assertEquals("no", Ayuda.activacion(general, 1));
        assertEquals("1", Ayuda.activacion(general, 2));
    }

    @Test
    public void aceptarLaActualizacionReemplazaLosArticulosYGuardaLaVersion() throws Exception {
        General general = activadaConArticulosYLaVersionDelServidor();

        // the server never answers 300, which shows this dialog: the test opens it
        general.dialoActualizarCodigos();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs in the background, so the test waits until the server's eight articles
        // have replaced the local four. The articles now cover three codes, and the server's
        // version is saved.
        Ayuda.esperar(() -> general.listaAdap.getCount() == 8);

        assertEquals(Arrays.asList("CODIGO CIVIL", "CODIGO PENAL", "CONSTITUCION POLITICA"), General.arrayLibros);
        assertEquals(3, general.autoCodigo.getAdapter().getCount());
        assertEquals("2026.12", Ayuda.activacion(general, 2));
    }

    @Test
    public void unaRespuestaConFilasSinLosCamposDeArticuloDejaLosArticulosDeAntes() throws Exception {
        General general = activadaConArticulosYLaVersionDelServidor();

        // the dictionary's rows stand for a reply whose rows lack the articles' fields
        general.URLcadena += "listaDiccionario.php?";
        // Whatever the activity appends after "listaDiccionario.php?" lands in the query string.
        // The server routes only on the last path segment, so this update receives dictionary
        // rows.
        general.dialoActualizarCodigos();
        Ayuda.aceptarDialogo();
        // No item count changes here, so the test waits for the progress dialog to close.
        Ayuda.esperar(() -> !general.pd.isShowing());

        BD_local_codigos bd = new BD_local_codigos(general).abrir();
        // The four local articles remain and the saved version is still "1".
        assertEquals(4, bd.Lista_codigosLocal().getCount());
        bd.cerrar();
        assertEquals("1", Ayuda.activacion(general, 2));
    }

    @Test
    public void elExtraExitCierraSinAbrirActivador() {
        General general = Robolectric.buildActivity(General.class, new Intent().putExtra("EXIT", true)).setup().get();

        // With EXIT set, the activity finishes during setup and opens nothing.
        assertTrue(general.isFinishing());
        assertNull(shadowOf(general).getNextStartedActivity());
    }

    @Test
    public void subirLaVersionDeLaBaseRecreaSusTablasVacias() throws Exception {
        Ayuda.codigosLocales(RuntimeEnvironment.getApplication());
        BD_local_codigos bd = new BD_local_codigos(RuntimeEnvironment.getApplication());
        // VERSION_BD is private, so it is set through reflection on this instance before abrir.
        // With a version above the one the database was written with, the test expects both tables
        // to come back empty.
        Field version = BD_local_codigos.class.getDeclaredField("VERSION_BD");
        version.setAccessible(true);
        version.setInt(bd, 2);

        bd.abrir();
        assertEquals(0, bd.Lista_codigosLocal().getCount());
        assertEquals(0, bd.lista_activacion().getCount());
        bd.cerrar();
    }

    /** General on an activated device with the local articles, once the server's version is read. */
    private static General activadaConArticulosYLaVersionDelServidor() throws Exception {
        ServidorHcodigos.iniciar();
        Ayuda.activacion(RuntimeEnvironment.getApplication(), "si", "1");
        Ayuda.codigosLocales(RuntimeEnvironment.getApplication());
        General general = Robolectric.buildActivity(General.class).setup().get();
        // versionServidor is filled from the verification reply, so the update dialog has the
        // server's version to save.
        Ayuda.esperar(() -> general.versionServidor != null);
        return general;
    }
}
