/*
 * Shows the pictures stored for one case, whose text arrives in the "caso" intent extra, and lets
 * the user add, delete or export them. A new picture comes from the camera or the gallery through
 * onActivityResult. It is turned upright from its EXIF orientation, scaled to 1200x1350,
 * compressed to JPEG and held as Base64 text in imagenString until the save button writes it to
 * the local database under the case. Tapping a row turns its stored picture into a PDF and offers
 * to open it, and a long press deletes it after confirmation. The list listeners set idFoto and
 * idEliminar before their dialogs read them, and each database step opens and closes bd around
 * itself.
 */
package app.example.demon.codigosboliviapro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demon.codigosboliviapro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class fotos_casos extends AppCompatActivity {

    /**
     * Kept only as a reference; the MiDialogo constructor already shows the dialog.
     */
    MiDialogo dialogo;
    ImageView img, imgGuardar;
    TextView txCaso;
    String caso;

    /**
     * Built with the activity as context at field initialisation, before onCreate runs; each
     * method below opens it with abrir and closes it with cerrar rather than keeping it open.
     */
    final BD_local_codigos bd = new BD_local_codigos(this);
    private static final int REQUEST_CAPTURE_IMAGE = 99;

    /**
     * These exact literals are matched by reference in MiDialogo's click handler, so a label
     * changed here must be changed there too.
     */
    String[] opcionesCG={"Tomar fotografia", "Elegir de la galeria"};
    private final int PHOTO_CODE=200;
    /**
     * Path of the file the camera is asked to write, kept in a field because the PHOTO_CODE result
     * carries no image and onActivityResult must read the picture back from this path.
     */
    private String mPath;

    private static final int PICK_IMAGE = 100;
    String selectedPath;

    /**
     * "foto" marks that no picture is pending: the save button refuses to save while it holds this
     * value, and GuardarFotografia restores it after a successful save.
     */
    String imagenString="foto";

    /**
     * Shared by ListaFotosPersonalizada, which appends to it, and the adapter that displays it, so
     * callers clear it before each reload to avoid duplicate rows.
     */
    ArrayList<GetSetListafotos> arrayListaPersonalizadaFotos = new ArrayList<>();
    ListView listaFotos;
    AdaptadorListaFotos listaAdap;
    /**
     * Set by the list click listeners just before the PDF or delete dialog opens, and read when
     * that dialog is confirmed.
     */
    Long idFoto,idEliminar;


    /**
     * Holds the last PDF built by Foto_para_pdf, or null, which decides whether the "view PDF"
     * dialog is offered.
     */
    private TemplatePDF templatePDF;
    /**
     * Folder created under the external storage root for camera captures.
     */
    String MEDIA_DIRECTORY = "IMAGENES CODIGOS BOLIVIA PRO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support library requires window features to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_fotos_casos);

        txCaso=findViewById(R.id.tx_caso_foto);
        // The case text both titles the screen and filters which stored photos
        // ListaFotosPersonalizada loads.
        caso=getIntent().getStringExtra("caso");
        txCaso.setText(caso);

        // Only starts the permission request; it does not wait for the user's answer, so onCreate
        // continues either way.
        checkExternalStoragePermission();
        img=findViewById(R.id.img_nueva_foto);
        imgGuardar=findViewById(R.id.img_guardar_foto);
        listaFotos=findViewById(R.id.lista_fotos);

        ListaFotosPersonalizada();

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing MiDialogo is enough to show the camera/gallery choice.
                dialogo=new MiDialogo(fotos_casos.this);
            }
        });

        imgGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sentinel check: nothing has been picked since the last save, so there is nothing
                // to store.
                if (imagenString.equals("foto")){
                    Toast.makeText(getApplicationContext(), "DEBE SELECCIONAR IMAGEN", Toast.LENGTH_LONG).show();
                }else {
                    GuardarFotografia();
                    // Cleared first because ListaFotosPersonalizada appends rather than replaces.
                    arrayListaPersonalizadaFotos.clear();
                    ListaFotosPersonalizada();
                }
            }
        });

        listaFotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id for the row becomes the key passed to bd.eliminarFoto.
                idEliminar= listaAdap.getItemId(position);
                dialogoEliminarFoto();
                // Consumed, so the release does not also count as a tap that offers the PDF.
                return true;
            }
        });

        listaFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id for the row becomes the key Foto_para_pdf uses to look up
                // the stored picture.
                idFoto= listaAdap.getItemId(position);
                dialogoGenerarPDFfoto();
            }
        });
    }

    /**
     * Confirming builds the PDF synchronously in Foto_para_pdf, then offers to open it only when
     * one was produced.
     */
    public void dialogoGenerarPDFfoto(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View content = getLayoutInflater().inflate(R.layout.alerta_personalizada_nuevo_pdf, null);
        builder.setTitle("PDF").setMessage("Generar PDF").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Foto_para_pdf();
                // A null templatePDF means no row matched or building failed, so the follow-up
                // dialog would have nothing to open.
                if (templatePDF != null) dialogoverPDF();
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        // show builds and displays a new dialog from the builder, so the view set after the
        // discarded create call still appears.
        builder.setView(content);
        builder.show();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE when it is not yet granted, with request code 225; the
     * result is not handled here, so later file work runs whatever the answer.
     */
    private void checkExternalStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            Log.i("Mensaje", "No se tiene permiso para escritura.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
        }else{
            Log.i("Mensaje", "Se tiene permiso para leer!");
        }
    }
    //permiso para usar la camara
    private void permisoCamara(){
        // Uses the same request code 225 as the storage request.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            Log.i("Mensaje", "No se tiene permiso para usar la camara.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 225);
        }else{
            Log.i("Mensaje", "Se tiene permiso para la camara!");
        }
    }
    /**
     * The chosen image's content Uri comes back in onActivityResult under PICK_IMAGE.
     */
    private void openGallery_editar() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery,PICK_IMAGE );
    }
    private void getCamara(){
        checkExternalStoragePermission();
        File fileImage=new File(Environment.getExternalStorageDirectory(), MEDIA_DIRECTORY);
        boolean isCreated=fileImage.exists();
        if (isCreated==false){
            isCreated=fileImage.mkdirs();
        }
        if (isCreated==true){
            // File name is whole seconds since the epoch: 1234567890123 ms becomes 1234567890,
            // giving "1234567890.jpg". Two captures in the same second get the same name. If the
            // folder cannot be created, nothing is launched and no message is shown.
            Long consecutivo=System.currentTimeMillis()/1000;
            String nombre=consecutivo.toString()+".jpg";

            mPath= Environment.getExternalStorageDirectory()+ File.separator +MEDIA_DIRECTORY + File.separator +nombre;
            File newFile= new File(mPath);
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority string must match the FileProvider authority declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            Uri outputFileUri = FileProvider.getUriForFile(fotos_casos.this, "com.demon.codigosboliviapro.provider", newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent,PHOTO_CODE);
        }
    }
    private void getCamara2(){
        checkExternalStoragePermission();
        File fileImage2=new File(Environment.getExternalStorageDirectory(), MEDIA_DIRECTORY);
        boolean isCreated2=fileImage2.exists();
        if (isCreated2==false){
            isCreated2=fileImage2.mkdirs();
        }
        if (isCreated2==true){
            Long consecutivo2=System.currentTimeMillis()/1000;
            String nombre2=consecutivo2.toString()+".jpg";

            mPath= Environment.getExternalStorageDirectory()+ File.separator +MEDIA_DIRECTORY + File.separator +nombre2;
            File newFile2= new File(mPath);
            Intent intent2=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri outputFileUri2 = Uri.fromFile( newFile2);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri2);
            startActivityForResult(intent2,PHOTO_CODE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through untouched, so the previous preview and
        // imagenString stay as they were.
        if ( resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reads the small thumbnail bitmap a camera returns in the "data" extra when no
                // output file was requested; it only updates the preview and leaves imagenString
                // unchanged.
                case (REQUEST_CAPTURE_IMAGE):
                    if (data.hasExtra("data")) {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        img.setImageBitmap(bitmap);
                    }
                    break;
                case (PHOTO_CODE):
                    // Asks the media scanner to index the new file so it shows up in galleries;
                    // the callback only logs the result.
                    MediaScannerConnection.scanFile(this, new String[]{mPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> Uri = " + uri);
                        }
                    });
                    // BitmapFactory ignores the EXIF orientation tag, which is why the tag is read
                    // separately below.
                    Bitmap bitmap2 =BitmapFactory.decodeFile(mPath);

                    ///////// defino la laltura de la imed de la camara en modo horizontal para que no se gire

                    // Lee el archivo desde su ubicación física en la tajeta SD
                    File f2 = new File(mPath);
                    // recupero los datos de la imagen
                    ExifInterface ei2;
                    try {
                        ei2 = new ExifInterface(f2.toString());
                        // EXIF orientation 6 means the picture must turn 90 degrees clockwise to
                        // display upright, 8 means 270, and 3 means 180. When getAttribute gives no
                        // value, the picture stays as it is.
                        if (  "6".equalsIgnoreCase(ei2.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                            bitmap2 = rotate(bitmap2,90);
                        } else if( "8".equalsIgnoreCase(ei2.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                            bitmap2 = rotate(bitmap2,270);
                        } else if( "3".equalsIgnoreCase(ei2.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                            bitmap2 = rotate(bitmap2,180);
                        } else if( "0".equalsIgnoreCase(ei2.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                            bitmap2 = rotate(bitmap2,90);
                        }
                        // ahora ya está rotada, se la envío al ImageView
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Stretched to a fixed 1200x1350 whatever the source shape: a 4000x3000
                    // capture tagged 6 is rotated to 3000x4000, then scaled to 1200x1350. If the
                    // rotation step failed with an IOException, the unrotated bitmap is scaled
                    // instead.
                    Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap2, 1200, 1350, true);
                    img.setImageBitmap(finalBitmap);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 10 of 100 keeps the stored text small at a visible cost in detail;
                    // the same setting is used for gallery picks.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 10,  baos);
                    // Base64.DEFAULT wraps the output with line breaks; ListaFotosPersonalizada
                    // and Foto_para_pdf decode it with the same flag.
                    imagenString = Base64.encodeToString(baos.toByteArray(),  Base64.DEFAULT);
                    break;
                //seleccion de la galeria
                case (PICK_IMAGE):
                    // The gallery returns a content Uri; its path is used later only to build a
                    // File for the EXIF read.
                    Uri path=data.getData();
                    selectedPath=path.getPath();

                    // A null path skips the whole gallery branch, leaving the current preview and
                    // imagenString as they were.
                    if (selectedPath != null) {
                        InputStream imageStream = null;
                        try {
                            imageStream = getContentResolver().openInputStream(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "ERROR"+e, Toast.LENGTH_SHORT).show();
                            // Leaves the switch without touching the preview or imagenString.
                            break;
                        }// Transformando el stream en bitmap.
                        Bitmap bmp = BitmapFactory.decodeStream(imageStream);
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ///////// defino la laltura de la imed de la camara en modo horizontal para que no se gire

                        // Lee el archivo desde su ubicación física
                        File f = new File(selectedPath);

                        // recupero los datos de la imagen
                        ExifInterface ei;
                        try {
                            // The EXIF data is read from the Uri's path treated as a file; when it
                            // cannot be read, the IOException is caught and the picture is used
                            // unrotated.
                            ei = new ExifInterface(f.toString());
                            if (  "6".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                                bmp = rotateBitmapP(bmp,90);
                            } else if( "8".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                                bmp = rotateBitmapP(bmp,270);
                            } else if( "3".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                                bmp = rotateBitmapP(bmp,180);
                            } else if( "0".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION)) ){
                                bmp = rotateBitmapP(bmp,90);
                            }
                            // ahora ya está rotada, se la envío al ImageView
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Same fixed 1200x1350 scaling, JPEG quality 10 and Base64 encoding as the
                        // camera branch, so both sources are stored alike.
                        Bitmap finalBmp = Bitmap.createScaledBitmap( bmp, 1200, 1350, true);

                        img.setImageBitmap(finalBmp);
                        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                        finalBmp.compress(Bitmap.CompressFormat.JPEG, 10,  baos2);
                        imagenString = Base64.encodeToString(baos2.toByteArray(),  Base64.DEFAULT);
                    }
                    break;
            }
        }
    }
    /**
     * Returns a new bitmap rotated by degrees about the origin; createBitmap sizes the result to
     * the rotated bounds, so 90 or 270 swaps width and height.
     */
    private Bitmap rotateBitmapP(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Same result as rotateBitmapP: setRotate on a fresh matrix equals postRotate on an identity
     * one.
     */
    public static Bitmap rotate(Bitmap src, int degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.setRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Stores imagenString under the case text currently shown in txCaso, trimmed.
     */
    public void GuardarFotografia(){
        try {
            bd.abrir();

            bd.guardar_fotos(txCaso.getText().toString().trim(),imagenString);
            // Reset only after guardar_fotos returns without throwing, so a failed save keeps the
            // picture for another try.
            imagenString="foto";

            Toast.makeText(this, "SE GUARDO CON EXITO", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "ERROR"+e, Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not saving failed.
        bd.cerrar();

    }
    /**
     * Appends one row per stored photo of the current case to the shared list and attaches a fresh
     * adapter. Column 0 is read as the id, column 1 as text and column 2 as the Base64 picture.
     * Any exception, such as undecodable Base64, ends the loop, shows a toast and leaves the
     * adapter from the previous load in place.
     */
    public void ListaFotosPersonalizada() {
        try {
            bd.abrir();
            Cursor cursor = bd.lista_por_caso_foto(caso);

            if (cursor.moveToFirst()) {
                do {
                    /// codigo para generar la imagen
                    byte[] imageBytes = Base64.decode(cursor.getString(2), Base64.DEFAULT);
                    // decodeByteArray returns null for bytes that are not an image, and that null
                    // is stored in the row.
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                    arrayListaPersonalizadaFotos.add(new GetSetListafotos(
                                    cursor.getInt(0),
                                    cursor.getString(1),
                                    bmp
                            )
                    );

                } while (cursor.moveToNext());

            }
            cursor.close();
            // A new adapter is made on every reload instead of notifying the old one of changes.
            listaAdap = new AdaptadorListaFotos(this, arrayListaPersonalizadaFotos);
            listaFotos.setAdapter(listaAdap);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    public void dialogoEliminarFoto(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View content = getLayoutInflater().inflate(R.layout.alerta_personalizada_eliminar, null);
        builder.setTitle("ELIMINAR").setMessage("eliminar de la lista").setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eliminarFotografia();
                // The list is rebuilt after deletion so the removed row disappears.
                arrayListaPersonalizadaFotos.clear();
                ListaFotosPersonalizada();
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        builder.setView(content);
        builder.show();
    }
    /**
     * A failure to open is only logged; the delete is still attempted, and "ELIMINADO" is shown
     * whenever eliminarFoto does not throw.
     */
    public void eliminarFotografia(){
        try {
            bd.abrir();
        }catch (Exception e){
            e.printStackTrace();
        }
        // idEliminar was set by the long-click listener before this dialog opened.
        bd.eliminarFoto(idEliminar);
        bd.cerrar();

        Toast.makeText(getBaseContext(), "ELIMINADO", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each matching row builds its own PDF, and templatePDF ends up holding the last one built. It
     * stays null when no row is found or the PDF fails.
     */
    public void Foto_para_pdf() {
        // Cleared first so a PDF from an earlier tap cannot be offered for this one.
        templatePDF = null;
        try {
            bd.abrir();
            Cursor cursor = bd.lista_foto_para_pdf(idFoto);

            if (cursor.moveToFirst()) {
                do {
                    /// codigo para generar la imagen
                    byte[] imageBytes = Base64.decode(cursor.getString(2), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                    // Each call replaces templatePDF, so only the last row's PDF remains available
                    // to view.
                    generarPDFdeLaFoto(bmp);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
            templatePDF = null;
        }
        bd.cerrar();
    }

    /**
     * openDocument, crearImagen and closeDocument must run in this order on one TemplatePDF; the
     * application context is used so the template does not hold the activity.
     */
    public void generarPDFdeLaFoto(Bitmap bmp) {
        templatePDF = new TemplatePDF(getApplicationContext());
        templatePDF.openDocument();

        templatePDF.crearImagen(bmp);

        templatePDF.closeDocument();
    }

    /**
     * Only reached through dialogoverPDF, which is shown only when templatePDF is not null.
     */
    public void visualizarPDFfoto(){
        templatePDF.viewPDF();
    }

    public void dialogoverPDF(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View content = getLayoutInflater().inflate(R.layout.alerta_personalizada_nuevo_pdf_ver, null);
        builder.setTitle("DESEA VER EL PDF").setMessage("PDF geneardo con exito").setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                visualizarPDFfoto();

            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        builder.setView(content);
        builder.show();
    }

    /**
     * A builder that assembles and shows itself in its constructor, offering the two choices in
     * opcionesCG through the ver_auto row layout.
     */
    public class MiDialogo extends android.support.v7.app.AlertDialog.Builder{
        public  MiDialogo(Context context) {
            super(context);
            final ArrayAdapter<String> arrayAdapterCG = new ArrayAdapter<String>(fotos_casos.this, R.layout.ver_auto,R.id.textView1, opcionesCG );

            setTitle("Elija una opci\u00f3n:");
            setAdapter(arrayAdapterCG, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The identity test matches because the literal here and the array entry are
                    // the same interned string.
                    if("Tomar fotografia"==arrayAdapterCG.getItem(which)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//si el sdk es mayor a la 7 se camabia el valor de la contante a 24
                            getCamara();
                        } else {//de lo contrario sigue siendo la normal
                            getCamara2();
                        }
                    }

                    if ("Elegir de la galeria" == arrayAdapterCG.getItem(which)){
                        openGallery_editar();
                    }
                }
            });

            setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();

                }
            });
            // show builds its own dialog, so the create result is not needed for it to appear.
            create();
            show();
        }
    }
}
