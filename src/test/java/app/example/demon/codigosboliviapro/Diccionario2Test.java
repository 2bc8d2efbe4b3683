package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorHcodigos;

@RunWith(RobolectricTestRunner.class)
public class Diccionario2Test {

    @Test
    public void actualizarReemplazaElDiccionarioLocalConElDelServidor() throws Exception {
        ServidorHcodigos.iniciar();
        diccionarioLocal();
        Diccionario2 diccionario = Robolectric.buildActivity(Diccionario2.class).setup().get();
        // Before the update, only the local entry is listed.
        assertEquals(1, diccionario.listaDiccionario.getAdapter().getCount());

        diccionario.actualizarDic.performClick();
        Ayuda.esperar(() -> diccionario.listaDiccionario.getAdapter().getCount() == 3);

        assertEquals("Dolo\nVoluntad consciente de cometer un hecho ilícito.",
                diccionario.listaDiccionario.getAdapter().getItem(0));
    }

    @Test
    public void escribirFiltraYUnaPulsacionLargaCopia() throws Exception {
        diccionarioLocal();
        BD_local_codigos bd = new BD_local_codigos(RuntimeEnvironment.getApplication()).abrir();
        // A second entry gives the filter something to leave out.
        bd.guardar_diccionario_local(2, "Culpa", "Falta de diligencia.", "1");
        bd.cerrar();
        Diccionario2 diccionario = Robolectric.buildActivity(Diccionario2.class).setup().get();
        ListView lista = diccionario.listaDiccionario;

        // The lowercase "culp" matches "Culpa", so the filter ignores case.
        diccionario.autoBuscaPalabra.setText("culp");
        // Filtering completes through the main looper, so the test waits for the count to drop to
        // one.
        Ayuda.esperar(() -> lista.getAdapter().getCount() == 1);
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);

        ClipboardManager portapapeles = (ClipboardManager) diccionario.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the word and its definition joined by a line break.
        assertEquals("Culpa\nFalta de diligencia.", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unaRespuestaConFilasSinLosCamposDelDiccionarioDejaElDeAntes() throws Exception {
        ServidorHcodigos.iniciar();
        diccionarioLocal();
        Diccionario2 diccionario = Robolectric.buildActivity(Diccionario2.class).setup().get();

        // the articles' rows stand for a reply whose rows lack the dictionary's fields
        diccionario.URLcadena += "listaCodigosServidor.php?";
        diccionario.actualizarDic.performClick();
        // The progress dialog closes even when the reply's rows cannot be used.
        Ayuda.esperar(() -> !diccionario.pd.isShowing());

        BD_local_codigos bd = new BD_local_codigos(diccionario).abrir();
        // The old entry is still the only row, so an unusable reply leaves the local table as it
        // was.
        assertEquals(1, bd.lista_diccionario_local().getCount());
        bd.cerrar();
    }

    private static void diccionarioLocal() throws Exception {
        BD_local_codigos bd = new BD_local_codigos(RuntimeEnvironment.getApplication()).abrir();
        bd.guardar_diccionario_local(1, "Antigua", "Una palabra vieja.", "1");
        bd.cerrar();
    }
}
