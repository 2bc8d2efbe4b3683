package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting on the main looper, the local database, the dialogs. */
final class Ayuda {
    private Ayuda() {
    }

    /** Runs the main looper until the condition holds (Volley's replies, AsyncTask's results). */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condicion.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < limite);
            Thread.sleep(10);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the local activation row 1, as General and Activador do. */
    static void activacion(Context contexto, String estado, String version) throws Exception {
        BD_local_codigos bd = new BD_local_codigos(contexto).abrir();
        bd.guardar_activacion(1, estado, version, "0");
        bd.cerrar();
    }

    /** Column 1 (the state) or 2 (the version) of activation row 1. */
    static String activacion(Context contexto, int columna) throws Exception {
        BD_local_codigos bd = new BD_local_codigos(contexto).abrir();
        Cursor c = bd.lista_activacion();
        String valor = c.moveToFirst() ? c.getString(columna) : null;
        bd.cerrar();
        return valor;
    }

    /** Fills the local articles the way a download does: two codes, of two articles each. */
    static void codigosLocales(Context contexto) throws Exception {
        BD_local_codigos bd = new BD_local_codigos(contexto).abrir();
        bd.guardar_codigos_local(1, "1", "Objeto", "La ley regula los contratos.", "CODIGO CIVIL");
        bd.guardar_codigos_local(2, "2", "Capacidad", "Toda persona puede contratar.", "CODIGO CIVIL");
        bd.guardar_codigos_local(3, "1", "Delito", "Es delito la accion tipica.", "CODIGO PENAL");
        bd.guardar_codigos_local(4, "2", "Pena", "La pena sera proporcional.", "CODIGO PENAL");
        bd.cerrar();
    }

    /** Clicks item i of the list in the latest dialog. */
    static void elegirEnDialogo(int i) {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ListView lista = dialogo instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialogo).getListView()
                : ((android.app.AlertDialog) dialogo).getListView();
        shadowOf(lista).performItemClick(i);
        idle();
    }

    /**
     * FileProvider keeps the storage root of the first test that used it in a static cache, while
     * Robolectric gives each test its own: each test that shares files starts with an empty cache.
     */
    static void vaciarCacheDeFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Presses the positive button of the latest framework dialog. */
    static void aceptarDialogo() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The file behind a FileProvider address of the app (its paths cover external storage). */
    static File archivo(Uri uri) {
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external_files/".length()));
    }

    /** The text of the first page of the PDF behind a FileProvider address. */
    static String textoPdf(Uri uri) throws Exception {
        PdfReader lector = new PdfReader(archivo(uri).getPath());
        String texto = new PdfTextExtractor(lector).getTextFromPage(1);
        lector.close();
        return texto;
    }
}
