/*
 * Robolectric tests for ArmarCasos, the screen that builds a case from articles, notes and photos.
 * Before each test, the FileProvider cache is cleared, four local articles from two codes are
 * stored, three case rows (two for one case, one for another) and one photo of the first case are
 * written, and then the activity is built. The tests drive the screen through its dialogs with the
 * Ayuda helpers and check its adapters, toasts, static case list and local database. Dialog
 * options are chosen by list index, so each test depends on the order in which the screen lists
 * its options.
 */
package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.demon.codigosboliviapro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArmarCasosTest {
    private ArmarCasos armar;

    @Before
    public void iniciar() throws Exception {
        // The PDF test shares its file through FileProvider, and a root left cached by an earlier
        // test would point the address at another test's storage.
        Ayuda.vaciarCacheDeFileProvider();
        Ayuda.codigosLocales(RuntimeEnvironment.getApplication());
        BD_local_codigos bd = new BD_local_codigos(RuntimeEnvironment.getApplication()).abrir();
        bd.guardar_casos("Caso Rojas", "CASO INICIADO", "1 dic. 2026 / 10:00:00");
        bd.guardar_casos("Caso Rojas", "Testigo presencial", "2 dic. 2026 / 11:00:00");
        bd.guardar_casos("Caso Vega", "CASO INICIADO", "3 dic. 2026 / 12:00:00");
        bd.guardar_fotos("Caso Rojas", "Zm90bw==");
        bd.cerrar();
        // The activity is built after the rows are stored, so it reads them when it is created.
        armar = Robolectric.buildActivity(ArmarCasos.class).setup().get();
    }

    /** Types into the EditText of the latest dialog and presses its positive button. */
    private static void responderDialogo(int campo, String texto) {
        // The field is looked up by id inside the dialog's own view, because the dialog's layout
        // holds it.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(campo)).setText(texto);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running posted work lets toasts and list updates settle before the caller asserts.
        Ayuda.idle();
    }

    private void elegirCaso(String caso) {
        armar.autoCaso.setText(caso);
        // The listener gets a null view and position 0, which could not select "Caso Vega". The
        // second test still loads that case's single row, which shows the listener reads the
        // field's text.
        armar.autoCaso.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void nuevoCasoRechazaElNombreVacioYCreaElCaso() {
        armar.btCaso.performClick();
        // Option 0 of the case menu starts a new case.
        Ayuda.elegirEnDialogo(0);
        // A name made only of spaces counts as empty, so the name is trimmed before the check.
        responderDialogo(R.id.ed_nombre_caso_armar_dialogo, "  ");
        assertEquals("DEBE ESCRIBIR EN LOS CAMPOS OBLIGATORIOS", ShadowToast.getTextOfLatestToast());
        // The static list is unchanged after the rejection.
        assertEquals(Arrays.asList("Caso Rojas", "Caso Vega"), ArmarCasos.arrayCasosIndividual);

        armar.btCaso.performClick();
        Ayuda.elegirEnDialogo(0);
        responderDialogo(R.id.ed_nombre_caso_armar_dialogo, "Caso Arce");
        assertEquals("Caso iniciado", ShadowToast.getTextOfLatestToast());
        // The list stays in alphabetical order, so the new case sorts ahead of the two existing
        // ones.
        assertEquals(Arrays.asList("Caso Arce", "Caso Rojas", "Caso Vega"), ArmarCasos.arrayCasosIndividual);
    }

    @Test
    public void laListaDeCasosYElCampoCarganLasFilasDelCasoYMuestranElPanel() {
        assertEquals(View.INVISIBLE, armar.linerArmar.getVisibility());
        armar.btCaso.performClick();
        // Option 1 lists the cases, and item 0 of that list is the first alphabetically, the case
        // with two rows.
        Ayuda.elegirEnDialogo(1);
        Ayuda.elegirEnDialogo(0);
        assertEquals("Caso Rojas", armar.autoCaso.getText().toString());
        assertEquals(2, armar.listaArmar.getAdapter().getCount());
        // Each row reads as its timestamp, a line of underscores, and the stored text, each on its
        // own line.
        assertEquals("2 dic. 2026 / 11:00:00\n__________\nTestigo presencial", armar.listaArmar.getAdapter().getItem(1));
        // The panel stays invisible until a case is chosen and appears after that.
        assertEquals(View.VISIBLE, armar.linerArmar.getVisibility());

        elegirCaso("Caso Vega");
        assertEquals(1, armar.listaArmar.getAdapter().getCount());
        assertEquals(View.VISIBLE, armar.linerArmar.getVisibility());
    }

    @Test
    public void eliminarCasoBorraSusFilasYSusFotos() throws Exception {
        armar.btCaso.performClick();
        // Option 2 deletes: choose the first case, then confirm.
        Ayuda.elegirEnDialogo(2);
        Ayuda.elegirEnDialogo(0);
        Ayuda.aceptarDialogo();

        // After deleting, the screen starts itself again to reload.
        assertEquals(ArmarCasos.class.getName(), shadowOf(armar).getNextStartedActivity().getComponent().getClassName());
        BD_local_codigos bd = new BD_local_codigos(armar).abrir();
        assertEquals(0, bd.lista_por_caso("Caso Rojas").getCount());
        assertEquals(0, bd.lista_por_caso_foto("Caso Rojas").getCount());
        assertEquals(1, bd.lista_por_caso("Caso Vega").getCount());
        bd.cerrar();
    }

    @Test
    public void elegirUnArticuloMuestraGuardarYGuardarLoAgregaAlCaso() {
        elegirCaso("Caso Vega");
        // Before any filter, the search offers all four articles from both codes.
        assertEquals(4, armar.autoBuscaArticulo.getAdapter().getCount());
        armar.imgBuho.performClick();
        // Option 1 of the code filter is the penal code, which leaves that code's two articles.
        Ayuda.elegirEnDialogo(1);
        assertEquals("CODIGO PENAL", armar.txContenido.getText().toString());
        assertEquals(2, armar.autoBuscaArticulo.getAdapter().getCount());

        String articulo = armar.listaAdap.getItem(1).toString();
        armar.autoBuscaArticulo.setText(articulo);
        // The save button stays hidden until an article is picked from the suggestions.
        assertEquals(View.GONE, armar.btGuardaArmar.getVisibility());
        armar.autoBuscaArticulo.getOnItemClickListener().onItemClick(null, null, 1, 0);
        assertEquals(View.VISIBLE, armar.btGuardaArmar.getVisibility());
        armar.btGuardaArmar.performClick();

        assertEquals(2, armar.listaArmar.getAdapter().getCount());
        // A saved article's row carries the label ARTICULO where other rows carry a timestamp.
        assertEquals("ARTICULO\n__________\n" + articulo, armar.listaArmar.getAdapter().getItem(1));
        assertEquals(View.GONE, armar.btGuardaArmar.getVisibility());

        armar.imgBuho.performLongClick();
        assertEquals(4, armar.autoBuscaArticulo.getAdapter().getCount());
        assertEquals("TODOS", armar.txContenido.getText().toString());
    }

    @Test
    public void unaNotaVaciaSeRechazaYUnaNotaSeAgrega() {
        elegirCaso("Caso Vega");
        armar.btNota.performClick();
        // An empty note adds nothing, so the list keeps its single row.
        responderDialogo(R.id.ed_nombre_caso_armar_nota, "");
        assertEquals("DEBE ESCRIBIR ALGUA NOTA", ShadowToast.getTextOfLatestToast());
        assertEquals(1, armar.listaArmar.getAdapter().getCount());

        armar.btNota.performClick();
        responderDialogo(R.id.ed_nombre_caso_armar_nota, " Pedir peritaje ");
        assertEquals(2, armar.listaArmar.getAdapter().getCount());
        // Only the end is checked because the row starts with the save time, and the note's
        // surrounding spaces are trimmed.
        assertTrue(armar.listaArmar.getAdapter().getItem(1).toString().endsWith("\n__________\nPedir peritaje"));
    }

    @Test
    public void unaPulsacionLargaBorraEsaFila() {
        elegirCaso("Caso Rojas");
        // A long press on row 1 followed by a confirmation deletes only the newer of the case's
        // two rows.
        armar.listaArmar.getOnItemLongClickListener().onItemLongClick(armar.listaArmar, null, 1, 0);
        Ayuda.aceptarDialogo();

        assertEquals(1, armar.listaArmar.getAdapter().getCount());
        assertEquals("1 dic. 2026 / 10:00:00\n__________\nCASO INICIADO", armar.listaArmar.getAdapter().getItem(0));
    }

    @Test
    public void elPdfDelCasoLlevaSuNombreYSusFilasYSiLoAbre() throws Exception {
        elegirCaso("Caso Rojas");
        armar.imgPDF.performClick();
        // Two confirmations are accepted in turn before the PDF is written and opened.
        Ayuda.aceptarDialogo();
        Ayuda.aceptarDialogo();

        // The viewer intent is recorded on the application, because TemplatePDF starts it from the
        // context it was given, not from the activity.
        Intent visor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        assertEquals("application/pdf", visor.getType());
        assertEquals("com.demon.codigosboliviapro.provider", visor.getData().getAuthority());
        // Reads the first page's text back from the file behind the content address.
        String texto = Ayuda.textoPdf(visor.getData());
        assertTrue(texto, texto.contains("Caso Rojas"));
        assertTrue(texto, texto.contains("Testigo presencial"));
        assertTrue(texto, texto.contains("CODIGOS BOLIVIA PRO"));
    }
}
