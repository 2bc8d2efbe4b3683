package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.demon.codigosboliviapro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorHcodigos;

@RunWith(RobolectricTestRunner.class)
public class ActivadorTest {
    private Activador activador;

    @Before
    public void iniciar() throws Exception {
        ServidorHcodigos.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This ANDROID_ID is the code the screen shows, copies and sends as the chat message, so
        // the assertions expect exactly this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Ayuda.activacion(app, "no", "1");
        // setup() runs create, start and resume, which begins the screen's asynchronous load of
        // the list.
        activador = Robolectric.buildActivity(Activador.class).setup().get();
    }

    @Test
    public void listaVendedoresYAbreElChatConSuNumeroYElCodigo() throws Exception {
        ListView lista = activador.findViewById(R.id.lista_activadores);
        // The adapter stays null until the server reply has been handled on the main looper.
        Ayuda.esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(1, null, lista);
        assertEquals("Luis Mamani", ((TextView) fila.findViewById(R.id.tx_2_ac)).getText().toString());
        assertEquals("70000002", ((TextView) fila.findViewById(R.id.tx_3_ac)).getText().toString());
        assertEquals(16, ((BitmapDrawable) ((ImageView) fila.findViewById(R.id.tx_4_ac)).getDrawable()).getBitmap().getWidth());

        shadowOf(lista).performItemClick(1);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent started by the tutorial button.
        Intent chat = shadowOf(activador).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The phone parameter is the row's number with 591 placed before it, and the text
        // parameter is the ANDROID_ID set in setup.
        assertEquals("https://api.whatsapp.com/send?phone=59170000002&text=a1b2c3", chat.getDataString());

        activador.findViewById(R.id.bt_tutorial).performClick();
        assertTrue(shadowOf(activador).getNextStartedActivity().getDataString().startsWith("https://www.youtube.com/"));
    }

    @Test
    public void verificarMuestraQueNoEstaActivadoYElCodigoQueSeCopia() throws Exception {
        TextView codigo = activador.findViewById(R.id.tx_codigo);
        activador.findViewById(R.id.bt_verificar_imei).performClick();
        // The code view turns visible only once the verification reply has been processed, which
        // makes it the signal to wait for.
        Ayuda.esperar(() -> codigo.getVisibility() == View.VISIBLE);

        assertTrue(((TextView) activador.findViewById(R.id.tx_estado)).getText().toString().contains("no se encuentra activado"));
        assertEquals(View.GONE, activador.findViewById(R.id.bt_sincronizar).getVisibility());
        assertEquals("a1b2c3", codigo.getText().toString());
        codigo.performClick();
        ClipboardManager portapapeles = (ClipboardManager) activador.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
        // Verifying does not change the stored state, which stays "no".
        assertEquals("no", Ayuda.activacion(activador, 1));
    }

    @Test
    public void sincronizarTrasVerificarGuardaLosArticulosYMarcaSi() throws Exception {
        activador.findViewById(R.id.bt_verificar_imei).performClick();
        // version is filled when the verification reply is handled, so the sync below runs after
        // it.
        Ayuda.esperar(() -> activador.version != null);
        // the refusal hid the button: the test presses it all the same
        activador.findViewById(R.id.bt_sincronizar).performClick();
        Ayuda.esperar(() -> "si".equals(activacionSinFallo(1)));

        // Column 2 now holds the version taken from the server instead of the "1" written in
        // setup.
        assertEquals("2026.12", Ayuda.activacion(activador, 2));
        BD_local_codigos bd = new BD_local_codigos(activador).abrir();
        assertEquals(8, bd.Lista_codigosLocal().getCount());
        bd.cerrar();
    }

    @Test
    public void sinPermisoDelTelefonoVerificarNoHaceNada() throws Exception {
        // The denial takes effect only for activities built afterwards, so a fresh screen replaces
        // the one from setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        activador = Robolectric.buildActivity(Activador.class).setup().get();
        ProgressDialog cargandoVendedores = activador.pd;
        activador.findViewById(R.id.bt_verificar_imei).performClick();
        // The same ProgressDialog object shows that the click created no new dialog.
        assertSame(cargandoVendedores, activador.pd);
    }

    /**
     * BooleanSupplier cannot throw checked exceptions, so a database error is rethrown as an
     * AssertionError and fails the test.
     */
    private String activacionSinFallo(int columna) {
        try {
            return Ayuda.activacion(activador, columna);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
