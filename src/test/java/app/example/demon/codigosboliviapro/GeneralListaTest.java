/*
 * Robolectric tests of the General activity's local features: listing all articles, filtering by
 * typed text, choosing a code, copying an article, and the floating menu buttons. Before each
 * activity is built, setup stores an activation row holding "si" and the local articles, so setup
 * takes the activated path and fills its lists from the database. The assertions expect four
 * articles spread over two codes. Ayuda.esperar polls for results that arrive later, and
 * Ayuda.elegirEnDialogo picks an item in the open dialog.
 */
package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** General's local jobs, behind the licence check: the activation row is written as "si". */
@RunWith(RobolectricTestRunner.class)
public class GeneralListaTest {
    private General general;

    @Before
    public void iniciar() throws Exception {
        // These rows must exist before buildActivity, because setup reads them to decide between
        // the licence screen and the lists.
        Ayuda.activacion(RuntimeEnvironment.getApplication(), "si", "1");
        Ayuda.codigosLocales(RuntimeEnvironment.getApplication());
        general = Robolectric.buildActivity(General.class).setup().get();
    }

    @Test
    public void listaTodosLosArticulosYLosCodigos() {
        // A stored "si" means General starts no other activity, so Activador is not opened.
        assertNull(shadowOf(general).getNextStartedActivity());
        assertEquals(4, general.listaGeneral.getAdapter().getCount());
        // arrayLibros is static and holds each code name once, rebuilt from the local rows.
        assertEquals(Arrays.asList("CODIGO CIVIL", "CODIGO PENAL"), General.arrayLibros);
        assertEquals(2, general.autoCodigo.getAdapter().getCount());
    }

    @Test
    public void unCodigoDeUnSoloArticuloNoEntraEnLaListaDeCodigos() throws Exception {
        BD_local_codigos bd = new BD_local_codigos(general).abrir();
        // This adds a fifth row, id 5, which is the only article of the code LEY 1.
        bd.guardar_codigos_local(5, "1", "Unico", "Articulo unico.", "LEY 1");
        bd.cerrar();
        general.ListaLibrosLocal();
        // After ListaLibrosLocal rebuilds the list, it still holds only the two earlier codes, so
        // LEY 1 and its single article are left out.
        assertEquals(Arrays.asList("CODIGO CIVIL", "CODIGO PENAL"), General.arrayLibros);
    }

    @Test
    public void escribirFiltraLosArticulos() throws Exception {
        general.autoArticulo.setText("CONTRATAR");
        // The filter result arrives later, so esperar polls. Upper-case "CONTRATAR" finds
        // "contratar", and each item joins code, number, title and text with newlines.
        Ayuda.esperar(() -> general.listaGeneral.getAdapter().getCount() == 1);
        assertEquals("CODIGO CIVIL\n2\nCapacidad\nToda persona puede contratar.", general.listaAdap.getItem(0));

        general.autoArticulo.setText("");
        // Clearing the text brings back all four articles.
        Ayuda.esperar(() -> general.listaGeneral.getAdapter().getCount() == 4);
    }

    @Test
    public void elegirUnCodigoListaSoloSusArticulosYElBuhoVuelveATodos() {
        general.autoCodigo.setText("CODIGO PENAL ");
        // The typed name has a trailing space. The listener is called directly at position 1 of
        // the two codes with null views, and the heading below shows the name without the space.
        general.autoCodigo.getOnItemClickListener().onItemClick(null, null, 1, 0);
        assertEquals(2, general.listaGeneral.getAdapter().getCount());
        assertEquals("CODIGO PENAL", general.txContenido.getText().toString());

        general.imgBuho.performClick();
        // The owl opens a dialog of codes, and item 0 narrows the list to CODIGO CIVIL's two
        // articles.
        Ayuda.elegirEnDialogo(0);
        assertEquals(2, general.listaGeneral.getAdapter().getCount());
        assertEquals("CODIGO CIVIL\n1\nObjeto\nLa ley regula los contratos.", general.listaAdap.getItem(0));
        assertEquals("CODIGO CIVIL", general.txContenido.getText().toString());

        general.imgBuho.performLongClick();
        assertEquals(4, general.listaGeneral.getAdapter().getCount());
        assertEquals("TODOS", general.txContenido.getText().toString());
    }

    @Test
    public void unaPulsacionLargaCopiaElArticulo() {
        // Position 2 is the first CODIGO PENAL article, since the civil articles come first. The
        // clip holds the same four-line text the list shows.
        general.listaGeneral.getOnItemLongClickListener().onItemLongClick(general.listaGeneral, null, 2, 0);
        ClipboardManager portapapeles = (ClipboardManager) general.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODIGO PENAL\n1\nDelito\nEs delito la accion tipica.", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void elMenuAbreArmarCasosDiccionarioVideoYAviso() {
        // getNextStartedActivity takes started intents one at a time, so each check reads the
        // intent from the click just before it.
        general.fabArmar.performClick();
        assertEquals(ArmarCasos.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        general.fabDiccionario.performClick();
        assertEquals(Diccionario2.class.getName(), shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        general.fabYoutube.performClick();
        Intent video = shadowOf(general).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=PtX3qBXmcEw&t=99s", video.getDataString());
        general.fabNosotros.performClick();
        // This button starts nothing and only shows a toast.
        assertEquals("Aun no esta disponible esta opcion espera la siguiente actualizacion", ShadowToast.getTextOfLatestToast());
    }
}
