/*
 * Robolectric tests for fotos_casos, the screen that attaches photos to a case and makes a PDF
 * from one. Setup clears the FileProvider cache, grants camera and storage permissions, and stores
 * a case row for one case and a 40 x 30 JPEG photo for another. It then opens the screen with the
 * intent that ArmarCasos's photo button starts. The tests supply images by writing the camera's
 * output file or by registering a gallery stream, deliver the result with receiveResult, and check
 * the adapter, toasts, database and the PDF that is produced.
 */
package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FotosCasosTest {
    private fotos_casos fotos;

    @Before
    public void iniciar() throws Exception {
        Ayuda.vaciarCacheDeFileProvider();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BD_local_codigos bd = new BD_local_codigos(RuntimeEnvironment.getApplication()).abrir();
        bd.guardar_casos("Caso Rojas", "CASO INICIADO", "1 dic. 2026 / 10:00:00");
        // The stored photo is a Base64 string, encoded here with the DEFAULT flags, which insert
        // line breaks.
        bd.guardar_fotos("Caso Vega", Base64.encodeToString(jpeg(40, 30), Base64.DEFAULT));
        bd.cerrar();
        ArmarCasos armar = Robolectric.buildActivity(ArmarCasos.class).setup().get();
        armar.autoCaso.setText("Caso Rojas");
        armar.imgFotos.performClick();
        // Taking the intent ArmarCasos started means the case name arrives under the same extra
        // the real flow uses.
        Intent abrir = shadowOf(armar).getNextStartedActivity();
        fotos = Robolectric.buildActivity(fotos_casos.class, abrir).setup().get();
    }

    private static byte[] jpeg(int ancho, int alto) {
        Bitmap imagen = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        // A solid colour is enough, since the tests look only at pixel sizes.
        imagen.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    /** Saves the picked image and checks that the case lists it, scaled to 1200 x 1350. */
    private void guardarYVerLaFoto() {
        fotos.imgGuardar.performClick();
        assertEquals("SE GUARDO CON EXITO", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fotos.listaAdap.getCount());
        Bitmap guardada = ((GetSetListafotos) fotos.listaAdap.getItem(0)).getRegistro3F();
        // Sources of 400 x 300 and 300 x 500 both end up at 1200 x 1350, so saving resizes to a
        // fixed size whatever the source's aspect ratio.
        assertEquals(1200, guardada.getWidth());
        assertEquals(1350, guardada.getHeight());
        assertEquals("Caso Rojas", ((GetSetListafotos) fotos.listaAdap.getItem(0)).getRegistro2F());
    }

    @Test
    public void guardarSinImagenSeRechaza() {
        // The case name arrived through the intent from ArmarCasos.
        assertEquals("Caso Rojas", fotos.txCaso.getText().toString());
        fotos.imgGuardar.performClick();
        assertEquals("DEBE SELECCIONAR IMAGEN", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fotos.listaAdap.getCount());
    }

    @Test
    public void laFotoDeLaCamaraSeEscalaYSeGuardaEnElCaso() throws Exception {
        fotos.img.performClick();
        Ayuda.elegirEnDialogo(0);
        Intent camara = shadowOf(fotos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The camera is asked to write to this content address, so the test writes its own JPEG to
        // the file behind it, playing the camera.
        Uri destino = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream salida = new FileOutputStream(Ayuda.archivo(destino))) {
            salida.write(jpeg(400, 300));
        }
        // The data is null because the camera's image is already in the output file.
        shadowOf(fotos).receiveResult(camara, Activity.RESULT_OK, null);

        guardarYVerLaFoto();
    }

    @Test
    public void unaFotoCanceladaNoSePuedeGuardar() {
        fotos.img.performClick();
        Ayuda.elegirEnDialogo(0);
        // A cancelled capture leaves no image behind, so saving is refused.
        shadowOf(fotos).receiveResult(shadowOf(fotos).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        fotos.imgGuardar.performClick();
        assertEquals("DEBE SELECCIONAR IMAGEN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laFotoDeLaGaleriaSeEscalaYSeGuardaEnElCaso() {
        fotos.img.performClick();
        Ayuda.elegirEnDialogo(1);
        Intent galeria = shadowOf(fotos).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        // The picker is aimed at the device's external image collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.getData());
        Uri elegida = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver will serve these bytes when the screen opens this address.
        shadowOf(fotos.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(jpeg(300, 500)));
        shadowOf(fotos).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(elegida));

        guardarYVerLaFoto();
    }

    @Test
    public void unaPulsacionLargaBorraLaFoto() throws Exception {
        // "caso" is the extra the screen reads its case name from.
        Intent abrir = new Intent().putExtra("caso", "Caso Vega");
        fotos = Robolectric.buildActivity(fotos_casos.class, abrir).setup().get();
        assertEquals(1, fotos.listaAdap.getCount());

        // a finger held on the row, then lifted: the delete dialog alone opens, not the PDF one too
        View fila = fotos.listaFotos.getChildAt(0);
        // The point is the row's centre; its top is added because touch coordinates are relative
        // to the list.
        float x = fila.getWidth() / 2f, y = fila.getTop() + fila.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        fotos.listaFotos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock past the long-press timeout lets the long press fire before the
        // finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        fotos.listaFotos.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Ayuda.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Ayuda.aceptarDialogo();

        assertEquals(0, fotos.listaAdap.getCount());
        BD_local_codigos bd = new BD_local_codigos(fotos).abrir();
        // The photo is also gone from the local table, not only from the list.
        assertEquals(0, bd.Lista_fotos().getCount());
        bd.cerrar();
    }

    @Test
    public void tocarUnaFotoHaceUnPdfConEllaQueSeAbre() throws Exception {
        fotos = Robolectric.buildActivity(fotos_casos.class, new Intent().putExtra("caso", "Caso Vega")).setup().get();
        shadowOf(fotos.listaFotos).performItemClick(0);
        // Two confirmations are accepted in turn before the PDF is written and opened.
        Ayuda.aceptarDialogo();
        Ayuda.aceptarDialogo();

        Intent visor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        assertEquals("application/pdf", visor.getType());
        PdfReader lector = new PdfReader(Ayuda.archivo(visor.getData()).getPath());
        // The images on page 1 are the XObject entries in that page's resources.
        PdfDictionary imagenes = lector.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        assertEquals(1, imagenes.size());
        PdfDictionary imagen = (PdfDictionary) PdfReader.getPdfObject(imagenes.get(imagenes.getKeys().iterator().next()));
        // The embedded image keeps the stored JPEG's own 40-pixel width: fitting it to the page
        // changes only its drawn size.
        assertEquals(40, imagen.getAsNumber(PdfName.WIDTH).intValue());
        lector.close();
        // Non-zero flags show that viewPDF added its read-grant and new-task flags.
        assertTrue(visor.getFlags() != 0);
    }
}
