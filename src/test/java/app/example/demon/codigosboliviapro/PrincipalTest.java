/*
 * Robolectric tests of Principal, Lista_codigos and Diccionario against ServidorHcodigos. Setup
 * starts the server, grants phone-state permission and sets a device id, so Principal can post
 * that id. It then waits for the three code names to arrive. The server refuses activation for any
 * id, so Principal hides some controls, and the tests still drive those controls and listeners
 * directly. Every server reply arrives asynchronously, so each check first waits with
 * Ayuda.esperar.
 */
package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.demon.codigosboliviapro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.Arrays;

import servidor.ServidorHcodigos;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    private Principal principal;

    @Before
    public void iniciar() throws Exception {
        ServidorHcodigos.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id must be in place before the activity is built, so that
        // setup can read the id and post it as the "imei" form field.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        principal = Robolectric.buildActivity(Principal.class).setup().get();
        // lista_codigos.php sends each tipo_art once, in the order of its first row, through the
        // LinkedHashSet. That gives the three names checked below.
        Ayuda.esperar(() -> principal.listaCodigos_array.size() == 3);
    }

    @Test
    public void cargaLosCodigosEnviaElImeiYLaNegativaOcultaLosControles() {
        assertEquals(Arrays.asList("CODIGO PENAL", "CODIGO CIVIL", "CONSTITUCION POLITICA"), principal.listaCodigos_array);
        assertEquals("imei", principal.postvalores.get(0).getName());
        assertEquals("356938035643809", principal.postvalores.get(0).getValue());
        // After the refusal, the list button and the code field are invisible, and the text says
        // the device is not activated.
        assertEquals(View.INVISIBLE, principal.btListaDialogo.getVisibility());
        assertEquals(View.INVISIBLE, principal.edLibros.getVisibility());
        assertTrue(principal.txPrincipal.getText().toString().contains("no se encuentra activado"));
    }

    @Test
    public void elegirUnCodigoCargaSusArticulosSinAcentosYLimpiarVaciaElCampo() throws Exception {
        principal.edLibros.setText("CODIGO PENAL");
        // The listener is called directly at position 0 with null views. busca_codigos.php gets
        // libro set to CODIGO PENAL and returns only the rows whose tipo_art equals it.
        principal.edLibros.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Ayuda.esperar(() -> principal.listaArticulos_array.size() == 3);

        // Each item is number, period, title, newline and text. The expected text has no accented
        // letters, as the test name says.
        assertEquals("1. Aplicacion territorial\nLa ley penal se aplicara a los delitos cometidos en el territorio del Estado ",
                principal.listaArticulos_array.get(0));
        assertEquals(3, principal.edBuscaArticulo.getAdapter().getCount());
        assertEquals(View.VISIBLE, principal.edBuscaArticulo.getVisibility());
        assertEquals("CODIGO PENAL", principal.NombreCodigo.getText().toString());

        principal.edBuscaArticulo.setText("extranjero");
        // The clear button empties the article search field.
        principal.limpiarCodigo.performClick();
        assertEquals("", principal.edBuscaArticulo.getText().toString());
    }

    @Test
    public void sinServidorElegirUnCodigoLoDiceYNoLeeLaRespuestaAnterior() throws Exception {
        // The default selector is saved so that the finally block restores it, and later tests in
        // the same run reach the server again.
        ProxySelector antes = ProxySelector.getDefault();
        // a proxy where nothing listens: the request fails as with the server out of reach
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            principal.edLibros.setText("CODIGO PENAL");
            principal.edLibros.getOnItemClickListener().onItemClick(null, null, 0, 0);
            // Nothing arrives to count, so the test waits for the progress dialog to close.
            Ayuda.esperar(() -> !principal.pd.isShowing());
        } finally {
            ProxySelector.setDefault(antes);
        }
        assertEquals("sin conexion al servidor", ShadowToast.getTextOfLatestToast());
        // After the failure, the article list stays empty and nothing is read from an earlier
        // reply.
        assertTrue(principal.listaArticulos_array.isEmpty());
    }

    @Test
    public void laListaDeCodigosCargaElElegidoYVerTodoLoAbreEnteroEnListaCodigos() throws Exception {
        // the refusal hid the list button: the test presses it all the same
        principal.btListaDialogo.performClick();
        // Item 1 is CODIGO CIVIL, given the server's order of penal, civil, constitution.
        Ayuda.elegirEnDialogo(1);
        Ayuda.esperar(() -> principal.listaArticulos_array.size() == 3);
        assertEquals("CODIGO CIVIL", principal.edLibros.getText().toString());
        assertEquals(View.VISIBLE, principal.btVerTodoCodigo.getVisibility());

        principal.btVerTodoCodigo.performClick();
        Intent siguiente = shadowOf(principal).getNextStartedActivity();
        assertEquals(Lista_codigos.class.getName(), siguiente.getComponent().getClassName());
        // The started intent is passed on to Lista_codigos, so it receives the same extras
        // Principal put in it.
        Lista_codigos lista = Robolectric.buildActivity(Lista_codigos.class, siguiente).setup().get();
        ListView articulos = lista.findViewById(R.id.lista_codigos);
        Ayuda.esperar(() -> articulos.getAdapter() != null);
        assertEquals(3, articulos.getAdapter().getCount());
        // Lista_codigos shows number, title, a blank line and the text, and keeps the accents.
        assertEquals("4. Mayoría de edad\n\nLa mayoría de edad se adquiere a los dieciocho años cumplidos.", articulos.getAdapter().getItem(2));
    }

    @Test
    public void unCodigoQueElServidorNoTieneDiceNoExiste() throws Exception {
        // The server has no rows with this tipo_art, so filtrar returns an empty array and
        // cabezera answers "no". Lista_codigos shows "No existe" and sets no adapter.
        Intent abrir = new Intent().putExtra("nombre", "CODIGO MINERO");
        Lista_codigos lista = Robolectric.buildActivity(Lista_codigos.class, abrir).setup().get();
        Ayuda.esperar(() -> "No existe".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ListView) lista.findViewById(R.id.lista_codigos)).getAdapter());
    }

    @Test
    public void elDiccionarioCargaLasPalabrasYDaLaRespuestaONoExiste() throws Exception {
        principal.findViewById(R.id.imagen_codigo).performClick();
        Intent siguiente = shadowOf(principal).getNextStartedActivity();
        Diccionario diccionario = Robolectric.buildActivity(Diccionario.class, siguiente).setup().get();
        // palabrasDic.php returns only the palabra field of every dictionary row, in the file's
        // order.
        Ayuda.esperar(() -> diccionario.listaPalabras_array.size() == 3);
        assertEquals(Arrays.asList("Dolo", "Culpa", "Recurso"), diccionario.listaPalabras_array);

        diccionario.palabra.setText("Recurso");
        // busca_palabra.php keeps the rows whose palabra equals the sent word exactly and returns
        // only their respuesta field.
        diccionario.palabra.getOnItemClickListener().onItemClick(null, null, 2, 0);
        Ayuda.esperar(() -> diccionario.txrespuesta.length() > 0);
        assertEquals("Medio para impugnar una resolución judicial.", diccionario.txrespuesta.getText().toString());

        diccionario.palabra.setText("Usucapion");
        // No row is named Usucapion, so the reply is "no": the toast appears and the answer stays
        // empty.
        diccionario.palabra.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Ayuda.esperar(() -> "No existe".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(diccionario.txrespuesta.length() > 0);
    }
}
